/*
 * Lets the user choose English or Chinese on the login settings page. On open, the box for the
 * stored "language" preference ("en" or "cn") is ticked; any other value leaves both boxes clear.
 * The back image, the two language rows and the title's third image each get a listener from this
 * package that receives this activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 登录设置语言界面
 */
public class LanguageSettingActivity extends BaseActivity {

    private LinearLayout enLayout;
    private LinearLayout cnLayout;
    CheckBox enCheck;
    CheckBox cnCheck;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_activity_language_setting);
        // bindViews and findViews run before initViews, which uses the title views and the check
        // boxes. Listeners are attached last, after the initial check state is set.
        bindViews();
        findViews();
        initViews();
        setListeners();
    }
    
    /**
     * findView comes from BaseActivity; the ids belong to the layout set just before in onCreate.
     */
    private void findViews(){
        cnLayout = (LinearLayout) findView(R.id.cn_layout);
        enLayout = (LinearLayout) findView(R.id.en_layout);
        cnCheck = (CheckBox) findView(R.id.cn_check);
        enCheck=(CheckBox) findView(R.id.en_check);
    }
    
    private void initViews() {
        // Both title images are shown: the back image and the third image, which the confirm
        // listener uses.
        backMenuImage.setVisibility(View.VISIBLE);
        thirdImage.setVisibility(View.VISIBLE);
        mainTitle.setText(AppUtils.getString2(R.string.more_language_setting));
        // Read with a default of "", so on first use neither box is ticked.
        String languageText=PreferenceUtil.getStringPreference(getApplicationContext(), "language", "", false);
        if("en".equals(languageText)){
            enCheck.setChecked(true);
        }else if("cn".equals(languageText)){
            cnCheck.setChecked(true);
        }
    }
    
    
    private void setListeners() {
        backMenuImage.setOnClickListener(new LanguageCloseListener(this));
        cnLayout.setOnClickListener(new LanguageSelectChineseListener(this));
        enLayout.setOnClickListener(new LanguageSelectEnglishListener(this));
        thirdImage.setOnClickListener(new LanguageConfirmListener(this));
    }
    
    /**
     * Empty: onCreate sets the layout and views itself.
     */
    @Override
    public void initPage() {
      
        
    }
    /**
     * No handler messages are used on this page.
     */
    @Override
    public void handleMessage(Message msg) {
      
        
    }
}
