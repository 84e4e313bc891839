/*
 * Tests an event dispatcher that delivers each event to the listeners registered for its class. A
 * listener can carry an owner object, which is handed back to it on delivery. Each test gets a
 * fresh center and a shared log. Listeners write "name:EventClass:owner" entries into the log, so
 * each assertion pins down both which listeners ran and what they received.
 */
package com.jalvabex.jassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventCenterTest {
    static class A implements EventCenter.Event {}
    static class B implements EventCenter.Event {}
    /**
     * A subclass of A, used to show that matching is by exact class and not by inheritance.
     */
    static class SubA extends A {}

    private final EventCenter center = new EventCenter();
    private final List<String> log = new ArrayList<>();

    private EventCenter.EventListener logger(String name) {
        // Listeners receive the center, the event and the owner they were registered with.
        return (c, e, owner) -> log.add(name + ":" + e.getClass().getSimpleName() + ":" + owner);
    }

    @Test
    public void listenersGetOnlyTheirExactEventClassWithTheirOwner() {
        center.addEventListener(logger("x"), A.class, "o");
        center.addEventListener(logger("y"), B.class, null);
        center.sendEventToAllListeners(new A());
        center.sendEventToAllListeners(new SubA());
        // The SubA event reaches no listener, and the B listener never fires.
        assertEquals(List.of("x:A:o"), log);
    }

    @Test
    public void removalByListenerByClassAndByOwner() {
        EventCenter.EventListener x = logger("x"), y = logger("y"), z = logger("z");
        center.addEventListener(x, A.class, null);
        center.addEventListener(x, B.class, "p");
        center.addEventListener(y, A.class, null);
        center.addEventListener(y, B.class, null);
        center.addEventListener(z, A.class, "o");
        center.addEventListener(z, B.class, "o");
        // x goes for every class, y only for A, and z through its owner "o" for both classes. Only
        // y on B remains.
        center.delEventListener(x);
        center.delEventListener(y, A.class);
        center.delEventListenerByOwnerObject("o");
        center.sendEventToAllListeners(new A());
        center.sendEventToAllListeners(new B());
        assertEquals(List.of("y:B:null"), log);
    }

    @Test
    public void eventSentFromListenerIsDeliveredAfterTheCurrentOnes() {
        // This listener sends a B event while an A event is being dispatched. The test only fixes
        // that B arrives after both A listeners, not the order between those two.
        center.addEventListener((c, e, o) -> {
            log.add("sender");
            c.sendEventToAllListeners(new B());
        }, A.class, null);
        center.addEventListener(logger("other"), A.class, null);
        center.addEventListener(logger("b"), B.class, null);
        center.sendEventToAllListeners(new A());
        assertEquals(3, log.size());
        assertTrue(log.containsAll(List.of("sender", "other:A:null")));
        assertEquals("b:B:null", log.get(2));
    }

    @Test
    public void listenerRemovedDuringDispatchGetsNothingMore() {
        // An array lets each lambda refer to the other listener.
        EventCenter.EventListener[] listeners = new EventCenter.EventListener[2];
        listeners[0] = (c, e, o) -> { log.add("0"); c.delEventListener(listeners[1]); };
        listeners[1] = (c, e, o) -> { log.add("1"); c.delEventListener(listeners[0]); };
        center.addEventListener(listeners[0], A.class, null);
        center.addEventListener(listeners[1], A.class, null);
        center.sendEventToAllListeners(new A());
        // Whichever listener runs first removes the other, so exactly one entry is logged,
        // whatever the delivery order.
        assertEquals(1, log.size());
    }
}
