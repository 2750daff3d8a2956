package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: holds the current activity, and keeps and prints
 * each message the Java side sends to a game object.
 */
public class UnityPlayer {

    public static Activity currentActivity;
    /** Each message as "object.method(text)", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + "(" + text + ")";
        messages.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
