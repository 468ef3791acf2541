/*
 * Asks for location permission in onCreate. Then, on each onResume, it tries each enabled
 * provider's last known fix and, failing that, registers for live updates from every enabled
 * provider; onPause removes them. The first fix, cached or live, goes to onLocationChanged, which
 * stores the coordinates and the server address, opens Home and finishes.
 */
package cyvonia.lite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cyvonia.lite.utils.Utils;

/**
 * First-run setup: stores the device's location ("lat", "longi") and the server address ("baseUrl"),
 * then opens Home. Without a location it says so and stays, listening for one.
 */
public class SMLTMLocationActivity extends SMLTMBaseActivity implements LocationListener {

    LocationManager locationManager;
    TextView tvLocationMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        tvLocationMsg = findViewById(R.id.tvLocationMsg);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    // Runs again when the permission dialog or the location settings close.
    @Override
    protected void onResume() {
        super.onResume();
        // Set before each attempt and left showing only when no fix arrives, since any fix leaves
        // the screen.
        tvLocationMsg.setText("Location not available. Allow location access and turn location on.");
        if (!hasPermission()) {
            return;
        }
        // getProviders(true) lists only enabled providers, so with location turned off both loops
        // do nothing and the message stays.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                return;
            }
        }
        for (String provider : locationManager.getProviders(true)) {
            // Zero time and zero distance ask for every update; the first one ends the screen.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps listeners from staying registered after the screen leaves the foreground; onResume
        // registers them again.
        locationManager.removeUpdates(this);
    }

    private boolean hasPermission() {
        // Either fine or coarse access is enough, matching the two permissions requested.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Several providers may deliver fixes; once finish has run, later ones are ignored, so
        // Home opens only once.
        if (isFinishing()) {
            return;
        }
        // Stored as text under the keys the home screen reads.
        Utils.setPref(getActivity(), "lat", String.valueOf(location.getLatitude()));
        Utils.setPref(getActivity(), "longi", String.valueOf(location.getLongitude()));
        SMLTDemoApplication.setSharedPrefString("baseUrl", getString(R.string.server_url));
        startActivity(new Intent(getActivity(), SMLTMHomeBaseActivityNew.class));
        finish();
    }

    // Older platforms call these; nothing to do.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
