/*
 * Shows a grid of the image messages stored for one chat session, read from the local message
 * store using the message passed in the launching intent. initPage picks a pad or phone layout and
 * loads the list, and bindViews wires the grid to an ImageFileAdapter over that list. It then sets
 * up either a cancel button in the pad title bar or the phone back menu and title.
 */
package com.king.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;
import com.king.photo.adapter.ImageFileAdapter;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {
	private ImageFileAdapter adapter;
	private GridView gridView;
	/**
	 * Image messages for the session; filled in initPage and handed to the adapter in bindViews.
	 */
	private ArrayList items;
	private TextView emptyText;
	private YuntxBaseMsg message;
	private RelativeLayout bottomLayout;
	private View rightButton;
	private TextView rightTitle;
	@Override
	public void bindViews()
	{
		super.bindViews();
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.myText);
		emptyText.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter keeps the list reference it receives here, so items must already be loaded;
		// a null list gives an empty grid because ImageFileAdapter.getCount then returns 0.
		adapter = new ImageFileAdapter(this, items);
		gridView.setAdapter(adapter);
		// Pad and phone layouts have different title bars, matching the layout chosen in initPage.
		if (DeviceUtil.isPad(this))
        {
            rightTitle =(TextView) findViewById(R.id.mobark_righttitle);
            rightTitle.setText(AppUtils.getString2(R.string.tv_photo_titlecancel));
            rightButton = findViewById(R.id.mobark_layout_right);
            rightButton.setOnClickListener(new CancelClickListener(this));
        }
        else
        {
            showBackMenu();
            setMainTitle(AppUtils.getString2(R.string.tv_photo_picturetitle));
        }
	}

	@Override
	public void handleMessage(Message msg) {}

	@Override
	public void initPage() {
		if (DeviceUtil.isPad(this)) {
			setContentView(R.layout.mobark_pad_activity_photo_preview);
		}else{

			setContentView(R.layout.mobark_activity_photo_preview);
		}
		Intent intent = getIntent();
		if(intent != null){
			message = (YuntxBaseMsg)intent.getSerializableExtra("IMINFORM");
		}
		// The session id decides whether the lookup is made for a group or a single chat.
		items = (ArrayList)ImDataManager.getInstance(this).getVoiceMsgs(ImMessageUtils.isGroupId(message.getSessionid()), message.getSessionid());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
