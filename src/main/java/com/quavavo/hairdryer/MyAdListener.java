package com.quavavo.hairdryer;

/**
 * Implemented by the Activity that hosts DrawView. DrawView calls showBannerAd() on every draw.
 */
public interface MyAdListener {
    /**
     * Must tolerate repeat calls, since it runs once per frame.
     */
    void showBannerAd();
}
