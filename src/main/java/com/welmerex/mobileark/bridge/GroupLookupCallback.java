/*
 * Looks for groupId in the list of groups returned by ImManager.queryOwnGroups. It reports true on
 * the first exact match, and false when the id is absent or the query failed; the code and data
 * arguments are null.
 */
package com.welmerex.mobileark.bridge;

import java.util.List;

/**
 * 用于校验是否存在Im群组的回调
 */
final class GroupLookupCallback implements com.welmerex.im.group2.GroupListCallback{

    final String groupId;

    final OperationCallback callback;

    GroupLookupCallback(String id, OperationCallback cb){
        groupId = id;
        callback = cb;
    }

    @Override
    public void onResult(boolean success, List list) {
        if(success){
            for(Object obj : list){
                // Each list element is cast to String, so a non-String element throws
                // ClassCastException.
                if(groupId.equals((String)obj)){
                    callback.onResult(true, null, null);
                    return;
                }
            }
            callback.onResult(false, null, null);
        }else{
            callback.onResult(false, null, null);
        }
    }
}
