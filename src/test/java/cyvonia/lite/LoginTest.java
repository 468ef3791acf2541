/*
 * Drives the phone login through each way of verifying: the login button, a typed code, a resent
 * SMS and a call. loginWith builds a fresh screen after clearing the server's recorded requests.
 * assertLoggedInAs then checks the result code, both stored copies of the number and the
 * subscription request. Ten digits typed alone come back with +1 unless another country is picked.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * What a ten-digit entry is expected to become with the default country code.
     */
    private static final String NUMBER = "+12015550123";

    private static SMLTMLoginActivity loginWith(String number) throws Exception {
        // Cleared so the subscription request checked later must come from this login, not from an
        // earlier test sharing the server.
        TestSupport.server().requests.clear();
        SMLTMLoginActivity login = Robolectric.buildActivity(SMLTMLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phoneno)).setText(number);
        return login;
    }

    // The screen ended with RESULT_OK after storing the login and asking the server about the subscription.
    private static void assertLoggedIn(SMLTMLoginActivity login) throws Exception {
        TestSupport.waitUntil(login::isFinishing);
        assertLoggedInAs(login, NUMBER);
    }

    /**
     * Takes the number as it should have been stored, so a test with another country code passes
     * its own; it does not wait, so callers wait for finishing first.
     */
    private static void assertLoggedInAs(SMLTMLoginActivity login, String number) throws Exception {
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new PrefManager(login).isUserLoggedIn("isLogin"));
        assertEquals(number, new PrefManager(login).getPrefrences("mobno"));
        assertEquals(number, ConstantData.getLoginUserData(login, ConstantData.KEY_MOBILE_NO));
        assertTrue(TestSupport.server().requests.contains("/subscription?mobile=" + number));
    }

    // Runs the resend screen and returns its result code.
    private static int resend(Intent intent) throws Exception {
        SMLTResendActivity resend = Robolectric.buildActivity(SMLTResendActivity.class, intent).setup().get();
        TestSupport.waitUntil(resend::isFinishing);
        return shadowOf(resend).getResultCode();
    }

    @Test
    public void tenDigitNumberIsVerifiedAndLoggedIn() throws Exception {
        SMLTMLoginActivity login = loginWith("2015550123");
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void numberIsVerifiedWithThePickedCountrysCode() throws Exception {
        SMLTMLoginActivity login = loginWith("9876543210");
        login.findViewById(R.id.edit_login_country).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the item by its label, so the list's order does not matter; the number then
        // carries +91.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("India (+91)"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil(login::isFinishing);
        assertLoggedInAs(login, "+919876543210");
    }

    // The code is typed before the SMS is read for it: the clock stands still while the sign-in runs.
    @Test
    public void typedCodeSignsIn() throws Exception {
        SMLTMLoginActivity login = loginWith("2015550123");
        login.findViewById(R.id.btn_login).performClick();
        // Runs the posted work so a code has been sent before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.lineField)).setText(PhoneAuthProvider.lastCodeSentTo(NUMBER));
        TestSupport.waitUntil(login::isFinishing, Duration.ZERO);
        assertLoggedInAs(login, NUMBER);
    }

    @Test
    public void failedVerificationGivesTheFormBackForARetry() throws Exception {
        SMLTMLoginActivity login = loginWith("0000000000");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed attempt the timeout layout is hidden, and the same activity accepts a
        // corrected number.
        assertEquals(View.GONE, login.findViewById(R.id.lyout_timeout).getVisibility());
        ((EditText) login.findViewById(R.id.edit_login_phoneno)).setText("2015550123");
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void shortOrLetteredNumberShowsError() throws Exception {
        // Too few digits, and letters among ten characters, both set the error on the field right
        // after the click.
        for (String number : new String[]{"12345", "98765abcde"}) {
            SMLTMLoginActivity login = loginWith(number);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("Enter Valid Mobile Number",
                    String.valueOf(((EditText) login.findViewById(R.id.edit_login_phoneno)).getError()));
        }
    }

    @Test
    public void resendSmsVerifiesAndLogsIn() throws Exception {
        SMLTMLoginActivity login = loginWith("2015550123");
        login.findViewById(R.id.lyout_resendSMS).performClick();
        // The resend screen gets the number with its country code in MobNo.
        Intent started = TestSupport.nextStarted(login);
        assertEquals(NUMBER, started.getStringExtra("MobNo"));
        int result = resend(started);
        assertEquals(Activity.RESULT_OK, result);
        // The two activities are built apart, so the resend result is handed to the login through
        // its shadow.
        shadowOf(login).receiveResult(started, result, null);
        assertLoggedIn(login);
    }

    @Test
    public void resendOfInvalidNumberIsCanceled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMLTResendActivity.class);
        // A number the verification rejects makes the resend screen end as canceled.
        assertEquals(Activity.RESULT_CANCELED, resend(intent.putExtra("MobNo", "+10000000000")));
    }

    @Test
    public void callMeVerifiesAndLogsIn() throws Exception {
        SMLTMLoginActivity login = loginWith("2015550123");
        // The call option needs no more input: assertLoggedIn waits for the screen to finish on
        // its own.
        login.findViewById(R.id.lyout_call).performClick();
        assertLoggedIn(login);
    }
}
