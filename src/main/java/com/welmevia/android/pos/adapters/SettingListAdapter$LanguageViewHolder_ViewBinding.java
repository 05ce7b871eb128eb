/*
 * Connects the languageSwitch field of SettingListAdapter.LanguageViewHolder to the
 * language_switch view in a row. unbind clears that field again.
 */
package com.welmevia.android.pos.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.pos.R;

public class SettingListAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private SettingListAdapter.LanguageViewHolder target;

  @UiThread
  public SettingListAdapter$LanguageViewHolder_ViewBinding(
      SettingListAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no language_switch view, or if that view is not a SwitchCompat; the
    // message names the field.
    target.languageSwitch = Utils.findRequiredViewAsType(source, R.id.language_switch, "field 'languageSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingListAdapter.LanguageViewHolder target = this.target;
    // unbind works only once, because the first call drops the target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageSwitch = null;
  }
}
