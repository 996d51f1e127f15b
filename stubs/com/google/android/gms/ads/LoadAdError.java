// Stand-in for the ads SDK, which is not served here and is not rebuilt: only what the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
