/*
 * Screen for choosing which users a file or folder is shared with. onCreate reads the "obj" extra:
 * a list turns on batch mode, while a single DocumentList or FolderList is shown and its current
 * share users are requested by posting 4098. Case 1063 loads those users into the
 * ShareUserAdapter, case 25 submits the adapter's users with the target, and case 8888 returns the
 * position and whether anyone remains shared to the caller. Users are added through
 * ShareUserSearchActivity, and the clear button empties the adapter's list.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocuementsShareEvent;
import com.welmerex.mobileark.net.event.mcm.GetSharedFileDetailEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.mcm.GetSharedFileDetailRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.ShareUserAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

public class McmShareActivity extends BaseActivity {
    ListView docListView;

    /**
     * Holds the users to share with; search results and the clear button change it, and the submit
     * reads it.
     */
    ShareUserAdapter adapter;

    private ImageView fileTypeLogo;

    private TextView fileNameText;

    private TextView fileCreateTimeText;

    private TextView shareAddUserText;

    /**
     * Id of the single target, set by loadDocumentDetail and read by the 4098 request.
     */
    String documentId;

    private View searchLayoutButton;

    private View clearButton;

    /**
     * Only one of folder and document is set, and only when the extra is not a list.
     */
    private FolderList folder;

    private DocumentList document;

    /**
     * Read from the intent for a single target and sent back unchanged; it stays 0 in batch mode.
     */
    private int position;

    /**
     * The list from the "obj" extra in batch mode, sent whole as the share event's data.
     */
    private ArrayList selectedItems;

    boolean batchMode = false;

    /**
     * Shows the first batch item: a folder name, or a document name with its type as extension,
     * e.g. report and pdf give report.pdf, with the doc_etc string appended when isBatch is true.
     */
    private void showShareTarget(Object obj, boolean isBatch) {
        if (obj instanceof FolderList) {
            FolderList folderList = (FolderList) obj;
            if (isBatch) {
                showFileInfo(null,
                        folderList.getFoldername() +
                        AppUtils.getString2(R.string.doc_etc),
                        folderList.getCreatetime());
            } else {
                showFileInfo(null, folderList.getFoldername(),
                        folderList.getCreatetime());
            }
        } else if (obj instanceof DocumentList) {
            DocumentList documentList = (DocumentList) obj;
            if (isBatch) {
                showFileInfo(documentList.getType(), documentList
                        .getDocumentname()
                        + "."
                        + documentList.getType()
                        + AppUtils.getString2(R.string.doc_etc),
                        documentList.getCreatetime());
            } else {
                showFileInfo(documentList.getType(), documentList
                        .getDocumentname()
                        + "." + documentList.getType(), documentList.getCreatetime());
            }
        }
        // Set whatever the item's class, even if neither branch above matched.
        shareAddUserText.setText(AppUtils
                .getString2(R.string.doc_share_gx_add_user));
    }
    

    /**
     * A null type stands for a folder and picks the folder icon; otherwise the icon is loaded from
     * the path AppUtils gives for the type.
     */
    private void showFileInfo(String type, String filename, String createtime) {
        if (type == null) {
            fileTypeLogo.setImageResource(R.drawable.mobark_info_file_folder);
        } else {
            String localPath = AppUtils.getFileIconPath(type);
            Drawable logoDraw = FileUtils.loadDrawable(localPath, this);
            fileTypeLogo.setImageDrawable(logoDraw);
        }
        fileNameText.setText(filename);
        fileCreateTimeText.setText(createtime);
    }

    /**
     * The id is stored before posting because case 4098 reads documentId, not a message argument.
     */
    private void loadDocumentDetail(String folderId) {
        documentId = folderId;
        getHandler().sendEmptyMessage(4098);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        setThirdImage(R.drawable.mobark_commentyes_selector);
        fileTypeLogo = (ImageView) this.findViewById(R.id.mark_filetype_logo);
        fileNameText = (TextView) this.findViewById(R.id.mark_filename_txt);
        fileCreateTimeText = (TextView) this
                .findViewById(R.id.mobk_filecreatetime_txt);
        searchLayoutButton = this.findViewById(R.id.search_layout_btn);
        clearButton = this.findViewById(R.id.mobark_docclear_btn);
        shareAddUserText = (TextView) this
                .findViewById(R.id.search_layout_btn_txt);
        docListView = (ListView) findViewById(R.id.mobark_docshare_list);
        adapter = new ShareUserAdapter(this);
        docListView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // request the users the file or folder is shared with
            case 4098:
                // This loading dialog is dismissed in the 1063 branch when the load succeeds.
                showLoading(AppUtils.getString2(R.string.doc_loading));
                GetSharedFileDetailEvent requestEvent = new GetSharedFileDetailEvent();
                requestEvent.setFileid(this.documentId);
                // Only single mode reaches this case, since onCreate calls loadDocumentDetail only
                // for a single document or folder.
                if (document != null) {
                    requestEvent.setFileTypeIsFile();
                } else if (folder != null) {
                    requestEvent.setFileTypeIsFolder();
                }
                GetSharedFileDetailRsp rms = new GetSharedFileDetailRsp();
                handleResponseAsync(requestEvent, rms);
                break;
            // shared users response
            case 1063:
                if (msg.obj instanceof GetSharedFileDetailRsp) {
                    GetSharedFileDetailRsp response = (GetSharedFileDetailRsp) msg.obj;
                    // On failure the server message is shown and the screen closes with no result
                    // set.
                    if (response.isOK()) {
                        dismissDialogs();
                        ArrayList uaero = response.getDetails();
                        // The returned list becomes the adapter's starting set of share users.
                        adapter.setUsers(uaero);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(response.getResultmessage());
                        finish();
                    }
                }
                break;
            // submit the share
            case 25:
                showLoading(AppUtils.getString2(R.string.doc_commiting));
                DocuementsShareEvent requestEvent1 = new DocuementsShareEvent();
                // Batch mode sends the whole selected list marked with setAddType; single mode
                // adds only its one target.
                if (batchMode) {
                    requestEvent1.setDatas(selectedItems);
                    requestEvent1.setAddType();
                } else {
                    if (document != null) {
                        requestEvent1.addData(document);
                    } else if (folder != null) {
                        requestEvent1.addData(folder);
                    }
                }
                // The adapter's users are sent in both modes, so an empty list is submitted too.
                requestEvent1.addUuids(adapter.getUsers());
                BaseJsonResponseMsg rms1 = new BaseJsonResponseMsg();
                // Tags the response with 8888, the case below that reads the submit result.
                rms1.setMsgno(8888);
                handleResponseAsync(requestEvent1, rms1);
                break;
            // share submit response
            case 8888:
                // Dismissed before the type check, so any 8888 message closes the dialog.
                dismissDialogs();
                if (msg.obj instanceof BaseJsonResponseMsg) {
                    BaseJsonResponseMsg response = (BaseJsonResponseMsg) msg.obj;
                    if (response.isOK()) {
                        Intent data = new Intent();
                        data.putExtra("position", position);
                        // isshare tells the caller whether any user is left, e.g. clearing all
                        // users and submitting returns false.
                        if (adapter.getUsers().size() > 0) {
                            data.putExtra("isshare", true);
                        } else {
                            data.putExtra("isshare", false);
                        }
                        this.setResult(RESULT_OK, data);
                        finish();
                    } else {
                        // On failure the screen stays open with the chosen users kept.
                        showToast(response.getResultmessage());
                    }

                }
                break;
        }

    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();
        // Opens the user search with the current users so it can preselect them; 4369 marks its
        // result in onActivityResult.
        searchLayoutButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(McmShareActivity.this,
                        ShareUserSearchActivity.class);
            	ArrayList selectDatas = adapter.getUsers();
    			if (selectDatas != null){
    				intent.putExtra("selectData", selectDatas);
    			}
                startActivityForResult(intent, 4369);
            }
        });
        // The confirm image posts 25, which builds and sends the share request.
        thirdImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = getHandler().obtainMessage(25);
                getHandler().sendMessage(msg);
            }
        });
        // Clearing changes only the local list; nothing is sent until the confirm image is tapped.
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.getUsers().clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_mcmshare);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful result for request 4369 that carries data is applied, and its list
    	// goes to adapter.setUsers.
    	if (resultCode == Activity.RESULT_OK  && requestCode == 4369 && data != null) {
    		Serializable selectedDatas = data.getSerializableExtra("selectData");
            if (selectedDatas != null && selectedDatas instanceof ArrayList){
            	ArrayList temp = (ArrayList) selectedDatas;
            	adapter.setUsers(temp);
            	adapter.notifyDataSetChanged();
            }
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle(AppUtils.getString2(R.string.doc_share_gx));

        Object obj = getIntent().getSerializableExtra("obj");
        
        if (obj != null) {
        	// A list of any size turns on batch mode; an empty list shows no target but still sets
        	// batchMode.
        	if (obj instanceof ArrayList){
        		selectedItems = (ArrayList) obj;
        		if (selectedItems.size() > 0){
        			// The batch suffix is added only for more than one item, so a single-item list
        			// shows the plain name.
        			if (selectedItems.size() > 1){
        				showShareTarget(selectedItems.get(0), true);
        			} else {
        				showShareTarget(selectedItems.get(0), false);
        			}
        		}
        		batchMode = true;
        	} else {
        		if (obj instanceof DocumentList) {
        			document = (DocumentList) obj;
        			// A single document is shown by name alone, without the type extension that
        			// showShareTarget adds.
        			showFileInfo(document.getType(), document.getDocumentname(),
        					document.getCreatetime());
        			loadDocumentDetail(document.getDocumentid());
        		} else if (obj instanceof FolderList) {
        			folder = (FolderList) obj;
        			showFileInfo(null, folder.getFoldername(),
        					folder.getCreatetime());
        			loadDocumentDetail(folder.getFolderid());
        		}
        		// The position is read only for a single target, which is the case that returns
        		// it.
        		position = getIntent().getIntExtra("position", 0);
        	}
        }
    }

}
