/*
 * Static helpers: string and int settings kept in their own "utils_prefs" file, separate from
 * PrefManager's, plus small string fixes, a row fade-in animation, form logging, image loader
 * setup and a connectivity check. Nothing here keeps state of its own; the preferences and the
 * image loader singleton hold it.
 */
package cyvonia.lite.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.FormBody;

public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("utils_prefs", Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPref(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String removeLastCharRegex(String s) {
        // Drops the last character: ".$" matches one final character, so "a,b," becomes "a,b" and
        // an empty string stays empty. Because $ also matches before a final line break, "ab\n"
        // becomes "a\n".
        return s == null ? null : s.replaceAll(".$", "");
    }

    public static String nullSafe(String s) {
        return s == null ? "" : s;
    }

    public static LayoutAnimationController getRowFadeSpeedAnimation(Context context) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        // Each row starts its 300 ms fade 0.2 × 300 = 60 ms after the row before it.
        return new LayoutAnimationController(fade, 0.2f);
    }

    /**
     * Logs the pairs as they are sent, already URL-encoded, for example "a=1&b=2&" with a trailing
     * ampersand. An empty form logs an empty string.
     */
    public static void printParam(String tag, FormBody.Builder builder) {
        FormBody body = builder.build();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            sb.append(body.encodedName(i)).append('=').append(body.encodedValue(i)).append('&');
        }
        Debug.e(tag, sb.toString());
    }

    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is configured only on the first call; later calls return the same loader
        // unchanged.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no network at all, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
