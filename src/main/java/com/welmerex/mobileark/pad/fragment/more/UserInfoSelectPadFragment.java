/*
 * Lets the user choose a value for one editable profile attribute from that attribute's range
 * list, then submit it. The attribute arrives through the "pojo" argument set by newInstance.
 * onCreate records its current value as initialValue and feeds getRange() to AttrRangeAdapter,
 * whose rows are handled by OptionItemClickListener. The confirm button in the top bar is handled
 * by UserInfoSelectConfirmClickListener. Message 100 sends EditPersonalAttrEvent with the
 * attribute key, and the reply, tagged 8888, pops this fragment on success or shows the server
 * message on failure.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmerex.mobileark.net.event.more.EditPersonalAttrEvent;
import com.welmerex.mobileark.net.obj.AttrOrderPojo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.gzcentaline.mcoaark.R;

/**
 * User info select layout.
 */
public class UserInfoSelectPadFragment extends BasePadFragment {

  private ListView listView;

  private AttrOrderPojo attrPojo;
  BaseListAdapter adapter;

  String initialValue;

  /**
   * onCreate reads the "pojo" argument unconditionally, so this factory is the expected way to
   * create the fragment; without arguments onCreate throws.
   */
  public static UserInfoSelectPadFragment newInstance(AttrOrderPojo pojo) {
    UserInfoSelectPadFragment fragment = new UserInfoSelectPadFragment();
    Bundle args = new Bundle();
    args.putSerializable("pojo", pojo);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Init confirm button.
   */
  private void initConfirmButton(View view) {
    ImageView img = (ImageView) view.findViewById(R.id.mobark_img_first);
    img.setImageResource(R.drawable.mobark_navbar_yes);
    img.setVisibility(View.VISIBLE);
    img.setOnClickListener(new UserInfoSelectConfirmClickListener(this));
  }

  /**
   * Returns false with a toast when the current value still equals the one captured at creation.
   * initialValue may be null.
   */
  final boolean isValueChanged() {
    if(initialValue == null ? attrPojo.getAttrValue() == null : initialValue.equals(attrPojo.getAttrValue())) {
      showToastRes(R.string.more_userinfo_modify);
      return false;
    }
    return true;
  }

  @Override
  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 100:
        showProgress();
        EditPersonalAttrEvent event = new EditPersonalAttrEvent();
        event.setAttrKey(attrPojo.getAttrKey());
        event.setAttrValue(initialValue);
        BaseJsonResponseMsg responseMsg = new BaseJsonResponseMsg();
        // Tags the response with 8888 so that it returns through the case below.
        responseMsg.setMsgno(8888);
        sendRequest(event, responseMsg);
        break;
      case 8888:
        dismissDialogs();
        Object obj = msg.obj;
        if(obj instanceof BaseJsonResponseMsg) {
          BaseJsonResponseMsg rsp = (BaseJsonResponseMsg) obj;
          if(rsp.isOK()) {
            popBackStackSafe();
          } else {
            showToast(rsp.getResultmessage());
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    attrPojo = (AttrOrderPojo) args.getSerializable("pojo");
    // Captured once at creation, as the baseline isValueChanged compares against.
    initialValue = attrPojo.getAttrValue();
    adapter = new AttrRangeAdapter(this, activity,
        R.layout.mobark_pad_fragment_more_userinfo_select_item,
        attrPojo.getRange());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.mobark_pad_fragment_more_userinfo_select,
        container, false);
    listView = (ListView) contentView.findViewById(R.id.lv_more_userinfo_select_content);
    listView.setAdapter(adapter);
    // Item clicks go to OptionItemClickListener, which holds this fragment.
    listView.setOnItemClickListener(new OptionItemClickListener(this));
    return contentView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    if (!hidden && isVisible()) {
      selectRightLayout();
    }
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onResume() {
    if(isVisible()) {
      selectRightLayout();
    } else if(!isHidden()) {
      selectRightLayout();
    }
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTopBarBackground();
    setBackMenuType(true);
    initConfirmButton(view);
    // The title is the attribute's own name.
    setMainTitle(attrPojo.getAttrName());
  }

  public void selectRightLayout() {
  }

}
