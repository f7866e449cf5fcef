/*
 * Toggles the group panel above the chat. Each click first reloads the group's declared notice
 * into the fragment and its text view. It then hides the panel if it is shown, or shows it
 * otherwise, and swaps the header icon to match. When shown, it uses the notice and groupTodo
 * texts to pick which of the notice, to-do and empty layouts appear.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.util.ImMessageUtils;

class NoticeToggleClickListener
    implements android.view.View.OnClickListener
{

    final MessageChatPadFragment fragment;

    NoticeToggleClickListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The notice is read again on every click, even when the panel is being closed.
        fragment.groupNotice = ImMessageUtils.getIMGroupDeclared(fragment.groupInfo.group_id);
        fragment.groupNoticeText.setText(fragment.groupNotice);
        fragment.groupNoticeNoneLayout.setVisibility(View.GONE);
        // isShown is true only when the panel and all its ancestors are visible.
        if(fragment.groupLayout.isShown())
        {
            fragment.groupLayout.setVisibility(View.GONE);
            fragment.firstImage.setImageResource(com.gzcentaline.mcoaark.R.drawable.mobark_group_chat_nocice);
        } else
        {
            fragment.firstImage.setImageResource(com.gzcentaline.mcoaark.R.drawable.mobark_group_chat_nocice_on);
            fragment.groupLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(fragment.groupNotice))
            {
                fragment.groupNoticeLayout.setVisibility(View.VISIBLE);
                fragment.groupNoticeNoneLayout.setVisibility(View.GONE);
            } else
            {
                fragment.groupNoticeLayout.setVisibility(View.GONE);
                fragment.groupNoticeNoneLayout.setVisibility(View.VISIBLE);
            }
            // groupTodo is not reloaded here; the value the fragment already holds is used.
            if(!TextUtils.isEmpty(fragment.groupTodo))
            {
                fragment.groupTodoLayout.setVisibility(View.VISIBLE);
            } else
            {
                fragment.groupTodoLayout.setVisibility(View.GONE);
            }
            // With both texts empty, only the empty layout shows. With an empty notice and a
            // non-empty to-do, the notice layout is hidden, and the empty and to-do layouts both
            // show.
            if(TextUtils.isEmpty(fragment.groupNotice) && TextUtils.isEmpty(fragment.groupTodo))
            {
                fragment.groupNoticeNoneLayout.setVisibility(View.VISIBLE);
                fragment.groupNoticeLayout.setVisibility(View.GONE);
                fragment.groupTodoLayout.setVisibility(View.GONE);
            }
        }
    }
}
