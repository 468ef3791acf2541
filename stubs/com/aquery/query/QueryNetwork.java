// Stand-in for the AQuery library written for this project: GETs the URL off the main thread and answers on the main thread, ("", error) on failure.
package com.aquery.query;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aquery.listener.QueryNetworkListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QueryNetwork {
    private final Context context;
    private final String url;
    private boolean showLoading;

    public QueryNetwork(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    // GET is the only method there is.
    public QueryNetwork get() {
        return this;
    }

    public QueryNetwork showLoading() {
        showLoading = true;
        return this;
    }

    public void response(QueryNetworkListener listener) {
        ProgressDialog loading = showLoading ? ProgressDialog.show(context, null, "Loading") : null;
        new Thread(() -> {
            String body;
            Throwable error = null;
            try {
                body = fetch();
            } catch (Exception e) {
                body = "";
                error = e;
            }
            String reply = body;
            Throwable failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                listener.response(reply, failure);
            });
        }).start();
    }

    // An HTTP error status throws from getInputStream, so it counts as a failure.
    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
