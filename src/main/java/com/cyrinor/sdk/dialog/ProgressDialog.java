/*
 * Builds a dialog whose only content is a ProgressBar spinner.
 */
package com.cyrinor.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain dialog with a spinner, shown while a login, bind or pay request runs.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Use this factory rather than the constructor, which sets no content view at all.
     */
    public static ProgressDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
