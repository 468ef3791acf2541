package cyvonia.lite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Smallest compiling form; the download issue fills it.
public class SMLTMyService extends Service {

    public static String filepath = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
