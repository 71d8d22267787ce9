/* Stand-in for Google Mobile Ads (stubs/): no ad service here. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
