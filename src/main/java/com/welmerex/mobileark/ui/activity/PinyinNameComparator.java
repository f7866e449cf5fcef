/*
 * Orders EnterDetailInfo objects by mShortNamePY using String.compareTo, so the order follows
 * UTF-16 code units and is case-sensitive.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.Comparator;

class PinyinNameComparator implements Comparator {
    final GroupSelectPersonActivity activity;
    
    PinyinNameComparator(GroupSelectPersonActivity activity) {
        this.activity = activity;
    }
    
    public int comparePinyin(EnterDetailInfo user1,
            EnterDetailInfo user2) {
        return user1.mShortNamePY.compareTo(user2.mShortNamePY);
    }
    
    @Override
    public int compare(Object object1, Object object2) {
        // The raw Comparator casts both arguments, so any element that is not an EnterDetailInfo
        // throws ClassCastException.
        return comparePinyin((EnterDetailInfo) object1,
                (EnterDetailInfo) object2);
    }
}
