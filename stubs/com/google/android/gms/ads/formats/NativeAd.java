/*
 * Stand-in for Google Mobile Ads (not served here): the native ad type, which the app only names.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
