package com.helpshift;

/** Stand-in for Helpshift's install settings. */
public class InstallConfig {

    public int screenOrientation;
    public boolean enableLogging;

    public static class Builder {

        private final InstallConfig config = new InstallConfig();

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setEnableLogging(boolean enableLogging) {
            config.enableLogging = enableLogging;
            return this;
        }

        public InstallConfig build() {
            return config;
        }
    }
}
