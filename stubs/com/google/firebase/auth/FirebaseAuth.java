// Stand-in for Firebase Authentication written for this project: nothing remote; signing in with a credential succeeds as the credential's number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    // No message is sent, so there is no language to apply.
    public void setLanguageCode(String languageCode) {
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forResult(new AuthResult(new FirebaseUser(credential.phoneNumber)));
    }
}
