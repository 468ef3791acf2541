// Stand-in for the Exotel call-verification SDK written for this project: the callbacks of a verification.
package com.exotel.verification;

import com.exotel.verification.contracts.VerificationFailed;
import com.exotel.verification.contracts.VerificationStart;
import com.exotel.verification.contracts.VerificationSuccess;

public interface VerificationListener {
    void onVerificationStarted(VerificationStart verificationStart);

    void onVerificationSuccess(VerificationSuccess verificationSuccess);

    void onVerificationFailed(VerificationFailed verificationFailed);
}
