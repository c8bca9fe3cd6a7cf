package com.taldevio.launcheros14.util;

import android.content.DialogInterface;

import com.pelvero.base.utils.Settings;

/**
 * Button listener that advances the stored rate-dialog status unless the check was skipped.
 */
final class DialogRate$2 implements DialogInterface.OnClickListener {
    final boolean skipCheck;

    DialogRate$2(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (!this.skipCheck) {
            Settings.changeDialogStatusRate();
        }
    }
}
