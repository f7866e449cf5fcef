/*
 * Keeps selection state in step with a row's toggle. Each check change reports the captured item
 * and the button's checked state to the phone activity's selectItem or, failing that, the pad
 * fragment's setSelected.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.CompoundButton;

import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

class DocumentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   final EnterpriseFileAdapter adapter;
   final Object item;

   DocumentCheckedChangeListener(EnterpriseFileAdapter adapter, Object item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // If the activity is not an EnterpriseDocActivity and no pad fragment is set, the change is
      // ignored.
      if(this.adapter.activity instanceof EnterpriseDocActivity) {
         ((EnterpriseDocActivity)this.adapter.activity).selectItem(this.item, button.isChecked());
      } else if(this.adapter.padFragment != null) {
         this.adapter.padFragment.setSelected(this.item, button.isChecked());
      }

   }
}
