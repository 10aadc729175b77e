/*
 * Shows a rating dialog as a DialogFragment; the dialog itself is built by RateImeDialog.a with a
 * callback that receives the chosen value. A value of 0 only shows a toast and keeps the dialog
 * open. A value of 5 opens the app's store page, and any other value opens an email chooser for
 * feedback; both of these then dismiss. Back and cancel both dismiss with state loss allowed, and
 * window setup errors are printed rather than thrown.
 */
package app.callshow.helper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fiverate.R;
import com.fiverate.RateImeDialog;

public class RateDialogFragment extends BaseDialogFragment{
    public static void showDialog(FragmentManager fragmentManager) {
        // show can throw, for example after the fragment manager has saved its state. The
        // exception is printed and no dialog appears.
        try{
            new RateDialogFragment().show(fragmentManager, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A fully transparent window, so only the dialog layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RateImeDialog dialog = RateImeDialog.a(getContext(), new RateImeDialog.a() {
            @Override
            public void B(int suggest) {
                // Example: a callback with 3 skips both the toast and the store, goes to
                // gotoFeedback, then closes.
                if (suggest == 0)
                    ToastUtils.show(getContext().getResources().getString(R.string.rate_dialog_rate_toast));
                else if (suggest == 5) {
                    CommonUtils.openAppInStore("com.example.imobicallflash", getContext());
                    dismissAllowingStateLoss();
                } else {
                    gotoFeedback();
                    dismissAllowingStateLoss();
                }
            }
        });
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Only the key-up of Back is consumed, so the dialog closes once per press. Every
            // other key, including Back's key-down, returns false and goes on to normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismissAllowingStateLoss();
                // onCancel is called directly because the consumed key never reaches the dialog's
                // own cancel path.
                onCancel(dialogInterface);
                return true;
            } else {
                return false;
            }
        });
        // Cancelling by other means, such as touching outside, also removes the fragment.
        dialog.setOnCancelListener(dialogInterface -> dismissAllowingStateLoss());
        return dialog;
    }

    public void gotoFeedback() {
        try {
            // The message/rfc822 type narrows the chooser to apps that handle email. The failure
            // when no app can handle it is caught and printed.
            Intent selectorIntent = new Intent(Intent.ACTION_SEND);
            selectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
            selectorIntent.putExtra(Intent.EXTRA_TEXT, "");
            selectorIntent.setType("message/rfc822");
            getContext().startActivity(Intent.createChooser(selectorIntent, "Choose an Email client :"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // A window feature has to be requested before the dialog's content is set, so this
            // runs in onCreateView. Failures, such as there being no dialog, are printed, and the
            // view is still created.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
