// Stand-in for the Facebook SDK (not served): initialization does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
