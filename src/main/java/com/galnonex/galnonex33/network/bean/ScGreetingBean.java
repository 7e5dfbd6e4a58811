package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Greeting shown on the vehicle dashboard (/rest/v1/greet/query).
 */
public class ScGreetingBean implements Serializable {
    private String title;
    /** the greeting text under the title */
    private String context;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
