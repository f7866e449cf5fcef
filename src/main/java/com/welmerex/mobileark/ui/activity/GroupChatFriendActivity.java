/*
 * Lets the user pick persons for a group chat or a common-contacts list, starting from a list of
 * organization types, with a keyword search whose pages arrive through searchHandler. The
 * selection lives in StartGroupChatActivity.selectedMembers: onCreate reads it, and
 * finishWithResult and onActivityResult write it back, so this screen and the screens it opens
 * share one list. onCreate binds the views before loadFriendTypes and setListeners, since both
 * dereference them. The "type" extra picks the title and the person limit, and decides whether
 * preselected members count against that limit. updateCounterText refreshes the counter and
 * confirm views from this state.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.mobileark.ui.adapter.FriendTypeAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupChatFriendActivity extends BaseActivity {
	private ListView contentList;
	String pageType;
	/**
	 * Upper bound shown on the confirm button. onCreate reads it from a string resource, replaces
	 * it for contactFre and raises it by one for imgrouppersonal.
	 */
	int maxPersonCount;
	boolean isInitialized;
	EditText searchInput;
	XListView searchResultList;
	LinearLayout noResultLayout;
	TextView clearSearchButton;
	TextView noResultText;
	String keyword;
	ContactSyncManager contactManager;
	List<FriendtypeHandleResponse.TypeInfo> allPersons;
	ArrayList<EnterDetailInfo> allPersonList;
	PersonInfo personInfo;
	OaSetInfo settingInfo;
	/**
	 * Once onCreate runs, this is the same list object as StartGroupChatActivity.selectedMembers,
	 * so the other screens see any change made through it.
	 */
	ArrayList<EnterDetailInfo> selectedPersons;
	/**
	 * Persons already in the group. It is filled only for personal and imgrouppersonal, and its
	 * size is subtracted from maxPersonCount to give the room left.
	 */
	ArrayList<EnterDetailInfo> existingMembers;
	ContactSelectAdapter memberAdapter;
	int pendingCount;
	/**
	 * Lists of mID values that refreshSelection rebuilds and hands to memberAdapter.
	 */
	List selectedIds;
	List existingIds;
	boolean isPendingSearch;
	EnterDetailInfo selfInfo;
	String lastKeyword;
	LoadingDialog2 pickerDialog;
	boolean isLoading;
	private Button confirmButton;
	private TextView selectedCounterText;
	private final int selectPersonRequest = 2;
	/**
	 * Request code checked in onActivityResult; results with any other code go straight to super.
	 */
	private final int selectResultCode = 3;
	/**
	 * Receives the result pages requested by searchPersons.
	 */
	Handler searchHandler;
	Handler clickHandler;

	public GroupChatFriendActivity() {
		this.allPersons = new ArrayList();
		this.allPersonList = new ArrayList();
		this.selectedPersons = new ArrayList();
		this.existingMembers = new ArrayList();
		this.pendingCount = 0;
		this.selectedIds = new ArrayList();
		this.existingIds = new ArrayList();
		this.searchHandler = new GroupChatFriendMessageHandler(this);
		this.clickHandler = new GroupChatHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_group_chat_friends);
		bindViews();
		findViews();
		initTitle();
		// Default limit. The branches below may replace or raise it, so it must be set before
		// them.
		this.maxPersonCount = Integer
				.parseInt(getString(R.string.max_select_person));
		if (getIntent() != null) {
			this.pageType = getIntent().getStringExtra("type");
			this.selectedPersons = StartGroupChatActivity.selectedMembers;
			if (!"imgrouppersonal".equals(this.pageType)
					&& !"personal".equals(this.pageType)) {
				if ("contactFre".equals(this.pageType)) {
					this.mainTitle.setText(AppUtils
							.getString2(R.string.contact_common_add));
					this.maxPersonCount = Integer
							.parseInt(getString(R.string.max_collect_person));
				}

			} else {
				this.mainTitle.setText(AppUtils
						.getString2(R.string.contact_launch_group));
				// imgrouppersonal allows one more person than personal, so a limit of 10 becomes
				// 11.
				if ("imgrouppersonal".equals(pageType)) {
					this.maxPersonCount++;
				}
				// For every other type existingMembers stays the empty list from the constructor,
				// so it subtracts nothing from the limit.
				this.existingMembers = StartGroupChatActivity.preselectedMembers;

			}
		}
		loadFriendTypes();
		setListeners();
	}

	public void setListeners() {
		backMenuImage
				.setOnClickListener(new GroupChatFriendConfirmClickListener(this));

		getSwipeBackLayout().setOnScrollToFinishListener(
				new GroupChatFriendCallbackListener(this));
		contentList
				.setOnItemClickListener(new FriendGroupItemClickListener(this));
		searchResultList
				.setOnItemClickListener(new GroupChatFriendItemClickListener(
						this));
		searchResultList
				.setOnScrollListener(new GroupChatFriendScrollListener(this));
		searchInput
				.setOnEditorActionListener(new GroupChatFriendSearchActionListener(
						this));

		clearSearchButton
				.setOnClickListener(new GroupChatFriendClearClickListener(this));
		searchResultList.resetState();
		searchResultList
				.setXListViewListener(new GroupChatFriendLoadListener(this));
		this.selectedCounterText
				.setOnClickListener(new GroupChatSelectClickListener(this));
		this.confirmButton
				.setOnClickListener(new GroupChatConfirmListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.selectResultCode) {
			// Result code 4 is passed up and the screen finishes, but the data check below still
			// runs.
			if (4 == resultCode) {
				setResult(4);
				finish();
			}
			if (null != data) {
				// The next screen may have changed the shared list, so it is read again before
				// use.
				this.selectedPersons = StartGroupChatActivity.selectedMembers;
				String imgroup=data.getStringExtra("imgroupnewname");
				// When the next screen echoes "imgroupnewname", this screen also closes and passes
				// the marker on with RESULT_OK, so the caller sees the same signal.
				if ("imgroupnewname".equals(imgroup)) {
					Intent intent = new Intent();
					StartGroupChatActivity.selectedMembers = this.selectedPersons;
					intent.putExtra("imgroupnewname", "imgroupnewname");
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// For any other reply, the adapter and counter are redrawn from the shared
					// selection.
					refreshSelection();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void loadFriendTypes() {
		this.contactManager = ContactSyncManager.getInstance();

		this.personInfo = Global.getInstance().getPersonInfo();

		this.settingInfo = Global.getInstance().getSettinfo();

		this.allPersons = this.contactManager.getOrganizations();

		// When ContactConfig.isDirty is set, self is a bare record whose only field is the account
		// as its name. Otherwise it is looked up through contactManager.
		if (ContactConfig.isDirty) {
			this.selfInfo = new EnterDetailInfo();
			this.selfInfo.mName = ContactConfig.account;

		} else {
			this.selfInfo = this.contactManager
					.getContactInfo(ContactConfig.lastModified);

		}

		// The main list shows the organization types, not individual persons.
		FriendTypeAdapter typeAdapter = new FriendTypeAdapter(this,
				this.allPersons);
		this.contentList.setAdapter(typeAdapter);
		updateCounterText();
	}

	void updateCounterText() {
		// There are two states. An empty selection shows the no-person text and disables the
		// counter; otherwise the counter shows the count. In both states the confirm text gets the
		// count and the room left, maxPersonCount minus existingMembers.size(). For example, 3
		// selected with a limit of 11 and 2 existing members gives 3 and 9.
		if ((this.selectedPersons == null)
				|| (this.selectedPersons.size() == 0)) {
			this.selectedCounterText
					.setText(R.string.contact_add_group_member_no_person);
			this.confirmButton.setText(AppUtils.getFormattedString(
					R.string.contact_add_group_member_checked_number_ensure,
					new Object[] {
							this.selectedPersons.size() + "",
							this.maxPersonCount - this.existingMembers.size()
									+ "" }));
			this.selectedCounterText.setEnabled(false);
			// Only contactFre may confirm with nothing selected.
			if ("contactFre".equals(this.pageType)) {
				this.confirmButton.setEnabled(true);
			} else {
				this.confirmButton.setEnabled(false);
			}

		} else {
			this.selectedCounterText.setText(AppUtils.getFormattedString(
					R.string.contact_add_group_member_checked, new Object[] { ""
							+ this.selectedPersons.size() }));
			this.confirmButton.setText(AppUtils.getFormattedString(
					R.string.contact_add_group_member_checked_number_ensure,
					new Object[] {
							this.selectedPersons.size() + "",
							this.maxPersonCount - this.existingMembers.size()
									+ "" }));
			this.selectedCounterText.setEnabled(true);
			this.confirmButton.setEnabled(true);
		}
	}

	final void searchPersons(String keyword) {
		if (this.contactManager == null) {
			this.contactManager = ContactSyncManager.getInstance();
		}
		// Person and settings info are read again on each search, so the key below uses their
		// current values.
		this.personInfo = Global.getInstance().getPersonInfo();
		this.settingInfo = Global.getInstance().getSettinfo();
		// Asks for the first page, 15 items from offset 0, keyed by the lower-cased account plus
		// "@" plus the ecid. For example, account "Abc" and ecid "e1" give "abc@e1". The reply
		// goes to searchHandler.
		this.contactManager
				.requestPageList(
						this.searchHandler,
						this.personInfo.getAccount().toLowerCase() + "@"
								+ this.settingInfo.getEcid(), 15, 0, keyword);
	}

	/**
	 * A new search starts: no page is pending, so load-more waits for the first result.
	 */
	final void resetSearchState() {
		this.isPendingSearch = false;
		showWaitDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// A repeat count of 0 means a held key acts only once. Back returns the selection the same
		// way confirm does instead of simply closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	/**
	 * This binds the views. It must run before loadFriendTypes and setListeners, which dereference
	 * contentList, searchResultList, selectedCounterText and confirmButton.
	 */
	public void findViews() {
		this.contentList = ((ListView) findViewById(R.id.mobark_content_list));
		this.searchInput = ((EditText) findViewById(R.id.search_groupchat_myfriend_input));
		this.searchResultList = ((XListView) findViewById(R.id.search_add_list));
		this.noResultLayout = ((LinearLayout) findViewById(R.id.no_search_result_lay));
		this.clearSearchButton = ((TextView) findViewById(R.id.search_groupchat_myfriend_dele));
		this.noResultText = ((TextView) findViewById(R.id.no_search_result_text_center));
		this.selectedCounterText = ((TextView) findViewById(R.id.add_member_counter_textView));
		this.confirmButton = ((Button) findViewById(R.id.add_member_counter_button));
		this.searchResultList.resetState();
	}

	@Override
	public void initPage() {
	}

	public void initTitle() {
		this.backMenuImage.setVisibility(View.VISIBLE);
		this.mainTitle.setText(AppUtils
				.getString2(R.string.contact_add_group));
	}

	public void refreshSelection() {
		// The rebuild runs only when memberAdapter exists and selectedIds already holds an id;
		// otherwise only the counter is updated.
		if ((this.memberAdapter != null) && (this.selectedIds != null)
				&& (this.selectedIds.size() != 0)) {
			this.selectedIds.clear();
			this.existingIds.clear();
			// collect the ids of listed persons that are currently selected
			Iterator personIterator = this.allPersonList.iterator();
			while (personIterator.hasNext()) {
				EnterDetailInfo info = (EnterDetailInfo) personIterator.next();

				// Persons are matched by mID alone, and info.mID must not be null. A person that
				// appears twice in the selection adds its id twice.
				for (Iterator selectedIterator = this.selectedPersons.iterator(); selectedIterator
						.hasNext();) {
					EnterDetailInfo spersonInfo = (EnterDetailInfo) selectedIterator
							.next();

					if (info.mID.equals(spersonInfo.mID)) {
						this.selectedIds.add(info.mID);
					}
				}
			}

			// collect the ids of listed persons that are already members
			personIterator = this.allPersonList.iterator();

			while (personIterator.hasNext()) {
				EnterDetailInfo info = (EnterDetailInfo) personIterator.next();

				for (Iterator memberIterator = this.existingMembers.iterator(); memberIterator
						.hasNext();) {
					EnterDetailInfo spersonInfo = (EnterDetailInfo) memberIterator
							.next();

					if (info.mID.equals(spersonInfo.mID)) {
						this.existingIds.add(info.mID);
					}
				}
			}

			// Selected ids are handed over as the checked set and existing member ids as the
			// disabled set, before one redraw.
			this.memberAdapter.setSelectedIds(this.selectedIds);
			this.memberAdapter.setDisabledIds(this.existingIds);
			this.memberAdapter.notifyDataSetChanged();
		}
		updateCounterText();
	}

	public void finishWithResult() {
		Intent intent = new Intent();
		// The list is written back before setResult, so the caller reads the final selection from
		// the static field. The result intent carries no extras.
		StartGroupChatActivity.selectedMembers = this.selectedPersons;
		setResult(RESULT_OK, intent);
		finish();
	}
}
