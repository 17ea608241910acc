// Stand-in for Facebook Audience Network (an ad service, not served): the ad every callback names.
package com.facebook.ads;

public interface Ad {
}
