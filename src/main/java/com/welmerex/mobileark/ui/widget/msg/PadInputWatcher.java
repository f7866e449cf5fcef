/*
 * Pad variant of the chat input watcher. It swaps the more icon and send button on empty versus
 * non-empty text. In a group chat it shows IMSelectReplyFragment in the chat fragment's detail
 * pane when '@' is typed at a word boundary. beforeTextChanged stores the edit's start and
 * inserted length, and afterTextChanged reads them to locate the new character. In a one-to-one
 * chat it also signals the empty-input callback when typing starts within ten seconds of the other
 * side's first message, as tracked by ChatMessageAdapter.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.chat.adapter.ChatMessageAdapter;
import com.welmerex.mobileark.pad.fragment.message.IMSelectReplyFragment;

/**
 * 聊天界面输入框监听
 * 负责：@事件
 *		按钮切换
 *
 */
class PadInputWatcher implements TextWatcher {
	final MsgPadRelativeLayout layout;
	int changeStart;
	/**
	 * Number of characters the pending edit inserts, taken from the after argument of
	 * beforeTextChanged.
	 */
	int changeCount;

	PadInputWatcher(MsgPadRelativeLayout rl) {
		layout = rl;
		changeStart = 0;
		changeCount = 0;
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (s.length() == 0) {
			layout.moreIcon.setVisibility(View.VISIBLE);
			layout.sendButton.setVisibility(View.GONE);

		} else {

			layout.moreIcon.setVisibility(View.GONE);
			layout.sendButton.setVisibility(View.VISIBLE);

			if (layout.chatInfo.isGroup()) {

				if (s.length() == 1) {
					// With one character of text, the picker opens only if that character is '@',
					// it was just inserted, and the input has focus.
					if (changeCount > 0 && s.toString().equals("@")
							&& layout.msgInput.hasFocus()) {
						// The fragment reports back to chatFragment, which must implement
						// BundleConsumer or the cast throws ClassCastException. Unlike the phone
						// watcher, the soft keyboard is not hidden here.
						IMSelectReplyFragment fragment = new IMSelectReplyFragment();
						fragment.setChatInfo(layout.chatInfo);
						fragment.setCallback((BundleConsumer) layout.chatFragment);
						layout.chatFragment.showDetailFragment(fragment);
					}
				} else {

					String text = "";
					String previousChar = "";
					// 若@最原始在光标处则采取以下策略
					if (layout.msgInput.hasFocus()) {
						// Reads the inserted character at changeStart and the one before it; one
						// character typed at the start has none before it, and otherwise at the
						// start or end the last two characters are used. Length is at least 2 here.
						if (changeStart == 0 && changeCount == 1) {
							text = s.toString().substring(0, 1);
							previousChar = " ";
						} else if (changeStart > 0 && changeStart < s.length()) {
							text = s.toString().substring(changeStart,
									changeStart + 1);
							previousChar = s.toString().substring(changeStart - 1,
									changeStart);

						} else {
							text = s.toString().substring(s.length() - 1,
									s.length());
							previousChar = s.toString().substring(s.length() - 2,
									s.length() - 1);
						}
					} else {
						text = s.toString().substring(s.length() - 1,
								s.length());
						previousChar = s.toString().substring(s.length() - 2,
								s.length() - 1);
					}
					// Any insertion length above zero passes, so a paste whose first character
					// lands as '@' qualifies. previousChar must not be '_' and must fail both
					// ContactUtil.isNumeric and ContactUtil.isAlphabetic.
					if (changeCount > 0 && text.equals("@")
							&& !"_".equals(previousChar)
							&& !ContactUtil.isNumeric(previousChar)
							&& !ContactUtil.isAlphabetic(previousChar)) {
						if (layout.msgInput.hasFocus()) {
							IMSelectReplyFragment fragment = new IMSelectReplyFragment();
							fragment.setChatInfo(layout.chatInfo);
							fragment.setCallback((BundleConsumer) layout.chatFragment);
							layout.chatFragment.showDetailFragment(fragment);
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
		// Tested on the text before this edit, so it fires only for the first input into an empty
		// box in a non-group chat.
		if (s.length() == 0 && !layout.chatInfo.isGroup()) {
			if (ChatMessageAdapter.firstFromOther
					&& System.currentTimeMillis()
							- ChatMessageAdapter.firstTimestamp < 10000) { // 对方首条消息10秒内开始输入时回调
				if (layout.messageInputingListener != null) {
					layout.messageInputingListener.onEmptyInput();
				}
			}
		}
		// Read by afterTextChanged once the edit is applied.
		changeStart = start;

		changeCount = after;
	}

	/**
	 * Left empty because the edit's length is already captured in beforeTextChanged.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
