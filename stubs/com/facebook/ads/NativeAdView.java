// Stand-in for Facebook Audience Network (an ad service, not served): the native template; no
// stand-in ad ever loads, so nothing reaches it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
