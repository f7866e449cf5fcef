/*
 * Turns messages into DragListView calls; the no-argument Handler constructor binds it to the
 * constructing thread's Looper, so those calls run on that thread.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {
    
	private DragListView listView;
    
    DragHandler(DragListView listView){
    	this.listView=listView;
    }
    
    public void handleMessage(Message msg)
    {
        int pos;
  
        // Code 4098 passes arg1 to updateDragPosition, 4097 calls cancelDrag then endDrag with
        // arg1, and any other code is ignored.
        switch(msg.what){
            case 4098:
                listView.updateDragPosition(msg.arg1);
                break;
            case 4097:
                listView.cancelDrag();
                pos =  msg.arg1;
                listView.endDrag(pos);
                break;
            default:
                break;
        }
    }
}
