// Stand-in for the Exotel call-verification SDK written for this project: the report that a verification failed.
package com.exotel.verification.contracts;

public class VerificationFailed {
    private final String requestId;
    private final int errorCode;
    private final String errorMessage;
    private final String miscData;

    public VerificationFailed(String requestId, int errorCode, String errorMessage, String miscData) {
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.miscData = miscData;
    }

    public String getRequestID() {
        return requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMiscData() {
        return miscData;
    }
}
