package com.alronix.tv.event;

import java.io.Serializable;

/**
 * A meditation's id and name, passed as an Intent extra and posted on EventBus.
 */
public class MessageEvent implements Serializable {

    /**
     * Both fields are Strings, which keeps the object Serializable for Intent extras; either may
     * be null.
     */
    private String id;
    private String name;

    public MessageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
