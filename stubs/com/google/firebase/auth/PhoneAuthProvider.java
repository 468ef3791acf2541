// Stand-in for Firebase Authentication written for this project: no SMS is sent; a number libphonenumber finds valid is verified at once with a generated code, any other fails.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    // No SMS is waited for, so the timeout and activity are not needed. Results come on the main thread.
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, null);
            if (util.isValidNumber(number)) {
                String e164 = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
                String code = String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000));
                main.post(() -> {
                    callbacks.onCodeSent(UUID.randomUUID().toString(), new ForceResendingToken());
                    callbacks.onVerificationCompleted(new PhoneAuthCredential(e164, code));
                });
                return;
            }
        } catch (NumberParseException e) {
            // Falls through to the failure below.
        }
        main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber)));
    }
}
