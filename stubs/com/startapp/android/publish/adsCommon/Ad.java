// Stand-in for the StartApp SDK (an ad service, not served): the ad every callback names.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
