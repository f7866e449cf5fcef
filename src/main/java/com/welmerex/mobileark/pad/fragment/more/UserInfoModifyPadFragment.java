/*
 * Edits one attribute value described by an AttrOrderPojo passed in the arguments under "pojo".
 * onViewCreated reads the pojo back to set the title, starting text, keyboard type and length
 * limit. Message 100 sends the edited text as an EditPersonalAttrEvent whose reply is tagged 8888;
 * a successful reply pops the fragment off the back stack, otherwise the server's message is
 * shown.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmerex.mobileark.net.event.more.EditPersonalAttrEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class UserInfoModifyPadFragment extends BasePadFragment {
    EditText contentEdit;

    private AttrOrderPojo attrOrder;
    /**
     * Value shown when the screen opened; selectRightLayout compares the current text against it.
     */
    private String originalValue;

    public static UserInfoModifyPadFragment newInstance(AttrOrderPojo attrOrder) {
        UserInfoModifyPadFragment fragment = new UserInfoModifyPadFragment();
        Bundle args = new Bundle();

        args.putSerializable("pojo", attrOrder);
        fragment.setArguments(args);

        return fragment;
    }

    private void initBackButton(View rootView) {
        ImageView backImg = (ImageView) rootView
                .findViewById(R.id.mobark_img_first);
        backImg.setImageResource(R.drawable.mobark_navbar_yes);
        backImg.setVisibility(View.VISIBLE);

        backImg.setOnClickListener(new UserInfoBackClickListener(this));
    }

    /**
     * Returns false with a toast when the text equals the starting value. If the starting value is
     * null, any text, even empty, counts as changed.
     */
    final boolean selectRightLayout() {
        boolean success = true;
        String newValue = contentEdit.getText().toString();
        if (newValue.equals(originalValue)) {
            showToastRes(R.string.more_userinfo_modify);
            success = false;
        }

        return success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.mobark_pad_fragment_more_userinfo_modify, container,
                false);

        // Bound here because onViewCreated, which runs after this, fills it from the pojo.
        contentEdit = (EditText) rootView
                .findViewById(R.id.et_more_userinfo_modify_content);
        contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        Serializable temp = args.getSerializable("pojo");
        // Without an AttrOrderPojo under "pojo" the field keeps its layout defaults and attrOrder
        // stays null.
        if (temp instanceof AttrOrderPojo) {
            attrOrder = (AttrOrderPojo) temp;
            setMainTitle(attrOrder.getAttrName());

            originalValue = attrOrder.getAttrValue();
            if (StringUtils.isNotEmpty(originalValue)) {
                contentEdit.setText(originalValue);
            }
            if (attrOrder.isPhoneFormat()) {
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Checked after the phone test, so an attribute flagged as both gets the email
            // keyboard.
            if (attrOrder.isEmailFormat()) {
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            // Typed and pasted text is cut at the pojo's maximum length.
            contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    attrOrder.getMaxLength()) });
        }

        setBackMenuType(true);
        setTopBarBackground();
        initBackButton(view);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100: {
            showProgress();
            EditPersonalAttrEvent event = new EditPersonalAttrEvent();
            event.setAttrKey(attrOrder.getAttrKey());
            event.setAttrValue(contentEdit.getText().toString());
            BaseJsonResponseMsg body = new BaseJsonResponseMsg();
            // The reply is handled under 8888, the number set on the body here.
            body.setMsgno(8888);
            sendRequest(event, body);
            break;
        }
        case 8888: {
            dismissDialogs();

            if (msg.obj instanceof BaseJsonResponseMsg) {
                BaseJsonResponseMsg body = (BaseJsonResponseMsg) msg.obj;
                if (body.isOK()) {
                    // Leaves the screen only after the server accepts the value; on failure the
                    // edit stays open for another try.
                    popBackStackSafe();
                } else {
                    showToast(body.getResultmessage());
                }
            }
            break;
        }
        }
    }
}
