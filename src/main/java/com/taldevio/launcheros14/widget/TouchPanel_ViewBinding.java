/*
 * Wires every view field of TouchPanel to its view in the panel layout, and releases them again in
 * unbind. The constructor looks up, under one source view, the outer container and the content
 * group with its six TouchPanelChild tiles. It also finds an apps group with a back image and
 * eight numbered icon slots, each matched by a delete image of the same number, and a devices
 * group with a back image and six more tiles. A missing view or wrong type stops binding with an
 * exception, so the layout must contain all of these ids. unbind can succeed only once per
 * binding.
 */
package com.taldevio.launcheros14.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class TouchPanel_ViewBinding implements Unbinder {
  private TouchPanel target;

  public TouchPanel_ViewBinding(TouchPanel target) {
    // Using the panel itself as the source means every lookup searches the panel's own view tree,
    // so its layout must already be inflated into it.
    this(target, target);
  }

  public TouchPanel_ViewBinding(TouchPanel target, View source) {
    this.target = target;

    target.rlAll = Utils.findRequiredViewAsType(source, R.id.touch_panel_all, "field 'rlAll'", RelativeLayout.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.touch_panel_content, "field 'clContent'", ConstraintLayout.class);
    // Each TouchPanelChild has already filled its icon and title from these same ids while it was
    // being constructed, so binding only stores references.
    target.childNotification = Utils.findRequiredViewAsType(source, R.id.touch_panel_notification, "field 'childNotification'", TouchPanelChild.class);
    target.childDevice = Utils.findRequiredViewAsType(source, R.id.touch_panel_device, "field 'childDevice'", TouchPanelChild.class);
    target.childControlCenter = Utils.findRequiredViewAsType(source, R.id.touch_panel_control_center, "field 'childControlCenter'", TouchPanelChild.class);
    target.childHome = Utils.findRequiredViewAsType(source, R.id.touch_panel_home, "field 'childHome'", TouchPanelChild.class);
    target.childRecent = Utils.findRequiredViewAsType(source, R.id.touch_panel_recent, "field 'childRecent'", TouchPanelChild.class);
    target.childFavorite = Utils.findRequiredViewAsType(source, R.id.touch_panel_favorite, "field 'childFavorite'", TouchPanelChild.class);
    // The apps group and its back image are required lookups too, bound in the same pass as the
    // content tiles.
    target.clApps = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps, "field 'clApps'", ConstraintLayout.class);
    target.ivBackApps = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_ivBack, "field 'ivBackApps'", ImageView.class);
    // The eight icon slots and the eight delete images are bound as separate fields. The only link
    // between child N and delete N is the shared number in their ids and names.
    target.child0 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv0, "field 'child0'", ImageView.class);
    target.child1 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv1, "field 'child1'", ImageView.class);
    target.child2 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv2, "field 'child2'", ImageView.class);
    target.child3 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv3, "field 'child3'", ImageView.class);
    target.child4 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv4, "field 'child4'", ImageView.class);
    target.child5 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv5, "field 'child5'", ImageView.class);
    target.child6 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv6, "field 'child6'", ImageView.class);
    target.child7 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_iv7, "field 'child7'", ImageView.class);
    target.delete0 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete0, "field 'delete0'", ImageView.class);
    target.delete1 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete1, "field 'delete1'", ImageView.class);
    target.delete2 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete2, "field 'delete2'", ImageView.class);
    target.delete3 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete3, "field 'delete3'", ImageView.class);
    target.delete4 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete4, "field 'delete4'", ImageView.class);
    target.delete5 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete5, "field 'delete5'", ImageView.class);
    target.delete6 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete6, "field 'delete6'", ImageView.class);
    target.delete7 = Utils.findRequiredViewAsType(source, R.id.touch_panel_apps_delete7, "field 'delete7'", ImageView.class);
    target.clDevices = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices, "field 'clDevices'", ConstraintLayout.class);
    target.ivBackDevices = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_ivBack, "field 'ivBackDevices'", ImageView.class);
    // These devices tiles use the ids that TouchPanelChild maps to the quick settings, power,
    // screenshot, lock and volume icons, so each shows its own image and label.
    target.devicesQuickSettings = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_quick_settings, "field 'devicesQuickSettings'", TouchPanelChild.class);
    target.devicesPower = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_power, "field 'devicesPower'", TouchPanelChild.class);
    target.devicesScreenShot = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_screen_shot, "field 'devicesScreenShot'", TouchPanelChild.class);
    target.devicesLock = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_lock, "field 'devicesLock'", TouchPanelChild.class);
    target.devicesVolumeUp = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_volume_up, "field 'devicesVolumeUp'", TouchPanelChild.class);
    target.devicesVolumeDown = Utils.findRequiredViewAsType(source, R.id.touch_panel_devices_volume_down, "field 'devicesVolumeDown'", TouchPanelChild.class);
  }

  @Override
  public void unbind() {
    TouchPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind throw instead of touching the panel
    // again.
    this.target = null;

    // After this every listed field of the panel is null, so any access through them after unbind
    // gets null.
    target.rlAll = null;
    target.clContent = null;
    target.childNotification = null;
    target.childDevice = null;
    target.childControlCenter = null;
    target.childHome = null;
    target.childRecent = null;
    target.childFavorite = null;
    target.clApps = null;
    target.ivBackApps = null;
    target.child0 = null;
    target.child1 = null;
    target.child2 = null;
    target.child3 = null;
    target.child4 = null;
    target.child5 = null;
    target.child6 = null;
    target.child7 = null;
    target.delete0 = null;
    target.delete1 = null;
    target.delete2 = null;
    target.delete3 = null;
    target.delete4 = null;
    target.delete5 = null;
    target.delete6 = null;
    target.delete7 = null;
    target.clDevices = null;
    target.ivBackDevices = null;
    target.devicesQuickSettings = null;
    target.devicesPower = null;
    target.devicesScreenShot = null;
    target.devicesLock = null;
    target.devicesVolumeUp = null;
    target.devicesVolumeDown = null;
  }
}
