/*
 * Verifies a phone number and records the user as logged in, by one of three routes: a Firebase
 * SMS code typed into the pin field or detected automatically, a result returned from
 * SMLTResendActivity, or a call verification started by openActivity and reported through
 * VerifyListener. Each route ends by saving the login flag and the full number to PrefManager and
 * ConstantData. It then finishes at once when a subscription flag is already stored, or asks the
 * server first through CheckIsSubscribed. The country picker ccp and the field edit_mobno are
 * shared state: the resend and call routes rebuild the saved number from them at the moment they
 * succeed. onCreate must run first, since it finds the views and assigns mCallbacks, which
 * StartPhoneNumberVerification hands to Firebase.
 */
package cyvonia.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aquery.AQuery;
import com.exotel.verification.ConfigBuilder;
import com.exotel.verification.ExotelVerification;
import com.exotel.verification.Timer;
import com.exotel.verification.TimerListener;
import com.exotel.verification.VerificationListener;
import com.exotel.verification.contracts.Config;
import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;
import com.exotel.verification.exceptions.ConfigBuilderException;
import com.exotel.verification.exceptions.PermissionNotGrantedException;
import com.exotel.verification.exceptions.VerificationAlreadyInProgressException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.poovam.pinedittextfield.LinePinField;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import cyvonia.lite.Helper.SplashList;
import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.ServerUtils;
import cyvonia.lite.utils.Utils;

/**
 * Finishes with RESULT_OK once a number is verified; the returned Intent carries no extras, so the
 * caller learns the number only from the stored preferences.
 */
public class SMLTMLoginActivity extends AppCompatActivity {

    RelativeLayout lyout_login, lyout_timeout;
    LinearLayout lyout_resendSMS, lyout_call;
    TextView tvDesc, tvverifynumber, tvCallme;

    EditText edit_mobno, edit_country;
    FirebaseAuth mAuth;
    /**
     * Set in onCodeSent and paired with the typed code in the pin listener to build the
     * credential; it stays null until a code has been sent.
     */
    String mVerificationId;
    PhoneAuthProvider.ForceResendingToken mResendToken;

    Button btn_login;
    CountryCodePicker ccp;
    ProgressDialog progressDialog;
    /**
     * Full number last passed to StartPhoneNumberVerification, shown in the verify heading and the
     * waiting text.
     */
    String phoneno, deviceId;
    /**
     * At most one countdown runs: StartPhoneNumberVerification cancels the previous one before
     * making a new one, and onDestroy cancels the last.
     */
    CountDownTimer countDownTimer;
    /**
     * Both are rebuilt on every call-verification attempt in openActivity.
     */
    ExotelVerification eVerification;
    Config config;
    LinePinField otp_view;
    Button btn_login2;

    public static final String INTENT_PHONENUMBER = "phonenumber";
    public static final String FLASHCALL = "flashcall";
    public static final String INTENT_METHOD = "method";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // The user cannot cancel this dialog, so it goes away only through code: sign-in
        // completion, the subscription response and the failure paths dismiss it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading");
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);

        edit_mobno = findViewById(R.id.edit_login_phoneno);
        edit_country = findViewById(R.id.edit_login_country);
        lyout_login = findViewById(R.id.lyout_login);
        lyout_timeout = findViewById(R.id.lyout_timeout);

        lyout_resendSMS = findViewById(R.id.lyout_resendSMS);
        lyout_call = findViewById(R.id.lyout_call);

        tvverifynumber = findViewById(R.id.tvverifynumber);
        tvDesc = findViewById(R.id.tvDesc);
        tvCallme = findViewById(R.id.tvCallme);

        otp_view = findViewById(R.id.lineField);
        ccp = findViewById(R.id.ccp);
        btn_login = findViewById(R.id.btn_login);

        // Swallow clicks so the views beneath the timeout overlay stay inactive
        lyout_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mAuth = FirebaseAuth.getInstance();
        // Sets the language Firebase uses for the messages it sends during phone auth, here
        // English for the SMS.
        mAuth.setLanguageCode("en");

        // Assigned here, before any click handler can start a request, because
        // StartPhoneNumberVerification passes this field to verifyPhoneNumber.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {

                try {
                    // An instant verification has no SMS code, and then the field stays empty. The
                    // code signs in below, not again through the typed-code listener. The catch
                    // keeps a view error from skipping sign-in below.
                    otp_view.setOnTextCompleteListener(null);
                    otp_view.setText(Utils.nullSafe(credential.getSmsCode()));
                } catch (Exception e) {
                    Log.e("err", "" + e.getStackTrace());
                }
                signWithCredential(credential);
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {

                // Only logged; the user sees just the toast below.
                Log.i("ERRR", "" + e.fillInStackTrace());

                // Re-enable the inputs disabled before the request, and take away the countdown and
                // the overlay above them, so the user can retry.
                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);
                countDownTimer.cancel();
                lyout_timeout.setVisibility(View.GONE);
                Toast.makeText(SMLTMLoginActivity.this, "Verification failed or not valid mobile number entered", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCodeSent(@NonNull String verificationID, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                Toast.makeText(SMLTMLoginActivity.this, "OTP Sent", Toast.LENGTH_LONG).show();
                // Every new request ends here again and replaces the ID, and the pin listener
                // reads the field when the code is complete, so a typed code is checked against
                // the latest ID.
                mVerificationId = verificationID;
                mResendToken = token;
                // A code typed into all the pin fields signs in.
                otp_view.setOnTextCompleteListener(enteredText -> {
                    signWithCredential(PhoneAuthProvider.getCredential(mVerificationId, enteredText));
                    return true;
                });

                super.onCodeSent(verificationID, token);

            }

        };

        // The field starts as "+code", but after a pick it shows "Name (code)". The number sent is
        // built from ccp.getSelectedCountryCodeWithPlus(), not from this text.
        edit_country.setText(ccp.getDefaultCountryCodeWithPlus() + "");
        edit_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker as if it were tapped. The change listener is set again on every
                // click and only updates this field's text.
                ccp.callOnClick();

                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected(Country selectedCountry) {
                        edit_country.setText(selectedCountry.getName() + " (" + selectedCountry.getPhoneCode() + ")");
                    }
                });

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exactly 10 characters are required. Since 10 lies within isValidMobile's 7 to 13
                // range, that later check can then only reject input that contains letters.
                if (edit_mobno.getText().toString().length() != 10) {
                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                } else {
                    if (isValidMobile(edit_mobno.getText().toString())) {


                        // Disabled so a second request cannot start while one is pending;
                        // onVerificationFailed and a failed sign-in enable them again.
                        btn_login.setEnabled(false);
                        edit_mobno.setEnabled(false);

                        // The picked code with plus is prefixed to the 10 digits, e.g. "+44" +
                        // "7700900123" gives "+447700900123".
                        StartPhoneNumberVerification(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                    } else {
                        edit_mobno.setError("Enter Valid Mobile Number");
                        edit_mobno.requestFocus();
                    }
                }


            }
        });

        lyout_resendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the full number to the resend screen under the key MobNo; its result comes
                // back in onActivityResult under request code 8978.
                Intent smsintent = new Intent(SMLTMLoginActivity.this, SMLTResendActivity.class);
                smsintent.putExtra("MobNo", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                startActivityForResult(smsintent,8978);
            }
        });

        lyout_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This accepts 10 or more characters, unlike the exact-10 check on the login
                // button. Input that passes is verified by a call (Exotel).
                if (edit_mobno.getText().toString().length() < 10) {
                    edit_mobno.setError("Enter Valid Mobile Number");
                    edit_mobno.requestFocus();
                } else {
                    if (!isValidMobile(edit_mobno.getText().toString())) {
                        edit_mobno.setError("Enter Valid Mobile Number");
                        edit_mobno.requestFocus();
                    } else {
                        openActivity(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString(), FLASHCALL);
                    }
                }

            }
        });


        deviceId = new PrefManager(SMLTMLoginActivity.this).getPrefrences("deviceID");
        Log.e("imei-->>", deviceId);

        Log.e("imei-->>", deviceId);
    }

    private boolean needPermissionsRationale(List<String> missingPermissions) {
        for (String permission : missingPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getMissingPermissions(String[] permissionsStringArray) {
        List<String> permissions = new ArrayList<>();
        for (String permission : permissionsStringArray) {
            int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * Builds a config and starts a call verification for phoneNumber with a 60000 ms (60 s)
     * timeout. The outcome arrives through VerifyListener, not as a return value.
     */
    private void openActivity(String phoneNumber, String method) {

        try {
            config = new ConfigBuilder("YOUR_APP_ID", "YOUR_APP_SECRET", "YOUR_ACCOUNT_SID"
                    , getApplicationContext())
                    .Build();
        } catch (ConfigBuilderException e) {
            e.printStackTrace();
        }

        try {
            eVerification = new ExotelVerification(config);
            eVerification.startVerification(new VerifyListener(), phoneNumber, 60000);
        } catch (PermissionNotGrantedException | VerificationAlreadyInProgressException e) {

            // Missing permissions or an attempt already in progress end the request here with a
            // toast; any other exception is only printed.
            progressDialog.dismiss();

            Toast.makeText(this, "Request Fail", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Timer timerFuture = new Timer();
        timerFuture.setTimerListener(new TimerListener() {
            @Override
            public void getTimerTick(long timerValue) {

            }
        });
    }

    private void setCountryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        Log.e("CountryCode", "" + countryCodeValue);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse("9876543210", countryCodeValue.toUpperCase());
            Log.e("CountryCode", "" + phoneNumber.getCountryCode());
            edit_mobno.setText("+" + phoneNumber.getCountryCode());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
    }

    /**
     * Signs in with either an auto-detected credential or one built from the typed code. Unlike
     * the other routes, it saves the number Firebase holds for the user, not the field text. The
     * listener is tied to this activity, so it is dropped if the activity stops before the task
     * completes.
     */
    public void signWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    FirebaseUser firebaseUser = task.getResult().getUser();

                    progressDialog.dismiss();

                    // isLogin and mobno are saved before the subscription check, so the user
                    // counts as logged in whatever the server later answers.
                    new PrefManager(SMLTMLoginActivity.this).saveLogin("isLogin", true);
                    new PrefManager(SMLTMLoginActivity.this).savePrefrences("mobno", firebaseUser.getPhoneNumber());
                    ConstantData.setLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO, firebaseUser.getPhoneNumber());

                    SetData(firebaseUser);

                    String Mob_data = ConstantData.getLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO);

                    // A stored isSubscribe of true skips the server call. Otherwise
                    // CheckIsSubscribed finishes the screen once it has a reply.
                    if (!new PrefManager(SMLTMLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false))
                        CheckIsSubscribed(Mob_data);
                    else {

                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                } else {

                    // The same reset as onVerificationFailed, plus dismissing the dialog, so after
                    // a wrong code the user can request verification again.
                    btn_login.setEnabled(true);
                    edit_mobno.setEnabled(true);
                    countDownTimer.cancel();
                    lyout_timeout.setVisibility(View.GONE);

                    progressDialog.dismiss();

                    Toast.makeText(SMLTMLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Requests ServerUtils.SplashUrl with the number as the mobile query parameter and parses the
     * reply into a SplashList. Each of its five outcomes (subscribed, not subscribed, non-success
     * type, parse error, no reply) finishes with RESULT_OK. Only a subscribed reply also stores
     * isSubscribe as true, and later logins then skip this call.
     */
    private void CheckIsSubscribed(String mob) {

        Log.i("CheckIsSubscribed", "Login");

        AQuery aQuery = new AQuery(SMLTMLoginActivity.this);
        String url = ServerUtils.SplashUrl + "?mobile=" + mob;
        aQuery.ajax(url).get().showLoading().response((json, status) -> {

            // Runs first for every reply, null or not, so the dialog never outlives the request.
            progressDialog.dismiss();
            if (json != null) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElements = jsonParser.parse(json);
                    Type collectionType = new TypeToken<SplashList>() {
                    }.getType();
                    SplashList splashList = new Gson().fromJson(jsonElements, collectionType);

                    if (splashList.getType().equalsIgnoreCase("success")) {

                        // "1" or "true" in any letter case counts as subscribed, so "TRUE" does,
                        // while "yes" or "0" does not.
                        if (splashList.getRes().getSubscribed().equalsIgnoreCase("1") ||
                                splashList.getRes().getSubscribed().equalsIgnoreCase("true")) {

                            new PrefManager(SMLTMLoginActivity.this).savePrefrences(ConstantData.isSubscribe, true);

                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        } else {

                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        }
                    } else {

                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    }

                } catch (Exception ex) {

                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();

                }
            } else {

                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }

        });

    }

    /**
     * Holds the Firebase phone-auth callbacks; it is declared here but assigned in onCreate.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    private void SetData(FirebaseUser user) {
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    private void SetDataFlash(String mobileNo) {
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }


    /**
     * Starts a 30 s on-screen countdown, shows the overlay with the number, and asks Firebase to
     * verify it with a 60 s timeout. The call option stays grey and unclickable until the
     * countdown ends.
     */
    public void StartPhoneNumberVerification(String phoneno) {

        if (countDownTimer != null)
            countDownTimer.cancel();

        // Runs for 30000 ms in 1000 ms steps. onTick shows the whole seconds left, so 29400 ms
        // left gives 29400 / 1000 = 29 and the text "00:29".
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                TextView tvTimer = findViewById(R.id.tvTimer);
                tvTimer.setText("00:" + (millisUntilFinished / 1000));
            }

            // When the 30 s run out, the timer text hides and the call option turns clickable and
            // black again; the overlay itself stays up.
            public void onFinish() {
                findViewById(R.id.tvTimer).setVisibility(View.GONE);
                lyout_call.setClickable(true);
                tvCallme.setTextColor(Color.parseColor("#000000"));
            }
        };
        countDownTimer.start();

        this.phoneno = phoneno;

        lyout_call.setClickable(false);
        tvCallme.setTextColor(Color.parseColor("#B0B0B0"));

        findViewById(R.id.tvTimer).setVisibility(View.VISIBLE);

        tvverifynumber.setText("Verify " + this.phoneno);
        tvDesc.setText("waiting to automatically detect an SMS sent to " + this.phoneno + ".");

        lyout_timeout.setVisibility(View.VISIBLE);

        // The Firebase timeout (60 s) is longer than the countdown (30 s), so the call option is
        // offered while automatic detection may still be waiting.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneno, 60, TimeUnit.SECONDS, this, mCallbacks);


    }

    // The countdown touches this screen's views, so it ends with the screen.
    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    private boolean isValidMobile(String phone) {
        boolean check = false;
        // A letter anywhere makes the number invalid; letter-free input goes on to the length check.
        if (Pattern.matches("[^a-zA-Z]*", phone)) {
            // Letter-free input passes only with 7 to 13 characters: "9876543210" (10 characters)
            // passes, while 14 characters fail.
            check = phone.length() > 6 && phone.length() <= 13;
        } else {
            check = false;
        }
        return check;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty grantResults array, as on a cancelled
        // request, takes the denial branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tryAndPrefillPhoneNumber();
        } else {
            Toast.makeText(this, "Please allow permission to verify your number", Toast.LENGTH_LONG).show();
            // The catch also covers an empty permissions array, where permissions[0] throws.
            try {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    tryAndPrefillPhoneNumber();
                }
            } catch (Exception e) {

            }
        }
    }

    private void tryAndPrefillPhoneNumber() {
    }

    /**
     * Both request codes store the number rebuilt from the picked country code and the field's
     * text at return time, not anything from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

       // 5245 and 8978 share one success path: save the login and number, then the subscription
       // step. They differ only in the failure branch.
       if (requestCode == 5245) {
            if (resultCode == Activity.RESULT_OK) {

                new PrefManager(SMLTMLoginActivity.this).saveLogin("isLogin", true);
                new PrefManager(SMLTMLoginActivity.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.setLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                String Mob_data = ConstantData.getLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO);

                if (!new PrefManager(SMLTMLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false))
                    CheckIsSubscribed(Mob_data);
                else {

                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

            } else {

                // The login inputs are re-enabled here, and the 5245 path also dismisses the
                // progress dialog.
                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);

                progressDialog.dismiss();

                Toast.makeText(SMLTMLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == 8978) {
            if (resultCode == Activity.RESULT_OK) {

                new PrefManager(SMLTMLoginActivity.this).saveLogin("isLogin", true);
                new PrefManager(SMLTMLoginActivity.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                ConstantData.setLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
                SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

                String Mob_data = ConstantData.getLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO);

                if (!new PrefManager(SMLTMLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false))
                    CheckIsSubscribed(Mob_data);
                else {

                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

            } else {

                btn_login.setEnabled(true);
                edit_mobno.setEnabled(true);

                Toast.makeText(SMLTMLoginActivity.this, "Fail To Verify", Toast.LENGTH_SHORT).show();

            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the events of the call verification started in openActivity; the callbacks fire
     * outside any click handler, so they read the views as they are at that moment.
     */
    class VerifyListener implements VerificationListener {
        @Override
        public void onVerificationStarted(VerificationStart verificationStart) {
            Log.i("Verification", "Verification Started!");
        }

        @Override
        public void onVerificationSuccess(VerificationSuccess verificationSuccess) {

            Log.i("Verification", "Verification Successful!");

            // Saves the same data as a successful resend result, with the number rebuilt from the
            // picker and the field when this callback runs.
            new PrefManager(SMLTMLoginActivity.this).saveLogin("isLogin", true);
            new PrefManager(SMLTMLoginActivity.this).savePrefrences("mobno", ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            ConstantData.setLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO, ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());
            SetDataFlash(ccp.getSelectedCountryCodeWithPlus() + edit_mobno.getText().toString());

            String Mob_data = ConstantData.getLoginUserData(SMLTMLoginActivity.this, ConstantData.KEY_MOBILE_NO);

            if (!new PrefManager(SMLTMLoginActivity.this).getPrefrences_bool(ConstantData.isSubscribe, false))
                CheckIsSubscribed(Mob_data);
            else {

                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

        }

        @Override
        public void onVerificationFailed(VerificationFailed verificationFailed) {

            // Failure only dismisses the dialog and logs the details. The call route never
            // disabled the inputs, so nothing needs re-enabling.
            progressDialog.dismiss();
            Log.i("Verification", "Verification Failed:\u00a0 " + verificationFailed.getRequestID() + "\u00a0 " + verificationFailed.getErrorCode() + "\u00a0 " + verificationFailed.getErrorMessage() + "\u00a0 " + verificationFailed.getMiscData());

        }
    }

}
