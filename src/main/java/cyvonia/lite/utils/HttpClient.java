/*
 * Builds POST calls on one OkHttp client shared by every request, so they share its connection
 * pool and threads. The caller starts the returned call.
 */
package cyvonia.lite.utils;

import android.content.Context;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    public static Call newRequestPost(Context context, RequestBody body, String url) {
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }
}
