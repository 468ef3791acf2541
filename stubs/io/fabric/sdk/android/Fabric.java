// Stand-in for the Fabric SDK written for this project: starting kits does nothing and nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
