/*
 * Full-screen image viewer that pages between several images in a ViewPager. The "fromWhere" extra
 * picks the source: 0 loads image files for the IM session of a passed message from that session's
 * image directory, and 1 splits a semicolon-separated URL list from the intent. Each source builds
 * one PhotoView per image, and onCreate wraps them in a PhotoPagerAdapter and jumps to
 * currentIndex. Views are found in bindViews and listeners are attached in bindBackClick, and
 * onCreate uses viewPager after both. Touches are also fed to a tap gesture detector that toggles
 * the header widgets, and a result with request code 1 moves the pager to a returned position.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.PhotoView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 图片预览，支持多张图片位置切换
 * 
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener
{
	static final String TAG = PhotoViewActivity.class.getSimpleName();

	/** 头部 */
	private ImageView backMenuView;
	private TextView titleText, summaryText;
	TextView pageNumText;

	/** 显示图片 */
	private ViewPager viewPager;
	private PhotoPagerAdapter adapter;

	/**
	 * One view per image, in the same order as messages or the URL array, so a list index is also
	 * a pager position.
	 */
	private List photoViews;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	/** 会话消息 */
	YuntxBaseMsg imMessage;
	ArrayList messages;
	private String imagePath,imageDir, fileName;

	/** 通用参数 */
	int fromWhere;// 图片来源 0-会话消息 1-图片地址

	/**
	 * pageCount and currentIndex drive the "n/total" counter and the first page shown.
	 */
	int pageCount = 0;// 图片张数
	int currentIndex = 0;// 当前位置

	// 手势检测
	GestureDetector gestureDetector;
	boolean barsVisible = true;
	GestureDetector.SimpleOnGestureListener gestureListener;
	
	// 标题栏等控件是否显示

	/**
	 * 根据会话消息内容，读取指定目录下的图片
	 */
	private void loadMessageImages(Intent intent)
	{
		// The path fields are only set when an intent is given, and the lines below use imMessage
		// and imageDir.
		if (intent != null)
		{
			imagePath = intent.getStringExtra("IMG_PATH");
			imMessage = (YuntxBaseMsg) intent.getSerializableExtra("IMINFORM");
			fileName = ImUtils.sessionIdOf(imMessage);
			imageDir = ImUtils.getImageDir(fileName);
		}

		// All messages of the same session are paged, not just the one tapped; whether the session
		// is a group comes from its id.
		messages = (ArrayList) ImDataManager.getInstance(this).getVoiceMsgs(
				ImMessageUtils.isGroupId(imMessage.getSessionid()), imMessage.getSessionid());

		// 遍历创建photoview
		photoViews = new ArrayList();
		int w_screen, h_screen;
		ArrayList imageMsgs = new ArrayList();
		PhotoView photoView = null;
		for (int i = 0; i < messages.size(); i++)
		{
			photoView = new PhotoView(this);
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			w_screen = getResources().getDisplayMetrics().widthPixels;
			h_screen = getResources().getDisplayMetrics().heightPixels;
			if (w_screen < h_screen)
			{
				w_screen = h_screen;
			}

			// 图片不存在时,显示默认
			String loadPath = "";
			// A missing local file is shown with a generated error image, so the number of pages
			// still matches the message list.
			if (new File(imageDir + ((YuntxBaseMsg) messages.get(i)).getFilename()).exists())
				loadPath = imageDir + ((YuntxBaseMsg) messages.get(i)).getFilename();
			else
				loadPath = getErrorImagePath(imageDir);
			imageLoader.displayImage("file://" + loadPath, photoView, displayOptions);

			photoViews.add(photoView);

			// The tapped message is matched by message id, and its index becomes the starting
			// page.
			if (((YuntxBaseMsg) messages.get(i)).getMessageid().equals(imMessage.getMessageid()))
			{
				// 此处，currentIndex将作为ViewPager的当前页
				currentIndex = i;
			}

			updateCounter(messages);
		}
	}

	private void updateCounter(ArrayList imageMsgs)
	{
		// With 5 messages, pageCount becomes 5 and the counter reads "1/5".
		pageCount = imageMsgs.size();
		pageNumText.setText("1/" + pageCount);
	}

	/**
	 * 读取intent提供的图片地址，直接显示
	 */
	private void loadImageUrls(Intent intent)
	{
		// 隐藏返回按钮
		backMenuView.setVisibility(View.GONE);
		
		// Example: "a.jpg;b.jpg;c.jpg" with imgPosition "b.jpg" gives currentIndex 1, so the
		// counter reads "2/3".
		String[] imageUrl = intent.getStringExtra("imageurl")
				.split(";");
		String firstImgPath = intent.getStringExtra("imgPosition");

		// 确定显示的图片位置
		for (int i = 0; i < imageUrl.length; i++)
		{
			// There is no break, so if a URL appears twice the last match wins; if nothing
			// matches, currentIndex keeps its value, which starts at 0.
			if (imageUrl[i].equals(firstImgPath))
			{
				currentIndex = i;
			}
		}

		// 初始化计数
		pageCount = imageUrl.length;
		// A single image shows no counter.
		if (pageCount == 1)
		{
			pageNumText.setText("");
		}
		else
		{
			pageNumText.setText(currentIndex + 1 + "/" + pageCount);
		}

		// 遍历创建photoview
		photoViews = new ArrayList();
		PhotoView photoView = null;
		int w_screen, h_screen;
		for (int i = 0; i < pageCount; i++)
		{
			photoView = new PhotoView(this);
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			w_screen = getResources().getDisplayMetrics().widthPixels;
			h_screen = getResources().getDisplayMetrics().heightPixels;
			if (w_screen < h_screen)
			{
				w_screen = h_screen;
			}
			// URLs are passed as given, so each must already carry its scheme.
			imageLoader.displayImage(imageUrl[i], photoView, displayOptions);
			photoViews.add(photoView);
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// displayOptions must be built before either loader runs, because both pass it to
		// displayImage; empty URIs show the default drawable.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.mobark_img_default).displayer(new SimpleBitmapDisplayer()).build();
		Intent intent = this.getIntent();
		fromWhere = intent.getIntExtra("fromWhere", 0);
		// If fromWhere is any other value, no loader runs.
		switch (fromWhere)
		{
			case 0:
				loadMessageImages(intent);
				break;
			case 1:
				loadImageUrls(intent);
				break;

			default:
				break;
		}

		adapter = new PhotoPagerAdapter(this, photoViews);
		viewPager.setAdapter(adapter);
		// Starts on the image picked by the loader, and is 0 when none matched.
		viewPager.setCurrentItem(currentIndex);

	}

	@Override
	public void initPage()
	{
		setContentView(R.layout.mobark_activity_viewpager);
	}

	@Override
	public void bindViews()
	{
		super.bindViews();

		viewPager = (ViewPager) findViewById(R.id.vPager);
		titleText = (TextView) findViewById(R.id.content_title);
		summaryText = (TextView) findViewById(R.id.content_summary);
		pageNumText = (TextView) findViewById(R.id.imgnum);
		backMenuView = (ImageView) findViewById(R.id.img_backmenu);
	}

	@Override
	public void bindBackClick()
	{
		super.bindBackClick();

		gestureListener = new PhotoTapGestureListener(this);
		gestureDetector = new GestureDetector(this, gestureListener);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		backMenuView.setOnClickListener(new BackMenuClickListener(this));
	}

	/**
	 * 切换标题栏等控件的显示状态
	 */
	void setChromeVisible(boolean visible)
	{
		Log.d(TAG, "changeVis");
		if (visible)
		{
			titleText.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			pageNumText.setVisibility(View.VISIBLE);
			backMenuImage.setVisibility(View.VISIBLE);
		}
		else
		{
			titleText.setVisibility(View.GONE);
			summaryText.setVisibility(View.GONE);
			pageNumText.setVisibility(View.GONE);
			backMenuImage.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The detector only watches; the event still goes on through normal dispatch, so paging
		// and zooming keep working.
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v)
	{

		this.finish();
	}
	
	/**
	 * 弹出选择转发或者保存对话框
	 */
	public void showImageMenu(int imgposition)
	{
		final ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.setCancelText(AppUtils.getString2(R.string.contact_cancel));
		dialog.addOptions(new String[] {
				AppUtils.getString2(R.string.contact_transform_transform),
				AppUtils.getString2(R.string.contact_photoview_save) });
		// The listener gets the image position and the dialog, so it can act on that image and
		// dismiss the sheet.
		dialog.setListener(new PhotoOptionListener(PhotoViewActivity.this, imgposition, dialog));

		dialog.setCancelableOutside(true);
		dialog.showSheet();
	}

	@Override
	public void handleMessage(Message msg)
	{
		
		switch (msg.what)
		{
			default:
				
				break;
		}	
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1:
			if (resultCode == Activity.RESULT_OK)
			{
				// If the result has no "position" extra, the current page is kept.
				currentIndex = data.getIntExtra("position", currentIndex);
				viewPager.setCurrentItem(currentIndex);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取加载失败时显示的图片路径，不存在时先生成
	 */
	public String getErrorImagePath(String absoluteDir)
	{
		String returnString = "";
		// The error image is cached as a fixed file name in the same directory, so it is generated
		// at most once per directory while it exists.
		String errorPath = absoluteDir + "testdownloaderror.jpg";

		File errorImage = new File(errorPath);
		if (errorImage.exists()) return errorPath;

		// 不存在时，获取原始图片，存入指定路径
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mobark_im_loaderror);

		try
		{
			File outFile = new File(absoluteDir);
			// mkdir creates only the last directory level, so the parent directories must already
			// exist.
			if (!outFile.exists())
				outFile.mkdir();
			
			FileOutputStream fos = new FileOutputStream(errorPath);
			// Writes the bundled error drawable as a full-quality JPEG; if opening or writing the
			// file fails, the method falls back to the initial returnString.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			returnString = errorPath;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return returnString;

	}

}
