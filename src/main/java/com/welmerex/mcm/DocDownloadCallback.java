/*
 * Receives HTTP download events for one document and keeps its row in "mobark_doc_download", the
 * DocDownloadManager listeners and the download queue in step. onStart writes state 7 when isOpen
 * is 0. onLoading rereads the row on every progress call, stops the transfer if the row is gone or
 * marked 3, and otherwise stores progress with state 2. onSuccess stores state 6, encrypts the
 * file in place, writes a finished record and starts the next queued download. onFailure stores
 * state 5 and also moves the queue on.
 */
package com.welmerex.mcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.crpto.api.CryptoSDKManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * 文档下载回调
 */
public class DocDownloadCallback extends AjaxCallBack {
    /**
     * 日志TAG
     */
    private static final String TAG = DocDownloadCallback.class.getSimpleName();
    /**
     * 下载项
     */
    private DocDownloadItem downloadItem;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 记录正在下载文件可读取的最大值
     */
    private int maxBytes;
    /**
     * 文档与下载数据访问对象
     */
    private DocDownloadDao downloadDao;

    /**
     * 构造函数
     *
     * @param item 下载项
     * @param ctx  上下文
     */
    public DocDownloadCallback(DocDownloadItem item, Context ctx) {
        // The DAO singleton is fetched once here and reused for every row update in this callback.
        downloadItem = item;
        context = ctx;
        downloadDao = DocDownloadDao.getInstance(context);
    }

    /**
     * 取消下载文件
     *
     * @param callItem 下载项
     */
    private void cancelDownload(DocDownloadItem callItem) {
        // 如果是通过mutidowload下载文件，则调用dls stopDownload
        DocDownloadFileManager dlFileManager = downloadItem.getDownloadFile();
        // The file manager is taken from the stored item, but the registry fallback is keyed by
        // the URL of the item passed in.
        if (dlFileManager != null)
            dlFileManager.stopDownload();
            // 普通下载取消
        else {
            DownloadManagerRegistry.getInstance().stopManager(callItem.getDownloadUrl());
        }
    }

    /**
     * 文件已经下载成功，将文件加密到临时文件后重命名为原文件
     *
     * @param file       文件
     * @param newAbsPath 临时文件路径
     */
    private void encryptDownloadedFile(File file, String newAbsPath) {
        // The temp file is created first so the encryptor has a target, then it receives the
        // encrypted copy of the downloaded file.
        File f = new File(newAbsPath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // encrypt
        CryptoSDKManager cryptoSdkManager = CryptoSDKManager.getInstance();
        cryptoSdkManager.getFileMInterface(context).encryFile(file.getAbsolutePath(), newAbsPath);
        // After a successful rename nothing remains at the temp path, so the delete only acts when
        // renameTo returns false.
        f.renameTo(file);
        f.delete();
    }

    /**
     * 保存下载完成的文件记录
     */
    public void saveFinishRecord() {
        // Type "1" is the value DocDownloadDao.deleteFinishedRecords filters on, so these records
        // are the ones cleared there.
        DocFinishItem docFinishItem = new DocFinishItem();
        docFinishItem.setDocumentid(downloadItem.getDocumentid());
        docFinishItem.setDocumentname(downloadItem.getDocumentname());
        docFinishItem.setFilePath(downloadItem.getFilePath());
        docFinishItem.setType("1");
        docFinishItem.setfType(downloadItem.getType());
        docFinishItem.setFolderName(downloadItem.getFolderName());

        DocDownloadDao dao = DocDownloadDao.getInstance(context);
        dao.insert(docFinishItem, "mobark_doc_finish");
    }

    /**
     * 文档附件下载完成
     *
     * @param file    文档
     * @param headers
     */
    public void handleDownloaded(File file, Header[] headers) {
        LogUtil.debug(TAG, downloadItem.getDocumentname() + "：下载完成");
        // The state and category are changed on the in-memory item before the update, so the row
        // is saved with both at once.
        downloadItem.setDownloadState(6);
        downloadItem.setLoadedCategoryName();
        downloadItem.setCompletetime(DateUtils.formatWithYesterdayLabel(new Date(), DateUtils.DATETIME_PATTERN));
        downloadDao.updateObject("mobark_doc_download", "documentid=?", new String[]{downloadItem.getDocumentid()}, downloadItem);
        // The registry entry for this URL is dropped before encryption starts, since the transfer
        // itself is over.
        DownloadManagerRegistry.getInstance().removeManager(downloadItem.getDownloadUrl());
        // The temp path is the item's file path plus ".tmp"; for example "/d/a.pdf" encrypts into
        // "/d/a.pdf.tmp" before being renamed back.
        encryptDownloadedFile(file, downloadItem.getFilePath() + ".tmp");
        // 保存至下载记录
        saveFinishRecord();
        DocDownloadManager.getInstance().refresh();
        DocDownloadManager.getInstance().notifyUpdated(downloadItem);

        // 开启下一个下载任务
        DocumentTransferHelper.startNextDownload(context);

        // The upload callback sends this same action when it drops an upload whose file already
        // exists.
        Intent downLoadedBcrIt = new Intent();
        downLoadedBcrIt.setAction("doc_downloaded_bcr_action");
        context.sendBroadcast(downLoadedBcrIt);

        if (downloadItem.getIsOpen() == 0) {// 检测getIsOpen（）是否为0，
        }
        Toast.makeText(context, downloadItem.getDocumentname() + "：" + AppUtils.getString2(R.string.notice_attach_downloadfinish),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable exp, String err) {
        exp.printStackTrace();
        // An empty size is filled with "0.0B" so the failed row still carries a size value.
        if (TextUtils.isEmpty(downloadItem.getFileSize())) {
            downloadItem.setFileSize("0.0B");
        }
        // The failed state is saved before listeners refresh, so they read state 5 from the table.
        downloadItem.setDownloadState(5);
        downloadDao.updateObject("mobark_doc_download", "documentid=?", new String[]{downloadItem.getDocumentid()}, downloadItem);
        DocDownloadManager.getInstance().refresh();
        DocDownloadManager.getInstance().notifyDataChanged();

        // Only downloads that run through their own DocDownloadFileManager are stopped here;
        // registry-based downloads are not touched on failure.
        if (this.downloadItem != null && this.downloadItem.getDownloadFile() != null) {
            this.downloadItem.getDownloadFile().stopDownload();
        }

        // 开启下一个下载任务
        DocumentTransferHelper.startNextDownload(this.context);

        Toast.makeText(context, downloadItem.getDocumentname() + "：" + AppUtils.getString2(R.string.im_chatmessage_filedownloadfail),
                Toast.LENGTH_SHORT).show();

        if (downloadItem.getIsOpen() == 0) {// 检测getIsOpen（）是否为0，
        }
        super.onFailure(exp, err);
    }

    @Override
    public void onLoading(long count, long current) {
        LogUtil.debug(TAG, "app downLoad Progress:" + downloadItem.getDocumentname() + ",currentBytes:" + current
                + ",totalBytes:" + count);

        DocDownloadItem docDownLoadItem;
        // Passing true looks only in rows whose categoryName is "loading", so a finished or
        // deleted row stops the transfer.
        docDownLoadItem = downloadDao.findDownloadItem(downloadItem.getDocumentid(), true);

        // 数据库中已无此记录，停止下载
        if (docDownLoadItem == null) {
            // A missing row means the record was removed while downloading, so the transfer is
            // stopped and no progress is written.
            cancelDownload(downloadItem);
            return;
        }

        // 取消下载,停止下载
        if (docDownLoadItem.getDownloadState() == 3) {
            // State 3 in the stored row marks a cancel request; the stored copy's URL is used to
            // find the registry manager.
            cancelDownload(docDownLoadItem);
            return;
        }

        // maxBytes only ever grows to the largest current value seen, narrowed to int.
        if (current > maxBytes) {
            maxBytes = (int) current;
        }

        // The product is computed in long before the cast; with count 2000 and current 500 it
        // gives 25 and "25%", while a count of 0 throws ArithmeticException.
        int progress = (int) (current * 100 / count);
        downloadItem.setPercentage(progress + "%");
        downloadItem.setProgressCount(count);
        downloadItem.setCurrentProgress(current);
        String fileSize = AppUtils.formatFileSize(count);
        downloadItem.setFileSize(fileSize);
        // State 2 is one of the three states (8, 2, 7) that
        // DocDownloadDao.setInterruptedDownloadState resets after an interruption.
        downloadItem.setDownloadState(2);
        downloadDao.updateObject("mobark_doc_download", "documentid=?", new String[]{downloadItem.getDocumentid()}, downloadItem);
        DocDownloadManager.getInstance().updateState(downloadItem, 2);
        DocDownloadManager.getInstance().updateProgress(downloadItem);
        super.onLoading(count, current);
    }

    @Override
    public void onStart() {
        LogUtil.debug(TAG, downloadItem.getDocumentname() + "：开始下载");
        // The state 7 write and the refresh happen only for items whose isOpen is 0; other items
        // just log.
        if (downloadItem.getIsOpen() == 0) {// 检测getIsOpen（）是否为0，
            downloadItem.setDownloadState(7);
            downloadDao.updateObject("mobark_doc_download", "documentid=?", new String[]{downloadItem.getDocumentid()}, downloadItem);
            DocDownloadManager.getInstance().refresh();
        }
        super.onStart();
    }

    @Override
    public void onSuccess(Object response, Header[] headers) {
        // The download library is expected to deliver the saved File as the response object.
        handleDownloaded((File) response, headers);
    }

}
