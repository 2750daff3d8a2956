/*
 * Reordering or inserting constants changes the numbers other code sends and reads.
 */
package com.cyrinor.sdk.model.type;

/**
 * The order is the type number the server uses: 0 guest, 1 facebook, 2 google.
 */
public enum LoginType {
    GUEST,
    FACEBOOK,
    GOOGLE
}
