package app.core;

import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;
import com.welvelio.callshow.ui.fragment.AlarmFragment;
import com.welvelio.callshow.ui.fragment.DiyFragment;

import app.callshow.helper.PlayVideoFragment;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
    void inject(MainActivity activity);

    void inject(SettingsActivity activity);
    void inject(FlashlyContentFragment fragment);

    void inject(DiyFragment fragment);

    void inject(PlayVideoFragment fragment);

    void inject(CallBolockFragment fragment);

    void inject(BlackNameFragment fragment);

    void inject(CallLogFragment fragment);
    void inject(AlarmFragment fragment);

    void inject(AddAlarmActivity activity);

    void inject(AlarmRingActivity activity);
}
