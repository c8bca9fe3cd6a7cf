/*
 * Wires a ControlCenter's view fields to the views in its layout and later clears them. The
 * two-argument constructor looks up each id under the given root view and assigns the match
 * straight into ControlCenter's package-visible fields: status bar indicators, toggle icons, the
 * brightness and volume cards, player controls, twelve CCItemDb slots and two LinearLayouts.
 * unbind undoes this by nulling every field it set. It may run only once per binding object,
 * because the held target is dropped on the first call.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class ControlCenter_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fields it set. It becomes null after unbind, which is how
     * a second unbind is detected.
     */
    private ControlCenter target;

    /**
     * Uses the ControlCenter itself as the search root, so every id below must lie inside its own
     * view hierarchy.
     */
    public ControlCenter_ViewBinding(ControlCenter controlCenter) {
        this(controlCenter, controlCenter);
    }

    /**
     * Butter Knife's required lookups throw an IllegalStateException naming the quoted field when
     * an id is missing or its view is not of the expected class. A layout change that drops or
     * retypes any of these views therefore fails here at bind time, not later as a null field.
     */
    public ControlCenter_ViewBinding(ControlCenter controlCenter, View view) {
        this.target = controlCenter;
        // The five status bar views all use the view_control_center_status_bar prefix. The battery
        // and network labels must be TextViewExt, not plain TextView, or the lookup throws.
        controlCenter.statusBar_ivSignal = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivSignal, "field 'statusBar_ivSignal'", ImageView.class);
        controlCenter.statusBar_tvBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvBattery, "field 'statusBar_tvBattery'", TextViewExt.class);
        controlCenter.statusBar_ivBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivBattery, "field 'statusBar_ivBattery'", ImageView.class);
        controlCenter.statusBar_tvNetwork = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvNetwork, "field 'statusBar_tvNetwork'", TextViewExt.class);
        controlCenter.statusBar_ivWifi = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivWifi, "field 'statusBar_ivWifi'", ImageView.class);
        controlCenter.ivMute = Utils.findRequiredViewAsType(view, R.id.ivMute, "field 'ivMute'", ImageView.class);
        controlCenter.ivRotation = Utils.findRequiredViewAsType(view, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        controlCenter.ivMobileData = Utils.findRequiredViewAsType(view, R.id.ivMobileData, "field 'ivMobileData'", ImageView.class);
        controlCenter.ivAirplane = Utils.findRequiredViewAsType(view, R.id.ivAirplane, "field 'ivAirplane'", ImageView.class);
        controlCenter.ivWifi = Utils.findRequiredViewAsType(view, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
        controlCenter.ivBlueTooth = Utils.findRequiredViewAsType(view, R.id.ivBlueTooth, "field 'ivBlueTooth'", ImageView.class);
        // Each card is bound together with a separate Selected view that has its own id, so the
        // layout needs both ids for brightness and both for volume.
        controlCenter.cvBrightness = Utils.findRequiredViewAsType(view, R.id.cvBrightness, "field 'cvBrightness'", CardView.class);
        // findRequiredView does no type check, so brightnessSelected and volumeSelected are typed
        // only as View and accept any widget under those ids.
        controlCenter.brightnessSelected = Utils.findRequiredView(view, R.id.cvBrightness_Selected, "field 'brightnessSelected'");
        controlCenter.cvVolume = Utils.findRequiredViewAsType(view, R.id.cvVolume, "field 'cvVolume'", CardView.class);
        controlCenter.volumeSelected = Utils.findRequiredView(view, R.id.cvVolume_Selected, "field 'volumeSelected'");
        controlCenter.llHome = Utils.findRequiredViewAsType(view, R.id.llHome, "field 'llHome'", LinearLayout.class);
        controlCenter.mpIvThumbnail = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivThumbnail, "field 'mpIvThumbnail'", ImageView.class);
        controlCenter.mpTvLabel = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_tvLabel, "field 'mpTvLabel'", TextViewExt.class);
        controlCenter.mpIvPlayPause = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPlayPause, "field 'mpIvPlayPause'", ImageView.class);
        controlCenter.mpIvPrev = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPrev, "field 'mpIvPrev'", ImageView.class);
        controlCenter.mpIvNext = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivNext, "field 'mpIvNext'", ImageView.class);
        // Twelve CCItemDb slots are bound in order from view_cc_iv0 to view_cc_iv11. Adding a slot
        // needs a matching field, a lookup here and a null-out in unbind.
        controlCenter.dbIv0 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv0, "field 'dbIv0'", CCItemDb.class);
        controlCenter.dbIv1 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv1, "field 'dbIv1'", CCItemDb.class);
        controlCenter.dbIv2 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv2, "field 'dbIv2'", CCItemDb.class);
        controlCenter.dbIv3 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv3, "field 'dbIv3'", CCItemDb.class);
        controlCenter.dbIv4 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv4, "field 'dbIv4'", CCItemDb.class);
        controlCenter.dbIv5 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv5, "field 'dbIv5'", CCItemDb.class);
        controlCenter.dbIv6 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv6, "field 'dbIv6'", CCItemDb.class);
        controlCenter.dbIv7 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv7, "field 'dbIv7'", CCItemDb.class);
        controlCenter.dbIv8 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv8, "field 'dbIv8'", CCItemDb.class);
        controlCenter.dbIv9 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv9, "field 'dbIv9'", CCItemDb.class);
        controlCenter.dbIv10 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv10, "field 'dbIv10'", CCItemDb.class);
        controlCenter.dbIv11 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv11, "field 'dbIv11'", CCItemDb.class);
        controlCenter.llTmp = Utils.findRequiredViewAsType(view, R.id.view_control_center_llTmp, "field 'llTmp'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reads the target into a local so the field can be cleared before the views are released
        // through it.
        ControlCenter controlCenter = this.target;
        if (controlCenter != null) {
            this.target = null;
            // Every field assigned in the constructor is nulled here, all 34 of them, so the
            // ControlCenter stops pointing at its old views. A field added above must also be
            // cleared in this list.
            controlCenter.statusBar_ivSignal = null;
            controlCenter.statusBar_tvBattery = null;
            controlCenter.statusBar_ivBattery = null;
            controlCenter.statusBar_tvNetwork = null;
            controlCenter.statusBar_ivWifi = null;
            controlCenter.ivMute = null;
            controlCenter.ivRotation = null;
            controlCenter.ivMobileData = null;
            controlCenter.ivAirplane = null;
            controlCenter.ivWifi = null;
            controlCenter.ivBlueTooth = null;
            controlCenter.cvBrightness = null;
            controlCenter.brightnessSelected = null;
            controlCenter.cvVolume = null;
            controlCenter.volumeSelected = null;
            controlCenter.llHome = null;
            controlCenter.mpIvThumbnail = null;
            controlCenter.mpTvLabel = null;
            controlCenter.mpIvPlayPause = null;
            controlCenter.mpIvPrev = null;
            controlCenter.mpIvNext = null;
            controlCenter.dbIv0 = null;
            controlCenter.dbIv1 = null;
            controlCenter.dbIv2 = null;
            controlCenter.dbIv3 = null;
            controlCenter.dbIv4 = null;
            controlCenter.dbIv5 = null;
            controlCenter.dbIv6 = null;
            controlCenter.dbIv7 = null;
            controlCenter.dbIv8 = null;
            controlCenter.dbIv9 = null;
            controlCenter.dbIv10 = null;
            controlCenter.dbIv11 = null;
            controlCenter.llTmp = null;
            return;
        }
        // Reached when target is already null, meaning unbind was called before on this binding
        // object.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
