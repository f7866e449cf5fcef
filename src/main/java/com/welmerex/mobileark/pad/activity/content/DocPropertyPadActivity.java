/*
 * Shows a read-only properties page for one document passed in the intent extra doc. onCreate sets
 * displayMode to 2, runs the base setup, then fills the views from whichever type the extra holds:
 * DocumentList through showDocument or DocDownloadItem through applyRoundedBars. Both fill methods
 * write to view fields assigned in findBackMenu, so findBackMenu must have run before them;
 * initData only sets the layout.
 */
package com.welmerex.mobileark.pad.activity.content;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class DocPropertyPadActivity extends BasePadActivity {
    private TextView titleView;
    private ImageView fileTypeLogo;
    private TextView fileNameText;
    private TextView fileCreaterText;
    private TextView fileCreateTimeText;
    private TextView fileSizeText;
    private TextView contentText;
    private DocumentList documentList;
    private DocDownloadItem downloadItem;

    /**
     * Fills the views from documentList. It sets the icon by file type and shows the name as
     * name.type, e.g. report and pdf give report.pdf, then the creator, creation time, network
     * size and description.
     */
    private void showDocument() {

        if (null != documentList) {
            //filelogo
            String fileicon = AppUtils.getFileIconPath(documentList.getType());
            Drawable drawable = FileUtils.loadDrawable(fileicon, DocPropertyPadActivity.this);
            fileTypeLogo.setImageDrawable(drawable);
            //filename
            fileNameText.setText(documentList.getDocumentname() + "." + documentList.getType());
            //creater
            fileCreaterText.setText(documentList.getDocumentcreater());
            //createtime
            fileCreateTimeText.setText(documentList.getCreatetime());
            //filesize
            String netSize = documentList.getNetSize();
            // An empty size leaves the size view with the text the layout gave it.
            if (!StringUtils.isEmpty(netSize)) {
                fileSizeText.setText(netSize);
            }
            //content
            String documentdesc = documentList.getDocumentdesc();
            // An empty or null description shows a fixed placeholder text instead.
            if (StringUtils.isNotEmpty(documentdesc)) {
                contentText.setText(documentdesc);
            } else {
                contentText.setText("无");
            }
        }
    }

    /**
     * Same fill for a DocDownloadItem: the owning account is shown as creator and the completion
     * time as creation time. The description view always gets the fixed placeholder text.
     */
    private void applyRoundedBars() {
        if (null != downloadItem) {
            //filelogo
            String fileicon = AppUtils.getFileIconPath(downloadItem.getType());
            Drawable drawable = FileUtils.loadDrawable(fileicon, DocPropertyPadActivity.this);
            fileTypeLogo.setImageDrawable(drawable);
            //filename
            fileNameText.setText(downloadItem.getDocumentname() + "." + downloadItem.getType());
            //creater
            fileCreaterText.setText(downloadItem.getOwnAccount());
            //createtime
            fileCreateTimeText.setText(downloadItem.getCompletetime());
            //filesize
            String filesize = downloadItem.getFileSize();
            if (!StringUtils.isEmpty(filesize)) {
                fileSizeText.setText(filesize);
            }
            //content
            contentText.setText("无");

        }
    }
    @Override
    public void initData() {
        setContentView(R.layout.mobark_pad_activity_docproperty);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void findBackMenu() {
        super.findBackMenu();
        titleView = (TextView) findViewById(R.id.mobark_pad_maintitle);
        // The page title is a fixed literal, not a string resource.
        titleView.setText("属性");
        fileTypeLogo = (ImageView) findViewById(R.id.mark_filetype_logo);
        fileNameText = (TextView) findViewById(R.id.mark_filename_txt);
        fileCreaterText = (TextView) findViewById(R.id.mobk_filecreater_txt);
        fileCreateTimeText = (TextView) findViewById(R.id.mobk_filecreatetime_txt);
        fileSizeText = (TextView) findViewById(R.id.mobk_filesize_txt);
        contentText = (TextView) findViewById(R.id.mobk_content_txt);
    }

    @Override
    public void bindBackMenu() {
        super.bindBackMenu();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // displayMode is set first so it already holds 2 when the base onCreate runs.
        displayMode = 2;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable inSer = intent.getSerializableExtra("doc");
        // An extra of any other type, or none, leaves every view as the layout defines it.
        if (inSer instanceof DocumentList) {
            documentList = (DocumentList) inSer;
            showDocument();
        } else if (inSer instanceof DocDownloadItem) {
            downloadItem = (DocDownloadItem) inSer;
            applyRoundedBars();
        }
    }
}
