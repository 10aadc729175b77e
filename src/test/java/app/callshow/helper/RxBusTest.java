package app.callshow.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RxBusTest {

    @Test
    public void deliversOnlyThePostedTypeUntilUnsubscribed() {
        List<EventMessage> received = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().subscribe(EventMessage.class, received::add, Throwable::printStackTrace);

        RxBus.getInstance().post("not an event");
        RxBus.getInstance().post(new EventMessage(34, "video", 2));
        subscription.unsubscribe();
        RxBus.getInstance().post(new EventMessage(8));

        assertEquals(1, received.size());
        assertEquals(34, received.get(0).what);
        assertEquals("video", received.get(0).obj);
        assertEquals(2, received.get(0).position);
    }
}
