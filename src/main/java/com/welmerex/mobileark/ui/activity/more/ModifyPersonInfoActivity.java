/*
 * Edits a single profile attribute passed as the serializable extra "attr". onCreate fills the
 * field with the current value and sets keyboard type and length limits from the attribute's
 * flags. Message 100 sends the attribute key and the edited text. The reply comes back as 8888,
 * and on success the screen returns RESULT_OK to its caller and closes.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.welmerex.mobileark.net.event.more.EditPersonalAttrEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 修改个人信息界面
 * 
 */
public class ModifyPersonInfoActivity extends BaseActivity {

    private AttrOrderPojo attrPojo;
    private String originalValue;

    private EditText inputText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an AttrOrderPojo extra, no title, text, input type or filters are set.
        Object object = getIntent().getSerializableExtra("attr");
        if (object instanceof AttrOrderPojo) {
            attrPojo = (AttrOrderPojo) object;
            setMainTitle(attrPojo.getAttrName());
            originalValue = attrPojo.getAttrValue();
            // Each setFilters call replaces the previous one, so the last match wins. A plain
            // attribute is limited to getMaxLength only when it has an initial value. A phone
            // attribute switches to a number keyboard capped at 20 characters. If both phone and
            // email flags are set, the email keyboard and getMaxLength win.
            if (StringUtils.isNotEmpty(originalValue)) {
                inputText.setText(originalValue);
                inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(attrPojo.getMaxLength()) });
            }
            if (attrPojo.isPhoneFormat()) {
                inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            }
            if (attrPojo.isEmailFormat()) {
                inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(attrPojo.getMaxLength()) });
            }
        }
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_modifyuserinfo);
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();
        thirdImage.setOnClickListener(new ModifyInfoSaveClickListener(this));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        inputText = (EditText) findViewById(R.id.mobark_attr_txt);
        setThirdImage(R.drawable.mobark_navbar_save_selector);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                showWaitDialog();
                EditPersonalAttrEvent editPersonalAttrEvent = new EditPersonalAttrEvent();
                editPersonalAttrEvent.setAttrKey(attrPojo.getAttrKey());
                editPersonalAttrEvent.setAttrValue(inputText.getText().toString());
                BaseJsonResponseMsg baseJsonResponseMsg = new BaseJsonResponseMsg();
                // The reply is matched on this number, so it comes back as what 8888 in this
                // method.
                baseJsonResponseMsg.setMsgno(8888);
                handleResponseAsync(editPersonalAttrEvent, baseJsonResponseMsg);
                break;
            }
            case 8888:
                dismissDialogs();
                if (msg.obj instanceof BaseJsonResponseMsg) {
                    BaseJsonResponseMsg baseJsonResponseMsg = (BaseJsonResponseMsg) msg.obj;
                    if (baseJsonResponseMsg.isOK()) {
                        // RESULT_OK lets the caller know the attribute changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(baseJsonResponseMsg.getResultmessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows a toast when the text equals the original value. A null original
     * never equals the text, so an attribute that started with no value always counts as changed,
     * even when left empty.
     */
    final boolean isValueChanged() {
        boolean isGoing = true;
        String newAttrValue = inputText.getText().toString();
        if (newAttrValue.equals(originalValue)) {
            showToast(R.string.more_userinfo_modify);
            isGoing = false;
        }
        return isGoing;
    }
}
