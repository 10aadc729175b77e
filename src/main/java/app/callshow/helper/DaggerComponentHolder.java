/*
 * A hand-written builder that takes an ApplicationComponent and a ServiceModule and returns a
 * ServiceComponent for two services. build fails unless both were set. CallShowService injection
 * is then delegated to the application component. CodeService gets its members through
 * CodeServiceInjector, fed from the component's getGreenDaoHelper.
 */
package app.callshow.helper;

import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.service.CodeService;
import com.welvelio.callshow.ui.service.CallShowService;

/**
 * Builds the services' component.
 */
public final class DaggerComponentHolder {
    private ApplicationComponent applicationComponent;
    private ServiceModule serviceModule;

    public interface ServiceComponent {
        void inject(CallShowService service);

        void inject(CodeService service);
    }

    public static DaggerComponentHolder builder() {
        return new DaggerComponentHolder();
    }

    public DaggerComponentHolder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public DaggerComponentHolder serviceModule(ServiceModule serviceModule) {
        this.serviceModule = serviceModule;
        return this;
    }

    public ServiceComponent build() {
        if (applicationComponent == null || serviceModule == null) {
            // Fails at build time, so a missing setter call shows up before any service is
            // injected.
            throw new IllegalStateException("applicationComponent and serviceModule must be set");
        }
        final ApplicationComponent component = applicationComponent;
        return new ServiceComponent() {
            @Override
            public void inject(CallShowService service) {
                component.inject(service);
            }

            @Override
            public void inject(CodeService service) {
                // The method reference hands the injector a way to ask the component for the
                // GreenDao helper rather than a helper fetched here.
                CodeServiceInjector.create(component::getGreenDaoHelper).injectMembers(service);
            }
        };
    }
}
