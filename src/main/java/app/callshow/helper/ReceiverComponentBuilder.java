/*
 * Assembles the component that injects AlarmClockReceiver: set both the application component and
 * the receiver module, then call build(), which throws IllegalStateException if either is missing.
 */
package app.callshow.helper;

import com.welvelio.callshow.dagger.moulde.ReceiverModule;
import com.welvelio.callshow.ui.receiver.AlarmClockReceiver;

/**
 * Builds the receivers' component.
 */
public final class ReceiverComponentBuilder {
    private ApplicationComponent applicationComponent;
    private ReceiverModule receiverModule;

    public interface ReceiverComponent {
        void inject(AlarmClockReceiver receiver);
    }

    public static ReceiverComponentBuilder builder() {
        return new ReceiverComponentBuilder();
    }

    public ReceiverComponentBuilder applicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        return this;
    }

    public ReceiverComponentBuilder receiverModule(ReceiverModule receiverModule) {
        this.receiverModule = receiverModule;
        return this;
    }

    public ReceiverComponent build() {
        if (applicationComponent == null || receiverModule == null) {
            throw new IllegalStateException("applicationComponent and receiverModule must be set");
        }
        return new ReceiverComponent() {
            @Override
            public void inject(AlarmClockReceiver receiver) {
                // A new injector is made on every inject call, and its provider asks the
                // application component for the GreenDaoHelper on each read; the application
                // component is taken from this builder's field at inject time.
                AlarmClockReceiverInjector.create(applicationComponent::getGreenDaoHelper).injectMembers(receiver);
            }
        };
    }
}
