/* Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController (no ad, so none is ever made). */
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();
}
