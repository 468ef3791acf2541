/*
 * Implements a launch screen that records analytics, bumps a launch counter, and routes the user
 * after a 1 s delay. onCreate picks a path from the stored login and subscription flags. A
 * logged-in, unsubscribed user first waits for CheckIsSubscribed's network reply. Every path ends
 * in startApplication, which posts startApp. startApp opens the home screen only when a stored
 * longitude and a base url both exist, and otherwise opens the location screen. Separately, the
 * advertising id is fetched once in the background into the "deviceID" pref. checkConnection and
 * the Wi-Fi dialog work as a retry loop, restarted through onActivityResult with request code 555.
 */
package cyvonia.lite;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Currency;

import cyvonia.lite.Helper.SplashList;
import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.Debug;
import cyvonia.lite.utils.ServerUtils;
import cyvonia.lite.utils.Utils;

/**
 *  Default Splash Screen for the application.
 */
public class SMLTMSplashBaseActivity extends SMLTMBaseActivity {
    String TAG="MSplashBaseActivity";
    TextView splashMsg;
    Handler handler = new Handler();
    MixpanelAPI mixpanel;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Cancels any other pending copy first, so the screen is left only once even if
     * startApplication was called twice. finish() removes the splash from the back stack.
     */
    Runnable startApp = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(startApp);
            Debug.e(TAG, "startApp");
            String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,};
            String longitude = Utils.getPref(getActivity(),"longi", "");
            // Both a non-empty "longi" pref and a non-empty baseUrl are needed for the home
            // screen. Missing either sends the user to the location screen.
            if(longitude!=null && !longitude.isEmpty()){
                if(!SMLTDemoApplication.getSharedPrefString("baseUrl").isEmpty()){
                    Intent i = new Intent(getActivity(), SMLTMHomeBaseActivityNew.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(getActivity(), SMLTMLocationActivity.class);
                    startActivity(i);
                    finish();
                }
            }else {
                Intent i = new Intent(getActivity(),SMLTMLocationActivity.class);
                startActivity(i);
                finish();
            }
        }

    };


    /**
     * Retry budget for checkConnection. It is never reset. Starting at 30, the check shows 30 down
     * to 1 while retrying every 100 ms. On the 31st failed check, about 3 s in, the count reaches
     * 0 and the activity finishes.
     */
    int count = 30;
    /**
     * "Enable" opens Wi-Fi settings with request code 555, and onActivityResult restarts
     * checkConnection on return. "Cancel" closes the dialog and leaves the splash as it is.
     */
    Runnable mPostInternetConDialog = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.connection_title)
                    .content(R.string.connection_not_available)
                    .positiveText(R.string.btn_enable)
                    .negativeText(R.string.btn_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            try {
                                Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(i, 555);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .build().show();
        }
    };

    /**
     * Opens the system location settings and finishes this screen. "Cancel" only closes the
     * dialog.
     */
    Runnable postLocationDialog = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.location_title)
                    .content(R.string.location_msg)
                    .positiveText(R.string.btn_settings)
                    .negativeText(R.string.btn_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .build().show();
        }
    };

    /**
     * When a connection is found, pending checks are dropped and the app starts after 1 s.
     * Otherwise the check reschedules itself until count runs out.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            Debug.e(TAG, "checkConnection");
            if (Utils.isInternetConnected(getActivity())) {
                splashMsg.setText(getString(R.string.connected));
                handler.removeCallbacks(checkConnection);
                if (Utils.isInternetConnected(getActivity())) {
                    startApplication(1000);
                } else {
                    handler.post(mPostInternetConDialog);
                }
            } else {
                if (count != 0) {
                    // The shown number is the value before the decrement, so the message reads 30,
                    // 29, … 1.
                    splashMsg.setText(String.format(getString(R.string.retrying), count-- + ""));
                    handler.postDelayed(checkConnection, 100);
                } else {
                    splashMsg.setText("Finishing... ");
                    finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Fabric.with(this, new Crashlytics());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("splashpage", "splashpage");
        mFirebaseAnalytics.logEvent("splashpage", params);


        mixpanel = MixpanelAPI.getInstance(getApplication(), "YOUR_MIXPANEL_TOKEN");
        mixpanel.track("MSplashBaseActivity");
        mixpanel.getPeople().identify("13793");
        splashMsg = findViewById(R.id.splashMsg);
        splashMsg.setVisibility(View.INVISIBLE);

        // Launch counter stored in prefs, starting from 0 when absent.
        int enter = Utils.getPref(getActivity(),"enter_time",0);

        Utils.setPref(getActivity(),"enter_time",enter+1);

        boolean isLoggedIn = new PrefManager(SMLTMSplashBaseActivity.this).isUserLoggedIn("isLogin");


      // Not logged in, or logged in and already subscribed: start after 1 s. Logged in but not
      // subscribed: the start happens only when CheckIsSubscribed gets its reply.
      if(isLoggedIn){ //is loged in

        boolean isSubscribe = new PrefManager(SMLTMSplashBaseActivity.this).getPrefrences_bool(ConstantData.isSubscribe,false);

        if(!isSubscribe){ //check is subscribe or not

          CheckIsSubscribed(ConstantData.getLoginUserData(SMLTMSplashBaseActivity.this,ConstantData.KEY_MOBILE_NO));

      }else{
          // The "ISLOGGER" flag ensures the purchase event is logged at most once while that pref
          // stays set. The same guard appears in CheckIsSubscribed.
          boolean isappevent = new PrefManager(SMLTMSplashBaseActivity.this).getPrefrences_bool("ISLOGGER",false);
          if(!isappevent) {
              AppEventsLogger logger = AppEventsLogger.newLogger(SMLTMSplashBaseActivity.this);
              logger.logPurchase(BigDecimal.valueOf(478.0), Currency.getInstance("INR"));
              new PrefManager(SMLTMSplashBaseActivity.this).savePrefrences("ISLOGGER",true);
          }
            startApplication(1000);
        }
      }else{// not loged in

        startApplication(1000);
      }
          // Runs on every path, alongside the delayed start. The id is fetched only while the
          // stored "deviceID" is an empty string.
          if(new PrefManager(SMLTMSplashBaseActivity.this).getPrefrences("deviceID").equalsIgnoreCase("")){

              new AsyncTask<Void, Void, String>() {
                  @Override
                  protected String doInBackground(Void... params) {
                      // Play services errors are only printed and leave idInfo null. getId then
                      // throws a NullPointerException, which is caught, and null is passed to
                      // savePrefrences.
                      AdvertisingIdClient.Info idInfo = null;
                      try {
                          idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                      } catch (GooglePlayServicesNotAvailableException e) {
                          e.printStackTrace();
                      } catch (GooglePlayServicesRepairableException e) {
                          e.printStackTrace();
                      } catch (IOException e) {
                          e.printStackTrace();
                      }

                      String advertId = null;
                      try{
                          advertId = idInfo.getId();
                      }catch (NullPointerException e){
                          e.printStackTrace();
                      }

                      // Saved from the background thread inside doInBackground. onPostExecute does
                      // nothing with the result.
                      new PrefManager(SMLTMSplashBaseActivity.this).savePrefrences("deviceID",advertId);
                      return advertId;
                  }

                  @Override
                  protected void onPostExecute(String advertId) {
                      //do nothing now
                  }
              }.execute();

          }


    }


  /**
   * GET request to the splash url with the mobile number as a query value. The subscription flag
   * is set only when "type" is "success" and the subscribed field is "true", both compared
   * ignoring case. It is never set back to false here. Every outcome, including a null result or a
   * parse error, still calls startApplication, so the splash always moves on.
   */
  private void CheckIsSubscribed(String mobile) {
      Log.i("CheckIsSubscribed","Splash");
      AQuery aq = new AQuery(SMLTMSplashBaseActivity.this);
      aq.ajax(ServerUtils.SplashUrl+"?mobile="+mobile).get().response((result, error) -> {
          if(result!=null){
              try {
                  JsonParser parser = new JsonParser();
                  JsonElement mJson =  parser.parse(result);
                  Type listType = new TypeToken<SplashList>() {}.getType();

                 SplashList splashList = new Gson().fromJson(mJson, listType);

                  if(splashList.getType().equalsIgnoreCase("success")){
                      if(splashList.getRes().getSubscribed().equalsIgnoreCase("true")) {

                          new PrefManager(SMLTMSplashBaseActivity.this).savePrefrences(ConstantData.isSubscribe,true);

                          boolean isappevent = new PrefManager(SMLTMSplashBaseActivity.this).getPrefrences_bool("ISLOGGER",false);
                          if(!isappevent) {
                              AppEventsLogger logger = AppEventsLogger.newLogger(SMLTMSplashBaseActivity.this);
                              logger.logPurchase(BigDecimal.valueOf(478.0), Currency.getInstance("INR"));
                              new PrefManager(SMLTMSplashBaseActivity.this).savePrefrences("ISLOGGER",true);
                          }

                          startApplication(1000);
                      }else{
                          startApplication(1000);
                      }
                  }else{
                      startApplication(1000);
                  }
              }catch (Exception e){
                  // For example, malformed JSON or a missing "res" object lands here and still
                  // starts the app.
                  startApplication(1000);
              }
          }else{
              startApplication(1000);
          }
      });
    }

    /**
     * Posts startApp on the main-thread handler. onDestroy removes it, so a destroyed splash does
     * not navigate.
     */
    private void startApplication(long delay) {
        handler.postDelayed(startApp, delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the request code used when the Wi-Fi settings screen is opened from the
        // connection dialog.
        if (requestCode == 555) {
            handler.post(checkConnection);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending callbacks so neither fires after the activity is gone, then sends
        // queued Mixpanel events.
        try {
            handler.removeCallbacks(startApp);
            handler.removeCallbacks(checkConnection);
            mixpanel.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
