/*
 * Ends the hosting activity with RESULT_OK and the tapped cell's position in the "position" extra;
 * the adapter's context must be an Activity.
 */
package com.king.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ImageFileAdapter owner;
    final int position;
    FinishClickListener(ImageFileAdapter owner,int position){
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        ((Activity) owner.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) owner.context).finish();
    }
}
