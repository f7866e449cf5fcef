/*
 * Process-wide client for a messaging server. init creates one instance that owns the API clients,
 * a websocket session, upload and download helpers, a main-thread Handler and a background
 * HandlerThread. Callers run configure to set host, ports and TLS, then login to store credentials
 * and open the websocket; setEventHandler routes socket events to a SocketEventHandler. Each
 * callback-taking request method wraps its arguments in a Runnable task and posts it to the
 * background thread, where the task calls MessageApi, GroupApi or StatusApi. Transfer and
 * JSON-request methods instead call their helper directly on the caller's thread.
 */
package com.welmerex.imcomm;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.welmerex.common.components.http.HttpClientFactory;
import com.welmerex.e.transfer.ApiClient;
import com.welmerex.e.transfer.ApiResponse;
import com.welmerex.e.transfer.DocUploader;
import com.welmerex.e.transfer.DownloadManager;
import com.welmerex.e.transfer.ExecutorFactory;
import com.welmerex.e.transfer.GroupApi;
import com.welmerex.e.transfer.MediaDownloader;
import com.welmerex.e.transfer.MediaUploader;
import com.welmerex.e.transfer.MessageApi;
import com.welmerex.e.transfer.StatusApi;
import com.welmerex.e.transfer.WebsocketClient;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class IMCommService {
    /**
     * Set once by init and read by callers as the singleton. Nothing here clears it, so logout
     * leaves the same object in place.
     */
    public static IMCommService instance;
    private ExecutorFactory connectionManager;
    /**
     * One thread serves every posted task, so background requests run one at a time in the order
     * they were posted.
     */
    HandlerThread backgroundThread;

    private Context context;
    private String host;
    private int port;
    private int securePort;
    private boolean useTls;
    private ApiClient messageSender;
    /**
     * documentHandler, messageHandler and fileHandler are package-visible because the task classes
     * call them directly from run.
     */
    MessageApi documentHandler;
    GroupApi messageHandler;
    StatusApi fileHandler;
    private WebsocketClient sessionHandler;
    private TrustManager[] trustManagers;
    private MediaUploader callbackHandler;
    private MediaDownloader groupHandler;
    private DocUploader queryHandler;
    private DownloadManager dispatcher;
    private SocketEventHandler listener;
    private Handler mainHandler;
    private Handler backgroundHandler;
    private int userId;
    private String secret;
    /**
     * SendDocumentTask stamps this after each document send, and login and logout reset it to 0.
     */
    long lastSendTime;
    /**
     * Set only by markActivity and reset to 0 by login and logout.
     */
    private long lastActivityTime;

    private IMCommService(Context context) {
        this.context = context;
        this.initComponents();
    }

    /**
     * Only the first call builds the service. Later calls keep the first context and still return
     * true.
     */
    public static boolean init(Context context) {
        if (instance == null) {
            instance = new IMCommService(context);
        }

        return true;
    }

    private void initComponents() {
        // The no-argument Handler binds to the calling thread's Looper. init must therefore run on
        // a thread that has one, and postToMain delivers to that thread.
        this.mainHandler = new Handler();
        this.backgroundThread = new HandlerThread("IMBackground");
        // The thread must be started before getLooper, which waits until the started thread has
        // prepared its looper.
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        this.connectionManager = new ExecutorFactory();
        this.connectionManager.release();
        this.messageSender = new ApiClient();
        this.documentHandler = new MessageApi();
        this.messageHandler = new GroupApi();
        this.fileHandler = new StatusApi();
        this.sessionHandler = new WebsocketClient();
        this.callbackHandler = new MediaUploader();
        this.groupHandler = new MediaDownloader();
        this.queryHandler = new DocUploader();
        this.dispatcher = new DownloadManager();
    }

    public ApiResponse sendDocumentToUser(String path, String params) {
        return this.messageSender.requestJson(path, params);
    }

    /**
     * Runs on the caller's thread and returns the string from DownloadManager.download, which also
     * receives the listener.
     */
    public String sendMessage(String url, long msgId, int type, String path, ChangeListener listener) {
        return this.dispatcher.download(url, msgId, type, path, listener);
    }

    public String sendToGroup(String url, long msgId, String[] names, String path, ChangeListener listener) {
        return this.groupHandler.download(url, msgId, names, path, listener);
    }

    public String queryText(String text, ServiceCallback callback) {
        return this.callbackHandler.upload(text, callback);
    }

    public String queryInfo(String key, String value, ServiceCallback callback) {
        return this.queryHandler.upload(key, value, callback);
    }

    /**
     * userId and secret are stored before getWebSocketUrl reads them. host, ports and useTls come
     * from configure, so it must run first; otherwise the URL holds the host text null and port 0.
     */
    public void login(int userId, String secret) {
        this.userId = userId;
        this.secret = secret;
        this.sessionHandler.connect(this.getWebSocketUrl());
        this.lastSendTime = 0L;
        this.lastActivityTime = 0L;
    }

    /**
     * With TLS on, the default trust managers are installed into HttpClientFactory; with TLS off
     * this method installs nothing.
     */
    public void configure(String host, int port, int securePort, boolean useTls) {
        this.host = host;
        this.port = port;
        this.securePort = securePort;
        this.useTls = useTls;
        if (useTls) {
            HttpClientFactory.setTrustManagers(this.getTrustManagers());
        }

    }

    /**
     * Returns at once after posting, as do the other callback-taking request methods below. The
     * task later runs on IMBackground and hands onResult to GroupApi.createGroup.
     */
    public void sendWithAttachments(String text, int[] receivers, int type, String senderName, String extra, TimedResultCallback onResult) {
        this.backgroundHandler.post(new SendToGroupTask(this, text, receivers, type, senderName, extra, onResult));
    }

    public void fetchIdPairs(IdPairsCallback onResult) {
        this.backgroundHandler.post(new DispatchErrorTask(this, onResult));
    }

    public void notifyStatus(int userId, boolean typing, StatusCallback onResult) {
        this.backgroundHandler.post(new StatusTask(this, userId, typing, onResult));
    }

    public void fetchIntList(int[] ids, IntListCallback onResult) {
        this.backgroundHandler.post(new FetchIntListTask(this, ids, onResult));
    }

    public void sendNamedMessage(long timestamp, String senderName, String receiverName, ProgressCallback onResult) {
        this.backgroundHandler.post(new SendNamedTask(this, timestamp, senderName, receiverName, onResult));
    }

    public void dispatchError(long id, ErrorCallback onResult) {
        this.backgroundHandler.post(new FetchLongTask(this, id, onResult));
    }

    public void fetchInfo(long id, InfoCallback onResult) {
        this.backgroundHandler.post(new FetchInfoTask(this, id, onResult));
    }

    public void fetchList(long timestamp, ListCallback onResult) {
        this.backgroundHandler.post(new FetchByIdTask(this, timestamp, onResult));
    }

    public void dispatchFlag(long id, int flag, FailureCallback onResult) {
        this.backgroundHandler.post(new DispatchFlagTask(this, id, flag, onResult));
    }

    public void fetchIds(long timestamp, int[] ids, ResultCallback onResult) {
        this.backgroundHandler.post(new FetchIdsTask(this, timestamp, ids, onResult));
    }

    public void fetchCodes(long timestamp, int[] codes, CodeCallback onResult) {
        this.backgroundHandler.post(new FetchCodesTask(this, timestamp, codes, onResult));
    }

    public void fetchIdList(long[] ids, CompletionCallback onResult) {
        this.backgroundHandler.post(new FetchIdListTask(this, ids, onResult));
    }

    public void setEventHandler(SocketEventHandler listener) {
        this.listener = listener;
        this.sessionHandler.setListener(listener);
    }

    public void sendDocumentRecord(ChatMessage message, TimestampCallback onResult) {
        this.backgroundHandler.post(new SendDocumentTask(this, message, onResult));
    }

    /**
     * Moves work onto the thread that created the service, for example to deliver results from
     * background callbacks.
     */
    public void postToMain(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    /**
     * Built lazily and cached in trustManagers; configure calls this when TLS is enabled.
     */
    public TrustManager[] getTrustManagers() {
        if (this.trustManagers != null) {
            return this.trustManagers;
        } else {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trust store.
                factory.init((KeyStore) null);
                this.trustManagers = factory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this.trustManagers;
        }
    }

    public String getBaseUrl() {
        // TLS selects https with securePort, otherwise http with port. For example, securePort
        // 8443 with TLS gives https, the host, then :8443, with no trailing slash.
        return this.useTls ? "https://" + this.host + ":" + this.securePort : "http://" + this.host + ":" + this.port;
    }

    public void sendNamedMessageAlt(long timestamp, String senderName, String receiverName, ProgressCallback onResult) {
        this.backgroundHandler.post(new SendNamedAltTask(this, timestamp, senderName, receiverName, onResult));
    }

    /**
     * Chooses scheme and port the same way as getBaseUrl, with ws or wss. Appends the /websocket
     * path and a query holding the user id, the secret and a fixed dev=1. Values are inserted as
     * they are, without URL encoding.
     */
    public String getWebSocketUrl() {
        return this.useTls ? "wss://" + this.host + ":" + this.securePort + "/websocket?user=" + this.userId + "&sec=" + this.secret + "&dev=1" : "ws://" + this.host + ":" + this.port + "/websocket?user=" + this.userId + "&sec=" + this.secret + "&dev=1";
    }

    public boolean isOnline() {
        return this.sessionHandler.isConnected();
    }

    /**
     * Reports the connecting state from WebsocketClient.isConnecting, not the connected state that
     * isOnline reports.
     */
    public boolean isReady() {
        return this.sessionHandler.isConnecting();
    }

    /**
     * Releases HttpClientFactory before closing the websocket, then zeroes both timestamps; userId
     * and secret stay set.
     */
    public void logout() {
        Log.d("IMCommService", "logout");
        HttpClientFactory.release();
        this.sessionHandler.disconnect();
        this.lastSendTime = 0L;
        this.lastActivityTime = 0L;
    }

    /**
     * Sends a heartbeat on the websocket rather than closing it. Any exception is printed and
     * swallowed, so callers never see one.
     */
    public void disconnect() {
        try {
            this.sessionHandler.sendHeartbeat();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getUserId() {
        return this.userId;
    }

    public String getSecret() {
        return this.secret;
    }

    public ExecutorFactory getConnectionManager() {
        return this.connectionManager;
    }

    /**
     * Uses System.currentTimeMillis, the same clock SendDocumentTask uses for lastSendTime.
     */
    public void markActivity() {
        this.lastActivityTime = System.currentTimeMillis();
    }

    public long getLastActivityTime() {
        return this.lastActivityTime;
    }


    public long getLastSendTime() {
        return this.lastSendTime;
    }
}
