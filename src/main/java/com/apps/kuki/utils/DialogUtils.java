/*
 * Wraps AlertDialog.Builder to make a dialog with an icon, title, message and two buttons that
 * report to a CallbackDialog.
 */
package com.apps.kuki.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's two-button dialogs; the caller shows them.
 */
public class DialogUtils {

    /**
     * Serves as the builder's context, so each dialog belongs to this activity.
     */
    private Activity activity;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each button hands the dialog to its callback, which decides when to dismiss it.
     */
    public Dialog buildDialogWarning(String title, String content, String positive, String negative, int icon, final CallbackDialog callback) {
        return new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast holds because the DialogInterface passed to the listener is the
                        // AlertDialog itself, which is a Dialog.
                        callback.onPositiveClick((Dialog) dialog);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button reports through its own callback method, so the
                        // caller can tell the two buttons apart.
                        callback.onNegativeClick((Dialog) dialog);
                    }
                })
                .create();
    }
}
