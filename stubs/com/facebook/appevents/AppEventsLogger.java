// Stand-in for the Facebook app-events SDK written for this project: nothing is sent; each purchase is written to logcat under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i("AppEventsLogger", "purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
