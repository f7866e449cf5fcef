/*
 * Shows the screen for adding a contact as a friend, or a "moveFriend" variant with its own title
 * and with the add section hidden, and lists the friend categories from ContactSyncManager as
 * checkable rows. start packs the contact and the mode into the Intent, and onCreate then runs a
 * fixed order: bind the title bar, cache views, read the extras, build the category list and the
 * contact header. The chosen category id is kept in selectedTypeId, which loadFriendTypes sets.
 * Every row listener and title-bar listener is given this activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class AddFriendActivity extends BaseActivity{

	private LinearLayout friendListLayout;
	private RelativeLayout friendTypeLayout;
	private TextView nameView;
	private TextView additionInfoView;
	ImageView personImage;
	CircleView headerView;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	EnterDetailInfo personInfo;
	/**
	 * Raw list of FriendtypeHandleResponse.TypeInfo items, replaced from ContactSyncManager on
	 * every loadFriendTypes call.
	 */
	ArrayList friendTypes;
	/**
	 * Category id of the checked row. It stays unchanged when no id is passed and the default
	 * cannot be built because the account is empty.
	 */
	String selectedTypeId;
	Handler handler=new AddFriendHandler(this);
	/**
	 * Optional "checkmsg" extra. start never sets it, so it is often null, and initData then shows
	 * only the label.
	 */
	String checkMessage;
	/**
	 * Converts dp to whole pixels by rounding to the nearest value, e.g. density 2.0 and 60dp give
	 * 120.5, which truncates to 120; density 1.5 gives 90.5, which becomes 90.
	 */
	public static int dpToPx(Context context,float dp){
		return (int)(context.getResources().getDisplayMetrics().density*dp+0.5F);
	}

	/**
	 * The contact goes in as a Serializable under "personDetailInfo", which initData reads back.
	 * fromWhere decides the "moveFriend" mode in initTitle and loadData.
	 */
	public static void start(Context context,String fromWhere,EnterDetailInfo info){
		Intent intent=new Intent(context,AddFriendActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("personDetailInfo", info);
		intent.putExtras(bundle);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}

	/**
	 * Rebuilds one 60dp row per category and checks the row whose typeid equals selectId. An empty
	 * selectId falls back to the user's own category id.
	 */
	final void loadFriendTypes(String selectId){
		// Clearing first lets loadData call this twice without stacking duplicate rows.
		friendListLayout.removeAllViews();
		if (TextUtils.isEmpty(selectId)) {
			//为空时默认选中本人账号对应的分类
			selectId=Global.getInstance().getPersonInfo().getAccount().toLowerCase()+"@"+Global.getInstance().getSettinfo().getEcid();
			if(!TextUtils.isEmpty(Global.getInstance().getPersonInfo().getAccount())){
				selectedTypeId=selectId;
			}
			
		}
		else {
			selectedTypeId=selectId;
		}
		friendTypes=ContactSyncManager.getInstance().getOrganizations();
		if(friendTypes!=null&&friendTypes.size()>0){
			for(int i=0;i<friendTypes.size();i++){
				FriendtypeHandleResponse.TypeInfo info=(FriendtypeHandleResponse.TypeInfo)friendTypes.get(i);
				View view=LayoutInflater.from(this).inflate(R.layout.mobark_friendtypeitem_layout, null);
				TextView nameView=(TextView)view.findViewById(R.id.new_friendtype_name);
				nameView.setText(info.typename);
				// The match ignores case, so a lowercased default still matches an id stored in
				// mixed case. Exactly one of the two icons is visible on each row.
				if(selectId.equalsIgnoreCase(info.typeid)){
					view.findViewById(R.id.new_friendtype_checkicon_check).setVisibility(View.VISIBLE);
					view.findViewById(R.id.new_friendtype_checkicon).setVisibility(View.INVISIBLE);
				}
				else{
					view.findViewById(R.id.new_friendtype_checkicon_check).setVisibility(View.INVISIBLE);
					view.findViewById(R.id.new_friendtype_checkicon).setVisibility(View.VISIBLE);
				}
				// Only the last row drops its divider line.
				if (i + 1 == friendTypes.size()) {
					view.findViewById(R.id.new_friendtype_bottomline).setVisibility(View.GONE);
				}
				int dp60=dpToPx(this,60F);
				friendListLayout.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,dp60);
				view.setOnClickListener(new FriendTypeClickListener(this,info));
			}
		}
	}
	/**
	 * Required by BaseActivity; this screen handles no messages here.
	 */
	@Override
	public void handleMessage(Message msg) {
		
	}

	/**
	 * BaseActivity.onCreate calls this before the layout is set; nothing is needed at that point.
	 */
	@Override
	public void initPage() {
		
	}

	/**
	 * Uses backMenuImage, mainTitle and thirdImage, so it must run after bindViews.
	 */
	private void initTitle() {
		this.backMenuImage.setVisibility(View.VISIBLE);
		if (getIntent()!=null && "moveFriend".equals(getIntent().getStringExtra("fromWhere"))) {
			mainTitle.setText(getResources().getString(R.string.mobark_remove_friend_text));
			this.findViewById(R.id.mobark_add_friend_lay).setVisibility(View.GONE);
			this.findViewById(R.id.line1).setVisibility(View.GONE);
			this.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		else {
			mainTitle.setText(getResources().getString(R.string.mobark_add_friend_text));
		}
		this.thirdImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches this layout's views. It must run before initData, which writes to
	 * additionInfoView.
	 */
	private void findViews() {
		personImage = (ImageView)findViewById(R.id.person_img);
		headerView = (CircleView)findViewById(R.id.person_header);
		nameView = (TextView)findViewById(R.id.name);
		additionInfoView = (TextView)findViewById(R.id.additionInfo);
		friendListLayout = (LinearLayout)findViewById(R.id.new_friend_lay);
		friendTypeLayout=(RelativeLayout)findViewById(R.id.new_friendtype_lay);
	}

	private void initData() {
		Intent intent = getIntent();
		// 得到用户详细信息
		personInfo = (EnterDetailInfo)intent.getSerializableExtra("personDetailInfo");
		checkMessage=intent.getStringExtra("checkmsg");
		// With no check message the label still shows, followed by an empty suffix.
		this.additionInfoView.setText(getResources().getString(R.string.mobark_add_friend_addtionalinfo_text)+(checkMessage==null?"":checkMessage));
	}
	
	private void loadData(){
		String typeId = null;
		// Outside "moveFriend" mode the list is first built with the default selection. When a
		// contact is present it is rebuilt below with that contact's current category.
		if (!(getIntent()!=null && "moveFriend".equalsIgnoreCase(getIntent().getStringExtra("fromWhere")))) {
			loadFriendTypes(null);
		}
		
		if (personInfo != null) {
			// If the contact is already a friend, its stored typeid is preselected. Otherwise
			// typeId stays null and the default category is checked again.
			GetMyFriendResponse.FriendInfo friend = ContactSyncManager.getInstance().getFriendDetail(personInfo.username);
			if (friend != null)
				typeId = friend.typeid;
			loadFriendTypes(typeId);
			// Circle-cropped avatars, cached in memory and on disk; an empty URI shows the default
			// icon.
			this.displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.mobark_icon_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).build();
	
			imageLoader = ImageLoader.getInstance();
			//设置头像
			ArrayList<EnterDetailInfo> accountList = new ArrayList<EnterDetailInfo>();
			accountList.add(personInfo);
			DeviceUtil.startSearch("search", new TreeNode(), accountList, 0, headerView);
			// Contacts flagged isfromim are loaded even with an empty photo URI, which then
			// displays the default icon.
			if ((!TextUtils.isEmpty(personInfo.mPhoto) && displayOptions != null) || personInfo.isfromim) {
				imageLoader.displayImage(personInfo.mPhoto, personImage, displayOptions,new AvatarLoadListener(this));
			}
			this.nameView.setText(personInfo.mName);
		}
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.mobark_friend_add);
		
		// The base onCreate binds the title bar before this layout exists, so binding again here
		// points those fields at views in mobark_friend_add.
		this.bindViews();
		this.initTitle();
		this.findViews();
		this.initData();
		this.loadData();

		// Accept-or-reject entries hide the same add section and divider lines as "moveFriend"
		// mode.
		if(getIntent() != null && getIntent().getBooleanExtra("accorreject", false)){
			this.findViewById(R.id.mobark_add_friend_lay).setVisibility(View.GONE);
			this.findViewById(R.id.line1).setVisibility(View.GONE);
			this.findViewById(R.id.line2).setVisibility(View.GONE);
		}

		this.backMenuImage.setOnClickListener(new AddFriendFinishClickListener(this));
		this.thirdImage.setOnClickListener(new AddFriendConfirmClickListener(this));
		friendTypeLayout.setOnClickListener(new AddFriendGroupClickListener(this));
	}

}
