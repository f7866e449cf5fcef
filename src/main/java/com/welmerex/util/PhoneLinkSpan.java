/*
 * Link span used in chat text. A "tel:" link opens an action sheet and any other link opens an
 * in-app web preview. The phone and pad layouts each build a different sheet, whose listeners call
 * back into insertContact or insertOrEditContact using the phoneNumber set during the click. No
 * click is handled while the chat menu popup is showing.
 */
package com.welmerex.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Contacts.People;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.mobileark.ui.widget.ChatMenuPopup;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class PhoneLinkSpan extends ClickableSpan {
	/**
	 * Raw link text; a "tel:" prefix marks it as a phone number.
	 */
	String link;
	/**
	 * Must be an Activity whenever the link is a phone number, because onClick casts it in order
	 * to build the sheet and hide the keyboard.
	 */
	Context context;
	/**
	 * Filled in only by onClick, and read afterwards by the menu listeners.
	 */
	String phoneNumber;
	private ChatMenuPopup popup=null;
	public PhoneLinkSpan(String link, ChatMenuPopup popup, Context context) {
		super();
		this.link = link;
		this.context = context;
		this.popup = popup;
	}

	/**
	 * Starts the contacts app's insert screen with the name and one phone row under the custom
	 * label "电话"; the row goes in the "data" extra as a ContentValues list.
	 */
	final void insertContact(String name, String phoneNum){

		Intent intent = new Intent(Intents.Insert.ACTION);
		intent.setType(People.CONTENT_TYPE);
		intent.putExtra(People.NAME, name);
		intent.putExtra(People.NAME, name);
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		ContentValues phone = new ContentValues();
		phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		phone.put(Phone.TYPE, Phone.TYPE_CUSTOM);
		phone.put(Phone.LABEL, "电话");
		phone.put(Phone.NUMBER, phoneNum);
		data.add(phone);
		intent.putParcelableArrayListExtra("data", data);
		context.startActivity(intent);

	}

	/**
	 * 新建或编辑联系人，并填入电话号码
	 * 
	 * @param name
	 *            联系人姓名
	 * @param phoneNum
	 *            电话号码
	 */
	public void insertOrEditContact(String name, String phoneNum)
	{

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_INSERT_OR_EDIT);

		// Each setType replaces the previous one, so the intent carries only the raw-contact item
		// type.
		intent.setType(People.CONTENT_ITEM_TYPE);
		intent.setType(android.provider.ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.setType(android.provider.ContactsContract.RawContacts.CONTENT_ITEM_TYPE);

		intent.putExtra(People.NAME, name);
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		ContentValues phone = new ContentValues();
		phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		phone.put(Phone.TYPE, Phone.TYPE_CUSTOM);
		phone.put(Phone.LABEL, "电话");
		phone.put(Phone.NUMBER, phoneNum);
		data.add(phone);
		intent.putParcelableArrayListExtra("data", data);
		
		context.startActivity(intent);
	}
	@Override
	public void onClick(View widget) {
	  if (popup != null&&popup.isShowing()){//弹出面板存在，不处理链接点击事件
		  	return;
		}
		boolean isPhone = false;
		if (StringValidator.allNotBlank(link) && link.startsWith("tel:")) {			
			isPhone = true;
			// Drops the four-character "tel:" prefix: "tel:12345" gives "12345".
			phoneNumber = link.substring(4, link.length());
		}
		 if (isPhone == true){
			 if (DeviceUtil.isPad(context)){
				 Activity mContext = (Activity) context;
					final ActionSheetPopup dialog = new ActionSheetPopup(mContext);
					dialog.hideInfo();
					dialog.addButton(AppUtils.getString2(R.string.contact_create_newcontact),
							new CreateContactClickListener(this, dialog));
					dialog.addButton(AppUtils.getString2(R.string.contact_save_contact),
							new SaveContactClickListener(this, dialog));
					// Moves the pad sheet right of centre: if 70dp is 140px on a 1540px-wide
					// screen, left = 140 + 1400/3 = 606.
					int left = KeyboardUtils.dpToPx(mContext, 70f);
					left=left+(KeyboardUtils.getScreenWidth(mContext)-KeyboardUtils.dpToPx(mContext, 70f))/3;
					dialog.showAtLocation(new View(context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, left,
							0);
			 }else{
			// The keyboard is hidden first so it does not cover the sheet that slides up from the
			// bottom.
			InputMethodManager manager=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
			View v= ((Activity) context).getCurrentFocus();
			if (v != null) {
				manager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			final ActionSheetPopup dialog = new ActionSheetPopup(
					(Activity) context);

			dialog.addButton(AppUtils.getString2(R.string.contact_create_newcall),
					new DialClickListener(this, dialog));

			dialog.addButton(AppUtils.getString2(R.string.contact_save_contact_phone),
					new ContactDialogClickListener(this, dialog));
			dialog.showAtLocation(new View(context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
 }
		 } else{
		 // Non-phone links open in the in-app HTML preview, choosing the pad or phone screen to
		 // match the device.
		 if (DeviceUtil.isPad(context)){
				AppHtmlPreviewPadActivity.startDiy(context, link,false,true,false);
		 }else{
		AppHtmlPreviewActivity.startDiy(context, link,false,true,false);
		 }
		}
	}
}
