package cyvonia.lite.utils;

import cyvonia.lite.R;
import cyvonia.lite.SMLTDemoApplication;

public class ServerUtils {

    // The backend's address: the one setting (R.string.server_url) that points the app at its server.
    public static String BaseUrl = SMLTDemoApplication.getApplication().getString(R.string.server_url);

    public static String SplashUrl = BaseUrl + "subscription";
}
