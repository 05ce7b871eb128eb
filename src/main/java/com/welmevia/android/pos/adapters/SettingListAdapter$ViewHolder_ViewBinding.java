/*
 * Fills the three view fields of SettingListAdapter.ViewHolder from a setting row's layout. unbind
 * sets them back to null, so the holder no longer references those views.
 */
package com.welmevia.android.pos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.pos.R;

public class SettingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingListAdapter.ViewHolder target;

  @UiThread
  public SettingListAdapter$ViewHolder_ViewBinding(SettingListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing or the view has a
    // different type.
    target.photo = Utils.findRequiredViewAsType(source, R.id.setting_photo, "field 'photo'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'txt'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.setting_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.txt = null;
    target.descriptionTextView = null;
  }
}
