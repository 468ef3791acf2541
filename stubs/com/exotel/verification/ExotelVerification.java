// Stand-in for the Exotel call-verification SDK written for this project: no call is made; a number libphonenumber finds valid is verified, any other fails, on the main thread.
package com.exotel.verification;

import android.os.Handler;
import android.os.Looper;

import com.exotel.verification.contracts.Config;
import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;
import com.exotel.verification.exceptions.PermissionNotGrantedException;
import com.exotel.verification.exceptions.VerificationAlreadyInProgressException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.UUID;

public class ExotelVerification {
    private boolean inProgress;

    public ExotelVerification(Config config) {
    }

    // No call is awaited, so the timeout is not needed. PermissionNotGrantedException is never thrown here.
    public void startVerification(VerificationListener listener, String phoneNumber, int timeoutMs)
            throws PermissionNotGrantedException, VerificationAlreadyInProgressException {
        if (inProgress) {
            throw new VerificationAlreadyInProgressException("A verification is already in progress");
        }
        inProgress = true;
        boolean valid;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            valid = util.isValidNumber(util.parse(phoneNumber, null));
        } catch (NumberParseException e) {
            valid = false;
        }
        boolean verified = valid;
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            inProgress = false;
            listener.onVerificationStarted(new VerificationStart());
            if (verified) {
                listener.onVerificationSuccess(new VerificationSuccess());
            } else {
                listener.onVerificationFailed(new VerificationFailed(requestId, 400, "Invalid phone number", phoneNumber));
            }
        });
    }
}
