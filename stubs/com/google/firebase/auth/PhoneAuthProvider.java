// Stand-in for Firebase Authentication written for this project: no SMS is sent; a number libphonenumber finds valid
// gets a generated code, which is read as if from the SMS two seconds later or can be typed; any other number fails.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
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

    // The codes sent, by verification id, in the order sent. Used on the main thread only.
    private static final Map<String, PhoneAuthCredential> SENT = new LinkedHashMap<>();

    // The code is "sent" at once and read from the SMS two seconds later, unless the activity has finished by then.
    // Results come on the main thread.
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, null);
            if (util.isValidNumber(number)) {
                String e164 = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
                String code = String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000));
                String verificationId = UUID.randomUUID().toString();
                PhoneAuthCredential sent = new PhoneAuthCredential(e164, code);
                SENT.put(verificationId, sent);
                main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
                main.postDelayed(() -> {
                    if (!activity.isFinishing()) {
                        callbacks.onVerificationCompleted(sent);
                    }
                }, 2000);
                return;
            }
        } catch (NumberParseException e) {
            // Falls through to the failure below.
        }
        main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber)));
    }

    // A typed code: the credential holds the number only if the code is the one sent for this id.
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        PhoneAuthCredential sent = SENT.get(verificationId);
        return new PhoneAuthCredential(sent != null && sent.getSmsCode().equals(smsCode) ? sent.phoneNumber : null, smsCode);
    }

    // What the SMS to this number says: the last code sent to it, for a test to type as a user reads it.
    public static String lastCodeSentTo(String e164) {
        String code = null;
        for (PhoneAuthCredential sent : SENT.values()) {
            if (sent.phoneNumber.equals(e164)) {
                code = sent.getSmsCode();
            }
        }
        return code;
    }
}
