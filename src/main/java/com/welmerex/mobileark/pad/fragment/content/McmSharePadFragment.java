/*
 * Edits which users inside the organization a document or folder is shared with. selectRightLayout
 * reads the "obj" argument: a list means a multi-share shown by its first item, while a single
 * document or folder triggers, once per fragment instance, a detail request (message 4098) whose
 * reply fills the adapter with the current share users. The list is replaced through restoreState
 * with the search screen's "selectData" result, or emptied by clearBtn. The confirm image posts
 * 25, sending DocuementsShareEvent with the items and the adapter's users; on success a result
 * bundle reports position, multi-share and whether any users remain, then the fragment pops.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocuementsShareEvent;
import com.welmerex.mobileark.net.event.mcm.GetSharedFileDetailEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetSharedFileDetailRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.mcm.ShareUserAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

public class McmSharePadFragment extends BasePadFragment implements BundleConsumer{
	private static final String TAG = McmSharePadFragment.class.getSimpleName();
	private ImageView fileTypeLogo;
	private TextView fileNameTxt;
	private TextView createTimeTxt;
	ListView listView;
	/**
	 * Set when arguments hold a list; decides the request payload and the "isshare_add" result
	 * flag.
	 */
	boolean multiShare = false;
	private TextView addUserTxt;
	ShareUserAdapter adapter;
	private View searchBtn;
	private View clearBtn;
	/**
	 * Set in onCreate and cleared on first use, so a view rebuilt while this instance lives does
	 * not request the details again.
	 */
	boolean pendingDetail = false;
	boolean detailLoaded = false;
	private DocumentList document;
	private FolderList folder;
	private ArrayList selectedList;
	String fileId;
	/**
	 * Read from arguments for single items and returned in the result bundle; stays 0 for a
	 * multi-share.
	 */
	private int position;

	private void bindObject(Object object, boolean multi){
		if(object instanceof FolderList){
			FolderList fList = (FolderList) object;
			if(multi){
				bindInfo(null,fList.getFoldername() + AppUtils.getString2(R.string.doc_etc),fList.getCreatetime());
			}else{
				bindInfo(null,fList.getFoldername(),fList.getCreatetime());
			}
		}else if(object instanceof DocumentList){
			DocumentList dList = (DocumentList) object;
			// Unlike the single-item path in selectRightLayout, names here always get "." plus the
			// type.
			if(multi){
				bindInfo(dList.getType(),dList.getDocumentname() + "." + dList.getType() + AppUtils.getString2(R.string.doc_etc)
						,dList.getCreatetime());
			}else{
				bindInfo(dList.getType(),dList.getDocumentname() + "." + dList.getType()
						,dList.getCreatetime());
			}			
		}
		// Only the list path goes through bindObject, so only a multi-share sets this label here.
		addUserTxt.setText(AppUtils.getString2(R.string.doc_share_gx_add_user));
	}
	
	private void bindInfo(String fileType, String fileName, String createTime){
		// A null type stands for a folder and shows the folder icon.
		if(fileType == null){
			fileTypeLogo.setImageResource(R.drawable.mobark_info_file_folder);
		}else{
			Drawable d = FileUtils.loadDrawable(AppUtils.getFileIconPath(fileType), activity);
			fileTypeLogo.setImageDrawable(d);
		}
		fileNameTxt.setText(fileName);
		createTimeTxt.setText(createTime);		
	}
	
	private void bindListeners(View v){
		// The search screen preselects the current users and returns its choice as "selectData"
		// to restoreState, this fragment being its callback.
		searchBtn.setOnClickListener(new ShareUserSearchClickListener(this));
		
		firstImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHandler().sendEmptyMessage(25);
			}
		});
		
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empties the adapter; nothing reaches the server until the confirm image is
				// pressed.
				adapter.setUsers(new ArrayList());
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void setFileIdAndLoad(String id){
		// Must be set before message 4098 is handled, since that handler reads fileId.
		fileId = id;
		getHandler().sendEmptyMessage(4098);
	}
	
	private void selectRightLayout(){
		Bundle bundle = getArguments();
		Serializable detail = bundle.getSerializable("obj");
		if(detail != null){
			if(detail instanceof ArrayList){
				selectedList = (ArrayList) detail;
				if(selectedList.size() > 0){
					if(selectedList.size() > 1){
						bindObject(selectedList.get(0), true);
					}else{
						bindObject(selectedList.get(0), false);
					}
				}
				// Set even for an empty list, in which case nothing is bound.
				multiShare = true;
			}else{
				if(detail instanceof DocumentList){
					document = (DocumentList) detail;
					bindInfo(document.getType(),
							document.getDocumentname(),
							document.getCreatetime());
					if(pendingDetail){
						pendingDetail = false;
						setFileIdAndLoad(document.getDocumentid());
					}
				}else if(detail instanceof FolderList){
					folder = (FolderList) detail;
					bindInfo(null,
							folder.getFoldername(),
							folder.getCreatetime());
					if(pendingDetail){
						pendingDetail = false;
						setFileIdAndLoad(folder.getFolderid());
					}
				}
				position = bundle.getInt("position", 0);
			}
		}
	}
	
	@Override
	public void restoreState(Bundle data) {
		LogUtil.info(TAG, "onFragmentResult");
		if(data != null){
			Serializable obj = data.getSerializable("selectData");
			if(obj != null && obj instanceof ArrayList){
				ArrayList userList = (ArrayList) obj; 
				adapter.setUsers(userList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 25:
			showLoading(AppUtils.getString2(R.string.doc_commiting));
			DocuementsShareEvent event = new DocuementsShareEvent();
			// A multi-share sends the whole list with setAddType; otherwise the single document or
			// folder, checked in that order.
			if(multiShare){
				event.setDatas(selectedList);
				event.setAddType();
			}else if(document != null){
				event.addData(document);
			}else if(folder != null){
				event.addData(folder);
			}
			// The users are sent even when the list is empty.
			event.addUuids(adapter.getUsers());
			BaseJsonResponseMsg response = new BaseJsonResponseMsg();
			// The message number matches the case 8888 branch that handles this reply.
			response.setMsgno(8888);
			sendRequest(event, response);
			break;
		case 4098:
			showLoading(AppUtils.getString2(R.string.doc_loading));
			detailLoaded = false;
			GetSharedFileDetailEvent gsde = new GetSharedFileDetailEvent();
			gsde.setFileid(fileId);
			// The file-or-folder type follows whichever field selectRightLayout filled.
			if(document != null){
				gsde.setFileTypeIsFile();
			}else if(folder != null){
				gsde.setFileTypeIsFolder();
			}
			GetSharedFileDetailRsp got = new GetSharedFileDetailRsp();
			sendRequest(gsde, got);
			break;
		case 1063:
			if(msg.obj instanceof GetSharedFileDetailRsp){
				GetSharedFileDetailRsp gsd = (GetSharedFileDetailRsp) msg.obj;
				if(gsd.isOK()){
					detailLoaded = true;
					dismissDialogs();
					ArrayList list = gsd.getDetails();
					adapter.setUsers(list);
					adapter.notifyDataSetChanged();
				}else{
					// A failed detail load shows the message and leaves the screen.
					showToast(gsd.getResultmessage());
					popBackStackSafe();
				}
			}
			break;
		case 8888:
			dismissDialogs();
			if(msg.obj instanceof BaseJsonResponseMsg){
				BaseJsonResponseMsg bz = (BaseJsonResponseMsg) msg.obj;
				if(bz.isOK()){
					Bundle b = new Bundle();
					b.putBoolean("isshare_add", multiShare);
					b.putInt("position", position);
					// "isshare" tells the caller whether at least one user remains after saving.
					if(adapter.getUsers().size()>0){
						b.putBoolean("isshare", true);
					}else{
						b.putBoolean("isshare", false);
					}
					dispatchBundle(b);
					popBackStackSafe();
				}else{
					showToast(bz.getResultmessage());
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		pendingDetail = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.info(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_mcmshare,
				container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.info(TAG, "onViewCreated");
		setMainTitle(AppUtils.getString2(R.string.doc_share_gx));
		setBackMenuType(true);
		firstImage.setVisibility(View.VISIBLE);
		firstImage.setImageResource(R.drawable.mobark_navbar_yes);
		fileTypeLogo = (ImageView) view.findViewById(R.id.mark_filetype_logo);
		fileNameTxt = (TextView) view.findViewById(R.id.mark_filename_txt);		
		createTimeTxt = (TextView) view.findViewById(R.id.mobk_filecreatetime_txt);
		searchBtn = view.findViewById(R.id.search_layout_btn);
		clearBtn = view.findViewById(R.id.mobark_docclear_btn);
		addUserTxt = (TextView) view.findViewById(R.id.search_layout_btn_txt);
		listView = (ListView) view.findViewById(R.id.mobark_docshare_list);
		// The adapter outlives view recreation, so its users survive a rebuilt view.
		if(adapter == null){
			adapter = new ShareUserAdapter(activity);
		}
		listView.setAdapter(adapter);
		bindListeners(view);
		selectRightLayout();
	}
}
