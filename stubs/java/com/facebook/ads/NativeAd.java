// Stand-in for the Facebook Audience Network SDK (com.facebook.ads) NativeAd: loadAd() makes an ad of its
// own (an empty placement id fails) and reports on the main looper; registered views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private final List<View> registered = new ArrayList<>();
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError("no placement id"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> listener.onAdClicked(this));
            registered.add(v);
        }
    }

    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }

    /**
     * Returns a fixed title built from the placement id, even before loadAd(), whereas the
     * Audience Network SDK returns the served ad's title.
     */
    public String getAdTitle() {
        return "Facebook ad " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(android.R.drawable.sym_def_app_icon);
    }

    public Image getAdCoverImage() {
        return new Image(android.R.drawable.sym_def_app_icon);
    }

    /**
     * Sets the local resource at once, whereas the SDK downloads the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageResource(image.resId);
    }

    public static class Image {
        private final int resId;

        Image(int resId) {
            this.resId = resId;
        }

        public String getUrl() {
            return "drawable://" + resId;
        }
    }
}
