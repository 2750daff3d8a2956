package com.helpshift.support;

/** Stand-in for Helpshift's FAQ settings. */
public class ApiConfig {

    public boolean requireEmail;
    public boolean enableTypingIndicator;
    public Metadata customMetadata;

    public static class Builder {

        private final ApiConfig config = new ApiConfig();

        public Builder setRequireEmail(boolean requireEmail) {
            config.requireEmail = requireEmail;
            return this;
        }

        public Builder setEnableTypingIndicator(boolean enableTypingIndicator) {
            config.enableTypingIndicator = enableTypingIndicator;
            return this;
        }

        public Builder setCustomMetadata(Metadata metadata) {
            config.customMetadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
