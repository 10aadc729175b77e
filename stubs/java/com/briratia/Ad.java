// Stand-in for the BatMobi Etap SDK (com.briratia) native Ad, an ad of the stand-in's own making;
// only the members the app uses.
package com.briratia;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    private final String name;

    Ad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return "A stand-in native ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getIcon() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    public Map<String, List<String>> getCreatives() {
        return Collections.singletonMap(AD_CREATIVE_SIZE_1200x627, Collections.singletonList(getIcon()));
    }
}
