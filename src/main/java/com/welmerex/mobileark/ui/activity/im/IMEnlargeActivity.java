/*
 * Shows one chat message's text on its own page, rendered with emoji and scrollable, and hands
 * taps on the content area to EnlargeCloseClickListener. start() passes the text in the "content"
 * extra. onCreate reads it before calling super.onCreate, so it is already set if the base class
 * runs bindBackClick, which renders it, during its own onCreate. bindViews must find the text view
 * and the layout before bindBackClick uses them.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.gzcentaline.mcoaark.R;

/**
 * 聊天消息详情页面
 *
 */
public class IMEnlargeActivity extends BaseActivity{
	
    private RelativeLayout contentLayout; 
    private TextView contentText;
    
	private CharSequence content;
	
	public static void start(Context activity,CharSequence message){
		Intent intent=new Intent(activity, IMEnlargeActivity.class);
		intent.putExtra("content", message);
		activity.startActivity(intent);
	}
	
	@Override
	public void handleMessage(Message msg) {}

	@Override
	public void bindViews(){
		super.bindViews();
		contentLayout = (RelativeLayout)findViewById(R.id.rl_imenlarge_content);
		contentText = (TextView)findViewById(R.id.tv_imenlarge_content);
	}

	@Override
	public void bindBackClick(){
		super.bindBackClick();
		
		// A null content, as after a start without the extra, makes toString throw here.
		contentText.setText(EmojiHelper.getInstance(this).toSpannable(content.toString(), 0, 36) );
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		contentLayout.setOnClickListener(new EnlargeCloseClickListener(this));	
	}
	
	@Override
	public void initPage(){
		setContentView(R.layout.mobark_activity_imenlarge);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		content = getIntent().getCharSequenceExtra("content");	
		
		super.onCreate(savedInstanceState);
	}

}
