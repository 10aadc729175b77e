/*
 * Posts call notifications on a single channel with fixed ids, so a new notification of a kind
 * replaces the previous one. Incoming and missed can be cleared together.
 */
package app.callshow.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welvelio.callshow.R;

/**
 * Call notifications: incoming (id 1), missed (id 2) and blacklisted (id 3).
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "calls";

    public static void showIncomingNotification(Context context) {
        post(context, 1, android.R.drawable.sym_call_incoming, context.getString(R.string.incoming_call));
    }

    public static void showMissedNotification(Context context) {
        post(context, 2, android.R.drawable.sym_call_missed, context.getString(R.string.missed_call));
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only ids 1 and 2 are cancelled; the blacklisted notification (3) is left.
        manager.cancel(1);
        manager.cancel(2);
    }

    static void post(Context context, int id, int icon, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android 8. Creating the same channel id on every post is
        // allowed; later calls do not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Reusing the id replaces an earlier notification of that kind instead of stacking.
        // Auto-cancel removes it when tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
