/*
 * Builds and shows the rename dialog for a desktop item. Its EditText is filled from the item's
 * label. OK reports the text through onItemEditListener, and an optional neutral button runs the
 * icon change callback.
 */
package com.taldevio.launcheros14.viewutil;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.BaseUtils;
import com.taldevio.launcheros14.model.Item;

/**
 * Dialogs on desktop items.
 */
public class DialogHelper {

    /**
     * Receives the label entered in {@link #editItemDialog}.
     */
    public interface onItemEditListener {
        void itemLabel(String label);
    }

    /**
     * Shows a rename dialog with the item's label in an edit field; OK hands the entered label to
     * the listener, Cancel hands nothing.
     */
    public static void editItemDialog(Item item, Activity activity, final onItemEditListener listener) {
        // Passes null, so the dialog has no Change Icon button.
        editItemDialog(item, activity, listener, null);
    }

    /**
     * The rename dialog with, when onChangeIcon is given, a "Change Icon" button that closes the
     * dialog and runs it.
     */
    public static void editItemDialog(Item item, Activity activity, final onItemEditListener listener, final Runnable onChangeIcon) {
        final EditText editText = new EditText(activity);
        // Single-line text input that capitalises each word as it is typed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setSingleLine(true);
        editText.setText(item.getLabel());
        // The cursor starts after the current label, so typing appends to it.
        editText.setSelection(editText.getText().length());

        FrameLayout container = new FrameLayout(activity);
        // The horizontal padding is this value, the top padding half of it, and the bottom padding
        // 0.
        int padding = BaseUtils.genpx(activity, 20);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_edit_item_title)
                .setView(container)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, untrimmed and possibly empty. Checking it
                        // is up to the listener.
                        listener.itemLabel(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // Without the callback the dialog has only OK and Cancel.
        if (onChangeIcon != null) {
            builder.setNeutralButton(R.string.dialog_edit_item_icon, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onChangeIcon.run();
                }
            });
        }
        builder.show();
    }
}
