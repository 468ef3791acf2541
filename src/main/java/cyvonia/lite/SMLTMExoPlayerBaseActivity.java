package cyvonia.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cyvonia.lite.model.HomeDataNew;

// Smallest compiling form; the playback issue fills it.
public class SMLTMExoPlayerBaseActivity extends AppCompatActivity {

    public static void start(Context context, HomeDataNew.File file) {
        context.startActivity(new Intent(context, SMLTMExoPlayerBaseActivity.class).putExtra("url", file.srchevc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
