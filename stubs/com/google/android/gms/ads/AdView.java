// Stand-in for the ads library's banner view, which no registry here serves. It shows nothing and
// reaches no network: loadAd reports a loaded blank ad to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posted to the main thread, as a real load answers later, after the caller set its listener.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // Always reports a load here, unlike the real AdView, which can call
                    // onAdFailedToLoad instead.
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
