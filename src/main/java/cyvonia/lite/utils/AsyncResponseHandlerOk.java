package cyvonia.lite.utils;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that hands the body of a good reply to onSuccess, a network error or bad status
 * to onFailure, then calls onFinish. All three run on OkHttp's thread.
 */
public abstract class AsyncResponseHandlerOk implements Callback {

    private final Activity activity;

    public AsyncResponseHandlerOk(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e, "");
        onFinish();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String content = response.body() == null ? "" : response.body().string();
        if (response.isSuccessful()) {
            onSuccess(content);
        } else {
            onFailure(new IOException("HTTP " + response.code()), content);
        }
        onFinish();
    }
}
