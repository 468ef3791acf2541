package cyvonia.lite.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("cyvonia_lite", Context.MODE_PRIVATE);
    }

    // "" for a key that is unset or was saved as null (saving null removes the key).
    public String getPrefrences(String key) {
        return pref.getString(key, "");
    }

    public void savePrefrences(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public Boolean getPrefrences_bool(String key, boolean def) {
        return pref.getBoolean(key, def);
    }

    public void savePrefrences(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public boolean getPrefrences_ads_bool(String key) {
        return pref.getBoolean(key, false);
    }

    public void saveLogin(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    // True once saveLogin(key, true) has stored the login.
    public boolean isUserLoggedIn(String key) {
        return pref.getBoolean(key, false);
    }
}
