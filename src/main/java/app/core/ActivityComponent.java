package app.core;

import com.welvelio.callshow.ui.activity.AutoShowActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
    void inject(MainActivity activity);

    void inject(SettingsActivity activity);
    void inject(FlashlyContentFragment fragment);

    void inject(AutoShowActivity activity);

    void inject(CallBolockFragment fragment);

    void inject(BlackNameFragment fragment);

    void inject(CallLogFragment fragment);
}
