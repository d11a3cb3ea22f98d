/*
 * Shows one Google unified native ad inside this layout, filling it when a NativeAdLoader hands
 * over an ad. setNativeAdLoader stores the loader and registers a listener whose ready callback
 * runs populateAd, and loadAd asks that loader to show or load. populateAd rebuilds the child view
 * on each call, applies the optional height and margins, and notifies the PopulateCallback at the
 * end. Detaching from the window clears the loader's listener, so the loader has to be set again
 * before a reattached view can receive an ad.
 */
package com.pritazo.renind.ad.google.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Custom view that shows a google unified native advertisement
 */
public class GoogleNativeAdView extends RelativeLayout {

    /**
     * Read by loadAd, by the listener and by onDetachedFromWindow; while it is null, loadAd and
     * detach do nothing.
     */
    private NativeAdLoader nativeAdLoader;
    private PopulateCallback callback;

    /**
     * Height in pixels for the ad child; 0 or less keeps the inflated layout's own size and also
     * leaves the four margins unused.
     */
    private int height;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public GoogleNativeAdView(Context context) {
        super(context);
    }

    public GoogleNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until a loader is set; any exception from the loader is logged rather than
     * passed to the caller.
     */
    public void loadAd() {
        try {
            if (nativeAdLoader != null) {
                nativeAdLoader.showOrLoad();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * A null loader makes setListener throw inside the try; that is logged and the field stays
     * null, so loadAd then does nothing.
     */
    public void setNativeAdLoader(NativeAdLoader nativeAdLoader) {
        try {
            this.nativeAdLoader = nativeAdLoader;
            this.nativeAdLoader.setListener(new NativeAdLoader.NativeAdListener() {
                @Override
                public void onNativeAdReady(UnifiedNativeAd data) {
                    try {
                        populateAd(data);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Every call removes the previous child first, so a second ad delivered to the same view
     * replaces the first instead of stacking under it.
     */
    private void populateAd(UnifiedNativeAd unifiedNativeAd) {
        if (unifiedNativeAd == null) return;
        removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // attachToRoot is false so the code below can choose the layout params before adding the
        // view itself.
        final UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(
                R.layout.google_unified_native_ad, this, /*attachToRoot=*/false);
        // Example: height 300 with marginTop 8 gives a full-width child 300 px tall, offset 8 px
        // down; height 0 adds the child with no margins applied.
        if (height > 0) {
            LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            layoutParams.leftMargin = marginLeft;
            layoutParams.topMargin = marginTop;
            layoutParams.rightMargin = marginRight;
            layoutParams.bottomMargin = marginBottom;
            addView(adView, layoutParams);
        } else {
            addView(adView);
        }

        // Displays either the media view or image
        VideoController vc = unifiedNativeAd.getVideoController();
        ImageView mainImageView = adView.findViewById(R.id.unified_image_view);
        MediaView mediaView = adView.findViewById(R.id.unified_media_view);

        // Video ads get the MediaView and the image is hidden; otherwise the image view is
        // registered and the media view hidden, so only one of the two shows.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(GONE);

            // Select main image source
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // Takes the first image that has a drawable: for [null, image without drawable, image
            // C] it shows C; if none qualifies, the ImageView keeps its inflated content.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    NativeAd.Image image = images.get(i);
                    if (image != null) {
                        Drawable drawable = image.getDrawable();
                        if (drawable != null) {
                            mainImageView.setImageDrawable(drawable);
                            break;
                        }
                    }
                }
            }
        }

        // Display the views
        adView.setIconView(adView.findViewById(R.id.unified_app_icon_view));
        adView.setHeadlineView(adView.findViewById(R.id.unified_headline_view));
        adView.setCallToActionView(adView.findViewById(R.id.unified_call_to_action_view));

        // The icon view is hidden when the ad has no icon or the icon has no drawable.
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(drawable);
            } else {
                adView.getIconView().setVisibility(GONE);
            }
        } else {
            adView.getIconView().setVisibility(GONE);
        }

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Comes after every asset view is registered, so the SDK ties clicks and impressions to
        // the views set above.
        adView.setNativeAd(unifiedNativeAd);

        // Reached only for a non-null ad that has been laid out; the early return skips it.
        if (callback != null) {
            callback.onPopulated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener stops the loader from populating a view that is no longer on
        // screen.
        super.onDetachedFromWindow();
        try {
            if (nativeAdLoader != null) {
                nativeAdLoader.clearListener();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setCallback(PopulateCallback callback) {
        this.callback = callback;
    }

    public interface PopulateCallback {
        void onPopulated();
    }

}
