// Stand-in for Firebase Authentication written for this project: nothing remote; signing in with a credential succeeds as the credential's number, unless its typed code was wrong.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    // No message is sent, so there is no language to apply.
    public void setLanguageCode(String languageCode) {
    }

    // A typed code that is not the one sent gives a credential with no number, and the sign-in fails.
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential.phoneNumber == null) {
            return Tasks.forException(new FirebaseException("The verification code is invalid"));
        }
        return Tasks.forResult(new AuthResult(new FirebaseUser(credential.phoneNumber)));
    }
}
