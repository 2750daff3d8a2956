/*
 * Marker type under which ListenerManager stores every listener, whatever its events.
 */
package com.cyrinor.sdk.listener;

public interface BaseListener {
}
