package com.helpshift;

/** Stand-in for Helpshift's provider of all its features. */
public class All {

    private static final All instance = new All();

    public static All getInstance() {
        return instance;
    }
}
