/*
 * Shows the signed-in user's profile and lets the user replace their face photo.
 * selectRightLayout, run on resume and when the fragment is shown again, draws an avatar from the
 * user name and posts message 256, which requests the user attributes. The 1067 response then
 * fills the name, the face image and one block of rows per attribute group. A new photo comes from
 * the album or the camera, passes through the system crop screen, and is written to the temp face
 * file named by tempImagePath and imageUri. Message 4097 uploads that file, and a successful 1029
 * response saves the bitmap locally and sets shared flags so other screens redraw the face.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetUserAttributeEvent;
import com.welmerex.mobileark.net.event.more.ModifyFaviconEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.obj.GroupOrderPojo;
import com.welmerex.mobileark.net.rsp.more.GetUserAttributeRsp;
import com.welmerex.mobileark.net.rsp.more.ModifyFaviconRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.MenuFragment;
import com.welmerex.mobileark.pad.fragment.contact.ContactPadFragment;
import com.welmerex.mobileark.ui.activity.EnlargePhotoActivity;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class UserInfoPadFragment extends BasePadFragment
    implements android.view.View.OnClickListener{
  /**
   * Reference to this fragment, registered in onCreateView as the click listener for the info row,
   * the code row and the head image.
   */
  private final UserInfoPadFragment clickListener = this;
  private final static String TAG = UserInfoPadFragment.class.getSimpleName();

  private RelativeLayout infoLayout;
  private RelativeLayout codeLayout;
  private LinearLayout othersLayout;
  private TextView nameText;
  private TextView departmentText;
  CircleView headerView;
  ImageView headImage;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  /**
   * Latest face bitmap, set from a camera thumbnail, a crop result or a decode of the temp file.
   * After a successful upload it is saved and displayed.
   */
  private Bitmap photoBitmap;
  /**
   * Set to true only after a successful upload, then passed to EnlargePhotoActivity as
   * isChangePhoto.
   */
  private boolean isPhotoChanged = false;
  private Bundle imageExtras;
  private boolean hasPickedImage = false;
  private String tempImagePath = null;
  Uri imageUri = null;

  /**
   * Reads the cropped bitmap from the "data" extra and shows a round copy at once, then posts
   * 4097. Note that 4097 uploads the temp file path, not this bitmap.
   */
  private void handleCropResult(Intent data) {
    Bundle bundle = data.getExtras();
    imageExtras = bundle;
    photoBitmap = (Bitmap) bundle.getParcelable("data");
    headImage.setImageBitmap(AppUtils.toRoundBitmap(photoBitmap));
    getHandler().sendEmptyMessage(4097);
  }

  /**
   * A non-empty face URL that equals the cached GlobalSet.FACE_IMG_URL clears isNeedUpdateFace,
   * because the face has not changed. The URL is then cached, resolved to a full address through
   * Global and loaded into headImage. An empty URL leaves the current image in place.
   */
  private void applyUserInfo(GetUserAttributeRsp rsp) {
    String url = rsp.getFaviconurl();
    if(StringUtils.isNotEmpty(url)) {
      if(url.equals(GlobalSet.FACE_IMG_URL)) {
        AppConstant.isNeedUpdateFace = false;
      }
      GlobalSet.FACE_IMG_URL = url;
      url = Global.getInstance().getImageUrl(url);
      imageLoader.displayImage(url, headImage, displayOptions,
          new FaceLoadListener(this));
    }
    nameText.setText(rsp.getUsername());
    departmentText.setVisibility(View.GONE);
    // The department text is always hidden, whatever the response holds.
    showAttributeItems(rsp.getPojos());
  }

  /**
   * Rebuilds othersLayout from scratch, so repeated responses do not stack rows. Each group with
   * at least one attribute gets its own container with a 20dp top margin. A null list or empty
   * groups add nothing.
   */
  private void showAttributeItems(ArrayList pojos) {
    othersLayout.removeAllViews();

    if(pojos != null) {
      LayoutInflater inflater = (LayoutInflater) activity
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      GroupOrderPojo group;
      ArrayList list;
      for(Iterator iterator = pojos.iterator(); iterator.hasNext();) {
        group = (GroupOrderPojo) iterator.next();
        list = group.getAttrModels();
        if(list != null && list.size() > 0) {
          LinearLayout root = (LinearLayout) inflater.inflate(
                R.layout.mobark_pad_fragment_more_userinfo_item1, null);

          AttrOrderPojo attr;
          boolean isEdit;
          for(int i = 0; i < list.size(); i++) {
            attr = (AttrOrderPojo) list.get(i);

            View item = inflater.inflate(R.layout.mobark_pad_fragment_more_userinfo_item2, null);
            TextView txtName = (TextView) item.findViewById(R.id.tv_more_userinfo_item_name);
            TextView txtValue = (TextView) item.findViewById(R.id.tv_more_userinfo_item_value);
            ImageView ivArrow = (ImageView) item.findViewById(R.id.iv_more_userinfo_item_arrow);

            txtName.setText(attr.getAttrName());
            txtValue.setText(attr.getAttrValue());
            isEdit = attr.isEdit();
            // An editable attribute shows the arrow and opens AttrEditClickListener on click. A
            // read-only one keeps its row space but hides the arrow.
            if(isEdit) {
              ivArrow.setVisibility(View.VISIBLE);
              item.setOnClickListener(new AttrEditClickListener(this, attr));
            } else {
              ivArrow.setVisibility(View.INVISIBLE);
            }
            // Hides the divider under the last row of a group. For a group of 3 attributes, only
            // the row at index 2 loses its line.
            if(i == list.size() - 1) {
              item.findViewById(R.id.tv_more_userinfo_item_line).setVisibility(View.INVISIBLE);
            }
            root.addView(item);
          }
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
          params.topMargin = DeviceUtil.dip2px(activity, 20.0F);
          othersLayout.addView(root, params);
        }
      }
    }
  }


  /**
   * Encodes photoBitmap as PNG into memory, then writes the bytes to filename, replacing any
   * existing file. An IOException is only printed, so the caller gets no failure signal.
   */
  private void saveTempPhoto(String filename) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    File file = new File(filename);
    try {
      if (file.exists()) {
        file.delete();
        file.createNewFile();
      }
      OutputStream outputStream = new FileOutputStream(file);
      try {
        outputStream.write(out.toByteArray());
      } finally {
        outputStream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Decodes the crop output in the temp file into photoBitmap and posts 4097 to upload the same
   * file.
   */
  private void loadTempPhoto() {
    String filename = AppConstant.getFileRootPath(activity) + "temfaceimage.jpg";
    photoBitmap = BitmapFactory.decodeFile(filename);
    getHandler().sendEmptyMessage(4097);
  }

 /**
  * Opens the system crop screen on uri for a square 600x600 PNG. With return-data false the result
  * is written to imageUri rather than returned in the intent, and completion arrives in
  * onActivityResult as request 200.
  */
 public void startCrop(Uri uri){
   Intent intent = new Intent("com.android.camera.action.CROP");
   intent.setDataAndType(uri, "image/*");
   intent.putExtra("crop", "true");
   // aspectX  aspectY 是宽高的比例
   intent.putExtra("aspectX", 1);
   intent.putExtra("aspectY", 1);

   // outputX,outputY 是剪切的图片的宽高
   intent.putExtra("outputX", 600);
   intent.putExtra("outputY", 600);
   intent.putExtra("scale", true);
   intent.putExtra("return-data", false);
   // The cropped image always goes to the temp face image file
   intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
   intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

   intent.putExtra("noFaceDetection", true); //no face detection
   startActivityForResult(intent, 200);
 }


  /**
   * Passed to ContactSyncManager.fetchGroup after a successful upload, so group results come back
   * through this fragment's handler.
   */
  public Handler messageHandler = new UserInfoHandler(this);

  /**
   * 256 and 4097 start network requests. 1029 and 1067 carry their responses, each checked by type
   * before use.
   */
  @Override
  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 256:
        showProgress();
        GetUserAttributeEvent event = new GetUserAttributeEvent();
        GetUserAttributeRsp myRsp = new GetUserAttributeRsp();
        sendRequest(event, myRsp);
        break;
      case 4097:
        showProgress();
        ModifyFaviconEvent modifyFaviconEvent = new ModifyFaviconEvent();
        // The upload always sends the temp face file, whichever path produced the photo.
        modifyFaviconEvent.iconpath = AppConstant
            .getFileRootPath(activity) + "temfaceimage.jpg";
        ModifyFaviconRsp modifyFaviconRsp = new ModifyFaviconRsp();
        sendRequest(modifyFaviconEvent, modifyFaviconRsp);
        break;
      case 1029:
        dismissDialogs();
        Object obj = msg.obj;
        if(obj instanceof ModifyFaviconRsp) {
          ModifyFaviconRsp rsp = (ModifyFaviconRsp) obj;
          if(rsp.isOK()) {
            showToastRes(R.string.more_userinfo_modify_success);

            // After the upload succeeds, refetches the contact group for the current login so that
            // contact data reflects the new face.
            ContactSyncManager.getInstance().fetchGroup(AppConstant.getCurrentContactLoginName(),
                messageHandler);
            //Save Photo
            saveTempPhoto(AppConstant.getLocalFaceImagePath(activity));
            headImage.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            // Replaces the image loaded from the URL with a circular drawable of the new bitmap,
            // while the avatar view stays hidden.
            Drawable rectangleImg = new CircleDrawable(photoBitmap, 0);
            headImage.setImageDrawable(rectangleImg);

            // Shared flags that tell other screens, including the contact list, to reload the
            // face.
            AppConstant.isNeedUpdateFace = true;
            ContactPadFragment.needRefresh = true;
            isPhotoChanged = true;
            // The menu fragment's face is refreshed only when the main activity on the stack is a
            // MainPadActivity and registerPushReceiver returns a fragment.
            Activity mainAct = ActivityStackManager.getInstance()
              .findMainActivity();
            if(mainAct instanceof MainPadActivity) {
              MenuFragment fragment = ((MainPadActivity) mainAct)
                  .registerPushReceiver();
              if(fragment != null) {
                fragment.updateFace();
              }
            }
            // Chat messages are refreshed only when the "im" module is configured.
            if(MenuUtils.containsModule(activity, "im")) {
              ContactUtil.refreshPadMessages();
            }
          } else {
            showToastRes(R.string.more_userinfo_modify_fail);
          }
        }
        break;
      case 1067:
        dismissDialogs();
        obj = msg.obj;
        if(obj instanceof GetUserAttributeRsp) {
          GetUserAttributeRsp rsp = (GetUserAttributeRsp) obj;
          if(rsp.isOK()) {
            applyUserInfo(rsp);
          } else {
            showToast(rsp.getResultmessage());
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Only RESULT_OK results are handled. Example for an album pick: request 0 crops the picked URI
   * into the temp file, request 200 then decodes it and posts 4097, and the upload reply arrives
   * as 1029. Request 1 is a camera thumbnail, 202 is a full-size capture already in imageUri, 3 is
   * a crop returning its data, and 111 refreshes the attributes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          try {
            super.onActivityResult(requestCode, resultCode, data);
            // The camera thumbnail from the "data" extra is written to the temp file first,
            // because startCrop needs a file URI to crop.
            photoBitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            File file = new File(AppConstant.getFileRootPath(activity) + "temfaceimage.jpg");
            if (file.exists()) {
              file.delete();
              file.createNewFile();
            }
            OutputStream outputStream = new FileOutputStream(file);
            try {
              outputStream.write(out.toByteArray());
            } finally {
              outputStream.close();
            }
            // The crop reads from and writes to the same temp file, since imageUri points there.
            startCrop(Uri.fromFile(file));
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 0 : {
          // A null intent returns early, because a picked image needs its URI from data.
          if(data == null) return;
          hasPickedImage = true;

          Uri uri = data.getData();
          startCrop(uri);
          break;
        }
        case 3:
          if(data == null) return;
          handleCropResult(data);
          break;
        case 202:
          LogUtil.log("XXXXXXXXX", "TAKE_BIG_PICTURE: data = " + data);
          hasPickedImage = true;
          startCrop(imageUri);
          break;
        case 200:
          LogUtil.log("XXXXXXXXX", "CHOOSE_BIG_PICTURE: data = " + data);
          hasPickedImage = true;
          // imageUri is set in onCreate, so this guard only matters if a result arrives before
          // onCreate.
          if (imageUri != null) {
            loadTempPhoto();
          }
          break;
        case 111:
          getHandler().sendEmptyMessage(256);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Refreshes the profile whenever the fragment becomes visible again after being hidden.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    if (!hidden && isVisible()) {
      selectRightLayout();
    }
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_more_userinfo_head:
        // The enlarged view gets the cached face URL as both its small and its large photo.
        EnterDetailInfo mPersonDetailInfo = new EnterDetailInfo();
        mPersonDetailInfo.mPhoto = Global.getInstance().getImageUrl(
            GlobalSet.FACE_IMG_URL);
        mPersonDetailInfo.mbigPhoto = Global.getInstance().getImageUrl(
            GlobalSet.FACE_IMG_URL);
        Intent intent = new Intent(activity, EnlargePhotoActivity.class);
        if(isPhotoChanged && imageExtras == null) {
        }
        // A fresh Bundle is built on every click, so only the person info and the isChangePhoto
        // flag reach EnlargePhotoActivity.
        imageExtras = new Bundle();
        imageExtras.putSerializable("personDetailInfo",mPersonDetailInfo);
        imageExtras.putBoolean("isChangePhoto", isPhotoChanged);
        intent.putExtras(imageExtras);
        startActivity(intent);
        break;
      case R.id.rl_more_userinfo_code: {
        showDetailFragment(CodePadFragment.newInstance());
        break;
      }
      case R.id.rl_more_userinfo_info: {
        PopupWindowBuilder builder = new PopupWindowBuilder(activity);
        // The popup offers album and camera, drops down from the tapped row and is shifted right
        // by a quarter of the screen width.
        builder.addItem(AppUtils.getString2(R.string.item_album), new PickAlbumListener(this))
          .addItem(AppUtils.getString2(R.string.item_photo), new TakePhotoListener(this))
          .create(1)
          .showAsDropDown(v, KeyboardUtils.getScreenWidth(activity) / 4, 0);
        break;
      }
    }
  }

  /**
   * Builds round image options and the temp face path. These must exist before any image result or
   * crop runs, because imageUri is the crop target.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.log(TAG, "onCreate");
    imageLoader = ImageLoader.getInstance();
    displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.mobark_icon_default)
        .displayer(new RoundedBitmapDisplayer(90))
        .build();
    tempImagePath = AppConstant.getFileRootPath(activity) + "temfaceimage.jpg";
    imageUri = Uri.parse("file://" + tempImagePath);
  }

  /**
   * Binds the views only; data arrives later through selectRightLayout and the 1067 response.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    LogUtil.log(TAG, "onCreateView");
    View contentView = inflater.inflate(R.layout.mobark_pad_fragment_more_userinfo,
        container, false);

    headerView = (CircleView) contentView.findViewById(R.id.person_header);
    infoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_more_userinfo_info);
    headImage = (ImageView) contentView.findViewById(R.id.iv_more_userinfo_head);
    nameText = (TextView) contentView.findViewById(R.id.tv_more_userinfo_name);
    departmentText = (TextView) contentView.findViewById(R.id.tv_more_userinfo_department);
    codeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_more_userinfo_code);
    othersLayout = (LinearLayout) contentView.findViewById(R.id.ll_more_userinfo_others);

    infoLayout.setOnClickListener(clickListener);
    codeLayout.setOnClickListener(clickListener);
    headImage.setOnClickListener(clickListener);
    return contentView;
  }

  /**
   * Refreshes when the fragment is visible or not hidden, so a resumed, shown fragment always
   * refetches.
   */
  @Override
  public void onResume() {
    if(isVisible()) {
      selectRightLayout();
    } else if(!isHidden()) {
      selectRightLayout();
    }
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.e("Fragment", "+++++=======================onSaveInstanceState");
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * The back menu is shown only when the arguments mark the source as "html". Otherwise, including
   * with no arguments, it is hidden.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LogUtil.log(TAG, "onViewCreated");
    setTitleRes(R.string.more_userinfo);
    setTopBarBackground();
    //Add back menu for html page.
    Bundle bundle = getArguments();
    if(bundle == null) {
      hideBackMenu();
    } else if("html".equals(bundle.getString("source"))){
      //sub-fragment of html page
      setBackMenuType(true);
      getBackMenu().setOnClickListener(new HtmlBackClickListener(this));
    } else {
      hideBackMenu();
    }
  }

  /**
   * Draws the placeholder avatar from GlobalSet.USERNAME and its pinyin initials, then posts 256.
   * Each call therefore sends a new attribute request.
   */
  public void selectRightLayout() {
    if (hasPickedImage) {
    }
    EnterDetailInfo entry = new EnterDetailInfo();
    entry.mName = GlobalSet.USERNAME;
    entry.mShortNamePY = ContactUtil.toPinyinInitials(GlobalSet.USERNAME);
    ImUtils.loadAvatar(headerView, entry);
    getHandler().sendEmptyMessage(256);
  }
}
