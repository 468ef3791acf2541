/*
 * Returns a new, empty form builder for a request's POST fields.
 */
package cyvonia.lite.utils;

import android.content.Context;

import okhttp3.FormBody;

public class RequestParamsUtils {

    public static FormBody.Builder newRequestFormBody(Context context) {
        return new FormBody.Builder();
    }
}
