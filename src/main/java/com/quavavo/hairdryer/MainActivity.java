package com.quavavo.hairdryer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The launcher Activity. It shows DrawView as its content and holds the banner at the bottom.
 */
public class MainActivity extends Activity implements MyAdListener {

    AdView adView;
    private boolean bannerRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new DrawView(this));
        adView = new AdView(this);
        // Added on top of DrawView rather than in a layout, so the banner overlays the drawing at
        // its bottom edge.
        addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    // DrawView calls this on every frame, so only the first call loads the banner.
    @Override
    public void showBannerAd() {
        // The flag never resets, so each Activity requests one banner at most.
        if (bannerRequested) return;
        bannerRequested = true;
        adView.loadAd(new AdRequest.Builder().build());
    }
}
