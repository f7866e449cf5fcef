/*
 * Dispatches taps in EnterpriseDocActivity's operations menu, where each adapter item is a
 * drawable resource id that selects the action. Three ids set the sort order and reload the list,
 * and one opens FileTransActivity. Four ids that create or upload content depend on the activity's
 * manageFolder flag, and one finishes the activity. After any tap, including an unknown id, the
 * operations panel is toggled.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.ui.activity.mcm.fileexplorer.FolderSelectorActivity;
import com.welmerex.mobileark.ui.activity.mcm.fileexplorer.VideoExplorerActivity;
import com.gzcentaline.mcoaark.R;
import com.king.photo.activity.AlbumActivity;

/** EnterpriseDoc Menu item click listener. */
class DocMenuItemClickListener implements AdapterView.OnItemClickListener {

    final EnterpriseDocActivity activity;

    DocMenuItemClickListener(EnterpriseDocActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final Object obj = parent.getItemAtPosition(position);
        // The cast expects every adapter item to be an Integer resource id. Any other item type
        // throws ClassCastException, and a null item throws NullPointerException when unboxed.
        final int mid = (Integer) obj;
        switch (mid) {
        case R.drawable.mobark_doc_op_menu0:
            activity.sortOrder = EnterpriseDocActivity.ORDER.SIZE_ORDER;
            activity.refreshListView();
            break;
        case R.drawable.mobark_doc_op_menu1:
            activity.sortOrder = EnterpriseDocActivity.ORDER.TIME_ORDER;
            activity.refreshListView();
            break;
        case R.drawable.mobark_doc_op_menu2:
            activity.sortOrder = EnterpriseDocActivity.ORDER.NAME_ORDER;
            activity.refreshListView();
            break;
        case R.drawable.mobark_doc_op_menu3: {
            Intent intent = new Intent(activity, FileTransActivity.class);
            activity.startActivity(intent);
        }
        break;
        // Without manageFolder, each of these four cases shows noPermissionText as a toast instead
        // of acting.
        case R.drawable.mobark_doc_op_menu000:
            if ((activity).manageFolder) {
                activity.showNewFolderDialog();
            } else {
                activity.showToast((activity).noPermissionText);
            }
            break;
        case R.drawable.mobark_doc_op_menu00:
            if ((activity).manageFolder) {
                Intent intent = new Intent(activity, FolderSelectorActivity.class);
                // Request code 555 comes back to the activity's result handling when the folder
                // selector returns. The album and video pickers below use 16 and 666 in the same
                // way.
                activity.startActivityForResult(intent, 555);
            } else {
                activity.showToast((activity).noPermissionText);
            }
            break;
        case R.drawable.mobark_doc_op_menu01:
            if ((activity).manageFolder) {
                final Intent intent = new Intent(activity, AlbumActivity.class);
                intent.putExtra("isUpload", true);
                activity.startActivityForResult(intent, 16);
            } else {
                activity.showToast((activity).noPermissionText);
            }

            break;

        case R.drawable.mobark_doc_op_menu02:
            if ((activity).manageFolder) {

                Intent intent = new Intent(activity, VideoExplorerActivity.class);
                activity.startActivityForResult(intent, 666);

            } else {
                activity.showToast((activity).noPermissionText);
            }
            break;
        case R.drawable.mobark_doc_op_menu4:
            activity.finish();
            break;
        default:
            break;
        }

        // This runs after every case, so finish() and unrecognised ids still toggle the panel.
        activity.toggleOpsPanel();

    }
    
}
