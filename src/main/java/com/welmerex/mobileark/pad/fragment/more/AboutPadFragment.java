/*
 * Drives the tablet About screen: it shows the app version, opens detail fragments, checks for a
 * newer client and uploads a zipped log bundle. Every tap goes through onClick, which either opens
 * a detail fragment or posts a message to the fragment's handler. handleMessage sends the network
 * requests and reacts to their responses. The upload state (id, name, length, path, index, type)
 * lives in fields that packLogs or loadLogZipInfo fill before message 4097 sends them. A hidden
 * section is unlocked by ten taps on the logo, and onCreate locks it again.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.sync.MemberHelper;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.GetLatestClientEvent;
import com.welmerex.mobileark.net.event.more.LogFileUploadEvent;
import com.welmerex.mobileark.net.rsp.more.GetLatestClientRsp;
import com.welmerex.mobileark.net.rsp.more.LogFileUpLoadRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.pushsdk.PushManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.NetworkUtils;
import com.welmerex.util.UpdateFlow;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class AboutPadFragment extends BasePadFragment implements View.OnClickListener
{
    
    private ImageView logoImage;
    private RelativeLayout versionLayout;
    private TextView versionText;
    private LinearLayout deviceLayout;
    private TextView deviceText;
    private LinearLayout othersLayout;
    private TextView logText;
    private TextView screenshotText;
    private TextView pluginText;
    private TextView feedbackText;
    
    /**
     * Same object as this; it is the listener for all seven clickable views, so every tap reaches
     * onClick.
     */
    private final AboutPadFragment clickListener = this;
    
    /**
     * Logo taps since the last unlock; reaching 10 unlocks othersLayout and resets the count to 0.
     */
    private int logoClickCount;
    
    /**
     * Once true, updateOthersVisibility shows othersLayout again on resume or unhide; only
     * onCreate sets it back to false.
     */
    private boolean othersUnlocked = false;
    
    /**
     * Built once per view in initProgressDialog, then passed with progressBar and progressText to
     * UpdateFlow when an update response arrives.
     */
    private AlertDialog updateProgressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    
    /**
     * Upload metadata that message 4097 copies into LogFileUploadEvent; packLogs or loadLogZipInfo
     * fills it.
     */
    private String logFileId;
    private String logFileName;
    private long logFileLength;
    /**
     * Package-visible upload state: each successful upload response replaces uploadIndex, and
     * uploadType picks between the "checkindex" and "client-log" steps in handleMessage.
     */
    String uploadIndex;
    String uploadType;
    private String logZipPath;
    private File logZipFile;
    
    public static AboutPadFragment newInstance()
    {
        return new AboutPadFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        othersUnlocked = false;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        View view = inflater.inflate(
            R.layout.mobark_pad_fragment_more_about, container, false);
        
        logoImage = (ImageView)view.findViewById(R.id.iv_more_about_logo);
        versionLayout = (RelativeLayout)view
            .findViewById(R.id.rl_more_about_version);
        versionText = (TextView)view.findViewById(R.id.tv_more_about_version);
        deviceLayout = (LinearLayout)view
            .findViewById(R.id.ll_more_about_device);
        deviceText = (TextView)view.findViewById(R.id.tv_more_about_device);
        othersLayout = (LinearLayout)view
            .findViewById(R.id.ll_more_about_others);
        logText = (TextView)view.findViewById(R.id.tv_more_about_log);
        screenshotText = (TextView)view
            .findViewById(R.id.tv_more_about_screenshot);
        pluginText = (TextView)view.findViewById(R.id.tv_more_about_plugin);
        feedbackText = (TextView)view.findViewById(R.id.tv_more_about_feedback);
        
        // The policy flag sets the feedback entry's visibility each time the view is built.
        if (GlobalSet.policy.hideOpinion)
        {
            feedbackText.setVisibility(View.GONE);
        }
        else
        {
            feedbackText.setVisibility(View.VISIBLE);
        }
        

        // The device entry is hidden when the menu configuration contains the "hiddeviceinfo"
        // module; otherwise it keeps the layout's own visibility.
        if (MenuUtils.containsModule(activity, "hiddeviceinfo")){
            deviceLayout.setVisibility(View.GONE);
        }
        
        logoImage.setOnClickListener(clickListener);
        versionLayout.setOnClickListener(clickListener);
        deviceText.setOnClickListener(clickListener);
        logText.setOnClickListener(clickListener);
        screenshotText.setOnClickListener(clickListener);
        pluginText.setOnClickListener(clickListener);
        feedbackText.setOnClickListener(clickListener);
        
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.more_about);

        // 加载版本信息
        showVersion();
        
        // 初始化升级框
        initProgressDialog();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onResume()
    {
        // Only a visible fragment reapplies the unlocked state; the view fields already exist
        // because onCreateView runs before onResume.
        if (isVisible())
        {
            updateOthersVisibility();
        }
        
        super.onResume();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Covers the case where a hidden fragment is shown again without a resume, so an unlocked
        // section stays visible.
        if (!hidden && isVisible())
        {
            updateOthersVisibility();
        }
        
        super.onHiddenChanged(hidden);
    }
    
    // 显示版本信息
    private void showVersion()
    {
        // Both branches read the same versionName; the MDM agent check only adds a fixed suffix.
        // If the package lookup fails, the text keeps its layout default.
        if (MAEngineManager.getInstance().getMdmAgent()
            .isSupportSamsungsafe(activity))
        {
            try
            {
                PackageInfo packageInfo = activity.getApplication()
                    .getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
                versionText.setText(packageInfo.versionName + "(samsung)");
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                PackageInfo packageInfo = activity.getApplication()
                    .getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
                versionText.setText(packageInfo.versionName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void initProgressDialog()
    {
        // The dialog is only created here, not shown; UpdateFlow receives it along with its
        // progress views. A touch outside it does not cancel it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppUtils.getString2(R.string.login_version_update));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.mobark_download_diglog, null);
        progressBar = (ProgressBar)v.findViewById(R.id.mobark_progress_bar);
        progressText = (TextView)v.findViewById(R.id.mobark_progress_text);
        builder.setView(v);
        updateProgressDialog = builder.create();
        updateProgressDialog.setCanceledOnTouchOutside(false);
    }
    
    public void updateOthersVisibility()
    {
        // This only ever shows the section and never hides it, so the locked state depends on the
        // layout's initial visibility.
        if (othersUnlocked)
        {
            othersLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_more_about_logo:
                // Example: the tenth tap brings the count to 10, unlocks the section and resets
                // the count, so another ten taps are needed to reach this branch again.
                logoClickCount++;
                if (logoClickCount >= 10)
                {
                    logoClickCount = 0;
                    othersUnlocked = true;
                    othersLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_more_about_version:
                // The version row does not send the request itself; it posts 4096, so the request
                // runs in handleMessage.
                getHandler().sendEmptyMessage(4096);
                break;
            case R.id.tv_more_about_device:
                showDetailFragment(DevicePadFragment.newInstance());
                break;
            case R.id.tv_more_about_log:
                showUploadLogDialog();
                break;
            case R.id.tv_more_about_screenshot:
                showDetailFragment(ScreenshotPadFragment.newInstance());
                break;
            case R.id.tv_more_about_plugin:
                showDetailFragment(PluginVersionPadFragment.newInstance());
                break;
            case R.id.tv_more_about_feedback:
                showDetailFragment(FeedbackPadFragment.newInstance(true, ""));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 获取新版本
            case 4096:
                // Shows a progress dialog that dismissDialogs closes when the 1017 message is
                // handled.
                showProgress();
                GetLatestClientEvent getClientUrlEvent = new GetLatestClientEvent();
                sendRequest(getClientUrlEvent, new GetLatestClientRsp());
                break;
             // 收到升级更新事件
            case 1017:
                // Dialogs are dismissed before the type check, so a reply of another type still
                // clears the progress. A response that is not OK is dropped without a message.
                dismissDialogs();
                if (msg.obj instanceof GetLatestClientRsp)
                {
                    GetLatestClientRsp rsp = (GetLatestClientRsp)msg.obj;
                    if (rsp.isOK())
                    {
                        // The prebuilt dialog and its bar and text are passed in so UpdateFlow can
                        // report progress through them.
                        UpdateFlow.handleClientUpdate(rsp, activity, false,
                            updateProgressDialog, progressBar, progressText);
                    }
                }
                break;
            case 4097:
                // Sends whatever upload fields are current; packLogs or loadLogZipInfo must fill
                // them first, or null and zero values go out.
                showProgress();
                LogFileUploadEvent event = new LogFileUploadEvent();
                event.setFileid(logFileId);
                event.setFileName(logFileName);
                event.setIndex(uploadIndex);
                event.setLength(logFileLength);
                event.setType(uploadType);
                event.setNote("");
                event.setLogZipPath(logZipPath);
                sendRequest(event, new LogFileUpLoadRsp());
                break;
            case 1038:
                dismissDialogs();
                if (msg.obj instanceof LogFileUpLoadRsp)
                {
                    LogFileUpLoadRsp rsp = (LogFileUpLoadRsp)msg.obj;
                    if (rsp.isOK())
                    {
                        // The server's index replaces the local one before the branch, so the next
                        // 4097 carries it.
                        uploadIndex = rsp.getUpLoadIndex();
                        // uploadType must be non-null here because equals is called on it.
                        // Example: a checkindex reply with index "3" switches the type to
                        // client-log and resends 4097 with index "3"; a reply of "0" or an empty
                        // index ends the flow silently.
                        if (uploadType.equals("checkindex"))
                        {
                            if (StringUtils.isNotEmpty(uploadIndex)
                                && !uploadIndex.equals("0"))
                            {
                                uploadType = "client-log";
                                getHandler().sendEmptyMessage(4097);
                            }
                        }
                        else
                        {
                            // In client-log mode an empty index is taken as the end: the local zip
                            // is deleted and the server's message is shown. A non-empty index
                            // keeps the zip and sends nothing further from here.
                            if (!StringUtils.isNotEmpty(uploadIndex))
                            {
                                try
                                {
                                    logZipFile.delete();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                showToast(rsp.getResultmessage());
                            }
                        }
                    }
                    else
                    {
                        showToast(rsp.getResultmessage());
                    }
                }
                
                break;
            default:
                break;
        }
    }
    
    final boolean hasLogZip()
    {
        // Returns true only when the upload zip directory lists at least one entry; listFiles
        // returns null for a missing or non-directory path, which gives false.
        File logZipFile = new File(AppConstant.getUploadLogZipPath(activity));
        File logZip[] = logZipFile.listFiles();
        if (logZip != null && logZip.length > 0)
        {
            return true;
        }
        return false;
    }
    
    private void showUploadLogDialog()
    {
        String message = "";
        // The dialog text differs only by whether Wi-Fi is connected; both buttons pass this
        // fragment to their listeners.
        if (NetworkUtils.isWifiConnected(activity))
        {
            message = AppUtils.getString2(R.string.more_about_wifi_true);
        }
        else
        {
            message = AppUtils.getString2(R.string.more_about_wifi_false);
        }
        
        new DialogBuilder(activity)
            .setShowIcon(false)
            .setTitle(AppUtils.getString2(R.string.more_about_upload_title))
            .setMessage(message)
            .setNegativeButtonText(
                AppUtils.getString2(R.string.more_about_upload_ok),
                new AboutCheckIndexDialogListener(AboutPadFragment.this))
            .setPositiveButtonText(
                AppUtils.getString2(R.string.more_about_upload_cancel),
                new AboutDismissListener(AboutPadFragment.this))
            .build2().show();
    }
    
    final void loadLogZipInfo()
    {
        File logZip[];
        // Uses the first entry that listFiles returns, whose order File.listFiles does not define.
        // The id is the name up to the first dot: "abc.zip" gives the id "abc".
        File logZipFile = new File(AppConstant.getUploadLogZipPath(activity));
        logZip = logZipFile.listFiles();
        if (logZip != null)
        {
            this.logZipFile = logZip[0];
            logZipPath = this.logZipFile.getAbsolutePath();
            logFileLength = this.logZipFile.length();
            logFileName = this.logZipFile.getName();
            logFileId = logFileName.substring(0, logFileName.indexOf("."));
        }
    }
    
    /**
     * Zips the push log and the dm log, plus the crash log, IM log and contact database when they
     * exist, into the upload zip path. Unlike loadLogZipInfo, the id here is a fresh random
     * UUID.
     */
    public void packLogs()
    {
        PushManager pushManager = PushManager.getPushInstance();
        String iPushLogpPath = pushManager.pathOfLog();
        File iPush = new File(iPushLogpPath);
        String logFilePath = MAEngineManager.getInstance().getdmLogfilePath();
        File log = new File(logFilePath);
        
        String clientCrashPath = AppConstant.getCrashPath(activity);
        File clientCrash = new File(clientCrashPath);
        
        String iMCrashPath = AppConstant.getIMLogPath(activity);
        File iMCrash = new File(iMCrashPath);
        
        Collection<File> logFileList = new ArrayList<File>();
        
        MemberHelper.getInstance(activity);
        String dbDirectory = MemberHelper.getDbDirectory();
        String dbFilePath = "";
        // Example: a directory "/x/db" gives "/x/db/" plus ContactConfig.dbName, while a directory
        // already ending in "/" is used as it is, with no name appended.
        if (dbDirectory.endsWith("/"))
        {
            MemberHelper.getInstance(activity);
            dbFilePath = MemberHelper.getDbDirectory();
        }
        else
        {
            MemberHelper.getInstance(activity);
            dbFilePath = MemberHelper.getDbDirectory()
                + "/" + ContactConfig.dbName;
        }
        File dbFile = new File(dbFilePath);
        
        // Each is added only when present: a missing one would stop the zip and leave it empty.
        if (iPush.exists())
        {
            logFileList.add(iPush);
        }
        if (log.exists())
        {
            logFileList.add(log);
        }
        if (clientCrash.exists())
        {
            logFileList.add(clientCrash);
        }
        if (iMCrash.exists())
        {
            logFileList.add(iMCrash);
        }
        if (dbFile.exists())
        {
            logFileList.add(dbFile);
        }
        // The target zip comes from AppConstant; getOrCreateFile makes sure it exists before
        // zipFiles writes into it.
        logZipPath = AppConstant.getUploadLogZipFile(activity);
        logZipFile = new File(logZipPath);
        
        try
        {
            FileUtils.getOrCreateFile(logZipPath, activity);
            ZipUtils.zipFiles(logFileList, logZipFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Read even after a swallowed IOException; File.length returns 0 when the file does not
        // exist.
        logFileLength = logZipFile.length();
        logFileName = logZipFile.getName();
        logFileId = UUID.randomUUID().toString();
    }
}
