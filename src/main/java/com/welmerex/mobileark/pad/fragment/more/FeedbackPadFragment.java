/*
 * Collects a feedback text and an optional contact string, checks their lengths when the submit
 * button is pressed, and sends them as an EmpProposalReportEvent together with the proposal id
 * taken from the arguments. A click only posts SUBMIT to the fragment's handler. handleMessage
 * then builds and sends the request, and it treats message 1019 carrying a ProposalReportRsp as
 * the reply, clearing both fields on success. Arguments must be set through newInstance, because
 * onCreate and onViewCreated read them without a null check.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.net.event.EmpProposalReportEvent;
import com.welmerex.mobileark.net.rsp.ProposalReportRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class FeedbackPadFragment extends BasePadFragment implements View.OnClickListener {

	/**
	 * Message code posted by onClick once the input passes validation; handleMessage builds and
	 * sends the request when it sees it.
	 */
	private final static int SUBMIT = 1;

	private final FeedbackPadFragment self = this;

	private LinearLayout contentLayout;

	private EditText contentEdit;

	private EditText contactEdit;

	private Button submitButton;

	/**
	 * Sent as the event's porposalid; onCreate replaces it with the argument of that key, which is
	 * null if newInstance was given null.
	 */
	private String proposalId = "";

	private void initImage(View view) {

		ImageView imageView = (ImageView) view.findViewById(R.id.mobark_img_first);
		imageView.setImageResource(R.drawable.pad_mplus_more_feedback_detail);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new FeedbackPadClickListener(this));

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case SUBMIT:
			// Progress is shown before sending and is dismissed by dismissDialogs in the 1019
			// case, whether or not the reply is OK.
			showProgress();
			EmpProposalReportEvent event = new EmpProposalReportEvent();
			// Reads the fields as typed, without the trim that onClick applies for its checks.
			String content = contentEdit.getText().toString();
			event.porposalid = proposalId;
			event.contactinfo = contactEdit.getText().toString();
			event.message = content;
			sendRequest(event, new ProposalReportRsp());
			break;
		case 1019:
			dismissDialogs();
			// Any other object under 1019 only dismisses the dialogs.
			if (msg.obj instanceof ProposalReportRsp) {
				ProposalReportRsp rsp = (ProposalReportRsp) msg.obj;

				if (rsp.isOK()) {
					// Both outcomes toast the server's result message; only success clears the
					// inputs and hides the keyboard, so the next submit starts from empty fields.
					showToast(rsp.getResultmessage());
					contentEdit.setText("");
					contactEdit.setText("");
					KeyboardUtils.hideKeyboard(activity);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_feedback_submit:
			// Content is trimmed for the checks, so whitespace alone counts as empty; content must
			// be 1 to 256 trimmed characters and the contact at most 64 untrimmed characters, e.g.
			// 300 characters of content shows the over-length toast and nothing is sent.
			String content = contentEdit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				showToastRes(R.string.more_feedback_content);
			} else if (content.length() > 256) {
				showToastRes(R.string.more_feedback_content_over);
			} else if (contactEdit.getText().toString().length() > 64) {
				showToastRes(R.string.more_feedback_contact_over);
			} else {
				getHandler().sendEmptyMessage(SUBMIT);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; getArguments() returns null unless arguments were set, as
		// newInstance does.
		proposalId = getArguments().getString("porposalid");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mobark_pad_fragment_more_feedback, container, false);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_more_feedback_content);
		contentEdit = (EditText) view.findViewById(R.id.et_more_feedback_content);
		contactEdit = (EditText) view.findViewById(R.id.et_more_feedback_contact);
		submitButton = (Button) view.findViewById(R.id.btn_more_feedback_submit);
		submitButton.setOnClickListener(self);
		contentEdit.setOnFocusChangeListener(new FeedbackPadFirstFocusListener(this));
		contactEdit.setOnFocusChangeListener(new FeedbackPadSecondFocusListener(this));

		KeyboardUtils.initKeyboard(contentLayout, contactEdit);
		return view;
	}

	public void selectRightLayout() {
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
		if (isVisible()) {
			selectRightLayout();
		} else if (!isHidden()) {
			selectRightLayout();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public FeedbackPadFragment() {
	}

	/**
	 * hasRight decides in onViewCreated whether the top-right image is shown; the keys put here
	 * must match the ones read in onCreate and onViewCreated.
	 */
	public static FeedbackPadFragment newInstance(boolean hasRight, String proposalId) {

		FeedbackPadFragment fragment = new FeedbackPadFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("hasRight", hasRight);
		bundle.putString("porposalid", proposalId);
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.more_about_feedback);
		if (getArguments().getBoolean("hasRight"))
			initImage(view);
		setBackMenuType(true);
	}
}
