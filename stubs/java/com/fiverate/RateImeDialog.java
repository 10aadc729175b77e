// Stand-in for the five-star rate dialog library com.fiverate (its obfuscated names a/B kept): five
// stars to tap and a submit button that hands the chosen count (0 when none) to the callback.
package com.fiverate;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateImeDialog extends Dialog {
    private int stars;
    private final LinearLayout root;

    public interface a {
        void B(int stars);
    }

    private RateImeDialog(Context context, final a callback) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        final TextView[] starViews = new TextView[5];
        for (int i = 0; i < 5; i++) {
            final int count = i + 1;
            starViews[i] = new TextView(context);
            starViews[i].setText("\u2606");
            starViews[i].setTextSize(32);
            starViews[i].setOnClickListener(v -> {
                stars = count;
                for (int j = 0; j < 5; j++) {
                    starViews[j].setText(j < count ? "\u2605" : "\u2606");
                }
            });
            row.addView(starViews[i]);
        }
        root.addView(row);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(v -> callback.B(stars));
        root.addView(submit);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
    }

    public static RateImeDialog a(Context context, a callback) {
        return new RateImeDialog(context, callback);
    }
}
