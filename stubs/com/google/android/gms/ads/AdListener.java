// Stand-in for the ads library's listener, which no registry here serves: callbacks that do nothing
// until overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
