package com.helpshift.support;

import java.util.Map;

/** Stand-in for Helpshift's custom metadata: the user's data and tags. */
public class Metadata {

    public final Map<String, Object> data;
    public final String[] tags;

    public Metadata(Map<String, Object> data, String[] tags) {
        this.data = data;
        this.tags = tags;
    }
}
