/*
 * Handler that turns the contact sync reply into an OperationCallback answer. Code 1107 with a
 * non-null obj reports true. Code 1107 with a null obj, or code 1108, reports false. Any other
 * code produces no answer.
 */
package com.welmerex.mobileark.bridge;

import android.os.Handler;
import android.os.Message;

/**
 * 根据联系人查询结果回调校验结果
 */
final class ResultHandler extends Handler{

    final OperationCallback callback;

    ResultHandler(OperationCallback cb){
        callback = cb;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1107:
                if(msg.obj != null){
                    callback.onResult(true, null, null);
                }else{
                    callback.onResult(false, null, null);
                }
                break;
            case 1108:
                callback.onResult(false, null, null);
                break;
        }
    }
}
