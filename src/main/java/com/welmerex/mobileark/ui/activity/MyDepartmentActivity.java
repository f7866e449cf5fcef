/*
 * Shows the user's department and its members. onCreate binds the views, sets up the title bar and
 * circular avatar options, then calls loadStructure, which titles the page from
 * ContactConfig.groupPaths. When the sync manager's login status is 2, one of two paths runs. If
 * the config is dirty, loadMembers starts a paged request whose reply goes to the handler.
 * Otherwise the local contacts of the first group id fill a StructureTreeAdapter bound to the
 * list, and a click listener is attached.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyDepartmentActivity extends BaseActivity
{

    // ------------------查看部门树----------
    private DisplayImageOptions displayOptions;

    protected ImageLoader imageLoader;

    private TextView companyNameView;

    ListView structureList;

    StructureTreeAdapter structureAdapter;

    /**
     * Created only on the local-contacts path of loadStructure, so setMemberClickListener must not
     * run before that.
     */
    private StructureTreeAdapter memberAdapter;

    /**
     * Backing list passed to memberAdapter's constructor.
     */
    List members = new ArrayList();

    /**
     * Receives the reply to the paged request sent by loadMembers.
     */
    Handler handler = new MyDepartmentHandler(this);

    @Override
    public void initPage()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    /**
     * Uses backMenuImage, mainTitle and thirdImage from BaseActivity, so bindViews must have run
     * first.
     */
    private void initViews()
    {
        backMenuImage.setVisibility(View.VISIBLE);
        mainTitle.setText(getResources().getString(R.string.my_department_text));
        thirdImage.setVisibility(View.INVISIBLE);
        // 头像
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mobark_icon_default)
                .showImageOnLoading(R.drawable.mobark_icon_default).showImageOnFail(R.drawable.mobark_icon_default)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
        imageLoader = ImageLoader.getInstance();

    }

    private void bindViews2()
    {
        // 展示部门员工树

        companyNameView = (TextView) findViewById(R.id.company_name);
        structureList = (ListView) findViewById(R.id.structure_list);
    }

    private void loadStructure()
    {
        // Uses the first comma-separated entry of ContactConfig.groupPaths and keeps the text after its
        // last backslash. For example, "Group\Dept\Sales,x" gives "Sales", and an empty value
        // gives "".
        String phoneNumbers = TextUtils.isEmpty(ContactConfig.groupPaths) ? ""
                : ContactConfig.groupPaths.split(",")[0];
        // The regex "\\\\" matches one literal backslash. A value with no backslash is kept whole,
        // and "" splits to [""], whose last element is "".
        String companyName = phoneNumbers.split("\\\\")[phoneNumbers.split("\\\\").length - 1];

        companyNameView.setText(companyName);
        // Only status 2 loads members; any other status leaves the list empty under the company
        // name.
        int loadStatus = ContactSyncManager.getInstance().getLoginStatus();
        if (loadStatus == 2)
        {
            if (ContactConfig.isDirty)
            {
                // The first comma-separated group id is the key, the same one the local query
                // below uses.
                String token = ContactConfig.groupIds.split(",")[0];
                loadMembers(token);
            }
            else
            {
                ArrayList queryContacts;
                try
                {
                    queryContacts = ContactSyncManager
                            .getInstance().queryContacts(ContactConfig.groupIds.split(",")[0]);
                    List deptGuids = new ArrayList();
                    // A null or empty result closes the page and shows the no-permission toast
                    // instead of an empty list.
                    if (queryContacts == null || queryContacts.size() <= 0)
                    {
                        finish();
                        Toast.makeText(this,
                                AppUtils.getString2(R.string.contact_no_permission), Toast.LENGTH_LONG)
                                .show();
                    }
                    else
                    {

                        // For example, "Sales" with 12 contacts reads "Sales  (12)".
                        companyNameView.setText(companyName + "  (" + queryContacts.size() + ")");

                        memberAdapter = new StructureTreeAdapter(this.structureList, this,  members, 10,
                                0,
                                ContactSyncManager.getInstance());
                        // Each contact becomes a TreeNode with parent "-1" and type "member", and
                        // a missing name is stored as "".
                        for (int i = queryContacts.size() - 1; i >= 0; i--)
                        {
                            TreeNode node = new TreeNode();
                            memberAdapter.insertHiddenItem(node, ((EnterDetailInfo) queryContacts.get(i)).mID,
                                    "-1",
                                    TextUtils.isEmpty(((EnterDetailInfo) queryContacts.get(i)).mName) ? ""
                                            : ((EnterDetailInfo) queryContacts.get(i)).mName.toString(),
                                   ((EnterDetailInfo) queryContacts.get(i)).mShortNamePY,
                                    "member", -1, false,
                                    ((EnterDetailInfo) queryContacts.get(i)).mPhoto);
                        }

                        // The adapter is attached only after all nodes are inserted, then
                        // refreshed. The click listener comes last because it needs memberAdapter.
                        this.structureList.setAdapter(memberAdapter);
                        memberAdapter.notifyDataSetChanged();
                        setMemberClickListener();
                    }
                }
                catch (IllegalArgumentException e)
                {
                    // A failed query is only logged, and the list stays unset.
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * 加载部门员工
     */
    private void loadMembers(String token)
    {
        // The wait dialog opens before the request. Nothing here closes it.
        showWaitDialog();
        PersonInfo personInfo = Global.getInstance().getPersonInfo();// 个人信息
        OaSetInfo setInfo = Global.getInstance().getSettinfo();
        // The key is the lower-cased account, "@", then the ecid. For example, account "Alice" and
        // ecid "corp" give "alice@corp". 500 and 0 are passed as fixed paging arguments.
        ContactSyncManager.getInstance().requestPagedByKey(handler, personInfo.getAccount().toLowerCase()
                + "@" + setInfo.getEcid(), token, 500, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_my_department_lay_phone);
        // bindViews must run before initViews, which uses the title views, and bindViews2 must
        // run before loadStructure, which writes companyNameView.
        bindViews();
        initViews();
        bindViews2();
        loadStructure();
        backMenuImage.setOnClickListener(new MyDepartmentCloseListener(this));// 返回按钮

    }

    public void setMemberClickListener()
    {
        // Throws if memberAdapter has not been created by loadStructure.
        memberAdapter.setOnNodeClickListener(new MemberItemClickListener(this));
    }

    public void setStructureClickListener()
    {
        // Requires structureAdapter to be assigned before the call.
        structureAdapter.setOnNodeClickListener(new MyDepartmentItemClickListener(this));
    }

}
