/*
 * Declares the injection entry points for the app's activities and fragments, where each inject
 * overload takes one screen type and fills its injected members. ActivityComponentBuilder supplies
 * the implementation, which builds each screen's injector when its inject method is called.
 */
package app.core;

import com.welvelio.callshow.ui.activity.AutoShowActivity;
import com.welvelio.callshow.ui.activity.ApplyThemeByPersonActivity;
import com.welvelio.callshow.ui.activity.CloudDialogActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;
import com.welvelio.callshow.ui.fragment.AlarmFragment;
import com.welvelio.callshow.ui.fragment.DiyFragment;

import app.callshow.helper.PlayVideoFragment;

/**
 * Injects screens and their fragments.
 */
public interface ActivityComponent {
    /**
     * The overload is chosen by the argument's compile-time type, so each screen class needs its
     * own method here and a matching one in ActivityComponentBuilder.
     */
    void inject(MainActivity activity);

    void inject(SettingsActivity activity);
    void inject(FlashlyContentFragment fragment);

    void inject(AutoShowActivity activity);

    void inject(UnHookCallActivity activity);

    void inject(MissCallActivity activity);

    void inject(CloudDialogActivity activity);
    void inject(DiyFragment fragment);

    /**
     * PlayVideoFragment comes from the helper package, while the other screens come from the ui
     * packages.
     */
    void inject(PlayVideoFragment fragment);

    void inject(CallBolockFragment fragment);

    void inject(BlackNameFragment fragment);

    void inject(CallLogFragment fragment);

    void inject(MainShowFragment fragment);

    void inject(ThemeActivity activity);

    void inject(ThemeFragment fragment);

    void inject(ApplyThemeByPersonActivity activity);

    void inject(AlarmFragment fragment);

    void inject(AddAlarmActivity activity);

    void inject(AlarmRingActivity activity);
}
