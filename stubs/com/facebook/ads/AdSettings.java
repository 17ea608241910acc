// Stand-in for Facebook Audience Network (an ad service, not served): settings are ignored.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
