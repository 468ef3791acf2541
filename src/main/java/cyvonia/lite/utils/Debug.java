/*
 * Error-level logging; String.valueOf turns a null message into the text "null".
 */
package cyvonia.lite.utils;

import android.util.Log;

public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
