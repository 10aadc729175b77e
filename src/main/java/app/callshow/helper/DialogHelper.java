/*
 * Builds a two-button dialog from base_dialogs_two_btn, shows it and returns it. Either button
 * dismisses it and then calls the optional callback 200 ms later. Touching outside closes it with
 * no callback. The content is rewrapped with CommonUtils.wrapText once the view has been laid out.
 */
package app.callshow.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welvelio.callshow.R;

public class DialogHelper {

    public static Dialog showTwoButtonDialog(Activity context, String title, String content, String cancel, String confirm, boolean titleCenter, boolean contentCenter, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialogs_two_btn, null);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        final TextView tv_content = view.findViewById(R.id.tv_content);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        if (contentCenter) {
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tv_confirm.setText(confirm);
        tv_cancel.setText(cancel);
        tv_title.setText(title);
        if (titleCenter) {
            tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Null or empty content hides the content view, leaving the title and buttons.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
        dialog.setContentView(view);
        // wrapText needs the real width, which exists only after layout. The listener removes
        // itself first so that the layout triggered by setText does not run it again.
        tv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String text = CommonUtils.wrapText(tv_content);
                // An empty wrap result leaves the original text in place.
                if (!TextUtils.isEmpty(text)) {
                    tv_content.setText(text);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs on the current thread's Looper 200 ms after dismiss; a null callback is
                // skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.cancel();
                    }
                }, 200);

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                }, 200);

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Uses R.string.no and R.string.yes as the cancel and confirm labels.
     */
    public static Dialog showTwoButtonDialog(Activity context, String title, String content, boolean titleCenter, boolean contentCenter, DialogCallback callback) {
        return showTwoButtonDialog(context, title, content, context.getString(R.string.no), context.getString(R.string.yes), titleCenter, contentCenter, callback);
    }

    public interface DialogCallback {
        void cancel();

        void confirm();
    }
}
