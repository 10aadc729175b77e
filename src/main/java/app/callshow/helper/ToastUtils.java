/*
 * Shows the text as a short toast using the application context, so no activity is needed.
 */
package app.callshow.helper;

import android.widget.Toast;

import com.welvelio.callshow.CallShowApplication;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(CallShowApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
