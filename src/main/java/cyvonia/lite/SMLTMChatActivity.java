/*
 * Opens a chat page in a WebView, with a query built from the user's stored phone number, stored
 * coordinates and a subscription flag passed in the launching intent. onCreate gathers these
 * values into one URL and hands it to renderWebPage, which installs the page callbacks that drive
 * the progress bar and then loads the page. Back presses step back through the WebView's own
 * history first and close the screen only when no earlier page is left.
 */
package cyvonia.lite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.utils.Utils;

public class SMLTMChatActivity extends AppCompatActivity {
    private WebView webView;
    ProgressBar mProgressBar;

    String latitude, longitude;
    Boolean isSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        webView = findViewById(R.id.webView1);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMLTMChatActivity.this.onBackPressed();
            }
        });
        String url;
        // Defaults to false when the launching intent carries no "issubscribe" extra.
        isSub=getIntent().getBooleanExtra("issubscribe",false);
        try {
            // Missing preferences give "", so the location becomes just ","; if a read throws, the
            // field stays null and the text null goes into the query.
            latitude = Utils.getPref(this, "lat", "");
            longitude = Utils.getPref(this, "longi", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "location: no location in pref");
        }

        // Example: lat "12.5", longi "77.1" and no subscription give
        // location=12.5,77.1&suscribe=false.
        url = "https://chatservice.example/api/chat.php?" + "app=CYVONIA" + "&" +
                "phone=" + ConstantData.getLoginUserData(this,ConstantData.KEY_MOBILE_NO)+"&" +
                "location="+latitude+","+longitude+"&" +
                "suscribe="+isSub;
        // Must be found before renderWebPage, whose callbacks use mProgressBar.
        mProgressBar = findViewById(R.id.pb);
        renderWebPage(url);
    }

    protected void renderWebPage(String urlToRender) {
        // Setting a WebViewClient keeps followed links inside this WebView, so they add to the
        // history that onBackPressed walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Code to be executed when an async request begins loading the main frame.
                mProgressBar.setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, including ones reached through links or goBack, so
                // the toast can show more than once.
                Toast.makeText(SMLTMChatActivity.this, "Starting Chat.", Toast.LENGTH_SHORT).show();

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Update the progress bar with page loading progress
                mProgressBar.setProgress(newProgress);
                // Only this callback hides the bar; onPageFinished leaves its visibility alone.
                if (newProgress == 100) {
                    // Hide the progress bar upon completion
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(urlToRender);
    }
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
