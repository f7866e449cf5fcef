/*
 * Single-choice picker for one personal attribute, passed in as an AttrOrderPojo under the "pojo"
 * extra. onCreate reads the pojo, seeds currentValue with its value, and builds an adapter over
 * its range. It does this before super.onCreate, because bindBackClick hands that adapter to the
 * list. What 100 sends the attribute key with currentValue as an EditPersonalAttrEvent. The reply
 * is tagged 8888, and case 8888 handles it. The caller gets RESULT_OK after a successful save, or
 * RESULT_CANCELED on back.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.welmerex.mobileark.net.event.more.EditPersonalAttrEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

public class SelectPersonInfoActivity extends BaseActivity {
	
	private ListView personInfoList;
	
	private AttrOrderPojo attrOrder;
	
	private final SelectPersonInfoActivity selfActivity = this;
	
	/**
	 * The selection being edited. It starts as the pojo's value and is what case 100 sends.
	 */
	String currentValue;
	
	BaseListAdapter personInfoAdapter;
	
	/**
	 * Callers use this to open the picker, and the result comes back under their request code.
	 */
	public static void start(Activity selfContext, int code, AttrOrderPojo pojo) {
		final Intent intent = new Intent(selfContext, SelectPersonInfoActivity.class);
		intent.putExtra("pojo", pojo);
		selfContext.startActivityForResult(intent, code);
	}
	
	/**
	 * 值未修改时提示并返回false
	 *
	 * @return
	 */
	final boolean checkValueChanged(){
		// currentValue may be null; it starts as the pojo's value, so an untouched selection
		// returns false after a toast.
		if (currentValue == null ? attrOrder.getAttrValue() == null : currentValue.equals(attrOrder.getAttrValue())) {
			showToast(R.string.more_userinfo_modify);
			return false;
		}
		return true;
	}

	@Override
	public void bindViews() {
		super.bindViews();
		personInfoList = (ListView) findViewById(R.id.lv_select_person_info_content);
		showBackMenu();
		setThirdImage(R.drawable.mobark_navbar_save_selector);
	};
	
	@Override
	public void bindBackClick() {
		// bindBackClick skips the base back wiring and attaches its own back listener below. The
		// adapter must already exist when this runs.
		personInfoList.setAdapter(personInfoAdapter);
		
		personInfoList.setOnItemClickListener(new SelectPersonItemClickListener(this));
		backMenuImage.setOnClickListener(new SelectPersonBackClickListener(this));
		thirdImage.setOnClickListener(new SelectPersonSearchClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			showWaitDialog();
			EditPersonalAttrEvent event = new EditPersonalAttrEvent();
			event.setAttrKey(attrOrder.getAttrKey());
			event.setAttrValue(currentValue);
			
			BaseJsonResponseMsg rspMsg = new BaseJsonResponseMsg();
			// The response object carries msgno 8888 so that case 8888 receives it.
			rspMsg.setMsgno(8888);
			handleResponseAsync(event, rspMsg);
			break;
		case 8888:
			dismissDialogs();
			if(msg.obj instanceof BaseJsonResponseMsg){
				BaseJsonResponseMsg rsp = (BaseJsonResponseMsg)msg.obj;
				if(rsp.isOK()){
					// An empty Intent is returned, so the caller must reload the attribute rather
					// than read the new value from the result.
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}else{
					// On failure the screen stays open with the current selection so the user can
					// retry.
					showToast(rsp.getResultmessage());
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_select_person_info);
	};
	
	@Override
    public void onBackPressed() {
		// The result is set before super.onBackPressed so the caller sees RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED, new Intent());
		super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pojo must be present. Its value, range and name are all read here before the base
		// class sets up the page.
		attrOrder = (AttrOrderPojo) getIntent().getSerializableExtra("pojo");
		currentValue = attrOrder.getAttrValue();
		personInfoAdapter = new SelectPersonInfoAdapter(this, selfActivity, R.layout.mobark_item_select_person_info, attrOrder.getRange());
		super.onCreate(savedInstanceState);
		// The title is set after super.onCreate, once the base class has prepared the page views.
		setMainTitle(attrOrder.getAttrName());
	};

}
