/*
 * Shows the number being verified and starts Firebase phone verification for the "MobNo" extra
 * with a 60-second timeout. On automatic verification it signs in with the credential and returns
 * OK only if sign-in succeeds. A failed verification or a failed sign-in returns RESULT_CANCELED.
 */
package cyvonia.lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

// Sends the code again for "MobNo" and signs in with it as the login screen does: RESULT_OK once verified.
public class SMLTResendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mobNo = getIntent().getStringExtra("MobNo");
        TextView tvVerify = new TextView(this);
        tvVerify.setPadding(32, 32, 32, 32);
        tvVerify.setText("Verify " + mobNo);
        setContentView(tvVerify);

        // Passing the activity ties the verification callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobNo, 60, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                        // Sign-in completion is delivered with this activity as its scope.
                        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(SMLTResendActivity.this,
                                task -> end(task.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        end(Activity.RESULT_CANCELED);
                    }
                });
    }

    /**
     * Both handled outcomes set the result before closing, so the caller reads it in
     * onActivityResult.
     */
    private void end(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
