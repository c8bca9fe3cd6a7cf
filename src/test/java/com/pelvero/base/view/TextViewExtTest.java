/*
 * Inflates a dialog layout and checks that each TextViewExt took the application's shared typeface
 * matching its typeface attribute.
 */
package com.pelvero.base.view;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewExtTest {

    @Test
    public void theTypefaceAttributePicksTheFont() {
        BaseApplication app = BaseApplication.getInstance();
        View view = LayoutInflater.from(app).inflate(R.layout.floating_view_dialog, null);
        TextViewExt title = view.findViewById(R.id.floating_view_dialog_text_tvTitle);
        TextViewExt message = view.findViewById(R.id.floating_view_dialog_text_tvMsg);
        // assertSame requires the very instance held by the application, not merely an equal font.
        assertSame(app.getBaseTypeface().getBold(), title.getTypeface());
        assertSame(app.getBaseTypeface().getRegular(), message.getTypeface());
    }
}
