/*
 * Uploads queued log files one at a time in the background. onStartCommand marks the queue for
 * reloading and records the upload URL and the path of the file still being written. startUpLoad
 * then reloads the paths from UAAFileUtil.checkFile, skips that path, deletes files with no log
 * entries, and sends the head file's JSON on an HttpMsgThread. The thread posts the response to
 * mHandler, which deletes the file after an OK reply and starts the next one. The uploading flag
 * keeps at most one request in flight, and tasks and the flags are touched only from startUpLoad
 * and the handler.
 */
package com.welmerex.mobileark.uaa;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobiark.http.UAAHttpHandler;
import com.welmerex.mobiark.http.event.BaseRequest;
import com.welmerex.mobiark.http.event.UAAUploadEvent;
import com.welmerex.mobiark.http.exceptions.CusHttpException;
import com.welmerex.mobiark.http.rsp.BaseResponse;
import com.welmerex.mobiark.http.rsp.UAAUploadRsp;
import com.welmerex.util.NetworkUtils;
import com.welmerex.mobiark.utils.UAAFileUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UAAUploadService extends Service {
    Handler mHandler;
    UAAFileUtil fileUtil;
    private String mUrl;
    private String mCurrentFilePath;
    public static final String newTask = "newtask";//新任务
    /**
     * Queue of file paths; the head entry is the file being read or sent.
     */
    ArrayList tasks = new ArrayList();
    /**
     * When true, the next startUpLoad that gets past the uploading check replaces tasks with a
     * fresh checkFile result.
     */
    private boolean needUpdate = false;
    boolean uploading = false;
    /**
     * Called from onCreate, so the Handler binds to that thread's looper and handleMessage runs on
     * the same thread as onStartCommand.
     */
    private void initHandler() {
        mHandler = null;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message ends the in-flight request. Only what 1 with an OK response deletes
                // the head file and continues. Otherwise the head stays queued and nothing more is
                // sent until the next matching onStartCommand.
                uploading=false;
                switch (msg.what)
                {
                    case 1:
                        UAAUploadRsp rsp=(UAAUploadRsp)msg.obj;
                        if( rsp.isOK()){
                            fileUtil.deleteFile((String) tasks.get(0));
                            tasks.remove(0);
                            uploading=false;
                            startUpLoad();
                        }
                        break;
                    default:
                        break;

                }

            }
        };
    }
    final void startUpLoad(){
        // Re-entry while a request is in flight does nothing; the handler calls this again after a
        // successful reply.
        if(uploading)
            return;
        // Reloading happens only here, so a needUpdate set during an upload waits until this runs
        // again.
        if(needUpdate){
            tasks.clear();
            tasks.addAll(UAAFileUtil.getInstance(getApplicationContext()).checkFile());
            needUpdate=false;
        }
        if(tasks.isEmpty())return;
        try {
            // The file still being written is dropped from the queue but kept on disk. Each
            // skipped, emptied or failed file adds one recursion frame.
            if(((String) tasks.get(0)).equals(mCurrentFilePath))
            {
                tasks.remove(0);
                startUpLoad();
            }
            else{
                String json=fileUtil.readFile((String) tasks.get(0));
                JSONObject jb=new JSONObject(json);
                JSONObject clint=jb.getJSONObject("clientinfo");

                // optString returns an empty string for a missing key, so a missing or empty
                // network field is filled with the current network type before sending.
                if (clint.optString("network").length() <= 0) {
                    clint.put("network",
                            NetworkUtils.getNetworkType(getApplicationContext()));
                    jb.put("clientinfo", clint);
                }
                // getJSONArray throws if any of the three arrays is missing, which sends control
                // to the catch below.
                JSONArray normalLog=jb.getJSONArray("normallog");
                JSONArray customLog=jb.getJSONArray("customlog");
                JSONArray errorLog=jb.getJSONArray("errorinfo");

                // isNull(0) is true for an empty array, so a file whose three arrays are all empty
                // is deleted without being sent.
                if(normalLog.isNull(0)&&customLog.isNull(0)&&errorLog.isNull(0)){
                    //读取数据为空，删除文件，继续上传其它文件
                    fileUtil.deleteFile((String) tasks.get(0));
                    tasks.remove(0);
                    startUpLoad();
                }else{
                    UAAUploadEvent eventObject = new UAAUploadEvent(mUrl, jb);
                    UAAUploadRsp responseObject = new UAAUploadRsp();
                    // The thread gets the request and response objects, and handleMessage reads
                    // the response back after the thread posts it.
                    new HttpMsgThread(getApplicationContext(), eventObject,
                            responseObject).start();
                    // Set after the thread starts. It is cleared by any response in the handler.
                    uploading=true;
                }
            }
        } catch (Exception e) {
            // On a read or JSON error the head entry is dropped from tasks, and the next file is
            // tried.
            e.printStackTrace();
            tasks.remove(0);
            startUpLoad();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
        fileUtil=UAAFileUtil.getInstance(getApplicationContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents whose newtask extra equals "newtask" start work; a null intent is ignored.
        if(intent!=null&& newTask.equals(intent.getStringExtra(newTask))){
            needUpdate=true;
            mUrl=intent.getStringExtra("url");
            mCurrentFilePath=intent.getStringExtra("currentFilePath");
            startUpLoad();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class HttpMsgThread extends Thread {

        private BaseRequest request = null;
        private BaseResponse response = null;
        private Context context = null;

        public HttpMsgThread(Context c, BaseRequest rq, BaseResponse rp) {
            request = rq;
            response = rp;
            context = c;
        }

        @Override
        public void run() {
            try {
                UAAHttpHandler httpHandler = new UAAHttpHandler(context);
                httpHandler.sendMessage(request, response);
                Log.d("UAA", "sendhttp over...");
            } catch (Exception exception) {
                exception.printStackTrace();
                if (exception instanceof CusHttpException) {
                    ((CusHttpException) exception).getExNo();
                }
            }
            Message msg = new Message();
            // Posted whether the send succeeded or threw, so the handler always clears uploading;
            // msgno picks the case in handleMessage.
            msg.what = response.getMsgno();
            msg.obj = response;
            mHandler.sendMessage(msg);
        }
    }
}
