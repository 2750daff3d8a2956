package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;

import com.helpshift.Core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for Helpshift's FAQ screen: starts it as an intent that carries the logged-in user,
 * the metadata and the tags.
 */
public class Support {

    public static final String ACTION_SHOW_FAQS = "com.helpshift.SHOW_FAQS";

    public static void showFAQs(Activity activity, ApiConfig config) {
        Intent intent = new Intent(ACTION_SHOW_FAQS);
        intent.putExtra("userId", Core.userId);
        intent.putExtra("requireEmail", config.requireEmail);
        if (config.customMetadata != null) {
            intent.putExtra("metadata", (Serializable) new HashMap<>(config.customMetadata.data));
            intent.putExtra("tags", config.customMetadata.tags);
        }
        activity.startActivity(intent);
    }
}
