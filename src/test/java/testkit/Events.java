/*
 * Registers on the default EventBus and records every Event posted, in order; types lists their
 * event types in the same order.
 */
package testkit;

import com.renrenia.sdk.bean.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the events posted on greenrobot's EventBus.
 */
public class Events {
    public final List<Event> all = new ArrayList<>();

    public static Events listen() {
        Events events = new Events();
        // Registers on whatever bus getDefault returns at this moment; once AppRun.reset drops the
        // default bus, a new listen call is needed.
        EventBus.getDefault().register(events);
        return events;
    }

    @Subscribe
    public void onEvent(Event event) {
        all.add(event);
    }

    public List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (Event event : all) {
            types.add(event.getEventType());
        }
        return types;
    }
}
