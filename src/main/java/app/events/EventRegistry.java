/*
 * Creates the EventRegistry on the first getInstance call, using double-checked locking on the
 * volatile field. Construction registers the new object with EventDispatcher.getInstance().
 */
package app.events;

import eventbus.EventDispatcher;

public class EventRegistry {

    public static volatile EventRegistry instance;

    private EventRegistry() {
        EventDispatcher.getInstance().register(this);
    }

    public static EventRegistry getInstance() {
        if (instance == null) {
            synchronized (EventRegistry.class) {
                if (instance == null) instance = new EventRegistry();
            }
        }
        return instance;
    }

}
