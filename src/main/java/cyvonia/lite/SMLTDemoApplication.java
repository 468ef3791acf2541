/*
 * Keeps the one Application instance in a static field set in onCreate, so static helpers can
 * reach the private "app_prefs" preferences without a Context. It also holds the home feed list in
 * memory for screens to share.
 */
package cyvonia.lite;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.List;

import cyvonia.lite.model.HomeDataNew;

public class SMLTDemoApplication extends Application {

    private static SMLTDemoApplication application;
    private List<HomeDataNew> homeData;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static SMLTDemoApplication getApplication() {
        return application;
    }

    /**
     * Needs onCreate to have run first, because it reads the static application field.
     */
    private static SharedPreferences prefs() {
        return application.getSharedPreferences("app_prefs", MODE_PRIVATE);
    }

    public static String getSharedPrefString(String key) {
        // A key never written reads as an empty string, not null.
        return prefs().getString(key, "");
    }

    public static void setSharedPrefString(String key, String value) {
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void setHomeData(List<HomeDataNew> homeData) {
        this.homeData = homeData;
    }

    public List<HomeDataNew> getHomeData() {
        return homeData;
    }

    // No extension (FFmpeg, AV1, ...) renderers are bundled, so ExoPlayer uses its own decoders.
    public boolean useExtensionRenderers() {
        return false;
    }
}
