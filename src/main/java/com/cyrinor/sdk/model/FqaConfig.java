/*
 * Carries the user id, name, email, extra data map and tags given at construction, with no
 * setters. The map and array are stored and returned as the same references, so later changes by
 * the caller show through.
 */
package com.cyrinor.sdk.model;

import java.util.Map;

/****
 * 打开 FAQ 时的用户与附加信息
 */
public class FqaConfig {

    private String userId;
    private String name;
    private String email;
    private Map<String, Object> userData;
    private String[] tags;

    public FqaConfig(String userId, String name, String email, Map<String, Object> userData, String[] tags) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.userData = userData;
        this.tags = tags;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, Object> getUserData() {
        return userData;
    }

    public String[] getTags() {
        return tags;
    }
}
