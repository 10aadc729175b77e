// Stand-in for the DU Ad Platform SDK (com.duapps.ad) DuNativeAd: load() makes a native ad of its own
// (a placement id of 0 or less fails); registered views report clicks. Callbacks arrive on the main looper.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DuNativeAd {
    private final int pid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registered = new ArrayList<>();
    private DuAdListener listener;

    public DuNativeAd(Context context, int pid) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (pid <= 0) {
                listener.onError(this, new AdError("invalid placement " + pid));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> listener.onClick(this));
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
     * This stub returns fixed text built from the placement id, while the SDK returns the title of
     * the ad it loaded. The other getters below also return fixed values.
     */
    public String getTitle() {
        return "DU ad " + pid;
    }

    public String getShortDesc() {
        return "A stand-in native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    public String getImageUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }
}
