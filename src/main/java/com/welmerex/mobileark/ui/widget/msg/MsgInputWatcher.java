/*
 * Watches the phone chat input to swap the more icon and send button, and to open the reply-member
 * picker when '@' is typed in a group chat. beforeTextChanged runs first for each edit and records
 * where the change starts and how many characters it inserts. afterTextChanged then reads those
 * fields to find the typed character and the one before it. In a one-to-one chat it also fires the
 * empty-input callback when typing begins soon after the other side's first message.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.ui.activity.im.IMSelectReplyActivity;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;

/**
 * 聊天界面输入框监听
 * 负责：@事件
 *		按钮切换
 *
 */
class MsgInputWatcher implements TextWatcher {
	final MsgRelativeLayout layout;
	/**
	 * Start offset of the pending edit, copied from beforeTextChanged.
	 */
	int changeStart;//内容改变的起始位置
	/**
	 * Number of characters the pending edit inserts; zero for a pure deletion.
	 */
	int insertedCount;//新输入的字符数
	int changeCount;//内容修改成功的内容多少

	MsgInputWatcher(MsgRelativeLayout rl) {
		layout = rl;
		changeStart = 0;
		insertedCount = 0;
		changeCount = 0;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Empty text shows the more icon; any text shows the send button instead.
		if (s.length() == 0) {
			layout.moreIcon.setVisibility(View.VISIBLE);
			layout.sendButton.setVisibility(View.GONE);

		} else {
			layout.moreIcon.setVisibility(View.GONE);
			layout.sendButton.setVisibility(View.VISIBLE);
			if (layout.chatInfo.isGroup()) {
				// With one character of text, the picker opens only if that character is '@', it
				// was inserted rather than left by a deletion, and the input has focus.
				if (s.length() == 1) {
					if( insertedCount>0&&s.toString().equals("@") &&layout.msgInput.hasFocus()){
						layout.hideSoftInput();
						IMSelectReplyActivity.start(
								layout.getContext(), layout.chatInfo);
					}
				} else {
					String text="";
					String previousChar="";
					//若@最原始在光标处则采取以下策略
					if(layout.msgInput.hasFocus()){
						// With focus, the character is read at changeStart. Example: typing '@'
						// after "hi " gives changeStart 3, text "@" and previousChar " ". At
						// offset 0 the previous character is taken as a space.
						if(changeStart>=0&&changeStart<s.length()){
							text=s.toString().substring(changeStart, changeStart+1);
							previousChar=changeStart>0?s.toString().substring(changeStart - 1, changeStart):" ";
						
						}else{
							// When changeStart is past the end, for example after deleting
							// trailing text, the last two characters are used instead. Length is
							// at least 2 in this branch.
							text = s.toString().substring(s.length() - 1, s.length());
							previousChar=s.toString().substring(s.length() - 2, s.length()-1);
						}
					}else{
						text = s.toString().substring(s.length() - 1, s.length());
						previousChar=s.toString().substring(s.length() - 2, s.length()-1);
					}
					// Requires exactly one inserted character, here '@'. previousChar must not be
					// '_' and must fail both ContactUtil.isNumeric and ContactUtil.isAlphabetic,
					// so an '@' glued to a preceding word does not open the picker.
					if(insertedCount==1&&text.equals("@")&&
							!"_".equals(previousChar)&& 	!ContactUtil.isNumeric(previousChar) 
							&& ! ContactUtil.isAlphabetic(previousChar)) {
						if(layout.msgInput.hasFocus()){
							layout.hideSoftInput();
							IMSelectReplyActivity.start(
									layout.getContext(), layout.chatInfo);
						}
					}
				}
			}
		}
	}

	// s:改变之前编辑框内的所有内容 start:改变的起始位置 after:新输入的字符数
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Fires only when the text was empty before this edit, the chat is not a group, and
		// ChatAdapter reports the other side's first message less than 10,000 ms ago.
		if (s.length() == 0 && !layout.chatInfo.isGroup()) {
			if (ChatAdapter.firstFromOther
					&& System.currentTimeMillis()
							- ChatAdapter.firstTimestamp < 10000) { // 对方首条消息10秒内开始输入时回调
				if (layout.messageInputingListener != null) {
					layout.messageInputingListener.onEmptyInput();
				}
			}
		}
		// Saved for afterTextChanged, which runs once this edit has been applied.
		changeStart = start;

		insertedCount = after;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recorded only; afterTextChanged decides on insertedCount instead.
		changeCount = count;
	}
}
