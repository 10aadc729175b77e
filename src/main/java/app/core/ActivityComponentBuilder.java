package app.core;

import com.welvelio.callshow.ui.fragment.FlashlyContentFragment;

import app.callshow.helper.ApplicationComponent;
import app.callshow.helper.ContentStore;
import app.callshow.helper.FlashlyContentFragmentInjector;

/**
 * Builds an ActivityComponent from the application component and the screen's module.
 */
public final class ActivityComponentBuilder {
    private ApplicationComponent applicationComponent;
    private ActivityModule activityModule;

    public static ActivityComponentBuilder builder() {
        return new ActivityComponentBuilder();
    }

    public ActivityComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
        this.activityModule = activityModule;
        return this;
    }

    public ActivityComponent build() {
        if (applicationComponent == null || activityModule == null) {
            throw new IllegalStateException("applicationComponent and activityModule must be set");
        }
        return new ActivityComponent() {
            @Override
            public void inject(FlashlyContentFragment fragment) {
                FlashlyContentFragmentInjector.create(() -> new ContentStore(applicationComponent.getApiService()))
                        .injectMembers(fragment);
            }
        };
    }
}
