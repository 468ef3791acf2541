/*
 * Gives subclass screens one shared set of helpers: a progress dialog created on first use and
 * reused, short toasts, a back button that finishes the screen, and a title setter. The view
 * helpers look ids up in the current layout and do nothing when it lacks them, so they only work
 * after setContentView.
 */
package cyvonia.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the shared loading dialog, toasts, the back button and the title.
 */
public class SMLTMBaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public Activity getActivity() {
        return this;
    }

    public void showDialog(String msg) {
        // Built once and not cancelable by the user, so later calls only change the message and
        // show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
        }
        // An empty message shows "Loading" instead.
        progressDialog.setMessage(msg.isEmpty() ? "Loading" : msg);
        progressDialog.show();
    }

    // Safe when no dialog was shown, and from any thread.
    public void dismissDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initBack() {
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.tvTitleText);
        if (tv != null) {
            tv.setText(title);
        }
    }
}
