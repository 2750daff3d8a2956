package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;

/**
 * Stand-in for Helpshift's core (the FAQ service is not rebuilt): keeps what it is installed
 * with and the user who is logged in.
 */
public class Core {

    public static Object provider;
    public static String apiKey, domain, appId;
    public static InstallConfig installConfig;
    public static String userId, userName, userEmail;

    public static void init(Object provider) {
        Core.provider = provider;
    }

    public static void install(Application application, String apiKey, String domain, String appId, InstallConfig config) throws InstallException {
        if (provider == null) throw new InstallException("Core.init was not called");
        Core.apiKey = apiKey;
        Core.domain = domain;
        Core.appId = appId;
        Core.installConfig = config;
    }

    public static void login(String userId, String name, String email) {
        Core.userId = userId;
        Core.userName = name;
        Core.userEmail = email;
    }
}
