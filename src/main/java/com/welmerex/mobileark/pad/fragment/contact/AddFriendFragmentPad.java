/*
 * Tablet screen for adding a contact as a friend, or for moving one, showing the person's photo,
 * name and verification message above a list of friend types to pick from. onViewCreated runs
 * initViews, which reads the arguments and binds views, then initTitleBar, which wires the title
 * bar and the friend-type row, then selectRightLayout, which builds the type list and loads the
 * header and photo. The type list comes from ContactSyncManager's organizations. It checks the
 * entry whose typeid matches the friend's current type, or the user's own account@ecid by default.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * Package-private fields are reachable by the helper listeners and the handler that are given this
 * fragment.
 */
public class AddFriendFragmentPad extends BasePadFragment {
    private LinearLayout newFriendLayout;
    CircleView headerView;

    private ImageView backIcon;
    private TextView titleText;

    /**
     * Verification text from the checkmsg argument, shown in additionInfoText.
     */
    String checkMessage;
    ImageView personImage;
    private TextView nameText;
    private TextView additionInfoText;
    private RelativeLayout friendTypeLayout;
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    /**
     * Person being added, from the personDetailInfo argument; when it is null, selectRightLayout
     * stops before setting the header, photo and name.
     */
    EnterDetailInfo enterDetailInfo;
    ArrayList friendTypeList;
    /**
     * Set in refreshFriendTypes: to the default account@ecid whenever no typeid is given and the
     * account is non-empty, or to a given typeid only while it is still blank.
     */
    String senderAccount;

    Handler netManager = new AddFriendHandler(this);

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.0, 60 dp gives
     * 120.5 and returns 120, and at density 1.5 it gives 90.5 and returns 90.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    /**
     * Uses friendTypeLayout, so initViews must already have run.
     */
    private void initTitleBar(View v) {
        backIcon = (ImageView) v.findViewById(R.id.mobark_img_backmenu);
        backIcon.setVisibility(View.VISIBLE);
        backMenuText = (TextView) v.findViewById(R.id.mobark_text_backmenu);

        thirdImage = (ImageView) v.findViewById(R.id.mobark_img_third);
        thirdImage.setVisibility(View.VISIBLE);

        setBackMenuType(true);

        backMenuText.setText(this.getResources().getString(
                R.string.mobark_back_text));
        backIcon.setOnClickListener(new AddFriendBackListener(this));
        backMenuText.setOnClickListener(new AddFriendBackClickListener(this));
        thirdImage.setOnClickListener(new AddFriendSendListener(this));
        thirdImage.setOnClickListener(new AddFriendClickListener2(this));
        friendTypeLayout.setOnClickListener(new AddGroupClickListener(this));

        titleText = (TextView) v.findViewById(R.id.mobark_pad_maintitle);
        // Only the exact fromWhere value moveFriend switches to the remove title and hides the add
        // section with its two divider lines.
        if (getArguments() != null
                && "moveFriend".equals(getArguments().getString("fromWhere"))) {
            titleText.setText(this.getResources().getString(
                    R.string.mobark_remove_friend_text));
            v.findViewById(R.id.mobark_add_friend_lay).setVisibility(View.GONE);
            v.findViewById(R.id.line1).setVisibility(View.GONE);
            v.findViewById(R.id.line2).setVisibility(View.GONE);
        } else {
            titleText.setText(this.getResources().getString(
                    R.string.mobark_add_friend_text));
        }
        // The accorreject flag hides the same section whichever title was chosen.
        if (getArguments() != null
                && getArguments().getBoolean("accorreject", false)) {
            v.findViewById(R.id.mobark_add_friend_lay).setVisibility(View.GONE);
            v.findViewById(R.id.line1).setVisibility(View.GONE);
            v.findViewById(R.id.line2).setVisibility(View.GONE);

        }
    }

    /**
     * Reads the arguments without a null check, so the fragment must be created with an arguments
     * bundle.
     */
    private void initViews(View v) {
        enterDetailInfo = (EnterDetailInfo) getArguments().getSerializable(
                "personDetailInfo");

        checkMessage = getArguments().getString("checkmsg");

        personImage = (ImageView) v.findViewById(R.id.person_img);
        headerView = (CircleView) v.findViewById(R.id.person_header);
        nameText = (TextView) v.findViewById(R.id.name);
        additionInfoText = (TextView) v.findViewById(R.id.additionInfo);
        newFriendLayout = (LinearLayout) v.findViewById(R.id.new_friend_lay);
        friendTypeLayout = (RelativeLayout) v
                .findViewById(R.id.new_friendtype_lay);

        additionInfoText.setText(checkMessage);
    }

    /**
     * Rebuilds the type rows from scratch; an empty typeid falls back to the user's account@ecid,
     * and the row whose typeid equals it, ignoring case, gets the checked icon.
     */
    final void refreshFriendTypes(String typeid) {
        // Clearing first matters because selectRightLayout can call this twice in a row.
        newFriendLayout.removeAllViews();
        if (TextUtils.isEmpty(typeid)) {
            typeid = Global.getInstance().getPersonInfo().getAccount() + "@"
                    + Global.getInstance().getSettinfo().getEcid();
            if (!TextUtils
                    .isEmpty(Global.getInstance().getPersonInfo().getAccount())) {
                senderAccount = typeid;
            }
        } else {
            if (StringValidator.isBlank(senderAccount)) {
                senderAccount = typeid;
            }
        }
        // A null or empty list leaves the layout with no rows.
        ArrayList friendtypelist = ContactSyncManager.getInstance()
                .getOrganizations();

        if (friendtypelist != null && friendtypelist.size() > 0) {
            for (int i = 0; i < friendtypelist.size(); i++) {
                TypeInfo info = (TypeInfo) friendtypelist.get(i);
                View view = LayoutInflater
                        .from(activity)
                        .inflate(R.layout.mobark_friendtypeitem_pad_layout,
                                null);
                TextView nameLayout = (TextView) view
                        .findViewById(R.id.new_friendtype_name);
                nameLayout.setText(info.typename);

                if (typeid.equalsIgnoreCase(info.typeid)) {
                    view.findViewById(R.id.new_friendtype_checkicon_check)
                            .setVisibility(View.VISIBLE);
                    view.findViewById(R.id.new_friendtype_checkicon)
                            .setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.new_friendtype_checkicon_check)
                            .setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.new_friendtype_checkicon)
                            .setVisibility(View.VISIBLE);
                }

                // Only the last row hides its bottom line; with 3 types, that is the row at i = 2.
                if (i + 1 == friendtypelist.size()) {
                    view.findViewById(R.id.new_friendtype_bottomline)
                            .setVisibility(View.GONE);
                }

                // Rows fill the width and are 60 dp tall, converted through dpToPx.
                newFriendLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(activity, 60));
                // Each row's listener gets its own TypeInfo.
                view.setOnClickListener(new FriendTypeClickListener(this, info));
            }
        }

    }

    /**
     * Builds the type list, then, when a person is known, rebuilds it with that person's saved
     * friend type and loads the header, photo and name.
     */
    private void selectRightLayout() {
        boolean ismovefriend = false;

        // The comparison ignores case, so both moveFriend and movefriend skip the first default
        // build.
        if ((getArguments() != null && "movefriend".equalsIgnoreCase(getArguments()
                .getString("fromWhere")))) {
            ismovefriend = true;
        }

        if (ismovefriend == false) {
            refreshFriendTypes(null);
        }

        // Without a person the method stops here, before the header, photo and name are set.
        if (enterDetailInfo == null) {
            return;
        }

        FriendInfo friendInfo = ContactSyncManager.getInstance()
                .getFriendDetail(enterDetailInfo.username);

        // A known friend's typeid preselects that type; otherwise the default account@ecid is
        // preselected.
        if (friendInfo != null) {
            refreshFriendTypes(friendInfo.typeid);
        } else {
            refreshFriendTypes(null);
        }

        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_icon_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();

        imageLoader = ImageLoader.getInstance();

        ArrayList persondetialinfolist = new ArrayList();
        persondetialinfolist.add(enterDetailInfo);
        // The header is drawn from a one-item list holding this person, at index 0.
        DeviceUtil.showHeader("search", new TreeNode(), persondetialinfolist, 0,
                headerView);
        // The photo is requested when a photo URL is present or the person came from IM; an empty
        // URI then shows the default icon through showImageForEmptyUri.
        if ((!TextUtils.isEmpty(enterDetailInfo.mPhoto) && displayOptions != null)
                || enterDetailInfo.isfromim) {
            imageLoader.displayImage(enterDetailInfo.mPhoto, personImage,
                    displayOptions, new AddFriendImageLoadListener(this));
        }
        nameText.setText(enterDetailInfo.mName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobark_friend_add_pad, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initViews sets enterDetailInfo and friendTypeLayout, which
        // initTitleBar and selectRightLayout then use.
        initViews(view);
        this.initTitleBar(view);
        this.selectRightLayout();
    }

}
