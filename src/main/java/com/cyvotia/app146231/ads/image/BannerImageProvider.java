/*
 * Ad factory that needs no network: it makes an ImageView showing the bundled banner drawable and
 * reports the ad as loaded as soon as the view is bound.
 */
package com.cyvotia.app146231.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.ads.AdViewFactory;

/**
 * Shows the bundled banner image in place of an ad.
 */
public final class BannerImageProvider implements AdViewFactory {
    @Override
    public final View createView(Activity activity, View adMarkerView) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public final void bindView(View view, AdCallback callback) {
        // A null callback is skipped.
        if (callback != null) {
            callback.onAdLoaded();
        }
    }
}
