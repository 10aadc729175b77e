/*
 * Notification listener that keeps a way to answer the ringing call. Each posted notification is
 * scanned for an action whose title matches a fixed list, and that action's PendingIntent is kept.
 * On Lollipop and later, the telecom media session is also tracked. When event 16 arrives on
 * RxBus, answerCall fires the kept intent, or sends a headset-hook key to the tracked session when
 * no intent is kept.
 */
package com.welvelio.callshow.ui.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.welvelio.callshow.CallShowApplication;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

import java.util.List;

@SuppressLint("OverrideAbstract")
public class NotificationService extends NotificationListenerService {
    /**
     * Last matching answer action seen; each later match overwrites it, and it is cleared only
     * when sending it throws CanceledException.
     */
    private PendingIntent pendingAnswerIntent;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Session whose package is com.android.server.telecom; set by the first scan and, while still
     * null, by later session changes.
     */
    private MediaController mediaController = null;
    /**
     * Non-null once registered; it blocks a second registration and tells onDestroy what to
     * remove.
     */
    private MediaSessionManager.OnActiveSessionsChangedListener sessionListener;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both onCreate and onStartCommand subscribe and register; each is done once, and a
        // registration that failed is tried again.
        subscribeToCallEvents();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            registerMediaSessionListener();
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        subscribeToCallEvents();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            registerMediaSessionListener();
        super.onCreate();
    }

    /**
     * Needs notification actions, available from KitKat on. Titles are compared ignoring case, and
     * if several actions match, the last one wins. Any exception, such as from a null title, is
     * printed and leaves the previously kept intent.
     */
    private void findAnswerAction(StatusBarNotification sbn) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sbn.getNotification().actions != null)
                for (Notification.Action action : sbn.getNotification().actions) {
                    if (action.title.toString().equalsIgnoreCase("接听") ||
                            action.title.toString().equalsIgnoreCase("Answer") ||
                            action.title.toString().equalsIgnoreCase("\ufffd\ufffd\ufffd\ufffd") ||
                            action.title.toString().equalsIgnoreCase("?????") ||
                            action.title.toString().equalsIgnoreCase("Antworten") ||
                            action.title.toString().equalsIgnoreCase("R\ufffd\ufffdpondre") ||
                            action.title.toString().equalsIgnoreCase("Responda") ||
                            action.title.toString().equalsIgnoreCase("?????") ||
                            action.title.toString().equalsIgnoreCase("Responder") ||
                            action.title.toString().equalsIgnoreCase("Risposta") ||
                            action.title.toString().equalsIgnoreCase("Cevap") ||
                            action.title.toString().equalsIgnoreCase("Menjawab")
                            )

                        pendingAnswerIntent = action.actionIntent;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early once the subscription container exists, so the RxBus subscription is made
     * once. Events are delivered on the main thread, and only what == 16 is acted on.
     */
    private void subscribeToCallEvents() {
        if (mCompositeSubscription != null)
            return;
        addSubscribe(RxBus.getInstance()
                .toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage eventMessage) {
                        switch (eventMessage.what) {
                            case 16:
                                answerCall();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handleError(e);
                    }

                    public void handleError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * getActiveSessions needs this listener to be enabled by the user; without that it throws
     * SecurityException, which the outer catch prints. sessionListener then stays null, so the
     * next start tries again. If several telecom sessions are active, the last one in the list is
     * kept.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerMediaSessionListener() {
        try {
            MediaSessionManager mediaSessionManager = (MediaSessionManager) CallShowApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (mediaSessionManager != null && sessionListener == null) {
                List<MediaController> controllers = mediaSessionManager.getActiveSessions(new ComponentName(CallShowApplication.getInstance(), NotificationService.class));

                for (MediaController mediaController : controllers) {
                    if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                        this.mediaController = mediaController;
                    }
                }

                // The assignment inside the call sets sessionListener as it is registered. Later
                // changes fill mediaController only while it is null, so an existing controller is
                // not replaced.
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        try {
                            for (MediaController m : controllers) {
                                if ("com.android.server.telecom".equals(m.getPackageName())) {
                                    if (getMediaController() == null)
                                        setMediaController(m);
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ComponentName(CallShowApplication.getInstance(), NotificationService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    /**
     * Creates the container on first use; its existence also serves as the once-only check in
     * subscribeToCallEvents.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Both overloads scan the posted notification, so the answer action is captured whichever one
     * the system calls.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        findAnswerAction(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        findAnswerAction(sbn);
    }

    private void answerCall() {
        // The captured answer action takes priority. The media-key fallback runs when no action
        // was captured or the captured one was cancelled.
        if (pendingAnswerIntent != null) {
            try {
                pendingAnswerIntent.send();
            } catch (PendingIntent.CanceledException e) {
                pendingAnswerIntent = null;
                e.printStackTrace();
            }
        }
        if (pendingAnswerIntent == null) {
            if (mediaController == null)
                mediaController = getMediaController();

            if (mediaController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {

    }

    @Override
    public void onDestroy() {
        // Disposes the RxBus subscription and removes the session listener before the base class
        // shuts down.
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
        if (sessionListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ((MediaSessionManager) CallShowApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .removeOnActiveSessionsChangedListener(sessionListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The base binder is what lets the system bind this listener and deliver notifications to
        // it.
        return super.onBind(intent);
    }
}
