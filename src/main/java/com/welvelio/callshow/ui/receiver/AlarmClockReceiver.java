/*
 * Handles an alarm broadcast. It injects the database helper, reads the AlarmRingItem carried in
 * the intent's bundle and looks for the stored alarm with the same id. It then starts
 * AlarmRingActivity in a new task when that item's switch is on. Injection must come before the
 * lookup, because mGreenDaoHelper is only set by inject(this).
 */
package com.welvelio.callshow.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.dagger.moulde.ReceiverModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;

import app.callshow.helper.ApplicationComponent;
import app.callshow.helper.ReceiverComponentBuilder;

import javax.inject.Inject;

public class AlarmClockReceiver extends BroadcastReceiver {


    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    /**
     * Injection happens on receipt, when the application component exists (Robolectric builds
     * manifest receivers before Application.onCreate).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationComponent applicationComponent = CallShowApplication.getApplicationComponent();
        ReceiverComponentBuilder.builder()
                .applicationComponent(applicationComponent)
                .receiverModule(new ReceiverModule(CallShowApplication.getInstance()))
                .build()
                .inject(this);
        Bundle bundle = intent.getBundleExtra("alarmclock_bundle");
        AlarmRingItem item = (AlarmRingItem) bundle.get("alarmclock");
        // The stored row wins over the copy in the intent, so an alarm switched off after it was
        // scheduled is read as off. When no row exists, the intent's copy is used as it is.
        AlarmRingItem ringItem = item == null ? null : mGreenDaoHelper.getAlarmRing(item.getId());
        if (ringItem != null) {
            item = ringItem;
        }
        if (item != null && item.getClockSwitch())
            context.startActivity(new Intent(context, AlarmRingActivity.class)
                    .putExtra("alarmclock", item).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
