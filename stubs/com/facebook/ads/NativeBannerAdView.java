// Stand-in for Facebook Audience Network (an ad service, not served): the native banner template;
// no stand-in ad ever loads, so nothing reaches it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public enum Type { HEIGHT_100 }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new View(context);
    }
}
