/*
 * Dispatches the activity's messages by their what code. Every message first goes to the
 * activity's own handleMessage; the switch then reports a location, logs out, opens the push,
 * notice, reminder or channel screens (or the tablet page instead), shows an app-install dialog,
 * starts an app download or syncs startup images. Code 134 stores a pushAppInstall that
 * AppDownloadUrlThread reads, and code 1028 turns the GetAppDownloadUrlRsp it yields into a
 * download. Code 1071 reconciles the server's startup image lists with the loading_img table and
 * starts downloads whose callbacks find their row values in the activity's paramMap.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.ImageInfo;
import com.welmerex.mobileark.net.event.more.LocationReportEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.LocationInfo;
import com.welmerex.mobileark.net.rsp.GetStartupImageRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;
import com.welmerex.mobileark.net.rsp.more.LocationReportRsp;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;
import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.mobileark.ui.activity.im.notice.NoticeActivity;
import com.welmerex.mobileark.ui.activity.im.remind.RemindUndoActivity;
import com.welmerex.push.PushAppInstall;
import com.welmerex.push.PushNotifier;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;

/**
 * 基础界面消息处理类
 */
class ActivityHandler extends Handler {
  
  /**
   * Activity that sees every message first; the cases below read and write its fields
   * (pushAppInstall, firstList, secondList, database, paramMap, httpHandler).
   */
  final BaseFragmentActivity activity;
  
  ActivityHandler(BaseFragmentActivity activity) {
    this.activity = activity;
  };
  
  @Override
  public void handleMessage(Message msg) {
    // This runs before the switch, so the activity receives every code: those the switch also acts
    // on and those it ignores. The tablet branches below return only after this call.
    activity.handleMessage(msg);
    switch (msg.what) {
    case 129:
      if (msg.obj != null) {
        if (msg.obj instanceof LocationInfo) {
          LocationInfo locationinfo = (LocationInfo) msg.obj;
          try {
            // The report event takes a list, so the single location is wrapped in a one-element
            // list. The request runs synchronously on this handler's thread, and its response
            // object is not read afterwards.
            ArrayList<LocationInfo> arrinfo = new ArrayList<LocationInfo>();
            arrinfo.add(locationinfo);
            LocationReportEvent req = new LocationReportEvent(arrinfo,
                activity);
            LocationReportRsp rsp = new LocationReportRsp();
            activity.onRequestResponse(req, rsp);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
      break;
    case 130:
      try {
        // The logout request runs on its own thread. The finally queues code 200 whether or not
        // the thread starts and without waiting for the request to finish.
        new LogoutThread(ActivityHandler.this).start();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        ActivityHandler.this.sendEmptyMessage(200);
      }
      break;
    case 200:
      // When the server was not changed, the app only leaves to the home screen; otherwise
      // AppUtils.logout is called for the activity.
      if(!activity.isServerChanged){
      // 跳转到Launcher
      Intent oIntent = new Intent(Intent.ACTION_MAIN);
      oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      oIntent.addCategory(Intent.CATEGORY_HOME);
      activity.startActivity(oIntent);
      }else{
    	  AppUtils.logout(activity);
      }

      break;
    // --------------------------------推送-----------------------------
    case 131:
      // On a tablet the push list opens as a pad page instead of SysMsgActivity, and the method
      // returns rather than reaching the break.
      if (DeviceUtil.isPad(activity)) {
        DeviceUtil.showPadPage(activity,
            "mobileark_pushlist", null);
        return;
      }

      Intent intent = new Intent(activity, SysMsgActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
      break;
    case 135:
      if (DeviceUtil.isPad(activity)) {
        DeviceUtil.showPadPage(activity,
            "mobileark_pushnoticelist", null);
        return;
      }
      NoticeActivity.start(activity, "push");
      break;
    case 133:
      if (DeviceUtil.isPad(activity)) {
        DeviceUtil.showPadPage(activity,
            "mobileark_pusheventlist", null);
        return;
      }

      Intent eventsIntent = new Intent(activity, RemindUndoActivity.class);
      eventsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(eventsIntent);
      break;
    case 132: {
      Object obj = msg.obj;
      if (obj instanceof PushAppInstall) {
        PushAppInstall pushAppInstall = (PushAppInstall) obj;
        PushNotifier.showAppInstallDialog(activity,  pushAppInstall);
      }
      break;
    }
    case 134: {
      Object obj = msg.obj;
      if (obj instanceof PushAppInstall) {
        // Kept on the activity because AppDownloadUrlThread reads appid, version and type from
        // this field rather than from the message, and code 1028 reads it again for the download
        // record.
        activity.pushAppInstall = (PushAppInstall) obj;
        if (activity.pushAppInstall != null) {
          new AppDownloadUrlThread(this).start();
        }

      }

      break;
    }
    
    case 136:
         	if (DeviceUtil.isPad(activity)) {
          DeviceUtil.showPadPage(activity,
              "mobileark_channelnoticelist", activity.getIntent()
                  .getStringExtra("channelcode"));
          return;
        }

         	// Reuses the intent variable declared under code 131, which is in scope for the whole
         	// switch. As in the pad branch, channelcode is copied from the intent that launched
         	// this activity.
         	intent = new Intent(activity, ContentListActivity.class);
         	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         	intent.putExtra("channelcode",
         	activity.getIntent().getStringExtra("channelcode"));
         	activity.startActivity(intent);
      break;
    // -------------------------------首页-----------------------------
    case 137:
      // The casts require a MainPadActivity on a tablet and a MainActivity otherwise; any other
      // activity type throws ClassCastException here.
      if (DeviceUtil.isPad(activity)) {
        ((MainPadActivity) activity).selectMenu("message");
      } else {
        ((MainActivity) activity).selectTab("message");
      }
      break;
    case 1028:
      // Response to AppDownloadUrlThread's request. A failed result only shows the server's
      // message as a short toast, and only if that message is non-empty.
      if (msg.obj instanceof GetAppDownloadUrlRsp) {
        GetAppDownloadUrlRsp rsp = (GetAppDownloadUrlRsp) msg.obj;
        if (rsp.isOK()) {
          if (rsp.downloadurl != null) {
            AppDataInfo appInfo = new AppDataInfo();
            if (activity.pushAppInstall != null) {
              appInfo.appid_ = activity.pushAppInstall.getAppid();
              appInfo.serversion_ = activity.pushAppInstall.getAppVersion();
            }
            String filesize = rsp.filesize;
            // A size of "0.0" counts as unknown: the description stays empty and the formatting
            // step below is skipped.
            if (filesize.equals("0.0")) {
              appInfo.appSizeDescription_ = "";
            } else {
              appInfo.appSizeDescription_ = filesize;
            }
            // Only a non-empty size is parsed and reformatted. For example, "12.5" gives appSize_
            // 12 (the int cast truncates) and a description from AppUtils.formatSize(12.5f).
            if (StringUtils.isNotEmpty(appInfo.appSizeDescription_)) {
              float size = AppUtils.parseFloat(appInfo.appSizeDescription_, 0.0F);
              appInfo.appSize_ = (int) size;
              appInfo.appSizeDescription_ = AppUtils.formatSize(size);
            }
            appInfo.filesize = filesize;
            // appSize_ is assigned again from the raw filesize on every response, so "0.0" ends as
            // 0 and "12.5" as 12, whichever branch ran above.
            appInfo.appSize_ = (int) AppUtils.parseFloat(filesize, 0.0F);
            appInfo.name_ = rsp.appName;
            appInfo.artworkurl = rsp.artworkurl;
            appInfo.downloadurl = rsp.downloadurl;
            appInfo.apptype = rsp.apptype;
            AppActionHelper.downloadApp(appInfo, activity, true, false, true, true);
          }
        } else {
          String resultmessage = rsp.getResultmessage();
          if (StringUtils.isNotEmpty(resultmessage)) {
            Toast.makeText(activity, resultmessage, Toast.LENGTH_SHORT).show();
          }
        }
      }
      break;
    case 1071:
     if(msg.obj instanceof GetStartupImageRsp){
         GetStartupImageRsp rsp = (GetStartupImageRsp) msg.obj;
         if(rsp.isOK()){
           Log.e("ImageId","StartupImage********==========="+rsp.getImageList().size());
           // Both server lists are kept on the activity; the second comes from
           // getDefaultImageLists, and its downloads finish in a different callback.
           activity.firstList = rsp.getImageList();
           activity.secondList = rsp.getDefaultImageLists();
           Log.e("defaultImage","StartupImage********==========="+activity.secondList.size());
           activity.database = activity.imDatabaseHelper.getWritableDatabase("");
           // The sync runs only when the database opened. dbList holds the image ids already
           // recorded in loading_img.
           if(activity.database!=null){
              ArrayList<String> dbList=activity.queryLoadingImageIds();
              // Gathers every id the server still lists, across both lists, so stale records can
              // be found.
              ArrayList<String> imageIdList= new ArrayList<String>();
              for(int i=0;i<activity.firstList.size();i++){
                 imageIdList.add(activity.firstList.get(i).getImageId());
              }
              for(int j=0;j<activity.secondList.size();j++){
                 imageIdList.add(activity.secondList.get(j).getImageId());
              }
              for(int m=0;m<dbList.size();m++){
                 // A recorded id missing from both server lists is stale, so its jpg under
                 // loading_img_files and its row are removed. Example: table {a, b} and server {b,
                 // c} deletes a, leaves b untouched and downloads only c below.
                 if(!imageIdList.contains(dbList.get(m))){
                      StringBuilder sbPath = new StringBuilder();
                      sbPath.append(AppUtils.getDirectoryPath("loading_img_files"))
                            .append("/").append(dbList.get(m)).append(".jpg");
                      String path = sbPath.toString();
                      File oldFile = new File(path);
                      if (oldFile.exists()) {
                        oldFile.delete();
                      }   
                     activity.database.delete("loading_img", "imageId = ?", new String[]{dbList.get(m)});
                 }
              }
              
              for(int i=0;i<activity.firstList.size();i++){
                 ImageInfo imageinfo=activity.firstList.get(i);
                 // Only images without a row are downloaded; an id already in the table is neither
                 // fetched again nor updated.
                 if(!dbList.contains(imageinfo.getImageId())){
                     FinalHttp fh = new FinalHttp();
                     StringBuilder sbPath = new StringBuilder();
                     ContentValues values=new ContentValues();
                     values.clear();
                     if(StringUtils.isNotEmpty(imageinfo.getImageId())){
                         values.put("imageId", imageinfo.getImageId());
                     }
                     if(StringUtils.isNotEmpty(imageinfo.getImageId())){
                         values.put("imageType", imageinfo.getType());
                     }
                     if(StringUtils.isNotEmpty(imageinfo.getStartTime())){
                         values.put("startTime", imageinfo.getStartTime());
                     }
                     if(StringUtils.isNotEmpty(imageinfo.getEndTime())){
                         values.put("endTime", imageinfo.getEndTime());
                     }
                     
                     sbPath.append(AppUtils.getDirectoryPath("loading_img_files"))
                           .append("/").append(imageinfo.getImageId()).append(".jpg");
                     String path = sbPath.toString();
                     final File oldFile = new File(path);
                     if (!oldFile.exists()) {
                       FileUtils.getOrCreateFile(path,activity);
                     }
                     
                     values.put("imagePath", oldFile.getAbsolutePath());
                     
                     // The row values are parked in paramMap under the target path. The download
                     // callback fetches them by the saved file's absolute path and posts them with
                     // code 144, so the key matches only if this path is already absolute.
                     activity.paramMap.put(path, values);
                     String noCutImg = imageinfo.getImageUrl();
                     // httpHandler is overwritten by every download started here, so it holds only
                     // the most recent download's handle.
                     activity.httpHandler =
                               fh.download(Global.getInstance().getImageUrl(noCutImg)
                                     , path, false,
                                        new ImageDownloadCallback(ActivityHandler.this));
                     
                     
                          }
              }
              
              for(int i=0;i<activity.secondList.size();i++){
                 ImageInfo imageinfo=activity.secondList.get(i);
                 // Same steps as for the first list, except that these downloads finish in
                 // DefaultImageDownloadCallback; both callbacks post code 144 with the stored
                 // values.
                 if(!dbList.contains(imageinfo.getImageId())){
                 FinalHttp fh = new FinalHttp();
                 StringBuilder sbPath = new StringBuilder();
                 ContentValues values=new ContentValues();
                 if(StringUtils.isNotEmpty(imageinfo.getImageId())){
                     values.put("imageId", imageinfo.getImageId());
                 }
                 if(StringUtils.isNotEmpty(imageinfo.getImageId())){
                     values.put("imageType", imageinfo.getType());
                 }
                 if(StringUtils.isNotEmpty(imageinfo.getStartTime())){
                     values.put("startTime", imageinfo.getStartTime());
                 }
                 if(StringUtils.isNotEmpty(imageinfo.getEndTime())){
                     values.put("endTime", imageinfo.getEndTime());
                 }
                 
                 sbPath.append(AppUtils.getDirectoryPath("loading_img_files"))
                       .append("/").append(imageinfo.getImageId()).append(".jpg");
                 String path = sbPath.toString();
                 final File oldFile = new File(path);
                 if (!oldFile.exists()) {
                   FileUtils.getOrCreateFile(path,activity);
                 }
                 
                 values.put("imagePath", oldFile.getAbsolutePath());
                 
                 activity.paramMap.put(path, values);
                 String noCutImg = imageinfo.getImageUrl();
                     activity.httpHandler =
                               fh.download(Global.getInstance().getImageUrl(noCutImg)
                                     , path, false,
                                        new DefaultImageDownloadCallback(ActivityHandler.this));
                   
                    
             }
           }
        }
      } 
     }
     break;
    }
  }
}
