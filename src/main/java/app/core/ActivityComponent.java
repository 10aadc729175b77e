package app.core;

import com.welvelio.callshow.ui.activity.CloudDialogActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.MissCallActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
    void inject(MainActivity activity);

    void inject(SettingsActivity activity);
    void inject(FlashlyContentFragment fragment);

    void inject(UnHookCallActivity activity);

    void inject(MissCallActivity activity);

    void inject(CloudDialogActivity activity);
}
