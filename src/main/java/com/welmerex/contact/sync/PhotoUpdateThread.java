/*
 * Requests the user's photo information from the server for username. On code "1" it writes the
 * returned photo path into the member's "photo" field, keyed by the returned user id, and notifies
 * MemberHelper's observers with 4. The optional handler then gets what 1076 with the thumbnail
 * URL, or 1077 with the error text.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.UpdatePhotoRequest;
import com.welmerex.contact.connect.response.UPdatephotoResponse;

final class PhotoUpdateThread extends Thread {
    final String username;
    final Handler handler;

    PhotoUpdateThread(String username, Handler handler) {
        this.username = username;
        this.handler = handler;
    }

    @Override
    public void run() {
        DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
                null, null, "json", false);
        String photoURL = "";
        String errMsg = null;
        boolean success = false;
        try {
            UpdatePhotoRequest req = new UpdatePhotoRequest();
            req.addParam("username", username);
            UPdatephotoResponse photoInfos = (UPdatephotoResponse) client
                    .execute(req);
            if (photoInfos != null) {
                String code = photoInfos.getCode();
                if ("1".equalsIgnoreCase(code)) {
                    // The database keeps the raw relative path; only the URL passed to the handler
                    // is built from filesUrl.
                    MemberHelper.updateMemberField("photo",photoInfos.getUserid(),photoInfos.getPhoto());
                    photoURL = photoInfos.getPhoto();
                    // Thumbnail URL: "_min" goes before the last dot, e.g. "p/a.jpg" becomes
                    // filesUrl + "p/a_min.jpg". A path with no dot keeps its full-size URL.
                    photoURL =  ApiConfig.filesUrl + photoURL;
                    if (photoURL.lastIndexOf(".") >= ApiConfig.filesUrl.length())
                        photoURL = photoURL.substring(0,photoURL.lastIndexOf("."))
                                + "_min"
                                + photoURL.substring(photoURL.lastIndexOf("."));
                    // Observers are notified after the field is written, so they read the new
                    // path.
                    MemberHelper.getInstance(MemberHelper.appContext).notifyObservers(4);
                    success = true;
                } else {
                    // Error text preference: the solution, then the message, then msg, each used
                    // only when the one before is blank.
                    errMsg = photoInfos.getSolution();
                    if (errMsg == null || errMsg.trim().length() == 0) {
                        errMsg = photoInfos.getMessage();
                        if (errMsg == null || errMsg.trim().length() == 0) {
                            errMsg = photoInfos.getMsg();
                            photoURL = "";
                        }
                    }
                }
            } else {
                // A null response leaves errMsg null, so 1077 is sent with a null obj.
                photoURL = "";
            }
        } catch (Exception ex) {
            errMsg = ex.getMessage();
            if (ex instanceof com.welmerex.contact.connect.ApiException) {
                com.welmerex.contact.connect.ApiException apiEx = (com.welmerex.contact.connect.ApiException) ex;
                errMsg = apiEx.getErrMsg();
            }
        }
        if (handler != null) {
            Message msg = new Message();
            if (success) {
                msg.what = 1076;
                // obj is the thumbnail URL, for example filesUrl + "p/a_min.jpg".
                msg.obj = photoURL;
                handler.sendMessage(msg);
            } else {
                msg.what = 1077;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }
        }
    }
}
