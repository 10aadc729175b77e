package app.callshow.helper;

import com.welvelio.callshow.dagger.moulde.ServiceModule;

/**
 * Builds the services' component; an inject method is added as each service joins the build.
 */
public final class DaggerComponentHolder {
    private ApplicationComponent applicationComponent;
    private ServiceModule serviceModule;

    public interface ServiceComponent {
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
            throw new IllegalStateException("applicationComponent and serviceModule must be set");
        }
        return new ServiceComponent() {
        };
    }
}
