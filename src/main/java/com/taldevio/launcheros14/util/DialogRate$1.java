package com.taldevio.launcheros14.util;

import android.content.DialogInterface;

import com.pelvero.base.utils.Settings;

/**
 * Button listener that sets the rate-dialog status to 4 unless the caller skipped the check.
 */
final class DialogRate$1 implements DialogInterface.OnClickListener {
    final boolean skipCheck;

    DialogRate$1(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (!this.skipCheck) {
            Settings.setStatusDialogRate(4);
        }
    }
}
