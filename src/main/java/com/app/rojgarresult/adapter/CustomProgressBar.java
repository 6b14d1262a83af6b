package com.app.rojgarresult.adapter;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Blocking "please wait" dialog: a spinner with a message. Callers dismiss the dialog field.
 */
public class CustomProgressBar {
    public ProgressDialog dialog;

    public void show(Context context, String message) {
        // The dialog is indeterminate and not cancelable. Back does not close it; only a dismiss
        // of this field does.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }
}
