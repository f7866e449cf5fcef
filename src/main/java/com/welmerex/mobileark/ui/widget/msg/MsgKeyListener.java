/*
 * Makes the delete key on the phone chat input remove a whole mention ending in the U+2005
 * quarter-width space. On key down, if the character before the cursor is U+2005, everything from
 * just after the nearest preceding '@' up to the cursor is deleted.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.welmerex.contact.connect.util.StringValidator;

/**
 * 键盘删除键处理类
 * 若光标之前有@删除键，将@也删除
 *
 */
class MsgKeyListener implements View.OnKeyListener {
	final MsgRelativeLayout layout;

	MsgKeyListener(MsgRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下事件
				//获取当前光标的位置
				int startSelection = layout.msgInput.getSelectionStart();
				String text = layout.msgInput.getText().toString();
				// Empty when the text fails StringValidator.allNotBlank or the cursor is at 0,
				// which skips the mention check.
				String charBeforeCursor = StringValidator.allNotBlank(new String[]{text}) && startSelection != 0 ? text.substring(startSelection - 1,
						startSelection) : "";
				if(charBeforeCursor.equals("\u2005")){//1/4空白宽度 , 特殊空格标记@
					//从光标处向前索引@符号
					int atIndex=text.substring(0,startSelection-1).lastIndexOf("@") ;
					if(atIndex>=0){
						Editable editable = layout.msgInput.getText();
						editable.delete( atIndex+1, startSelection);
					}
				}
			}
			
			
		}
		// Returning false leaves the key event unconsumed, so the input's own delete handling
		// still runs afterward.
		return false;
	}

}
