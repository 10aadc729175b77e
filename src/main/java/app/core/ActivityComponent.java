package app.core;

import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
    void inject(FlashlyContentFragment fragment);
}
