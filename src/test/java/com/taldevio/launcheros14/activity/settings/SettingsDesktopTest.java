/*
 * Changes two desktop settings through the hub's desktop screen and checks that the rebuilt Home
 * uses both. The column count comes from the number picker in an AlertDialog, and the colour comes
 * from the colour picker's DialogFragment. Each change is saved at once, but it is only queued for
 * the restart that resumeHome plays.
 */
package com.taldevio.launcheros14.activity.settings;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.widget.CellContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The desktop settings: a column count from the number picker and a background colour from the
 * colour picker shape the desktop once the launcher restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDesktopTest extends SettingsTestSupport {

    @Test
    public void changedColumnCountReLaysDesktopAfterApply() throws Exception {
        install("com.example.mail", "Mail", null);
        ActivityController<Home> home = startHome();
        // A fresh install lays out four columns; cellSpanH is the column count.
        assertEquals(4, home.get().desktop.getPages().get(0).cellSpanH);

        SettingsDesktop desktop = openRow(openHub(home.get()), R.id.activity_settings_desktop, SettingsDesktop.class).get();
        desktop.findViewById(R.id.activity_settings_desktop_size_columns).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is found by type in the dialog's view tree, since the dialog has no id for
        // it.
        NumberPicker picker = (NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class, null).get(0);
        assertEquals(4, picker.getValue());
        // The stored value starts at 4, and the highest column count offered is 6.
        assertEquals(6, picker.getMaxValue());
        picker.setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(200);
        // The positive button stores the value, updates the row's summary and queues a restart.
        assertEquals(5, AppSettings.get().getDesktopColumnCount());
        assertEquals("Columns: 5", ((TextView) desktop.findViewById(R.id.activity_settings_desktop_size_columns_tv_ext)).getText().toString());
        assertTrue(AppSettings.get().getAppRestartRequired());

        desktop.findViewById(R.id.activity_settings_desktop_background).performClick();
        pump(200);
        // The colour picker is a DialogFragment, so its dialog is taken from the first fragment
        // the screen holds.
        AlertDialog colors = (AlertDialog) ((DialogFragment) desktop.getSupportFragmentManager().getFragments().get(0)).getDialog();
        View decor = colors.getWindow().getDecorView();
        // The width is capped at 1000 px and the height left free, so the swatch panels get sizes
        // and can take clicks.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), 0);
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // The fourth swatch panel is picked; its colour is not asserted, only that a non-zero
        // colour was stored.
        find(decor, ColorPanelView.class, null).get(3).performClick();
        pump(200);
        colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(200);
        int color = AppSettings.get().getDesktopColor();
        assertNotEquals(0, color);

        // Apply restarts the process; the new Home is built as a queued restart rebuilds it.
        Home rebuilt = resumeHome(home).get();
        assertFalse(AppSettings.get().getAppRestartRequired());
        // Every page, not only the first, takes the new column count.
        for (CellContainer page : rebuilt.desktop.getPages()) {
            assertEquals(5, page.cellSpanH);
        }
        assertTrue(packages(desktopViews(rebuilt)).contains("com.example.mail"));
        // The desktop background becomes a ColorDrawable that carries the stored colour.
        assertEquals(color, ((ColorDrawable) rebuilt.desktop.getBackground()).getColor());
    }
}
