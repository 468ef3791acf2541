// Stand-in for Firebase Authentication written for this project: a verified number and its generated code.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String phoneNumber;
    private final String smsCode;

    PhoneAuthCredential(String phoneNumber, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
