// Stand-in for the Google Mobile Ads class (ads are not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
