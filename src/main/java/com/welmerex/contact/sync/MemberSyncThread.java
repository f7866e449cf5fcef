/*
 * Runs one round of member synchronization on a background thread and reports the outcome to a
 * Handler. It first reads three stored versions (new, update, delete). With a group id these come
 * from the per-group version rows; without one they come from preferences. Blank values and the
 * text "null" become "0". If any version is "0" it fetches the full member list and saves every
 * member and group relation; otherwise it fetches only the changes since those versions and
 * applies them. New versions are written back to the store they were read from. When the server
 * reports more pages, a group sync starts the next run through MemberHelper.startMemberSearch,
 * while a global sync posts a message instead.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.GetChangedMemberRequest;
import com.welmerex.contact.connect.params.MemberRequest;
import com.welmerex.contact.connect.response.GetChangedMemberResponse;
import com.welmerex.contact.connect.response.GetMemberResponse;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

class MemberSyncThread extends Thread {
  /**
   * Used only to start the next page of a group sync.
   */
  final MemberHelper memberHelper;
  final String groupId;
  final String userName;
  final String range;
  /**
   * May be null, in which case no outcome is reported, although versions and members are still
   * saved.
   */
  final Handler handler;

  MemberSyncThread(MemberHelper memberHelper,
                     String groupId, String userName, String range, Handler handler) {
    this.memberHelper = memberHelper;
    this.groupId = groupId;
    this.userName = userName;
    this.range = range;
    this.handler = handler;
  }

  @Override
  public void run() {
    String errMsg = null;
    boolean success = false;
    boolean hasMore = false;
    String newmember_version;
    String updmember_version;
    String delmember_version;
    Log.d("getMember start");
    // A non-null, non-empty group id selects per-group version storage; the same test decides
    // every storage and message choice below.
    if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId))) {
      Log.d("group_id=" + this.groupId);
      ArrayList versionRows = MemberHelper.queryMemberVersion(this.groupId);
      // The versions are read from the second row, columns 2 to 4, so fewer than two rows counts
      // as no stored versions.
      if (versionRows.size() >= 2) {
        String[] versionRow = (String[])versionRows.get(1);
        newmember_version = versionRow[2];
        updmember_version = versionRow[3];
        delmember_version = versionRow[4];
      } else {
        newmember_version = "0";
        delmember_version = "0";
        updmember_version = "0";
      }
    } else {
      newmember_version = PreferenceUtil.getString(MemberHelper.appContext, "newmemberversion", "0", false);
      delmember_version = PreferenceUtil.getString(MemberHelper.appContext, "deletememberversion", "0", false);
      updmember_version = PreferenceUtil.getString(MemberHelper.appContext, "updatememberversion", "0", false);
    }

    // String.valueOf on a null Long writes "null", so a missing server version stored by an
    // earlier run is read back here as "0".
    if ((TextUtils.isEmpty(newmember_version)) || ("null".equalsIgnoreCase(newmember_version))) {
      newmember_version = "0";
    }
    if ((TextUtils.isEmpty(updmember_version)) || ("null".equalsIgnoreCase(updmember_version))) {
      updmember_version = "0";
    }
    if ((TextUtils.isEmpty(delmember_version)) || ("null".equalsIgnoreCase(delmember_version))) {
      delmember_version = "0";
    }
    Log.i("getMemberByGroupmID():" + newmember_version + "  " + updmember_version + "  " + delmember_version);

    DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);

    // Stays "" when no response arrives or the call throws, so the "2" check on failure cannot
    // match.
    String code = "";

    // Without stored versions the full member list is fetched, otherwise only the changes
    if (("0".equalsIgnoreCase(newmember_version)) || ("0".equalsIgnoreCase(updmember_version)) || ("0".equalsIgnoreCase(delmember_version))) {
      // Any single "0" selects this branch: stored versions "5", "0", "3" still fetch the full
      // list, and only new_version "5" is sent.
      try {
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.addParam("username", this.userName);
        memberRequest.addParam("fields", "");
        memberRequest.addParam("range", this.range);
        memberRequest.addParam("new_version", newmember_version);
        memberRequest.addParam("group_id", this.groupId);

        memberRequest.addParam("limit", "1000");
        GetMemberResponse response = (GetMemberResponse)client.execute(memberRequest);
        Log.d("getMember has get data");
        if (response != null) {
          // Falls back to the error code when the code is blank; only "1" counts as success.
          code = response.getCode();
          if (TextUtils.isEmpty(code)) {
            code = response.getErrorCode();
          }
          if ("1".equalsIgnoreCase(code)) {
            Long newVersion = response.new_version;
            Long updateVersion = response.update_version;
            Long deleteVersion = response.delete_version;
            if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId))) {
              // The row count decides update versus insert, matching the two-row rule used when
              // reading.
              if (MemberHelper.queryMemberVersion(this.groupId).size() >= 2)
                MemberHelper.updateMemberVersion(this.groupId, String.valueOf(newVersion), String.valueOf(updateVersion), String.valueOf(deleteVersion));
              else {
                MemberHelper.insertMemberVersion(this.groupId, String.valueOf(newVersion), String.valueOf(updateVersion), String.valueOf(deleteVersion));
              }
            }
            else {
              PreferenceUtil.putString(MemberHelper.appContext, "newmemberversion", String.valueOf(newVersion), false);
              PreferenceUtil.putString(MemberHelper.appContext, "updatememberversion", String.valueOf(updateVersion), false);
              PreferenceUtil.putString(MemberHelper.appContext, "deletememberversion", String.valueOf(deleteVersion), false);
              // The global versions are written both to preferences and through
              // updateGlobalMemberVersion.
              MemberHelper.updateGlobalMemberVersion(String.valueOf(newVersion), String.valueOf(updateVersion), String.valueOf(deleteVersion));
            }
            if ("1".equalsIgnoreCase(response.has_more)) {
              hasMore = true;
            }
            else {
              hasMore = false;
            }
            // The same list feeds both saves and is cleared only after both have run.
            List allMemberData = response.getAllMemberData();
            MemberHelper.saveAllMembers(allMemberData);
            MemberHelper.saveGroupMemberRelations(allMemberData);
            if (allMemberData != null) allMemberData.clear();
            success = true;
          } else {
            // Marks the group through markGroupTmpUpdated, then takes the first non-empty text
            // among solution, message and msg.
            if (!TextUtils.isEmpty(this.groupId)) MemberHelper.markGroupTmpUpdated(this.groupId);
            errMsg = response.getSolution();
            if (TextUtils.isEmpty(errMsg)) {
              errMsg = response.getMessage();
              if (TextUtils.isEmpty(errMsg))
                errMsg = response.getMsg();
            }
            hasMore = false;
          }
        } else {
          // A null response leaves success false and errMsg null, so a failure is reported with no
          // text.
          code = "";
          hasMore = false;
        }
      } catch (Exception e) {
        // An ApiException's own error text replaces the plain exception message.
        errMsg = e.getMessage();
        if ((e instanceof ApiException))
          errMsg = ((ApiException)e).getErrMsg();
      }
      if (this.handler != null) {
        if (success) {
          if (hasMore) {
            // More pages pending: fetch the next one
            if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId))) {
              // For a group, the next page is a new run rather than a message; because versions
              // were just stored, that run reads them back.
              this.memberHelper.startMemberSearch(this.userName, this.handler, this.groupId, this.range);
            }
            else
              this.handler.sendEmptyMessage(1051);
          }
          else {
            this.handler.sendEmptyMessage(1004);
          }

        }
        else
        {
          // Group failures use what 1004, the same as a finished sync. The arg1 is 1 only when the
          // code was "2".
          Message failMessage = new Message();
          failMessage.what = 1005;
          if ("2".equalsIgnoreCase(code))
            failMessage.arg1 = 1;
          if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId)))
            failMessage.what = 1004;
          failMessage.obj = errMsg;
          this.handler.sendMessage(failMessage);
        }
      }
    }
    else {
      // Records whether any change list was non-empty; it is reported in arg2 of both success and
      // failure messages.
      boolean changed = false;
      try {
        GetChangedMemberRequest changedRequest = new GetChangedMemberRequest();
        changedRequest.addParam("username", this.userName);
        changedRequest.addParam("fields", "");
        String newVersionParam = (TextUtils.isEmpty(newmember_version)) || ("null".equalsIgnoreCase(updmember_version)) ? "0" : newmember_version;
        String updateVersionParam = (TextUtils.isEmpty(updmember_version)) || ("null".equals(updmember_version)) ? "0" : updmember_version;
        String deleteVersionParam = (TextUtils.isEmpty(delmember_version)) || ("null".equals(delmember_version)) ? "0" : delmember_version;

        changedRequest.addParam("range", this.range);
        changedRequest.addParam("new_version", newVersionParam);
        changedRequest.addParam("group_id", this.groupId);
        // Unlike the full fetch, this request carries all three versions.
        changedRequest.addParam("limit", "1000");
        changedRequest.addParam("update_version", updateVersionParam);
        changedRequest.addParam("delete_version", deleteVersionParam);
        GetChangedMemberResponse changedResponse = (GetChangedMemberResponse)client.execute(changedRequest);
        Log.d("GetChangedMember has get data");

        if (changedResponse == null) {
            // A null response counts as success with nothing changed, so a success message is sent
            // and no versions are stored.
            success = true;
        }
        else {
            code = changedResponse.getCode();
            if (TextUtils.isEmpty(code)) {
            code = changedResponse.getErrorCode();
            }
            if ("1".equalsIgnoreCase(code)) {

            List newList = changedResponse.getNewList();
            List updateList = changedResponse.getUpdateList();
            List deleteList = changedResponse.getDeleteList();
            if ("1".equals(changedResponse.getHasMore())) {
                hasMore = true;
            }
            else {
                hasMore = false;
            }
            // The versions are stored only after the changes are applied. A failed or throwing
            // updateMemberData leaves the old versions in place.
            String version = String.valueOf(changedResponse.getNewVersion());
            String deleteversion = String.valueOf(changedResponse.getDeleteVersion());
            String updateversion = String.valueOf(changedResponse.getUpdateVersion());

            // Starts true so a page with no changes still stores the new versions.
            boolean saved = true;
            if (((newList != null) && (newList.size() > 0)) ||
                ((updateList != null) && (updateList.size() > 0)) || ((deleteList != null) && (deleteList.size() > 0))) {
                changed = true;
                // Its result alone decides whether the versions below are stored; the lists are
                // cleared afterwards either way.
                saved = MemberHelper.updateMemberData(newList, updateList, deleteList);
                if (newList != null)
                newList.clear();
                if (updateList != null)
                updateList.clear();
                if (deleteList != null)
                deleteList.clear();
                System.gc();
            }

            // On a failed save no version is stored and success stays false, so the next run
            // requests changes from the old versions again.
            if (!saved) {
                // 保存数据失败
                errMsg = "保存数据失败";
            }
            else if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId))) {
                if (MemberHelper.queryMemberVersion(this.groupId).size() >= 2)
                MemberHelper.updateMemberVersion(this.groupId, version, updateversion, deleteversion);
                else {
                MemberHelper.insertMemberVersion(this.groupId, version, updateversion, deleteversion);
                }
            }
            else
            {
                PreferenceUtil.putString(MemberHelper.appContext, "newmemberversion", version, false);
                PreferenceUtil.putString(MemberHelper.appContext, "deletememberversion", deleteversion, false);
                PreferenceUtil.putString(MemberHelper.appContext, "updatememberversion", updateversion, false);
                MemberHelper.updateGlobalMemberVersion(version, updateversion, deleteversion);
            }
            success = saved;
            }
            else {
            errMsg = changedResponse.getSolution();
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = changedResponse.getMessage();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = changedResponse.getMsg();
                }
            }
            }
        }
      } catch (Exception e) {
          errMsg = e.getMessage();
          if ((e instanceof ApiException)) {
              errMsg = ((ApiException)e).getErrMsg();
          }
          // Logs the raw exception message even when errMsg came from an ApiException.
          Log.debugMessagePush("ContactsMemberHelper.getMemberByGroupID(): " + e.getMessage());
      }

      if (this.handler != null) {
          if (success) {
              Message successMessage = Message.obtain();
              if (hasMore) {
                  // More pages pending: fetch the next one
                  if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId))) {
                    this.memberHelper.startMemberSearch(this.userName, this.handler, this.groupId, this.range);
                    // Returning here sends no message for this page; a global sync instead sends
                    // what 1048.
                    return;
                  }
                  successMessage.what = 1048;
              } else
              {
                  successMessage.what = 1008;
              }

              if (changed) {
                  successMessage.arg2 = 1;
              }
              // Carries errMsg, which on a successful path is still null.
              successMessage.obj = errMsg;
              this.handler.sendMessage(successMessage);
          } else {
              Message failMessage = Message.obtain();
              if (changed) {
                  failMessage.arg2 = 1;
              }
              // As with the full fetch, a group failure uses what 1008, the same as a finished
              // group sync.
              failMessage.what = 1009;
              if ("2".equalsIgnoreCase(code))
                  failMessage.arg1 = 1;
              if ((this.groupId != null) && (!"".equalsIgnoreCase(this.groupId)))
                  failMessage.what = 1008;
              failMessage.obj = errMsg;
              this.handler.sendMessage(failMessage);
          }
      }
    }
  }
}
