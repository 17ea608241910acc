/*
 * Declares the OnSkipListener callback that SkipView calls when its skip button is tapped.
 */
package com.jallevio.moreapp.skip;

public interface SkipCallbacks {

    interface OnSkipListener {
        void onSkip();
    }

    SkipCallbacks.OnSkipListener listener = null;
}
