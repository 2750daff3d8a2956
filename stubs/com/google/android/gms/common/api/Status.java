package com.google.android.gms.common.api;

/** Stand-in for a Google Play services call's status. */
public class Status {
}
