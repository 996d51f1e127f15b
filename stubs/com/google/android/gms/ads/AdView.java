// Stand-in for the ads SDK, which is not served here and is not rebuilt: a banner that, once
// loadAd is called, shows a plain bar with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        // Hidden until loadAd, unlike real AdView.
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(0, 24, 0, 24);
        setVisibility(View.VISIBLE);
    }
}
