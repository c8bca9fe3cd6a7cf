/*
 * Butter Knife binding for AdapterSettingsTransformer.ViewHolder, which ButterKnife.bind in the
 * holder's constructor creates. The constructor looks up the name text and check box by id and
 * stores them in the holder's fields. unbind clears those fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

// Generated code from Butter Knife. Do not modify!
public class AdapterSettingsTransformer$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSettingsTransformer.ViewHolder target;

  public AdapterSettingsTransformer$ViewHolder_ViewBinding(AdapterSettingsTransformer.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type; the quoted string
    // names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_item_tvName, "field 'tvName'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_item_cb, "field 'cb'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    AdapterSettingsTransformer.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.cb = null;
  }
}
