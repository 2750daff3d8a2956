/*
 * A lazily created singleton maps each listener interface to an insertion-ordered set. A listener
 * added twice under one type is held only once, and events reach listeners in the order they were
 * added.
 */
package com.cyrinor.sdk.listener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the SDK's listeners by type and hands the host activity's life events to them.
 */
public class ListenerManager {

    private static ListenerManager listenerManager;
    private Map<Class, Set<BaseListener>> listeners = new HashMap<>();

    public static ListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManager();
        }
        return listenerManager;
    }

    public void addListener(Class type, BaseListener listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new LinkedHashSet<BaseListener>());
        }
        listeners.get(type).add(listener);
    }

    /**
     * Only the exact strings "onResum", "onPause" and "onDestroy" dispatch; any other string, or
     * no ActivityLifeListener registered, does nothing.
     */
    public void onActivityLife(String life) {
        if (!listeners.containsKey(ActivityLifeListener.class)) return;
        for (BaseListener listener : listeners.get(ActivityLifeListener.class)) {
            // Everything stored under ActivityLifeListener.class must implement it, or this cast
            // throws ClassCastException.
            ActivityLifeListener lifeListener = (ActivityLifeListener) listener;
            if (life.equals("onResum")) {
                lifeListener.onResum();
            } else if (life.equals("onPause")) {
                lifeListener.onPause();
            } else if (life.equals("onDestroy")) {
                lifeListener.onDestroy();
            }
        }
    }
}
