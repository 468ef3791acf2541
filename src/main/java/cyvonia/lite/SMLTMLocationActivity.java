package cyvonia.lite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Smallest compiling form; a later issue fills it.
public class SMLTMLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
