package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase Analytics: keeps and prints the events it is given. */
public class FirebaseAnalytics {

    public static final List<Pair<String, Bundle>> events = new ArrayList<>();
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String LOGIN = "login";
        public static final String LEVEL_UP = "level_up";
    }

    public static class Param {
        public static final String LEVEL = "level";
        public static final String CHARACTER = "character";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only keeps the event in events and prints it, unlike Firebase Analytics, which uploads it.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
        System.out.println("FirebaseAnalytics " + name + " " + params);
    }
}
