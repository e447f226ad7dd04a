/*
 * Two-method listener that receives the dialog on a positive or a negative click.
 */
package com.apps.kuki.utils;

import android.app.Dialog;

public interface CallbackDialog {
    void onPositiveClick(Dialog dialog);
    void onNegativeClick(Dialog dialog);
}
