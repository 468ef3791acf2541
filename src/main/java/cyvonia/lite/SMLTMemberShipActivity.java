/*
 * Implements a one-button screen whose click schedules the splash activity about 100 ms ahead with
 * AlarmManager, then ends the process, so the app relaunches from the splash.
 */
package cyvonia.lite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SMLTMemberShipActivity extends AppCompatActivity {

    Button btnClickHere;
    private static final String TAG = "code";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        btnClickHere = findViewById(R.id.btnClickHere);
        btnClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restart the app from the splash screen shortly after exiting
                Intent intent = new Intent(SMLTMemberShipActivity.this, SMLTMSplashBaseActivity.class);

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent under request code
                // 123456, so only this launch stays scheduled.
                PendingIntent mPendingIntent = PendingIntent.getActivity(SMLTMemberShipActivity.this,123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // The alarm must be set before System.exit(0) kills the process. RTC uses
                // wall-clock time and does not wake a sleeping device.
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE); mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent); System.exit(0);
            }
        });
    }


}
