package app.callshow.helper;

import com.welvelio.callshow.base.BaseActivity;

/**
 * Hand-written ApplicationComponent.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {

    /**
     * BaseActivity has no injected fields of its own; its subclasses inject through their
     * ActivityComponent.
     */
    @Override
    public void inject(BaseActivity activity) {
    }
}
