/*
 * Connects every @BindView field of SettingsDesktop. The constructor finds each of the 31 views by
 * id in the given root, checks it against the field's type and assigns it, and unbind sets all of
 * those fields back to null. ButterKnife.bind(this) in SettingsDesktop.onCreate creates this
 * binding after setContentView, so the layout is already inflated when the lookups run.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.os14launcher.phone11.launcher.os.R;

public class SettingsDesktop_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set to null by unbind, which is how a repeated unbind is detected.
     */
    private SettingsDesktop target;

    public SettingsDesktop_ViewBinding(SettingsDesktop target) {
        // With no explicit source view, the views are searched under the activity window's decor
        // view, which contains the content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsDesktop_ViewBinding(SettingsDesktop target, View source) {
        // The target is kept so that unbind can clear the same object's fields later.
        this.target = target;

        // Each findRequiredViewAsType call fails with an exception naming the quoted field if the
        // id is missing or the view has another type. A layout change that drops or retypes any of
        // these ids therefore breaks opening the screen, not a later click.
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_tvTitle, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_ivBack, "field 'ivBack'", ImageView.class);
        target.sizeTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_tvTitle, "field 'sizeTvTitle'", TextView.class);
        target.llColumns = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns, "field 'llColumns'", LinearLayout.class);
        target.tvColumns = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns_tv, "field 'tvColumns'", TextView.class);
        target.tvColumnsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns_tv_ext, "field 'tvColumnsExt'", TextView.class);
        target.llRows = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows, "field 'llRows'", LinearLayout.class);
        target.tvRows = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows_tv, "field 'tvRows'", TextView.class);
        target.tvRowsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows_tv_ext, "field 'tvRowsExt'", TextView.class);
        target.appearanceTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_appearance_tvTitle, "field 'appearanceTvTitle'", TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_tv, "field 'tvIndicator'", TextView.class);
        target.tvIndicatorExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_tv_ext, "field 'tvIndicatorExt'", TextView.class);
        target.tvLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_tv, "field 'tvLabels'", TextView.class);
        target.tvLabelsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_tv_ext, "field 'tvLabelsExt'", TextView.class);
        target.rlFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen, "field 'rlFullscreen'", RelativeLayout.class);
        target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_cb, "field 'cbFullscreen'", AppCompatCheckBox.class);
        target.tvFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_tv, "field 'tvFullscreen'", TextView.class);
        target.tvFullscreenExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_tv_ext, "field 'tvFullscreenExt'", TextView.class);
        target.rlIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator, "field 'rlIndicator'", RelativeLayout.class);
        target.cbIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_cb, "field 'cbIndicator'", AppCompatCheckBox.class);
        target.rlLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels, "field 'rlLabels'", RelativeLayout.class);
        target.cbLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_cb, "field 'cbLabels'", AppCompatCheckBox.class);
        target.colorTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_color_tvTitle, "field 'colorTvTitle'", TextView.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background, "field 'rlBackground'", RelativeLayout.class);
        target.tvBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_tv, "field 'tvBackground'", TextView.class);
        target.tvBackgroundExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_tv_ext, "field 'tvBackgroundExt'", TextView.class);
        target.colorPanelView = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_colorPanelView, "field 'colorPanelView'", ColorPanelView.class);
        target.rlSearchContacts = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_search_contacts, "field 'rlSearchContacts'", RelativeLayout.class);
        target.cbSearchContacts = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_search_contacts_cb, "field 'cbSearchContacts'", AppCompatCheckBox.class);
        // This is the last of the lookups. Its field order mirrors the declarations in
        // SettingsDesktop, and the unbind list below follows the same order.
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_all, "field 'all'", ScrollView.class);
    }

    @Override
    public void unbind() {
        SettingsDesktop target = this.target;
        // unbind may run only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are released, so a failure while clearing still
        // leaves this binding marked as unbound.
        this.target = null;

        // Setting every view field to null drops the activity's references to its views. Any
        // handler that runs after unbind and reads one of these fields will see null.
        target.rlActionbar = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.sizeTvTitle = null;
        target.llColumns = null;
        target.tvColumns = null;
        target.tvColumnsExt = null;
        target.llRows = null;
        target.tvRows = null;
        target.tvRowsExt = null;
        target.appearanceTvTitle = null;
        target.tvIndicator = null;
        target.tvIndicatorExt = null;
        target.tvLabels = null;
        target.tvLabelsExt = null;
        target.rlFullscreen = null;
        target.cbFullscreen = null;
        target.tvFullscreen = null;
        target.tvFullscreenExt = null;
        target.rlIndicator = null;
        target.cbIndicator = null;
        target.rlLabels = null;
        target.cbLabels = null;
        target.colorTvTitle = null;
        target.rlBackground = null;
        target.tvBackground = null;
        target.tvBackgroundExt = null;
        target.colorPanelView = null;
        target.rlSearchContacts = null;
        target.cbSearchContacts = null;
        target.all = null;
    }
}
