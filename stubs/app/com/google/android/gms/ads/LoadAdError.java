/* Stand-in for Google Mobile Ads: no ad service runs here, so ads load at once and show nothing. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
