package app.core;

import app.callshow.helper.ApplicationComponent;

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
        };
    }
}
