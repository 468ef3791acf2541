// Stand-in for the Exotel call-verification SDK written for this project: a checked error of the SDK.
package com.exotel.verification.exceptions;

public class VerificationAlreadyInProgressException extends Exception {
    public VerificationAlreadyInProgressException(String message) {
        super(message);
    }
}
