/*
 * Shows a document's properties in a centred window 70% of the display width that closes on a
 * touch outside it. The "doc" extra decides what is shown. A DocumentList fills the name, folder,
 * creator, time, size and description. A DocDownloadItem hides the folder, creator and description
 * rows and fills the name, completion time and size. Any other extra leaves the views as the
 * layout defines them.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 显示网络文件详情
 */
@SuppressLint("NewApi")
public class DocPropertyActivity extends BaseActivity {

	private DocumentList document;
	private DocDownloadItem downloadItem ;
	private TextView nameView;
	private TextView folderView;
	private TextView creatorView;
	private TextView timeView;
	private TextView sizeView;
	private TextView descView;


	private void showDocument() {
		if (document != null) {

			// The type is appended as an extension, so "report" and "pdf" give "report.pdf".
			nameView.setText(document.getDocumentname() + "."
					+ document.getType());
			folderView.setText(document.getFoldername());
			creatorView.setText(document.getDocumentcreater());
			timeView.setText(document.getCreatetime());
			String size = document.getNetSize();
			// An empty size keeps the layout's default text rather than blanking it.
			if (!StringUtils.isEmpty(size)) {
				sizeView.setText(size);
			}
			descView.setText(document.getDocumentdesc());

		}
	}

	private void showDownloadItem(){
		/*
		 * 下载项不显示文件夹，描述，创建人
		 */
		findViewById(R.id.mobark_f_wjj_layout).setVisibility(View.GONE);
		findViewById(R.id.mobark_f_scr_layout).setVisibility(View.GONE);
		findViewById(R.id.mobark_f_scr_layout).setVisibility(View.GONE);
		findViewById(R.id.mobark_f_zy_layout).setVisibility(View.GONE);
		// For a download, the time label is reset to the doc_property_creat_time string, while the
		// value shown is the completion time.
		TextView createTimeView = (TextView) findViewById(R.id.mobark_f_scsj_label);
		createTimeView.setText(this.getResources()
				.getString(R.string.doc_property_creat_time));
		if(downloadItem != null){
			nameView.setText(downloadItem.getDocumentname()
					+ "." + downloadItem.getType());
			timeView.setText(downloadItem.getCompletetime());
			String size = downloadItem.getFileSize(); 
				if (!StringUtils.isEmpty(size)) {
					sizeView.setText(size);
				}
		}
	}

	@Override
	public void bindBackClick() {
	}

	@Override

	public void bindViews() {
		super.bindViews();
		nameView = (TextView) findViewById(R.id.mobark_f_wjm_txt);
		folderView = (TextView) findViewById(R.id.mobark_f_wjj_txt);
		creatorView = (TextView) findViewById(R.id.mobark_f_scr_txt);
		timeView = (TextView) findViewById(R.id.mobark_f_scsj_txt);
		sizeView = (TextView) findViewById(R.id.mobark_f_dx_txt);
		descView = (TextView) findViewById(R.id.mobark_f_zy_txt);
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	/**
	 * Every message is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_docproperty);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a 1080-pixel-wide display gives a window 756 pixels wide; the int cast
		// drops any fraction.
		p.width = (int) (display.getWidth() * 0.7);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);

		this.setFinishOnTouchOutside(true);

		Serializable serializableExtra = getIntent().getSerializableExtra("doc");

		if(serializableExtra instanceof DocumentList){
			document = (DocumentList) serializableExtra;
			showDocument();
		}else if(serializableExtra instanceof  DocDownloadItem){
			downloadItem = (DocDownloadItem) serializableExtra;
			showDownloadItem();
		}
		
		
	}
}
