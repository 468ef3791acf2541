// Stand-in for the Facebook Audience Network SDK written for this project: no ads are served; every load reports no fill.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
