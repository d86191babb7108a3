package com.ixtenix.talkingfriends.event;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One bus for the app: listeners of an event id are called in the order added, on the thread that
 * fires the event.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void addListener(int eventId, EventListener listener) {
        listeners.computeIfAbsent(eventId, id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void fireEvent(int eventId, Object data) {
        for (EventListener listener : listeners.getOrDefault(eventId, Collections.emptyList())) {
            listener.onEvent(eventId, data);
        }
    }
}
