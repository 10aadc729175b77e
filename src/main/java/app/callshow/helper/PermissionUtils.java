/*
 * Checks and requests the overlay permission. requestDrawOverlays only opens the settings screen,
 * with no result. requestCallShowPermission adds a fragment with no view that opens the same
 * screen for a result. On return the fragment re-checks canDrawOverlays, tells the callback and
 * removes itself.
 */
package app.callshow.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The call show draws over other apps, so its permission is the overlay permission (granted at
 * install before Android 6).
 */
public class PermissionUtils {
    private static final int REQUEST_OVERLAY = 1;

    public static boolean hasCallShowPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 this returns true without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestDrawOverlays(Activity activity) {
        activity.startActivity(overlaySettings(activity));
    }

    /**
     * Opens the overlay settings; on return the callback hears onConfirm if the permission is now
     * held, else onCancel.
     */
    public static void requestCallShowPermission(FragmentActivity activity, TaskCallback callback) {
        OverlayResultFragment fragment = new OverlayResultFragment();
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "overlay_permission").commitAllowingStateLoss();
    }

    private static Intent overlaySettings(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    public static class OverlayResultFragment extends Fragment {
        /**
         * The callback exists only in memory; a fragment recreated from saved state has none and
         * calls nothing back.
         */
        private TaskCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment (non-null savedInstanceState) does not open the settings screen
            // a second time.
            if (savedInstanceState == null) {
                startActivityForResult(overlaySettings(getActivity()), REQUEST_OVERLAY);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_OVERLAY) {
                return;
            }
            if (callback != null) {
                // The result code is not used; the permission itself is read again to pick
                // onConfirm or onCancel.
                if (canDrawOverlays(getActivity())) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
            // The fragment removes itself, so the next request adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
