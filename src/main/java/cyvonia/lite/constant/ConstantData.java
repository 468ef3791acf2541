/*
 * Holds preference key names and reads and writes strings in the private "login_data" preferences,
 * where a key never written reads as an empty string.
 */
package cyvonia.lite.constant;

import android.content.Context;

public class ConstantData {

    /**
     * Key name the home screen passes to PrefManager's boolean lookups.
     */
    public static String isSubscribe = "isSubscribe";
    public static String IS_SHOW_ADS = "isShowAds";
    public static String KEY_MOBILE_NO = "mobileNo";

    private static final String LOGIN_DATA = "login_data";

    public static String getLoginUserData(Context context, String key) {
        return context.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setLoginUserData(Context context, String key, String value) {
        context.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
