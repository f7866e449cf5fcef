/*
 * Feedback page that collects up to three pictures in fixed slots and uploads them as one zip.
 * Tapping an empty slot opens the gallery, and the chosen picture is re-encoded to that slot's
 * JPEG file and shown as a 120x120 thumbnail. Tapping a filled slot opens its file, and a long
 * press offers deletion. buildUploadZip packs the existing slot files into a UUID-named zip, while
 * hasExistingZip and loadExistingZip reuse a zip already in the folder. Message 10002 sends the
 * upload, and 1038 handles the reply, first as a "checkindex" step and then as a "client-img"
 * upload.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.event.more.LogFileUploadEvent;
import com.welmerex.mobileark.net.rsp.more.LogFileUpLoadRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 反馈
 */
public class ScreenshotPadFragment extends BasePadFragment implements
        View.OnClickListener, View.OnLongClickListener {

	private final ScreenshotPadFragment self = this;
    String note;
    String logIndex;
    ImageView image1View;
    ImageView image2View;
    ImageView image3View;
    EditText contentEdit;
    
    /**
     * These hold bare file names until onCreate turns them into full upload paths. The same names
     * serve as slot keys in pickingImageKey.
     */
    String image1Path="1.jpg";
    String image2Path="2.jpg";
    String image3Path="3.jpg";
    
    
    /**
     * Zip state is filled in by buildUploadZip or loadExistingZip and read by message 10002 when
     * it builds the upload event.
     */
    private String zipDir;
    private String zipPath;
    File zipFile;
    long zipLength;
    private String zipName;
    private String zipDigest;
    /**
     * Compared with "checkindex" when a 1038 reply arrives, so it must be set by then. A
     * checkindex reply with a usable index switches it to "client-img".
     */
    String uploadType;
    
	/** 当前选择图片的key */
	private String pickingImageKey;
	
	/**
	 * A slot's flag decides whether a tap picks a new picture or opens the stored one, and whether
	 * a long press offers deletion.
	 */
	boolean hasImage1 = false;
	boolean hasImage2 = false;
	boolean hasImage3 = false;
	
	public static ScreenshotPadFragment newInstance() {
		return new ScreenshotPadFragment();
	}
	
	private void bindFirstImage(View rootView) {
		// Shows the confirm icon in the title bar and makes it the submit trigger for this page.
		ImageView title_ok_img = (ImageView) rootView
				.findViewById(R.id.mobark_img_first);

		title_ok_img
				.setImageResource(R.drawable.mobark_navbar_yes);
		title_ok_img.setVisibility(View.VISIBLE);
		title_ok_img.setOnClickListener(new ScreenshotSubmitListener(this));
	}
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //设置zip文件目录及图片路径
	    zipDir=AppConstant.getUploadPicZipPath(activity);
		// Paths are resolved first so the deletes below hit the real slot files. Wiping the zip
		// folder makes hasExistingZip return false until a new zip is built, so each visit starts
		// empty.
		image1Path=AppConstant.getUploadPicturePath(activity, image1Path);
		image2Path=AppConstant.getUploadPicturePath(activity, image2Path);
		image3Path=AppConstant.getUploadPicturePath(activity, image3Path);
		
		
		//清除之前的数据
		deleteFile(image1Path);
	    deleteFile(image2Path);
	    deleteFile(image3Path);
		File dir=new File(zipDir);
		if(dir.exists()){
			FileUtils.deleteRecursively(dir);
		}

	  }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// refresh runs only while the fragment is shown, both when it is unhidden and when it
		// resumes.
		if (!hidden && isVisible()) {
			refresh();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		if (isVisible()) {
			refresh();
		}
		super.onResume();
	}
	
	public void refresh() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.mobark_pad_fragment_more_screenshot, container, false);
		
		image1View = (ImageView) rootView.findViewById(R.id.iv_more_screenshot_image1);
		image2View = (ImageView) rootView.findViewById(R.id.iv_more_screenshot_image2);
		image3View = (ImageView) rootView.findViewById(R.id.iv_more_screenshot_image3);
		contentEdit = (EditText) rootView.findViewById(R.id.et_more_screenshot_content);
		
		// Each image view takes both a tap and a long press; onClick and onLongClick tell the
		// slots apart by view id.
		image1View.setOnClickListener(self);
		image2View.setOnClickListener(self);
		image3View.setOnClickListener(self);
		image1View.setOnLongClickListener(self);
        image2View.setOnLongClickListener(self);
        image3View.setOnLongClickListener(self);
		contentEdit.setOnFocusChangeListener(new ScreenshotFocusListener(self));
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.more_screenshot);
        setBackMenuType(true);
        // Needs the root view, because the confirm icon is looked up from it.
        bindFirstImage(view);
    }
	
	private Bitmap createThumbnail(String imagePath, int width, int height){  
	    BitmapFactory.Options options = new BitmapFactory.Options();  
	    // The first decode reads only the picture's size; no pixels are loaded.
	    options.inJustDecodeBounds = true;  
	      
	    BitmapFactory.decodeFile(imagePath, options);  
	    options.inJustDecodeBounds = false;  
	    int h = options.outHeight;  
	    int w = options.outWidth;  
	    // The sample size is the smaller of the two ratios, and at least 1. A 4000x3000 picture
	    // for 120x120 gives 33 and 25, so 25 is used. Taking the smaller ratio keeps both decoded
	    // sides at least as large as the target.
	    int beWidth = w / width;  
	    int beHeight = h / height;  
	    int be = 1;  
	    if (beWidth < beHeight) {  
	        be = beWidth;  
	    } else {  
	        be = beHeight;  
	    }  
	    if (be <= 0) {  
	        be = 1;  
	    }  
	    options.inSampleSize = be;  
	    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);  
	    // Scales and crops around the centre to exactly width x height, recycling the decoded
	    // bitmap.
	    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
	            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
	    return bitmap;  
	}  
	
	
	/**
	 * 选择图片
	 */
	private void pickImage() {
		// onActivityResult handles request code 10001 as a picked picture; the target slot comes
		// from pickingImageKey, which is set just before this call.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		this.startActivityForResult(intent, 10001);
	}
	
	
	/**
	 * Returns null on success, or a message for the user: one when no slot file exists, another
	 * when zipping or hashing fails. Only existing slot files are added, in slot order.
	 */
	final String buildUploadZip(){
		File image1=new File(image1Path);
		File image2=new File(image2Path);
		File image3=new File(image3Path);
		
		if(!image1.exists() && !image2.exists() && !image3.exists() ){
			return AppUtils.getString2(R.string.more_screenshot_image_upload);
		}
		Collection<File> inputFiles = new ArrayList<File>();
		
		if(image1.exists()){
			inputFiles.add(image1);
		}
		if(image2.exists()){
			inputFiles.add(image2);
		}
		if(image3.exists()){
			inputFiles.add(image3);
		}
		
		// A fresh UUID name each time keeps zips apart; the same UUID later becomes zipDigest.
		zipPath=zipDir+"/"+UUID.randomUUID().toString()+".zip";
		
		zipFile=new File(zipPath);
		
		try {
			FileUtils.getOrCreateFile(zipPath, activity);
			ZipUtils.zipFiles(inputFiles, zipFile);
		} catch (Exception e) {
			return AppUtils.getString2(R.string.more_screenshot_error);
		}
		
		zipLength=zipFile.length();
		
		zipName=zipFile.getName();
		
		// The SHA-1 is only checked for null. The id that gets sent is the file name up to its
		// first dot, so "<uuid>.zip" gives the UUID.
		String digestStr=FileUtils.fileSha1(zipFile);
		
		if(digestStr==null){
			return AppUtils.getString2(R.string.more_screenshot_error);
		}
		
		zipDigest=zipName.substring(0, zipName.indexOf("."));
		
		LogUtil.log("test", "totalLength:"+zipLength+",fileName:"+zipName+",pathout:"+zipPath+",fileDigest:"+zipDigest);
				
		return null;
	}
	
	/**
	 * True when the zip folder lists any entry. A missing folder makes listFiles return null,
	 * which gives false.
	 */
	final boolean hasExistingZip(){
		File dir=	new File(zipDir);
		File[] files=dir.listFiles();
		if(files!=null && files.length>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Takes the first entry the folder lists, so hasExistingZip must have just returned true; an
	 * empty listing makes files[0] throw. zipPath is not set here and keeps any earlier value.
	 */
	final void loadExistingZip(){
		File dir=	new File(zipDir);
		File[] files=dir.listFiles();
		if(files!=null){
			 zipFile=files[0];
			 zipLength=zipFile.length();
			 zipName=zipFile.getName();
			 zipDigest=zipName.substring(0, zipName.indexOf("."));
			
			 Log.d("exist zip", "totalLength:"+zipLength+",fileName:"+zipName+",pathout:"+zipPath+",fileDigest:"+zipDigest);
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1038:
			// Every upload reply first closes the progress dialog opened for 10002.
			dismissDialogs();
			if (msg.obj instanceof LogFileUpLoadRsp) {
				LogFileUpLoadRsp response = (LogFileUpLoadRsp) msg.obj;
				if (response.isOK()) {
					logIndex = response.getUpLoadIndex();
					
					
					Log.d("test", "logIndex:"+logIndex+",type:"+uploadType);

					
					// In the checkindex step, a non-empty index other than "0" turns the next
					// request into a client-img upload sent with that index. Any other index sends
					// nothing more.
					if(uploadType.equals("checkindex")){
						//如果返回的index不为0
						if (StringUtils.isNotEmpty(logIndex)&&!logIndex.equals("0") ) {
							uploadType="client-img";	
							getHandler().sendEmptyMessage(10002);
						}
					}else{
						// In the upload step, an empty index is treated as finished: the zip is
						// removed, the server message is shown, every slot and the note field are
						// cleared, and the page closes. A non-empty index does nothing further
						// here.
						if (!StringUtils.isNotEmpty(logIndex) ) {
							try {
								zipFile.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							showToast(response.getResultmessage());
							
							image1View.setImageResource(R.drawable.pad_mplus_more_screenshot_add);			
							deleteFile(image1Path);
							hasImage1=false;
							
							image2View.setImageResource(R.drawable.pad_mplus_more_screenshot_add);			
							deleteFile(image2Path);
							hasImage2=false;
							
							image3View.setImageResource(R.drawable.pad_mplus_more_screenshot_add);			
							deleteFile(image3Path);
							hasImage3=false;
							
							contentEdit.setText("");
							popBackStackSafe();
						}
					}
				} else {
					// A failed reply only shows the server message; the zip and the slots are
					// kept.
					showToast(response.getResultmessage());
				}
			}
			break;
		case 10002:
			// Every field comes from the zip state, so buildUploadZip or loadExistingZip must have
			// run first. logIndex and uploadType carry over from the previous reply.
			showProgress();
			LogFileUploadEvent event = new LogFileUploadEvent();
			event.setFileid(zipDigest);
			event.setFileName(zipName);
			event.setIndex(logIndex);
			event.setLength(zipLength);
			event.setType(uploadType);
			event.setNote(note);
			event.setLogZipPath(zipPath);
			sendRequest(event, new LogFileUpLoadRsp());
			break;
		}
	}

	/**
	 * Re-encodes the picture at filePath to targetPath as a quality-100 JPEG, sampled down by
	 * height. A missing source returns at once, and any failure is only printed, so targetPath may
	 * not exist afterwards.
	 */
	public void compressImage(String filePath, String targetPath) {
        try {
            File f = new File(filePath);
			if (!f.exists()){
				return;
			}
			 	
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, opt);
	        opt.inJustDecodeBounds = false;
			
	        float imageheight = (float) opt.outHeight;
			
	        // A 3000-pixel-tall picture gives 3000/500 = 6, which the decoder rounds down to 4,
	        // reading it 750 tall. Anything under 1000 tall gives 1 or 0 and is read at full size.
	        float standardHeight = 500f;
	        // 缩放比
	        int be = (int) (imageheight / standardHeight);
	        if (be <= 0)
	            be = 1;
	        opt.inSampleSize = be;
	        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
	        final Bitmap bitmap = BitmapFactory
                    .decodeFile(filePath, opt);

	        int actualWidth = bitmap.getWidth();
	        int actualHeight = bitmap.getHeight();
	        System.out.println(actualWidth + "   " + actualHeight);

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(targetPath);
	            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
	                out.flush();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * A missing file, or a delete that fails, is ignored.
	 */
	public void deleteFile(String filePath) {
		try {
			String strFilePath = filePath.toString();
			File myDelFile = new File(strFilePath);
			myDelFile.delete();
		} catch (Exception e) {
			
		}
	}
@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A cancelled pick changes nothing, and the slot keeps its state.
    if (resultCode == Activity.RESULT_OK) {
        switch (requestCode) {
        case 10001:
            Uri uri = intent.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // Finds the file path behind the picked content URI through the DATA column.
                Cursor actualimagecursor = activity.managedQuery(uri, proj,
                        null, null, null);
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor
                        .getString(actual_image_column_index);

                // A picture with no file path only shows a message, and the slot stays empty.
                if (img_path == null) {
                    showToastRes(R.string.more_screenshot_image_error);
                    break;
                }

				// The flag is set only after the thumbnail is shown, so a throw while decoding
				// leaves the slot flagged empty and shows the error message.
				if ("1.jpg".equalsIgnoreCase(pickingImageKey)) {
					compressImage(img_path, image1Path);
					
					Bitmap thumbnail = createThumbnail(img_path, 120, 120);
					image1View.setImageBitmap(thumbnail);
					
					hasImage1=true;
				} else if ("2.jpg".equalsIgnoreCase(pickingImageKey)){
					Bitmap thumbnail = createThumbnail(img_path, 120, 120);
					image2View.setImageBitmap(thumbnail);
					
					compressImage(img_path, image2Path);
					
					hasImage2=true;
				} else if("3.jpg".equalsIgnoreCase(pickingImageKey)){
					Bitmap thumbnail = createThumbnail(img_path, 120, 120);
					image3View.setImageBitmap(thumbnail);
					
					compressImage(img_path, image3Path);
					hasImage3=true;
				}
            } catch (Exception e) {
                // Any throw from the lookup or the thumbnail decode ends here with one generic
                // message.
                showToastRes(R.string.more_screenshot_image_bigger);
            }
            break;
			// Handled like 10001, except that a null file path is not checked before use.
			case 10003:
				Uri multiuri = intent.getData();
				try {
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor actualimagecursor = activity.managedQuery(multiuri, proj,
							null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);

					if ("1.jpg".equalsIgnoreCase(pickingImageKey)) {
						compressImage(img_path, image1Path);

						Bitmap thumbnail = createThumbnail(img_path, 120, 120);
						image1View.setImageBitmap(thumbnail);

						hasImage1=true;
					} else if ("2.jpg".equalsIgnoreCase(pickingImageKey)){
						Bitmap thumbnail = createThumbnail(img_path, 120, 120);
						image2View.setImageBitmap(thumbnail);

						compressImage(img_path, image2Path);

						hasImage2=true;
					} else if("3.jpg".equalsIgnoreCase(pickingImageKey)){
						Bitmap thumbnail = createThumbnail(img_path, 120, 120);
						image3View.setImageBitmap(thumbnail);

						compressImage(img_path, image3Path);
						hasImage3=true;
					}
				} catch (Exception e) {
					showToastRes(R.string.more_screenshot_image_bigger);
				}
				break;
        default:
            break;
        }
    }
}
	
	@Override
	public void onClick(View v) {
		// An empty slot records its key and opens the gallery; a filled one opens its JPEG only if
		// the file still exists.
		switch (v.getId()) {   
		    case R.id.iv_more_screenshot_image1:   //选择图片或查看大图
			   if(!hasImage1){
				   pickingImageKey="1.jpg";
				   pickImage();
			   }else{
			   	   File f=new File(image1Path);
			   	   if(f.exists()){
			   		AppUtils.openLocalFile(image1Path, "", activity);
			   	   }
					 
               }			   
			   break;
		   case R.id.iv_more_screenshot_image2: //选择图片或查看大图
			   if(!hasImage2){
				   pickingImageKey="2.jpg";
				   pickImage();
			   }else{
				   File f=new File(image2Path);
			   	   if(f.exists()){
			   		AppUtils.openLocalFile(image2Path, "", activity);	
			   	   }
               }			   
			   break;
		   case R.id.iv_more_screenshot_image3: //选择图片或查看大图
			   if(!hasImage3){
				   pickingImageKey="3.jpg";
				   pickImage();
			   }else{
			   	   File f=new File(image3Path);
			   	   if(f.exists()){
			   		   AppUtils.openLocalFile(image3Path, "", activity);
			   	   }
			   }			   
			   break;
		   	}
		}

	@Override
	public boolean onLongClick(View v) {
		// A filled slot gets a delete/cancel dialog with a listener built for that slot; an empty
		// slot shows nothing.
		switch (v.getId()) {
        case R.id.iv_more_screenshot_image1:
                // 弹出对话框，提示删除
                if (hasImage1) {
                    CharSequence[] items = new CharSequence[] {
                            AppUtils.getString2(R.string.item_delete),
                            AppUtils.getString2(R.string.item_cancel) };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(AppUtils
                            .getString2(R.string.more_screenshot_select));
                    builder.setItems(items, new ScreenshotSlot1DialogListener(self));
                    builder.create().show();
                }
            break;
        case R.id.iv_more_screenshot_image2:
            if (hasImage2) {
                // 弹出对话框，提示删除
                CharSequence[] items = new CharSequence[] {
                        AppUtils.getString2(R.string.item_delete),
                        AppUtils.getString2(R.string.item_cancel) };
                AlertDialog.Builder builder = new AlertDialog.Builder(
                		activity);
                builder.setTitle(AppUtils
                        .getString2(R.string.more_screenshot_select));
                builder.setItems(items, new ScreenshotSlot2DialogListener(self));
                builder.create().show();
            }
            break;
        case R.id.iv_more_screenshot_image3:
            if (hasImage3) {
                // 弹出对话框，提示删除
                CharSequence[] items = new CharSequence[] {
                        AppUtils.getString2(R.string.item_delete),
                        AppUtils.getString2(R.string.item_cancel) };
                AlertDialog.Builder builder = new AlertDialog.Builder(
                		activity);
                builder.setTitle(AppUtils
                        .getString2(R.string.more_screenshot_select));
                builder.setItems(items, new ScreenshotSlot3DialogListener(self));
                builder.create().show();
            }
            break;
		default:
			break;
		}
		// Returning true consumes the long press, so the tap handler does not also fire.
		return true;
	}
}
