package com.mivilor.util.event;

/**
 * An event sent through EventDispatcher to the listener registered for its type.
 */
public class Event {
    private String type;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
