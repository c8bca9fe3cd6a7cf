package com.taldevio.launcheros14.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Settings;

/**
 * Submit-style listener: records status 4 unless skipped, then routes by the chosen rating.
 */
final class DialogRate$3 implements DialogInterface.OnClickListener {
    final Activity activity;
    final boolean skipCheck;

    DialogRate$3(boolean skipCheck, Activity activity) {
        this.skipCheck = skipCheck;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (!this.skipCheck) {
            Settings.setStatusDialogRate(4);
        }
        // Only a full five-star rating opens the store; 0 to 4 stars, including no touch, open the
        // feedback form.
        if (DialogRate.allStar >= 5) {
            BaseUtils.gotoStore(this.activity);
        } else {
            DialogRate.feedback(this.activity);
        }
    }
}
