/*
 * Background service that follows the phone's call state and drives the call-show overlay. On
 * RINGING, PhoneCallListener checks the number against the blacklist and, when it is not listed,
 * shows the themed or default CallShowView with optional flashing. OFFHOOK hides it, and IDLE
 * after a call schedules an end-of-call activity after a remotely configured delay.
 * CallLogObserver watches the call log on its own; for a new missed call it sets isMissedCall, so
 * the pending end screen is dropped and MissCallActivity opens instead. callState, phoneNumber,
 * isOffHook and isMissedCall are the state these paths share.
 */
package com.welvelio.callshow.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.bean.ContactBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.receiver.CallShowScreenStateReceiver;
import com.welvelio.callshow.ui.view.callshow.CallShowView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.ApplicationComponent;
import app.callshow.helper.AdManager;
import rx.subscriptions.CompositeSubscription;
import app.callshow.helper.ContactHelper;
import app.callshow.helper.DaggerComponentHolder;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.PushDialogHandler;
import app.callshow.helper.FlashScheduler;
import app.callshow.helper.NotificationHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.callshow.helper.RemoteConfigManager;
import rx.Observer;
import rx.Subscription;

import java.util.List;

import javax.inject.Inject;

public class CallShowService extends Service {

    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneCallListener;
    private CallShowView callShowView;

    /**
     * Previous call state. IDLE starts end-of-call handling only when this is not already IDLE,
     * and OFFHOOK uses it to tell an outgoing call from an answered one. It becomes RINGING only
     * after the blacklist check finds no match.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;

    private boolean isRunning;

    private String phoneNumber;

    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    @Inject
    public CallBlockerManager mCallBlockerManager;

    private FlashScheduler mFlashUtil;

    /**
     * Created on the thread that builds the service, so refreshContacts posts its loaded list back
     * to that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * True when OFFHOOK was reached without RINGING just before, as on an outgoing call; reset to
     * false when a ringing call passes the blacklist check.
     */
    private boolean isOffHook;

    private long lastDisplayTime;
    /**
     * 是否为未接来电
     **/
    private boolean isMissedCall = false;

    private CallLogObserver callLogObserver;
    /**
     * 上次正常显示时间段
     */
    private long lastShowTime;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Built and registered on the first onStartCommand only; the null check keeps repeated start
     * commands from registering it twice.
     */
    private CallShowScreenStateReceiver screenStateReceiver;
    /**
     * On RINGING, or on OFFHOOK of an outgoing call, callStartTime and callDuration both take the
     * current time. On the following IDLE, callDuration becomes the elapsed milliseconds: a ring at
     * 1000 and idle at 31000 gives 30000.
     */
    public static long callStartTime = 0;
    public static long callDuration = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Injection runs before the listeners are set up, because the first RINGING callback uses
        // mGreenDaoHelper and mCallBlockerManager.
        super.onCreate();
        isRunning = true;
        injectDependencies();
        setupPhoneListeners();
        mFlashUtil = FlashScheduler.getInstance();
        initContacts();
    }

    private void initContacts() {
        // Contacts are ready before the first call rings.
        refreshContacts();
    }

    private void injectDependencies() {
        ApplicationComponent applicationComponent = getApplicationComponent();
        if (applicationComponent != null) {
            applicationComponent.inject(this);
        }
        DaggerComponentHolder.builder()
                .applicationComponent(getApplicationComponent())
                .serviceModule(new ServiceModule(this))
                .build()
                .inject(this);
    }

    /**
     * Prefers the component from the application instance. When getInstance() is null it falls
     * back to the static accessor, and an exception leaves the result null, which makes
     * injectDependencies skip its first injection.
     */
    public ApplicationComponent getApplicationComponent() {
        ApplicationComponent result = null;
        if (CallShowApplication.getInstance() != null) {
            result = CallShowApplication.getInstance().getApplicationComponent();
        } else {
            try {
                CallShowApplication application = (CallShowApplication) this.getApplication();

                result = CallShowApplication.getApplicationComponent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start, so a remote-config fetch is scheduled each time. START_STICKY asks
        // the system to recreate the service after it is killed; the restart may pass a null
        // intent, which handleStartIntent ignores.
        RemoteConfigManager.scheduleFetch();
        handleStartIntent(intent);
        registerScreenStateReceiver();
        return START_STICKY;
    }

    private void registerScreenStateReceiver() {
        if (screenStateReceiver == null) {
            screenStateReceiver = new CallShowScreenStateReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenStateReceiver, filter);
        }
    }

    /**
     * Only push types 0 and 1 act. If no full-screen ad is ready, the ad source is recorded as 0
     * and a load starts; if one is ready and FirebaseMessagingShow is true, the cloud dialog is
     * shown. A missing type reads as -1 and does nothing.
     */
    private void handleStartIntent(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra("FirebaseMessagingType", -1);
            boolean isNewMsg = intent.getBooleanExtra("FirebaseMessagingShow", false);
            switch (type) {
                // fcm dialog
                case 0:
                case 1:
                    try {
                        if (!AdManager.getInstance(this).isFullScreenAdReady()) {
                            AppPrefs.setAdFrom(0);
                            AdManager.getInstance(this).loadFullScreenAd();
                        } else if (isNewMsg)
                            PushDialogHandler.showCloudDialog(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the setup: stops call-state callbacks, disposes every Rx subscription,
        // unregisters both observers and the screen receiver, and turns off flashing.
        super.onDestroy();
        isRunning = false;
        if (telephonyManager != null)
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
        getContentResolver().unregisterContentObserver(contactObserver);
        if (mFlashUtil != null)
            mFlashUtil.stopFlashing();
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        if (callLogObserver != null)
            try {
                getContentResolver().unregisterContentObserver(callLogObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Reloads contacts when the contacts provider changes, unless the change comes within 10 s of
     * lastShowTime. For example, a change 4 s after a call screen appeared is ignored, while one
     * 12 s after it reloads.
     */
    private ContentObserver contactObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            long current = System.currentTimeMillis();
            long during = current - lastShowTime;
            if (during >= 10 * 1000) {
                refreshContacts();
            }
        }
    };

    /**
     * Called for every shown call screen; it registers contactObserver each time and reloads the
     * contact list at once.
     */
    private void registerContactObserver() {
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        refreshContacts();
    }

    private void createCallShowView() {
        callShowView = new CallShowView(getApplicationContext());
    }

    /**
     * Call states come from TelephonyManager and missed calls from the call log; the call-log
     * observer watches only the exact calls URI, not its descendants.
     */
    private void setupPhoneListeners() {
        phoneCallListener = new PhoneCallListener();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        callLogObserver = new CallLogObserver(new Handler());
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, callLogObserver);
    }

    /**
     * The lookup runs on an IO thread and its result is handled on the main thread. A match runs
     * the notification and blacklist helpers and leaves callState as it was, so when that call
     * ends IDLE finds callState still IDLE and schedules no end screen. No match shows the
     * incoming screen and only then records RINGING.
     */
    private void checkBlackList(final String phoneNumber) {
        addSubscribe(mGreenDaoHelper.searchBlackInfo(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BlackInfoBean>>() {
                    @Override
                    public void onNext(List<BlackInfoBean> list) {
                        handleResult(list);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void handleResult(List<BlackInfoBean> list) {
                        if (list != null && list.size() > 0) {
                            NotificationHelper.showIncomingNotification(CallShowService.this);
                            NotificationHelper.showMissedNotification(CallShowService.this);
                            NotificationHelper.clearNotifications(CallShowService.this);
                            ContactHelper.notifyBlackListed(CallShowService.this);
                        } else {
                            isOffHook = false;
                            showCallShow(phoneNumber, false);
                            callState = TelephonyManager.CALL_STATE_RINGING;
                        }
                    }
                }));
    }

    /**
     * @param phoneNumber 电话号码
     * @param isOffHook   是否是主动打电话的
     */
    private void showCallShow(String phoneNumber, boolean isOffHook) {
        // Builds a fresh CallShowView each time and stamps lastShowTime, which also opens the 10 s
        // window in which contact changes are ignored.
        Firebase.getInstance(this).logEvent("来电服务", "来电秀展示界面");
        createCallShowView();
        registerContactObserver();
        this.lastDisplayTime = 0;
        this.lastShowTime = System.currentTimeMillis();
        // Only the incoming path fills the screen and may start flashing at the saved interval.
        if (!isOffHook) {
            showIncomingCallScreen(phoneNumber);
            if (AppPrefs.isSwitchCallFlash()) {
                if (mFlashUtil == null)
                    mFlashUtil = FlashScheduler.getInstance();
                // Flashing starts when the preference is set and the torch is not already on.
                if (!mFlashUtil.isFlashOn())
                    mFlashUtil.setInterval(AppPrefs.getCallFlashInterval());
            }
        }
    }

    /**
     * Runs on every OFFHOOK, whether answered or outgoing; it stamps lastDisplayTime with the
     * pickup time, hides the overlay and stops flashing.
     */
    private void onCallAnswered() {
        this.lastDisplayTime = System.currentTimeMillis();
        dismissCallShow();
        if (mFlashUtil != null) {
            mFlashUtil.stopFlashing();
        }
    }

    /**
     * Hides the overlay now. After out_dialog_deleay seconds from remote config (default "5", so
     * 5000 ms), it posts event 18 and opens UnHookCallActivity, unless a missed call was logged in
     * the meantime. answered arrives true when the call went idle straight from RINGING, which
     * picks flag 0 ("UN_HOOK"); any other prior state picks flag 1 ("OFF_HOOK"). A config value
     * that is not an integer makes Integer.valueOf throw.
     */
    private void scheduleCallEndScreen(final String phoneNumber, final boolean answered, final boolean isOffHook) {
        dismissCallShow();
        this.lastShowTime = System.currentTimeMillis();
        int delay = Integer.valueOf(AdManager.getInstance(this).getConfigValue("out_dialog_deleay", "5"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new EventMessage(18));
                if (CallShowService.this.isMissedCall) {
                    dismissCallShow();
                } else if (answered) {
                    launchUnHookActivity(0, phoneNumber);
                } else {
                    launchUnHookActivity(1, phoneNumber);
                }
            }
        }, delay * 1000);

    }

    /**
     * Records the show time in AppPrefs and starts the activity as the root of a cleared new task,
     * so the task of an earlier end screen is replaced.
     */
    private void launchUnHookActivity(int flag, String phoneNumber) {
        AppPrefs.setIntervalShowTime(System.currentTimeMillis());
        Intent intent = new Intent(this, UnHookCallActivity.class);
        if (flag == 0) {
            intent.putExtra("flag", "UN_HOOK");
        } else {
            intent.putExtra("flag", "OFF_HOOK");
        }
        intent.putExtra("number", phoneNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * @param phoneNumber 来电号码
     */
    private void showIncomingCallScreen(final String phoneNumber) {
        // Any earlier overlay is hidden first. With the call-show switch on, a contact marked for
        // a theme has that theme loaded on an IO thread before showing; -1 means no such contact,
        // and the default look is shown at once.
        dismissCallShow();
        if (AppPrefs.isSwitchCallShow()) {
            // 获取来电号码的联系人
            long contactId = mCallBlockerManager.matchThemedContactId(phoneNumber, this);
            // 如果此联系人,被用户标记为使用某新来电秀
            if (contactId != -1) {
                addSubscribe(mGreenDaoHelper.getThemeForContact(contactId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<ThemeBean>() {
                            @Override
                            public void call(ThemeBean theme) {
                                showTheme(theme);
                            }

                            public void showTheme(ThemeBean theme) {
                                // This callback runs on the IO scheduler thread, since no
                                // observeOn is applied to this chain.
                                if (callShowView != null) {
                                    Firebase.getInstance(CallShowService.this).logEvent("来电服务", "新来电秀界面_真正展示");
                                    callShowView.setupTheme(theme);
                                    callShowView.show(phoneNumber);
                                }
                            }
                        }));

            } else {
                // 非特殊设定来电秀的联系人,使用默认来电秀
                if (callShowView != null) {
                    Firebase.getInstance(this).logEvent("来电服务", "新来电秀界面_真正展示");
                    callShowView.show(phoneNumber);
                }
            }
        }
    }

    // 展示错失来话
    private void scheduleMissedCallScreen(final String phoneNumber, boolean isMissedCallAtStart, final boolean isOffhookIncoming) {
        // Hides the overlay and, when remote config missed_call_exe is "1" (also the default),
        // opens MissCallActivity in a new task after out_dialog_deleay seconds.
        dismissCallShow();
        String isMissedCallShow = AdManager.getInstance(this).getConfigValue("missed_call_exe", "1");
        if ("1".equals(isMissedCallShow)) {
            int delay = Integer.valueOf(AdManager.getInstance(this).getConfigValue("out_dialog_deleay", "5"));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(CallShowService.this, MissCallActivity.class);
                    intent.putExtra("number", phoneNumber);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, delay * 1000);
        }
    }

    /**
     * Resets the flash state to 0 before stopping it, and hides the overlay only if one was built;
     * it runs at each screen change, so it may run several times per call.
     */
    private void dismissCallShow() {
        if (mFlashUtil != null) {
            mFlashUtil.setFlashState(0);
            mFlashUtil.stopFlashing();
        }
        if (callShowView != null) {
            callShowView.dismiss();
        }
    }

    protected void addSubscribe(Subscription subscription) {
        // Created on first use. Subscriptions accumulate here until the service is destroyed.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Turns call-state changes into screen actions. For an incoming call that is answered, RINGING
     * stamps the time and starts the blacklist check, which records RINGING. OFFHOOK then finds
     * RINGING, so isOffHook is false and the overlay goes. IDLE finds OFFHOOK and schedules the
     * end screen with flag 1.
     */
    final class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // IDLE and OFFHOOK may report no number; the ringing number is kept for the end screens.
            if (!TextUtils.isEmpty(incomingNumber))
                phoneNumber = incomingNumber;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断  关闭电话时  与  未接电话  与  拨号后取消拨号
                    if (callState != TelephonyManager.CALL_STATE_IDLE) {
                        callDuration = System.currentTimeMillis() - callDuration;
                        scheduleCallEndScreen(phoneNumber, callState == TelephonyManager.CALL_STATE_RINGING, isOffHook);
                    }
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电铃响
                    isMissedCall = false;
                    callStartTime = callDuration = System.currentTimeMillis();
                    // Starts NotificationService on every ring; repeated starts only rerun its
                    // onStartCommand, which skips setup already done.
                    startService(new Intent(CallShowService.this, NotificationService.class));
                    checkBlackList(phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接通电话   与   拨打电话
                    // A blacklisted ring never set callState to RINGING, so answering it is also
                    // counted as outgoing here.
                    isOffHook = callState != TelephonyManager.CALL_STATE_RINGING;
                    // An outgoing call is timed from here, as an incoming one is from RINGING.
                    if (isOffHook)
                        callStartTime = callDuration = System.currentTimeMillis();
                    dismissCallShow();
                    onCallAnswered();
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
            }
        }
    }

    // 未接来电
    class CallLogObserver extends ContentObserver {
        /**
         * Projection for the call-log query; of these columns, TYPE, NEW, DATE and NUMBER are
         * read.
         */
        String[] callLogColumns;
        /**
         * DATE of the last missed call acted on, starting at 0; a later log change that leaves the
         * same missed call on top is ignored through this value.
         */
        long lastCallLogDate;

        public CallLogObserver(Handler handler) {
            super(handler);
            callLogColumns = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DATE};
        }

        /**
         * Looks only at the newest call-log row, sorted by DATE descending. It acts when that row
         * is a missed call still flagged NEW and its date differs from the last one handled; other
         * call types fall through, and the cursor is closed in every case where it was returned.
         */
        @Override
        public void onChange(boolean selfChange) {
            Cursor callCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, callLogColumns, null, null,
                    CallLog.Calls.DATE + " DESC");
            if (callCursor != null) {
                if (callCursor.moveToNext()) {
                    int type = callCursor.getInt(callCursor.getColumnIndex(CallLog.Calls.TYPE));
                    switch (type) {
                        case CallLog.Calls.MISSED_TYPE://未接来电
                            int isNew = callCursor.getInt(callCursor.getColumnIndex(CallLog.Calls.NEW));
                            if (isNew == 1) {
                                long lastCallLogDate = callCursor.getLong(callCursor.getColumnIndex(CallLog.Calls.DATE));
                                if (!isSameCallDate(lastCallLogDate)) {
                                    this.lastCallLogDate = lastCallLogDate;
                                    CallShowService.this.isMissedCall = true;
                                    scheduleMissedCallScreen(callCursor.getString(callCursor.getColumnIndex(CallLog.Calls.NUMBER)), false, false);
                                }
                            }
                            break;
                    }
                }
                callCursor.close();
            }
        }

        private boolean isSameCallDate(long callDate) {
            return callDate == this.lastCallLogDate;
        }
    }

    /**
     * Loads contacts on the shared application executor, then posts the list to mHandler's thread
     * to store it on the application. A load failure is printed and the previous list stays.
     */
    private void refreshContacts() {
        CallShowApplication.getExecutor().execute(() -> {
            try {
                Context applicationContext = getApplicationContext();
                final List<ContactBean> contacts = ContactHelper.loadContacts(applicationContext);
                mHandler.post(() -> CallShowApplication.getInstance().setContacts(contacts));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
