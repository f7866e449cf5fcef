/*
 * Acts on the choice made in the notice list's long-press menu: index 0 deletes the pressed notice
 * and index 1 clears every notice. Deletion removes the notice from the store, from the displayed
 * list and from the full list. It then tops the display back up from the full list and, if fewer
 * than 15 rows remain and more exist, appends the next page. Every choice then sets pull-to-load
 * from hasMore, refreshes the adapter and dismisses the menu.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;

class NoticeDeleteCallback implements ActionSheetListener {
    final NoticeItemLongClickListener outer;
    final int position;

    NoticeDeleteCallback(NoticeItemLongClickListener outer, final int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onActionSelected(int index) {
        if (index == 0) {
            // 删除消息
            NoticeStore.getInstance().deleteNotices(
                    outer.activity.noticeAdapter.getNotice(position));
            // The entry is fetched before it is removed by index, so the same object can then be
            // removed from allNotices by equality.
            NotifyEventInfo deleteNotice = outer.activity.displayedNotices
                    .get(position);
            outer.activity.displayedNotices.remove(position);
            outer.activity.allNotices.remove(deleteNotice);
            // The row freed by the deletion is filled with the next notice not yet shown.
            if (outer.activity.displayedNotices.size() < outer.activity.allNotices.size()) {
                outer.activity.displayedNotices.add((NotifyEventInfo) outer.activity.allNotices
                        .get(outer.activity.displayedNotices.size()));
            }
            if (outer.activity.displayedNotices.size() < 15 && outer.activity.hasMore) {
                outer.activity.currentPage++;
                outer.activity.displayedNotices
                        .addAll(outer.activity
                                .paginate(
                                        outer.activity.currentPage,
                                        15));
            }
            // hasMore is true only when the full list holds more than currentPage + 1 pages; for
            // example, currentPage 1 needs more than 30 notices.
            if (outer.activity.allNotices.size() > outer.activity.currentPage
                    * 15 + 15) {
                // 判断是否还有更多数据
                outer.activity.hasMore = true;
            } else {
                outer.activity.hasMore = false;
            }
        } else if (index == 1) {
            // 清空
            NoticeStore.getInstance().deleteNotices((NotifyEventInfo) null);
            // Clearing passes null to the store instead of a single notice.
            outer.activity.displayedNotices.clear();
            outer.activity.allNotices.clear();
            outer.activity.hasMore = false;
        }
        // This runs for any index, including values other than 0 and 1, which leave both lists
        // unchanged.
        outer.activity.listView
                .setPullLoadEnable(outer.activity.hasMore);
        outer.activity.noticeAdapter.notifyDataSetChanged();

        outer.activity.popupMenu.dismiss();
    }
}
