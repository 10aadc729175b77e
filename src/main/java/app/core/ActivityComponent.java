package app.core;

import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;

import app.callshow.helper.PlayVideoFragment;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
    void inject(MainActivity activity);

    void inject(SettingsActivity activity);
    void inject(FlashlyContentFragment fragment);

    void inject(PlayVideoFragment fragment);
}
