/*
 * Binds a conversation's messages to list rows: messages from other accounts use a left layout and
 * the current account's own use a right one. Within each side, the body type and the text pick an
 * image, voice, file, short-video, map-link, location, shared-file or plain-text bubble.
 * setMessages and appendMessages add messages and fill contactCache with sender details, and rows
 * are served in reverse list order through msgCount. Voice clips play on static MediaPlayers
 * shared by all instances, and each clip's frame animation is kept in a static map by file path. A
 * proximity listener registered at construction switches the audio route and stops playback when
 * something is near.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;
import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.widget.ChatMenuPopup;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PhoneLinkSpan;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Two view types are reported, so the list recycles left rows only into left rows and right rows
 * only into right rows. getView relies on this when it casts a recycled view's tag to a holder
 * whose fields were looked up in that side's layout.
 */
@SuppressLint("NewApi")
public class ChatAdapter extends BaseAdapter implements SensorEventListener {
    private static final String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Used for resources, the inflater, the clipboard, sensor and audio services in init, and as
     * the context handed to emoji conversion and PhoneLinkSpan.
     */
    Context context;

    /**
     * The activity given at construction, handed in through this adapter's reference to the
     * listeners it creates.
     */
    MessageChatActivity chatActivity;

    /**
     * Raw list of YuntxBaseMsg, so every read casts. Index i is shown at list position msgCount -
     * 1 - i: with 5 messages, index 4 is row 0 and index 0 is row 4.
     */
    private List messages = new ArrayList();

    /**
     * Cached size of messages, refreshed only by appendMessages. getItem, getItemViewType, getView
     * and setMessageProgress map positions through it, while getCount reads the live size, so the
     * two must be equal for the mapping to hold.
     */
    private int msgCount;

    /**
     * Sender details keyed by IM account. appendMessages fills it in bulk and getView fills it
     * lazily, storing a placeholder for accounts with no details, so getView does not repeat a
     * lookup for an account already stored.
     */
    public HashMap<String, EnterDetailInfo> contactCache = new HashMap<String, EnterDetailInfo>();

    /**
     * Emoji-converted text keyed by message id. The first conversion made for an id is reused on
     * every later bind of that id, even if the text of a message with that id changes.
     */
    private HashMap spannableCache = new HashMap();

    /**
     * Scratch value shared by all text rows. Within one bind it holds either the cached emoji
     * conversion or the copy carrying PhoneLinkSpans, and it is overwritten by the next text row.
     */
    private SpannableString spannableText;

    /**
     * Captured once when the adapter is built. getItemViewType and getView compare each sender
     * against it to choose the side and the layout.
     */
    String currentAccount = ImUtils.getCurrentAccount();

    /**
     * A non-null, non-empty group id marks a group chat. Rows then show the sender-name field, and
     * setReadStatus hides the read label.
     */
    String groupId;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Round avatars for senders, cached in memory and on disk. An empty URI shows the default icon
     * instead.
     */
    public DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.mobark_icon_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
            .build();

    /**
     * Plain, uncropped display with the same default icon and caching as the avatars.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.mobark_icon_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();

    /**
     * Used for the static map preview images in both kinds of location rows. An empty URI shows
     * the small default image.
     */
    private DisplayImageOptions smallImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.mobark_img_small_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();

    private LayoutInflater inflater;

    /**
     * Set in init to half the screen width. It is the top of the voice bubble width range used by
     * getBubbleWidth.
     */
    private int bubbleMaxWidth;

    /**
     * Set in init to a sixth of the screen width. It is the width of the shortest voice bubble and
     * of one with no duration text.
     */
    private int bubbleMinWidth;

    /**
     * Two fifths of the screen width in pixels. Image thumbnails are scaled so that their longer
     * side equals this value.
     */
    private int imageWidth;

    /**
     * Popup handed to every PhoneLinkSpan created for linkified text. It is sized in init.
     */
    ChatMenuPopup popupMenu;

    /**
     * Clipboard service fetched in init through the older text.ClipboardManager type.
     */
    ClipboardManager clipboard;

    /**
     * Static, so one player is shared by every adapter instance. stopAllPlayers, stopPlayback and
     * playVoice stop it when it is playing, but playVoice itself plays through secondPlayer.
     */
    static MediaPlayer player = new MediaPlayer();

    /**
     * Static player that carries voice clips in playVoice. It is reset before each new data source
     * so the state of a previous clip does not carry over.
     */
    static MediaPlayer secondPlayer = new MediaPlayer();

    /**
     * Replaced with a new controller whenever a received video row with message state 2 is bound.
     * The VideoView itself is given no controller.
     */
    MediaController mediaController;

    /**
     * Path of the voice file being played, where an empty string means none. playVoice returns at
     * once while it is empty, and stopPlayback clears it.
     */
    static String playingPath = "";

    /**
     * AnimationDrawable per voice file path, filled by playVoice and emptied by stopAnimation.
     * stopAnimation only removes an entry whose animation is still running.
     */
    static  volatile HashMap animations = new HashMap();

    /**
     * Session of the first message passed to setMessages. Image rows of both sides build their
     * thumbnail directory from it through ImUtils.getImageDir.
     */
    public static  String sessionId = "";

    /**
     * This and firstFromOther are set by setMessages from the first message of a non-empty list.
     * firstFromOther becomes true when that message came from an account other than the current
     * one.
     */
    public static Long firstTimestamp = 0L;

    public static boolean firstFromOther = false;

    /**
     * Static and assigned in init, so the static stopPlayback needs at least one adapter to have
     * been constructed before it runs.
     */
    public static AudioManager audioManager = null;

    /**
     * Static manager paired with a per-instance sensor. unregisterSensor removes this instance as
     * a listener.
     */
    private static SensorManager sensorManager = null;
    private Sensor proximitySensor = null;

    /**
     * Last proximity reading, taken from the first value of each sensor event.
     */
    private float lastSensorValue;

    /**
     * Gate checked at the start of playVoice. stopPlayback sets it to false, and no method of this
     * class sets it back to true.
     */
    public static boolean voiceEnabled = true;

    /**
     * Receives a message with what = 3 from onSensorChanged each time the proximity sensor reports
     * something near. It is created after init.
     */
    private Handler refreshHandler;

    /**
     * Keyed by message id with a Boolean value. A true entry makes a received video row in message
     * state 2 bind its VideoView to the local file.
     */
    public static HashMap videoPlaying = new HashMap();

    /**
     * Keyed by message id. It is set to true once getView has bound a VideoView for that video,
     * and from then on later binds of the row only hide the non-video views and leave the video
     * layouts as they are.
     */
    public static HashMap videoStarted = new HashMap();

    /**
     * Row and side whose clip playVoice animates. Both this and currentIsMine must be set before
     * playVoice is called, otherwise it returns without playing.
     */
    MessageViewHolder currentVoiceHolder = null;

    boolean currentIsMine = false;

    private int currentPosition = 0;

    /**
     * Handed to ContactSyncManager.searchContacts by appendMessages when contact data is marked
     * dirty.
     */
    Handler enterDetailHandler = new EnterDetailHandler(this);

    /**
     * Order of steps: computes widths, creates the popup, routes audio, registers the proximity
     * listener, then creates refreshHandler. The context must be non-null, because init reads its
     * resources and services directly.
     */
    public ChatAdapter(Context c, String groupId, MessageChatActivity chatActivity) {
        this.context = c;
        this.chatActivity = chatActivity;

        this.inflater = LayoutInflater.from(c);

        this.groupId = groupId;
        init();

        initRefreshHandler();
    }

    /**
     * The read label appears only in one-to-one chats and only when b is false. otherIsRead 0
     * hides it, 1 shows the unread text in blue and 2 shows the read text in gray. Group chats and
     * b = true always hide it, and any other otherIsRead value changes nothing. Every caller in
     * getView passes false.
     */
    private void setReadStatus(TextView textTime, YuntxBaseMsg msg, boolean b) {
        if (groupId != null && groupId.length() > 0) {
            textTime.setVisibility(View.GONE);
        } else {
            if (b) textTime.setVisibility(View.GONE);
            else {
                if (msg.getOtherIsRead() == 0) {
                    textTime.setVisibility(View.GONE);
                } else if (1 == msg.getOtherIsRead()) {
                    textTime.setVisibility(View.VISIBLE);
                    textTime.setText(R.string.im_message_unread);
                    textTime.setTextColor(context.getResources().getColor(R.color.m_btn_blue));

                } else if (2 == msg.getOtherIsRead()) {
                    textTime.setVisibility(View.VISIBLE);
                    textTime.setText(R.string.im_message_read);
                    textTime.setTextColor(context.getResources().getColor(R.color.gray));

                }
            }
        }
    }

    /**
     * Attaches a VoiceClickListener to the voice container. It is given this adapter, the message,
     * the row holder and both bubble views, and b marks the clip as the current user's. Long
     * clicks are bound separately by getView.
     */
    private void bindVoiceClick(final MessageViewHolder holder, final YuntxBaseMsg msg, final boolean b) {
        final LinearLayout voiceButton = holder.leftContainer;
        final View voiceLeft = holder.leftBubble;
        final View voiceRight = holder.rightBubble;

        voiceButton.setOnClickListener(
                new VoiceClickListener(this,
                        b, msg, holder, holder, voiceRight, voiceLeft, b));
    }

    /**
     * Resets one path's animation: it stops it, shows the first frame and drops the map entry.
     * Empty or unknown paths do nothing, and an entry whose animation is not running stays in the
     * map.
     */
    public static void stopAnimation(String lastPath) {
        if (!TextUtils.isEmpty(lastPath)) {
            if (animations.containsKey(lastPath)) {
                AnimationDrawable anim = (AnimationDrawable) animations.get(lastPath);
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                    anim.selectDrawable(0);
                    animations.remove(lastPath);
                }
            }
        }
    }

    /**
     * Caches sender details for a batch, then appends the batch and refreshes msgCount. When
     * ContactConfig.isDirty is set, every sender is searched through a comma-joined string.
     * Otherwise only senders of messages with body type 0 are queried as a list.
     */
    private void appendMessages(List msgs) {
        int len = msgs.size();
        ArrayList memberCodes = new ArrayList();
        // Example: senders a, b, a build "a,b,a," and, after the trailing comma is cut, the query
        // "a,b,a". Repeated senders are not removed.
        if (ContactConfig.isDirty) {
            String accounts = "";
            for (int i = 0; i < len; i++) {
                String from = ((YuntxBaseMsg) msgs.get(i)).getFrom() + ",";
                accounts += from;
            }
            // An empty batch leaves accounts empty, so no search runs. The second argument joins
            // the signed-in account and the ecid from settings with "@".
            if (StringValidator.allNotBlank(new String[]{accounts}) && accounts.length() > 0) {
                accounts = accounts.substring(0, accounts.length() - 1);
                EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
                ArrayList contacts = ContactSyncManager.getInstance().searchContacts(
                        accounts, Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(),
                        enterDetailHandler);

                // Each result is stored under its im_account, replacing any earlier entry for that
                // account.
                if (contacts != null && contacts.size() > 0) {
                    for (int i = 0; i < contacts.size(); i++) {
                        EnterDetailInfo enterDetailInfo_ = (EnterDetailInfo) contacts.get(i);
                        String account = enterDetailInfo_.im_account;
                        contactCache.put(account, enterDetailInfo_);
                    }
                }
            }
        } else {
            // Only messages whose body type is 0 contribute senders on this path. If none does, no
            // query runs.
            for (int i = 0; i < len; i++) {
                if (((YuntxBaseMsg) msgs.get(i)).getMessagebodytype() == 0) {
                    String from = ((YuntxBaseMsg) msgs.get(i)).getFrom();
                    memberCodes.add(from);
                }
            }
            if (memberCodes != null && memberCodes.size() > 0) {
                EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
                ArrayList contacts = ContactSyncManager.getInstance().queryContactsByList(memberCodes);

                // Results are keyed by im_account as on the dirty path.
                if (contacts != null && contacts.size() > 0) {
                    for (int i = 0; i < contacts.size(); i++) {
                        EnterDetailInfo enterDetailInfo_ = (EnterDetailInfo) contacts.get(i);
                        String account = enterDetailInfo_.im_account;
                        contactCache.put(account, enterDetailInfo_);
                    }
                }
            }
        }
        // msgCount must follow every change to messages, since all position mapping goes through
        // it.
        messages.addAll(msgs);
        msgCount = messages.size();
    }

    public static void release() {
    }

    /**
     * Stops both players and the current clip's animation, clears playingPath, and returns audio
     * to normal mode with the speaker on. It also sets voiceEnabled to false, so later playVoice
     * calls return early.
     */
    public static void stopPlayback() {
        voiceEnabled = false;
        if (player.isPlaying()) {
            player.stop();
        }
        if (secondPlayer.isPlaying()) {
            secondPlayer.stop();
        }
        stopAnimation(playingPath);

        playingPath = "";
        audioManager.setMode(AudioManager.MODE_NORMAL);// 恢复系统默认值
        audioManager.setSpeakerphoneOn(true);// 切换到扬声器播放
    }

    /**
     * refreshHandler is only needed once sensor events arrive, so it is created after init.
     */
    private void initRefreshHandler() {
        refreshHandler = new RefreshHandler(this);
    }

    /**
     * Example on a screen 1080 pixels wide: bubbleMaxWidth is 540, bubbleMinWidth is 180 and
     * imageWidth is 432.
     */
    private void init() {
        bubbleMaxWidth = getScreenWidth(context) / 2;
        bubbleMinWidth = getScreenWidth(context) / 6;
        imageWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        // The popup is 120 by 41 dp, converted to pixels for this display.
        int width = DeviceUtil.dip2px(context, 120.0F);
        int height = DeviceUtil.dip2px(context, 41.0F);
        popupMenu = new ChatMenuPopup(context, width, height);

        clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Taken from the application context, because the field is static and outlives any single
        // adapter.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Sets the first audio route from the earpiece preference before any sensor reading
        // arrives.
        applySpeakerMode();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Registers this adapter as the listener, which unregisterSensor undoes. Until then
        // onSensorChanged keeps switching the audio route.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Plays the file at playingPath through secondPlayer and animates the voice view of
     * currentVoiceHolder. When the clip ends, VoiceStopListener is called with the animation and
     * the path.
     */
    final void playVoice() {
        if (!voiceEnabled) {
            return;
        }
        if (playingPath.length() == 0 || currentVoiceHolder == null) {
            return;
        }
        // currentIsMine picks between the animation resource for one's own clips and the one for
        // clips from others.
        boolean myCurrentVoice = currentIsMine;
        final MessageViewHolder holder = currentVoiceHolder;
        final View voiceLeft = holder.leftBubble;
        Log.d("YunyinAdapterOnclick1", "--" + playingPath);
        // Resets any animation still recorded for this path before a new one is set on the bubble.
        stopAnimation(playingPath);

        //音频地址
        String filename = playingPath;

        File ff = new File(filename);
        // A missing file returns before anything already playing is stopped.
        if (!ff.exists()) {
            return;
        }

        try {
            if (player.isPlaying()) {
                player.stop();
            }
            if (secondPlayer.isPlaying()) {
                secondPlayer.stop();
            }

            if (!new File(filename).exists()) {
                return;
            }

            int anim_resouce = myCurrentVoice ? R.anim.mobark_tt_voice_play_mine
                    : R.anim.mobark_tt_voice_play_other;

            // The animation drawable becomes the bubble's background, and getBackground returns it
            // for starting. It is stored by file path so stopAnimation and the completion listener
            // can stop it.
            voiceLeft.setBackgroundResource(anim_resouce);

            final AnimationDrawable anim = (AnimationDrawable) voiceLeft.getBackground();
            animations.put(filename, anim);
            anim.start();

            // reset clears the last clip so that setDataSource is accepted again. prepare is
            // synchronous, so this call blocks until the file is ready to play.
            secondPlayer.reset();
            secondPlayer.setDataSource(filename);
            secondPlayer.prepare();
            secondPlayer.start();
            final String finalFilename = filename;
            // Bound after start. The listener receives the animation and the path it must reset
            // when the clip ends.
            secondPlayer.setOnCompletionListener(new VoiceStopListener(this, anim, finalFilename));

        } catch (Exception e) {
            // Any failure in setup or playback stops the animation started above, so the bubble
            // does not keep animating without sound.
            e.printStackTrace();
            stopAnimation(filename);
        }
    }

    /**
     * Stops whichever of the two static players is playing. Unlike stopPlayback, it leaves the
     * animation, playingPath and the audio mode unchanged.
     */
    private void stopAllPlayers() {
        if (player.isPlaying()) {
            player.stop();
        }
        if (secondPlayer.isPlaying()) {
            secondPlayer.stop();
        }
    }

    /**
     * Reads the stored "earphonemodel_tb" preference, a string that defaults to "false". The value
     * "true" routes sound to the earpiece and anything else to the speaker. Both branches use
     * communication mode.
     */
    private void applySpeakerMode() {
        String earphoneModel = DeviceUtil.getPreference(
                Global.getInstance().getContext(), "earphonemodel_tb", "false");
        if ("true".equals(earphoneModel)) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setSpeakerphoneOn(true); //切换到扬声器播放
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }

    }

    /**
     * Returns 400 pixels when context is null, otherwise the display width in pixels.
     */
    public int getScreenWidth(Context context) {
        int screenWidth = 400;
        if (context != null) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * Stores the progress on the first message whose id equals entityid and returns that message's
     * list position plus one, or 0 when nothing matches. With msgCount 10 and the match at index
     * 3, the row is position 6 and the result is 7. entityid must be non-null.
     */
    public int setMessageProgress(String entityid, float progress) {
        for (int i = 0; i < messages.size(); i++) {
            YuntxBaseMsg msg = (YuntxBaseMsg) messages.get(i);
            if (msg.getMessageid() != null && entityid.equals(msg
                    .getMessageid())) {
                msg.setProgress(progress);
                return msgCount - i;
            }
        }
        return 0;
    }

    /**
     * Maps a duration text ending in one unit character, such as 5", to a voice bubble width.
     * Values 1 to 9 step by a twentieth of the range, and from 10 on a flatter slope starts at the
     * midpoint. Null text gives bubbleMinWidth, and an empty string cannot be trimmed and throws.
     */
    public int getBubbleWidth(String text, Context context) {
        int width = 0;
        if (text != null) {
            // Drops the unit character. Text that is not a number parses to 0, which is then
            // counted as 1.
            text = text.substring(0, text.length() - 1);
            int value = AppUtils.parseIntOrDefault(text, 0);
            if (value == 0)
                value = 1;
            // With a minimum of 180 and a maximum of 540 the range is 360. A value of 5 gives 180
            // + 5 * 360 / 20 = 270, and 9 gives 342. The multiplication happens before the integer
            // division.
            if (value < 10)
                width = bubbleMinWidth + (value * (bubbleMaxWidth - bubbleMinWidth)) / 20;
            else {
                // A value of 10 becomes 0 and gives 180 + 52 * 360 / 104 = 360. A value of 62
                // reaches 540, and longer durations keep growing past bubbleMaxWidth.
                value -= 10;
                width = bubbleMinWidth + ((value + 52) * (bubbleMaxWidth - bubbleMinWidth)) / 104;
            }
        } else {
            width = bubbleMinWidth;
        }
        return width;
    }

    /**
     * Tries the splits that getView performs on map-link text and reports whether they succeed.
     * Both coordinates must parse as doubles and the address substring must be obtainable. Any
     * RuntimeException, including one caused by null text, returns false.
     */
    public static boolean isParsableMapLink(String text) {
        try {
            Double.valueOf(text.substring(text.indexOf("=") + 1, text.indexOf(",")));
            Double.valueOf(text.substring(text.indexOf(",") + 1, text.indexOf("&")));
            // This step fails only when the first "(" is the last character. With no "(" the
            // substring starts at 0 and succeeds.
            text.substring(text.indexOf("(") + 1, text.length() - 1);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Empties the list but leaves msgCount and the static session fields as they were. getCount
     * then returns 0.
     */
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Ignores null or empty lists. Otherwise it records the first message's session id, timestamp
     * and whether another account sent it in the static fields, then appends the whole list after
     * the messages already held.
     */
    public void setMessages(List msgs) {
        if (msgs != null && msgs.size() > 0) {
            sessionId = ImUtils.sessionIdOf((YuntxBaseMsg) msgs.get(0));
        }
        if (msgs != null && msgs.size() > 0) {
            firstTimestamp = ((YuntxBaseMsg) msgs.get(0)).getTimestamp();
            // Compared against a fresh call to ImUtils.getCurrentAccount rather than the
            // currentAccount field captured at construction.
            if (!((YuntxBaseMsg) msgs.get(0)).
                    getFrom().equals(ImUtils.getCurrentAccount())) {
                firstFromOther = true;
            } else {
                firstFromOther = false;
            }
            appendMessages(msgs);
        }
    }


    /**
     * Linear scan that returns the first message whose id equals entityid, or null. entityid must
     * be non-null.
     */
    public YuntxBaseMsg findMessageById(String entityid) {
        for (int i = 0; i < messages.size(); i++) {
            YuntxBaseMsg msg = (YuntxBaseMsg) messages.get(i);
            if (msg.getMessageid() != null && entityid.equals(msg
                    .getMessageid())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Removes this adapter from the shared sensor manager, ending the registration made in init.
     */
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverses the order, so position 0 is the last element of the list.
        return messages.get(msgCount - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are added.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a message from another account and 1 the current account's own, matching the two
        // layouts getView inflates.
        YuntxBaseMsg msg = (YuntxBaseMsg) messages.get(msgCount - 1 - position);
        //receive message
        if (!msg.
                getFrom().equals(currentAccount)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.debug(TAG, "==============================getView=======================");
        // Returns the recycled view unchanged when the position maps below index 0.
        if (msgCount - 1 - position < 0) {
            return convertView;
        }
        final YuntxBaseMsg msg = (YuntxBaseMsg) messages.get(msgCount - 1 - position);
        // Kept for the send-time check at the end of the method.
        final long now = msg.getTimestamp();

        final MessageViewHolder holder;
        if (!msg.
                getFrom().equals(currentAccount)) {
            if (convertView == null) {
                holder = new MessageViewHolder();
                // Holder fields hold views whose ids differ from the field names: fileNameText is
                // the send time, fileSizeText the user name, unreadText the chat content, dateText
                // and thumbImage the initials and picture avatar, and stateIcon the image.
                // voiceIcon is the send-failed mark, leftContainer the voice layout, percentText
                // the duration, leftBubble the animated voice view and rightBubble the unplayed
                // dot.
                convertView = inflater.inflate(
                        R.layout.mobark_item_chatmsg_left, null);
                holder.fileNameText = (TextView) convertView
                        .findViewById(R.id.tv_sendtime_left);

                holder.fileSizeText = (TextView) convertView
                        .findViewById(R.id.tv_username);
                holder.unreadText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_userhead_left);
                holder.thumbImage = (ImageView) convertView
                        .findViewById(R.id.iv_userhead_left);
                holder.stateIcon = (ImageView) convertView
                        .findViewById(R.id.tv_chatimg);
                holder.progressText = (TextView) convertView
                        .findViewById(R.id.tv_pic_progress);
                holder.voiceIcon = (ImageView) convertView
                        .findViewById(R.id.iv_send_failed);
                holder.leftContainer = (LinearLayout) convertView
                        .findViewById(R.id.message_audio_layout);
                holder.rightContainer = (LinearLayout) convertView
                        .findViewById(R.id.message_layout);
                holder.percentText = (TextView) convertView.findViewById(R.id.audio_duration);
                holder.leftBubble = convertView.findViewById(R.id.audio_antt_view);
                holder.rightBubble = convertView.findViewById(R.id.audio_unread_notify);
                holder.fileLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_message_file);
                holder.fileIcon = (ImageView) convertView
                        .findViewById(R.id.iv_message_file_preview);
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_name);
                holder.subtitleText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_size);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_state);
                holder.downloadProgress = (ProgressBar) convertView
                        .findViewById(R.id.pb_message_file_uploading);
                holder.playLayout = (RelativeLayout) convertView
                        .findViewById(R.id.ll_message_short_view);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.video_img);
                holder.downloadButton = (Button) convertView.findViewById(R.id.mobark_playVideo);
                holder.videoLayout = (RelativeLayout) convertView
                        .findViewById(R.id.mobark_video_play_lay);
                holder.roundProgress = ((RoundProgressBar) convertView
                        .findViewById(R.id.mobark_short_video_progress));
                holder.videoView = ((VideoView) convertView.findViewById(R.id.mobark_video_view));
                holder.bubbleLayout = (LinearLayout) convertView
                        .findViewById(R.id.message_location_layout);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_location_preview);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_location_address);
                holder.voiceLayout = (RelativeLayout) convertView
                        .findViewById(R.id.allchatRelativelayout);

                holder.sendStatusLayout = (LinearLayout) convertView
                        .findViewById(R.id.groupmsgdetail);
                holder.durationText = (TextView) convertView
                        .findViewById(R.id.tv_groupdetail);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_name_namefill);
                // Decided only when the row is first inflated: group chats show the tv_username
                // name view and one-to-one chats the tv_name_namefill view.
                if (groupId != null && groupId.length() > 0) {
                    holder.fileSizeText.setVisibility(View.VISIBLE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();

            }
            // Prompt messages of body type 1 replace the whole bubble area with the groupmsgdetail
            // strip showing their text. They skip the name, avatar and failure-mark binding, but
            // still get the send time and avatar listeners.
            if (ImMessageUtils.isPromptMessage(msg.getUserdata()) && 1 == msg.getMessagebodytype()) {
                holder.voiceLayout.setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                holder.durationText.setText(msg.getText() != null ? msg.getText() : "");
            } else {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.GONE);
                if (2 == msg.getMessagebodytype()) {//图片
                    // Download status 1 forces the width to imageWidth, shows the percent and
                    // clears the old background. A thumbnail found below replaces all three.
                    if (1 == msg.getMediadownloadstatus()) {
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                        layoutParams.width = imageWidth;
                        holder.stateIcon.setLayoutParams(layoutParams);
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressText.setText(msg.getProgress()+"%");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.stateIcon.setBackground(null);
                        } else {
                            holder.stateIcon.setBackgroundDrawable(null);
                        }
                    } else {
                        holder.progressText.setVisibility(View.GONE);
                    }
                    
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // The thumbnail is read from the session image directory as "small_" plus the
                    // file name, and it is decoded again on every bind.
                    String imgDir = ImUtils.getImageDir(sessionId);
                    Bitmap b = null;
                    if (new File(imgDir + "small_" + msg.getFilename()).exists()) {
                        b = BitmapFactory.decodeFile(imgDir + "small_" + msg.getFilename());
                    }
                    if (b != null) {
                        holder.progressText.setVisibility(View.GONE);
                        // Scales the longer side to imageWidth and keeps the ratio. With
                        // imageWidth 432, an 800 x 600 thumbnail becomes 432 x 324 and a 600 x 800
                        // one becomes 324 x 432.
                        if (b.getWidth() >= b.getHeight()) {
                            android.widget.LinearLayout.LayoutParams layoutParams =
                                    (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                            layoutParams.width = imageWidth;
                            layoutParams.height = imageWidth * b.getHeight() / b.getWidth();
                            holder.stateIcon.setLayoutParams(layoutParams);
                        } else if (b.getWidth() < b.getHeight()) {
                            android.widget.LinearLayout.LayoutParams layoutParams =
                                    (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                            layoutParams.height = imageWidth;
                            layoutParams.width = imageWidth * b.getWidth() / b.getHeight();
                            holder.stateIcon.setLayoutParams(layoutParams);
                        }

                        BitmapDrawable drawable = new BitmapDrawable(b);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.stateIcon.setBackground(drawable);
                        } else {
                            holder.stateIcon.setBackgroundDrawable(drawable);
                        }

                    } else {
                        // Without a thumbnail the view wraps a default icon in both directions.
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.stateIcon.setLayoutParams(layoutParams);
                        holder.stateIcon.setBackgroundResource(R.drawable.mobark_work_icon_default);
                    }

                    //图片的放大
                    holder.stateIcon.setOnClickListener(new PhotoClickListener(this, msg));
                    holder.stateIcon.setOnLongClickListener(new MessagePopupLongClickListener(this, msg));
                } else if (msg.getMessagebodytype() == 4) {//语音
                    // Voice rows show only the audio container, the duration text and, while
                    // unplayed, the dot.
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.VISIBLE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // A duration of exactly 0" hides the voice container, blanks the duration text
                    // and hides the unplayed dot.
                    if (msg.getDuration().equals("0\"")) {
                        holder.leftContainer.setVisibility(View.GONE);
                    }
                    // The container width follows the duration through getBubbleWidth. A view
                    // without layout params gets new ones that wrap their content's height.
                    if (holder.rightContainer != null) {
                        android.view.ViewGroup.LayoutParams layoutParams = holder.rightContainer.
                                getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = getBubbleWidth(msg.getDuration(), context);
                        } else {
                            layoutParams = new ViewGroup.LayoutParams(
                                    getBubbleWidth(msg.getDuration(), context),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }

                        holder.rightContainer.setLayoutParams(layoutParams);
                    }
                    if (msg.getDuration().equals("0\"")) {
                        holder.percentText.setText("");
                    } else {
                        holder.percentText.setText(msg.getDuration());
                    }
                    // rightBubble is the unplayed dot, and it is hidden once isplay is 1.
                    if (msg.getIsplay() == 1) {
                        holder.rightBubble.setVisibility(View.GONE);
                    } else {
                        if (msg.getDuration().equals("0\"")) {
                            holder.rightBubble.setVisibility(View.GONE);
                        } else {
                            holder.rightBubble.setVisibility(View.VISIBLE);
                        }
                    }
                    // false marks the clip as received from another account.
                    bindVoiceClick(holder, msg, false);
                    holder.leftContainer.setOnLongClickListener(
                            new MediaPopupLongClickListener(this, msg));
                } else if (msg.getMessagebodytype() == 3) {//文件类型
                    // File rows show the file card with icon, name, size and download state.
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    String fileName = msg.getFilename();
                    String fileSize = msg.getFilelength();
                    // An empty size is treated as 0 bytes.
                    if (TextUtils.isEmpty(fileSize)) {
                        fileSize = "0";
                    }

                    // The icon comes from the text after the last dot, or from the whole name when
                    // there is no dot. Any failure, such as a null name, gives the generic file
                    // icon.
                    try {
                        holder.fileIcon.setImageResource(FileSizeFormatter.getFileIcon(fileName.substring(fileName.lastIndexOf(".") + 1, fileName
                                .length())));
                    } catch (Exception e) {
                        holder.fileIcon.setImageResource(R.drawable.mobark_info_file_file);
                    }
                    holder.titleText.setText(fileName);
                    // A size that is not a number is logged, and the size text is not set.
                    try {
                        holder.subtitleText.setText(FileSizeFormatter.formatSize(Long.parseLong(fileSize)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Download status 1 means downloading, with the progress bar shown. 2 means
                    // downloaded, -1 failed and 0 not downloaded. Other values leave the status
                    // text unchanged.
                    if (msg.getMediadownloadstatus() == 1) {
                        holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_fileisdowning));
                        holder.downloadProgress.setProgress((int) msg.getProgress());
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                    } else if (msg.getMediadownloadstatus() == 2) {
                        holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filehasdowned));
                        holder.downloadProgress.setVisibility(View.GONE);
                    } else if (msg.getMediadownloadstatus() == -1) {
                        holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filedownloadfail));
                        holder.downloadProgress.setVisibility(View.GONE);
                    } else if (msg.getMediadownloadstatus() == 0) {
                        holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filenodownload));
                        holder.downloadProgress.setVisibility(View.GONE);
                    }

                    holder.fileLayout.setOnClickListener(new ReceiveFileClickListener(this, msg));
                    holder.fileLayout.setOnLongClickListener(
                            new FilePopupLongClickListener(this, msg));

                } else if (msg.getMessagebodytype() == 13) {//小视频
                    // A video already bound to a VideoView keeps its video layouts as they are.
                    // Only the views unrelated to video are hidden.
                    if(videoStarted.containsKey(msg.getMessageid()) && (Boolean)videoStarted.get(msg.getMessageid())) {
                        holder.unreadText.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                        holder.stateIcon.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);

                    } else {
                        holder.unreadText.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                        holder.stateIcon.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.playLayout.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.VISIBLE);
                        holder.videoLayout.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.roundProgress.setVisibility(View.GONE);
                        // The first frame is read from ImMessageUtils.getJpgPath for the session
                        // and file name. Until it decodes, the row shows a loading image and no
                        // play button.
                        Bitmap videoPlayImg = BitmapFactory.decodeFile(ImMessageUtils.getJpgPath(msg.getSessionid(), msg.getFilename()));
                        if (videoPlayImg == null) {
                            holder.playIcon.setBackgroundResource(R.drawable.mobark_smallvideo_loading);
                            holder.downloadButton.setVisibility(View.GONE);
                        } else {
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            BitmapDrawable drawable = new BitmapDrawable(videoPlayImg);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.playIcon.setBackground(drawable);
                            } else {
                                holder.playIcon.setBackgroundDrawable(drawable);
                            }
                        }
                        final String filepath = msg.getLocalpath();

                        // VideoClickListener receives the holder and the local file path, so it
                        // can start playback inside this row.
                        holder.downloadButton.setOnClickListener(new VideoClickListener(this, msg, holder, filepath));
                        holder.playLayout.setOnLongClickListener(
                                new VideoPopupLongClickListener(this, msg));

                        // Message state 2 with a true videoPlaying entry swaps the preview for the
                        // VideoView and points it at the local file without controls. It also
                        // records the id in videoStarted, so later binds leave the video alone.
                        if (msg.getMessagestate() == 2) {
                            if(videoPlaying.containsKey(msg.getMessageid()) && (Boolean)videoPlaying.get(msg.getMessageid())) {
                                mediaController = new MediaController(context, false);
                                holder.videoLayout.setVisibility(View.VISIBLE);
                                holder.videoView.setVisibility(View.VISIBLE);
                                holder.playIcon.setVisibility(View.GONE);
                                holder.playLayout.setVisibility(View.GONE);
                                holder.videoView.setMediaController(null);
                                holder.videoView.setVideoPath(filepath);
                                holder.videoView.requestFocus();
                                holder.videoView.setOnPreparedListener(new AudioPreparedListener(this, holder));
                                videoStarted.put(msg.getMessageid(), true);

                                holder.videoView.setOnCompletionListener(new AudioCompletionListener(this, holder, msg));
                            } else {
                                // Otherwise the preview and the play button stay visible with no
                                // progress ring.
                                holder.roundProgress.setVisibility(View.GONE);
                                mediaController = new MediaController(context, false);
                                holder.playLayout.setVisibility(View.VISIBLE);
                                holder.playIcon.setVisibility(View.VISIBLE);
                                holder.videoLayout.setVisibility(View.GONE);
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.roundProgress.setVisibility(View.GONE);
                            }
                            holder.videoView.requestFocus();
                        }
                    }
                } else if (
                        msg
                                .
                                        getText().
                                contains("我在这里，点击查看：http://api.map.baidu.com/geocoder?") && isParsableMapLink(msg.getText())) {//百度地图
                    // Map-link text shows the location bubble with a 300 x 200 static map preview
                    // at zoom 17, plus the address taken from the text.
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.bubbleLayout.setVisibility(View.VISIBLE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // The text is split at the first "=", the first ",", the first "&" and the
                    // first "(". Between = and , is the latitude, between , and & the longitude,
                    // and from after ( up to the last character the address. For example
                    // "...geocoder?location=30.5,114.3&output=html(X)" gives 30.5, 114.3 and "X".
                    // The comma in the fixed prefix is the full-width "，", so indexOf(",") only
                    // finds the ASCII one. Text that does not parse this way is left to the
                    // branches below.
                    int beginIndex = msg
                            .

                                    getText().
                            indexOf("=");
                    int midIndex = msg
                            .

                                    getText().
                            indexOf(",");
                    int endIndex = msg
                            .

                                    getText().
                            indexOf("&");
                    int lastIndex = msg
                            .

                                    getText().
                            indexOf("(");

                    String lat = msg.getText().substring(beginIndex + 1, midIndex);
                    String lon = msg.getText().
                            substring(midIndex + 1, endIndex);
                    final double _lat = Double.valueOf(lat);
                    final double _lon = Double.valueOf(lon);
                    final String Address = msg
                            .

                                    getText().
                            substring(lastIndex + 1, msg
                                    .

                                            getText().
                                    length() - 1);
                    // The center parameter is built with longitude first, then latitude.
                    String locureStr = "http://api.map.baidu.com/staticimage?width=300&height=200&center=" + lon + "," + lat + "&zoom=17";
                    imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                    holder.nameText.setText(Address);
                    // Clicks receive the parsed coordinates and address, and long clicks receive
                    // the message.
                    holder.avatarImage.setOnClickListener(new LocationClickListener(this, _lat, _lon, Address));
                    holder.avatarImage.setOnLongClickListener(new MessageLongClickListener(this, msg));
                } else if (ImMessageUtils
                        .isLocationMessage(msg
                                .getUserdata())) {//地图
                    // Location messages are detected from userdata rather than from the text, and
                    // are shown in the same location bubble.
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.bubbleLayout.setVisibility(View.VISIBLE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // parseLocationParts must return at least three parts: latitude, longitude and
                    // address. Coordinates that are not numbers make Double.valueOf throw out of
                    // getView.
                    String[] location = ImMessageUtils.parseLocationParts(msg.getUserdata());
                    final String lat = location[0];
                    final String lon = location[1];
                    final String addr = location[2];
                    final double _lat = Double.valueOf(lat);
                    final double _lon = Double.valueOf(lon);

                    String locureStr = "http://api.map.baidu.com/staticimage?width=300&height=200&center=" + lon + "," + lat + "&zoom=17";
                    imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                    imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                    holder.nameText.setText(addr);
                    holder.avatarImage.setOnClickListener(new SendLocationClickListener(this, _lat, _lon, addr));
                    holder.avatarImage.setOnLongClickListener(new NoticeLongClickListener(this, msg));
                } else if (ImUtils.isFileShareText(msg.getText())) {//欣享文件
                    // Shared-file text is parsed into a map read by the keys fileName, fileFrom
                    // and filePassword. The password line is added only when the password is
                    // non-empty.
                    final Map fileInfo = ImUtils.parseFileShareInfo(msg
                            .getText());
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);
                    holder.fileIcon.setImageResource(R.drawable.mobark_doc_chat_fx);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    holder.titleText.setText((String) fileInfo.get("fileName"));
                    holder.infoText.setText("");
                    holder.subtitleText.setText(AppUtils.getString(R.string.im_chatmessage_sharefrom) + (String) fileInfo.get("fileFrom")
                            + AppUtils.getString(R.string.im_chatmessage_sshare)
                            + (StringUtils.isNotEmpty((String) fileInfo.get("filePassword")) ? ("\n" + AppUtils.getString(R.string.im_chatmessage_ssharepassword) + (String) fileInfo.get("filePassword")) : ""));
                    holder.fileLayout.setOnClickListener(new FileShareClickListener(this, fileInfo));
                    holder.fileLayout.setOnLongClickListener(new TextLongClickListener(this, msg));
                } else {
                    // Plain text rows: emoji conversion, then links and phone numbers, then
                    // PhoneLinkSpans wrapping those links.
                    holder.progressText.setVisibility(View.GONE);
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.VISIBLE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    // Lets taps on link spans reach their click handlers instead of being ignored
                    // by the TextView.
                    holder.unreadText.setMovementMethod(LinkMovementMethod.getInstance());
                    // Only text containing "[" goes through emoji conversion, and the result is
                    // cached by message id.
                    if (msg.getText() != null && msg.getText().contains("[")) {
                        if (spannableCache.containsKey(msg.getMessageid())) {
                            spannableText = (SpannableString) spannableCache
                                    .get(msg.getMessageid());
                        } else {
                            spannableText = EmojiHelper
                                    .getInstance(
                                            context).toSpannable(
                                    msg.getText(),
                                    1,
                                    24);

                            spannableCache.put(msg.getMessageid(),
                                    spannableText);
                        }
                        holder.unreadText.setText(spannableText);
                    } else {
                        holder.unreadText.setText(msg.getText());
                    }
                    // Matches 11-digit numbers and 7 or 8 digit numbers, either alone or with a
                    // hyphen and a 1 to 4 digit extension. It also matches a fixed set of short
                    // service numbers, and 3 or 4 digit area codes joined by a hyphen, optionally
                    // followed by an extension.
                    Pattern phoneNumber = Pattern.compile("(([0-9]{11})|(([0-9]{7,8})|10086|10010|10000|95566|95533|95599|95588|([0-9]{4}|[0-9]{3})-([0-9]{7,8})|([0-9]{4}|[0-9]{3})-([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})|([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})))");
                    Linkify.addLinks(holder.unreadText, Linkify.WEB_URLS);
                    // Received rows use an empty scheme for phone links, so each span's URL is the
                    // bare number.
                    Linkify.addLinks(holder.unreadText, phoneNumber, "");
                    // Linkify can make the text Spannable. Each URLSpan range then gets a
                    // PhoneLinkSpan on a copy of the text, and the copy is shown only when at
                    // least one link was found.
                    final CharSequence chars = holder.unreadText.getText();
                    if (chars instanceof Spannable) {
                        int textLen = chars.length();
                        Spannable clickable = (Spannable) chars;

                        URLSpan[] urlSpans = clickable.getSpans(0, textLen, URLSpan.class);
                        spannableText = new SpannableString(chars);
                        for (int i = 0; i < urlSpans.length; i++) {

                            final PhoneLinkSpan clickableSpan = new PhoneLinkSpan(urlSpans[i].getURL(), popupMenu, context);

                            spannableText.setSpan(clickableSpan, clickable.getSpanStart(urlSpans[i]),
                                    clickable.getSpanEnd(urlSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (urlSpans.length > 0) {
                            holder.unreadText.setText(spannableText);
                        }
                    }
                    final CharSequence finalSpanteString = holder.unreadText.getText();
                    // Click and long-click handlers receive the final displayed text.
                    holder.unreadText.setOnClickListener(new TextClickListener(this, finalSpanteString));
                    holder.unreadText.setOnLongClickListener(new SpannableTextLongClickListener(this, msg));
                }
                // Unknown senders are looked up here. If no details are found, a placeholder is
                // cached with the fixed marker string as mPhoto and the account as the name.
                if (!contactCache.containsKey(msg.getFrom())) {
                    String from = msg.getFrom();
                    EnterDetailInfo c = ContactSyncManager.getInstance().getContactDetail(from);
                    if (c == null) {
                        c = ContactSyncManager.getInstance().getContactDetail(from);
                        if (c == null) {
                            c = new EnterDetailInfo();
                            c.mPhoto = "无此人";
                            c.mName = from;
                        }
                    }
                    contactCache.put(msg.getFrom(), c);
                }
                holder.fileSizeText.setText(
                        contactCache.get(msg.getFrom())
                                .mName
                );
                // An empty photo shows the initials view, the marker shows the default icon, and
                // any other value is loaded as an avatar URL. The picture is cleared when hidden,
                // so a recycled row does not keep another sender's image.
                if (TextUtils.isEmpty(contactCache.get(msg.getFrom()).mPhoto)) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.thumbImage.setVisibility(View.INVISIBLE);
                    ImUtils.setAvatarInitials(holder.dateText, contactCache.get(msg.getFrom()));
                    holder.thumbImage.setImageBitmap(null);
                    holder.thumbImage.setImageDrawable(null);
                } else {
                    holder.dateText.setVisibility(View.INVISIBLE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    if ("无此人".equals(
                            contactCache.get(
                                    msg.getFrom())
                                    .mPhoto)) {
                        holder.thumbImage.setImageResource(
                                R.drawable.mobark_icon_default);
                    } else {
                        imageLoader.displayImage(
                                contactCache.get(
                                        msg.getFrom())
                                        .mPhoto,
                                holder.thumbImage, avatarOptions);
                    }
                }
                holder.voiceIcon
                        .setVisibility(View.GONE);
                // show the failure mark for failed sends, except file messages
                if (msg.
                        getMessagestate() == -1
                        && msg
                        .getMessagebodytype() != 3) {
                    holder.voiceIcon
                            .setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (convertView == null) {
                holder = new MessageViewHolder();
                // Own messages use the right layout, which adds downloadProgressBar and the
                // timeText read label. The other holder fields map to the same view ids as on the
                // left side.
                convertView = inflater.inflate(
                        R.layout.mobark_item_chatmsg_right, null);
                holder.fileSizeText = (TextView) convertView
                        .findViewById(R.id.tv_username_right);
                holder.fileNameText = (TextView) convertView
                        .findViewById(R.id.tv_sendtime);
                holder.unreadText = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_userhead_right);
                holder.thumbImage = (ImageView) convertView
                        .findViewById(R.id.iv_userhead_right);
                holder.stateIcon = (ImageView) convertView
                        .findViewById(R.id.tv_chatimg);
                holder.progressText = (TextView) convertView
                        .findViewById(R.id.tv_pic_progress_right);
                holder.voiceIcon = (ImageView) convertView
                        .findViewById(R.id.iv_send_failed);
                holder.leftContainer = (LinearLayout) convertView
                        .findViewById(R.id.message_audio_layout);
                holder.rightContainer = (LinearLayout) convertView
                        .findViewById(R.id.message_layout);
                holder.percentText = (TextView) convertView.findViewById(R.id.audio_duration);
                holder.leftBubble = convertView.findViewById(R.id.audio_antt_view);
                holder.rightBubble = convertView.findViewById(R.id.audio_unread_notify);
                holder.downloadProgressBar = (ProgressBar) convertView
                        .findViewById(R.id.tv_chat_progress);
                holder.fileLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_message_file);
                holder.fileIcon = (ImageView) convertView
                        .findViewById(R.id.iv_message_file_preview);
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_name);
                holder.subtitleText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_size);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.tv_message_file_state);
                holder.downloadProgress = (ProgressBar) convertView
                        .findViewById(R.id.pb_message_file_uploading);
                holder.playLayout = (RelativeLayout) convertView
                        .findViewById(R.id.ll_message_short_view);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.video_img);
                holder.downloadButton = (Button) convertView.findViewById(R.id.mobark_playVideo);
                holder.videoLayout = (RelativeLayout) convertView
                        .findViewById(R.id.mobark_video_play_lay);
                holder.videoView = (VideoView) convertView.findViewById(R.id.mobark_video_view);
                holder.roundProgress = ((RoundProgressBar) convertView
                        .findViewById(R.id.mobark_short_video_progress));
                holder.bubbleLayout = (LinearLayout) convertView
                        .findViewById(R.id.message_location_layout);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_location_preview);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_location_address);
                holder.voiceLayout = (RelativeLayout) convertView
                        .findViewById(R.id.allchatRelativelayout);

                holder.sendStatusLayout = (LinearLayout) convertView
                        .findViewById(R.id.groupmsgdetail);
                holder.durationText = (TextView) convertView
                        .findViewById(R.id.tv_groupdetail);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_otherread_right);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();

            }
            Log.d("YunyinAdapter", holder.toString());
            // Body type 10 is shown in the groupmsgdetail strip in place of the bubble, without
            // name, avatar or failure mark.
            if (msg.getMessagebodytype() == 10) {
                holder.voiceLayout.setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                holder.durationText.setText(msg.getText() != null ? msg.getText() : "");
            } else {
                if (holder != null) {
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                }
                if (holder.sendStatusLayout != null) {
                    holder.sendStatusLayout.setVisibility(View.GONE);
                }
                if (2 == msg.getMessagebodytype()) {//图片
                    // Every own-message branch except the file branch shows the read label through
                    // setReadStatus. File rows hide it.
                    setReadStatus(holder.timeText, msg, false);
                    // States 0 and 2 hide the progress text. Other states force the width to
                    // imageWidth, show the percent unless the state is -1, and clear the
                    // background until a thumbnail is found.
                    if (msg.getMessagestate() == 0 || msg.getMessagestate() == 2) {
                            holder.progressText.setVisibility(View.GONE);
                    } else {
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                        layoutParams.width = imageWidth;
                        holder.stateIcon.setLayoutParams(layoutParams);
                        if (msg.getMessagestate() == -1) {
                            holder.progressText.setVisibility(View.GONE);
                        } else {
                            holder.progressText.setVisibility(View.VISIBLE);
                        }
                        holder.progressText.setText(msg.getProgress()+"%");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.stateIcon.setBackground(null);
                        } else {
                            holder.stateIcon.setBackgroundDrawable(null);
                        }
                    }


                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setVisibility(View.GONE);
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);

                    String imgDir = ImUtils.getImageDir(sessionId);
                    Bitmap b = null;
                    if (new File(imgDir + "small_" + msg.getFilename()).exists()) {
                        b = BitmapFactory.decodeFile(imgDir + "small_" + msg.getFilename());
                    }
                    // Same scaling as for received images. Unlike the received side, the progress
                    // text set above is kept when a thumbnail exists.
                    if (b != null) {
                        if (b.getWidth() >= b.getHeight()) {
                            android.widget.LinearLayout.LayoutParams layoutParams =
                                    (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                            layoutParams.width = imageWidth;
                            layoutParams.height = imageWidth * b.getHeight() / b.getWidth();
                            holder.stateIcon.setLayoutParams(layoutParams);
                        } else if (b.getWidth() < b.getHeight()) {
                            android.widget.LinearLayout.LayoutParams layoutParams =
                                    (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                            layoutParams.height = imageWidth;
                            layoutParams.width = imageWidth * b.getWidth() / b.getHeight();
                            holder.stateIcon.setLayoutParams(layoutParams);
                        }

                        BitmapDrawable drawable = new BitmapDrawable(b);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.stateIcon.setBackground(drawable);
                        } else {
                            holder.stateIcon.setBackgroundDrawable(drawable);
                        }
                    } else {
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.stateIcon.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        holder.stateIcon.setLayoutParams(layoutParams);
                        holder.stateIcon.setBackgroundResource(R.drawable.mobark_work_icon_default);
                    }

                    // Click and long-click use the sent-photo listeners, each given the message.
                    holder.stateIcon.setOnClickListener(new SendPhotoClickListener(this, msg));
                    holder.stateIcon.setOnLongClickListener(new SendPhotoLongClickListener(this, msg));

                } else if (msg.getMessagebodytype() == 4) {//语音
                    // Own voice rows show the container, the duration, the unplayed dot and a
                    // spinner while sending.
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);

                    setReadStatus(holder.timeText, msg, false);

                    // The width follows the duration through getBubbleWidth, as on the received
                    // side.
                    if (holder.rightContainer != null) {
                        android.view.ViewGroup.LayoutParams layoutParams = holder.rightContainer.
                                getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = getBubbleWidth(msg.getDuration(), context);
                        } else {
                            layoutParams = new ViewGroup.LayoutParams(
                                    getBubbleWidth(msg.getDuration(), context),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }
                        holder.rightContainer.setLayoutParams(layoutParams);
                    }
                    holder.percentText.
                            setText(msg.getDuration());
                    // Here the unplayed dot depends only on isplay, and durations of 0" are not
                    // treated specially.
                    if (msg.getIsplay() == 1) {
                        holder.rightBubble.setVisibility(View.GONE);
                    } else {
                        holder.rightBubble.setVisibility(View.VISIBLE);
                    }

                    // State 1 shows the spinner beside the clip.
                    if (1 == msg.
                            getMessagestate()) {
                        holder.downloadProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadProgressBar.setVisibility(View.GONE);
                    }

                    // true marks the clip as the current user's own.
                    bindVoiceClick(holder, msg, true);
                    holder.leftContainer.setOnLongClickListener(
                            new CopyTextLongClickListener(this, msg));
                } else if (msg.getMessagebodytype() == 3) {// 文件类型
                    // Own file rows show the card with send or download state and hide the read
                    // label.
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.unreadText.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);

                    String fileName = msg.getFilename();
                    String fileSize = msg.getFilelength();
                    holder.timeText.setVisibility(View.GONE);

                    // The file name is used here without a fallback, so it must be non-null.
                    holder.fileIcon.setImageResource(FileSizeFormatter.getFileIcon(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length())));
                    holder.titleText.setText(fileName);
                    // The size text is set only when the size is non-blank and parses as a number.
                    if (StringValidator.allNotBlank(new String[]{fileSize})) {
                        try {
                            holder.subtitleText.setText(FileSizeFormatter.formatSize(Long.parseLong(fileSize)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // State 1 counts as downloading when a remote path exists and as sending when
                    // it does not, and -1 is a failed send. Other states show the sent text, plus
                    // a progress bar when a remote path exists and progress is neither 0 nor 100.
                    if (msg.getMessagestate() == 1) {
                        if (msg.getRemotepath() != null) {
                            holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_fileisdowning));
                        } else {
                            holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_fileissending));
                        }
                        holder.downloadProgress.setProgress((int) msg.getProgress());
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                    } else if (msg.getMessagestate() == -1) {
                        holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filesendfail));
                        holder.downloadProgress.setVisibility(View.GONE);
                    } else if (msg.getMessagestate() != -1) {
                        if (msg.getRemotepath() != null) {
                            holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filehassend));
                            if (msg.getProgress() != 0 && msg.getProgress() != 100) {
                                holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_fileisdowning));
                                holder.downloadProgress.setProgress((int) msg
                                        .getProgress());
                                holder.downloadProgress.setVisibility(View.VISIBLE);
                            } else {
                                holder.downloadProgress.setVisibility(View.GONE);
                            }

                        } else {
                            holder.infoText.setText(AppUtils.getString(R.string.im_chatmessage_filehassend));
                            holder.downloadProgress.setVisibility(View.GONE);
                        }

                    }

                    holder.fileLayout.setOnClickListener(new SendFileClickListener(this, msg));

                    holder.fileLayout.setOnLongClickListener(
                            new MediaLongClickListener(this, msg));
                } else if (msg.getMessagebodytype() == 13) { //小视频
                    LogUtil.info("chatAdapter", "小视频的播放按钮=============" + holder.downloadButton.isShown());
                    // Own video rows show the preview with a progress ring that starts at 0.
                    holder.unreadText.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.roundProgress.setVisibility(View.VISIBLE);
                    holder.roundProgress.setProgress(0);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    setReadStatus(holder.timeText, msg, false);

                    final String filepath = msg.getLocalpath();
                    final String thumbnailPath = msg.getThumbnaillocalpath();
                    LogUtil.info("thumbnailPath", "=============" + thumbnailPath);
                    // Listeners are bound only when a thumbnail path exists. The decoded
                    // thumbnail, which may be null, is handed to VideoMessageClickListener.
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        Bitmap b = BitmapFactory.decodeFile(thumbnailPath);
                        if(b != null) {
                            BitmapDrawable drawable = new BitmapDrawable(b);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.playIcon.setBackground(drawable);
                            } else {
                                holder.playIcon.setBackgroundDrawable(drawable);
                            }
                        }
                        // State 0 hides the ring and shows the play button, and state -1 only
                        // hides the ring.
                        if (msg.getMessagestate() == 0) {
                            LogUtil.info("chatAdapter", "播放按钮 ECMESSAGESTATE_SENDSUCCESS=============" + holder.downloadButton.isShown());
                            holder.roundProgress.setVisibility(View.GONE);
                            holder.videoLayout.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                        }
                        if (msg.getMessagestate() == -1) {
                            holder.roundProgress.setVisibility(View.GONE);
                        }

                        holder.playLayout.setOnLongClickListener(
                                new TextMessageLongClickListener(this, msg));
                        final Bitmap finalB = b;
                        holder.downloadButton.setOnClickListener(
                                new VideoMessageClickListener(this,
                                        finalB, holder, filepath));
                    }
                } else {
                    // Own text rows, including map-link, location and shared-file text.
                    holder.progressText.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                    holder.leftContainer.setVisibility(View.GONE);
                    holder.fileLayout.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.playLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    setReadStatus(holder.timeText, msg, false);
                    // States 1 and 3 show the sending spinner for these rows.
                    if (msg.getMessagestate() != 1 && msg.getMessagestate() != 3) {
                        holder.downloadProgressBar.setVisibility(View.GONE);
                    } else {
                        holder.downloadProgressBar.setVisibility(View.VISIBLE);
                    }
                    // Parsed as in the received map-link branch, with the preview and address
                    // shown in the location bubble.
                    if (
                            msg
                                    .
                                            getText().
                                    contains("我在这里，点击查看：http://api.map.baidu.com/geocoder?") && isParsableMapLink(msg.getText())) {
                        holder.unreadText.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.VISIBLE);
                        int beginIndex = msg
                                .

                                        getText().
                                indexOf("=");
                        int midIndex = msg
                                .

                                        getText().
                                indexOf(",");
                        int endIndex = msg
                                .

                                        getText().
                                indexOf("&");
                        int lastIndex = msg
                                .

                                        getText().
                                indexOf("(");
                        String lat = msg.getText().substring(beginIndex + 1, midIndex);
                        String lon = msg.getText().
                                substring(midIndex + 1, endIndex);
                        final double _lat = Double.valueOf(lat);
                        final double _lon = Double.valueOf(lon);
                        final String Address = msg
                                .

                                        getText().
                                substring(lastIndex + 1, msg
                                        .

                                                getText().
                                        length() - 1);
                        String locureStr = "http://api.map.baidu.com/staticimage?width=300&height=200&center=" + lon + "," + lat + "&zoom=17";
                        imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                        holder.nameText.setText(Address);
                        holder.avatarImage.setOnClickListener(new ReceiveLocationClickListener(this, _lat, _lon, Address));
                        holder.avatarImage.setOnLongClickListener(new OtherMessageLongClickListener(this, msg));
                    } else if (
                            ImMessageUtils
                                    .isLocationMessage(msg
                                            .getUserdata())) {
                        // Location read from userdata, with the same three-part precondition as on
                        // the received side.
                        holder.unreadText.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.VISIBLE);
                        String[] location = ImMessageUtils.parseLocationParts(msg.getUserdata());
                        final String lat = location[0];
                        final String lon = location[1];
                        final String addr = location[2];
                        final double _lat = Double.valueOf(lat);
                        final double _lon = Double.valueOf(lon);

                        String locureStr = "http://api.map.baidu.com/staticimage?width=300&height=200&center=" + lon + "," + lat + "&zoom=17";
                        imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                        holder.nameText.setText(addr);

                        imageLoader.displayImage(locureStr, holder.avatarImage, this.smallImageOptions);
                        holder.nameText.setText(addr);
                        holder.avatarImage.setOnClickListener(new ShareLocationClickListener(this, _lat, _lon, addr));
                        holder.avatarImage.setOnClickListener(new LocationTapListener(this, _lat, _lon, addr));
                        holder.avatarImage.setOnLongClickListener(new ImageMessageLongClickListener(this, msg));
                    } else if (
                            ImUtils
                                    .isFileShareText(msg
                                            .getText())) {
                        // Parsed into the same fileName, fileFrom and filePassword map as on the
                        // received side.
                        final Map fileInfo = ImUtils.parseFileShareInfo(msg.getText());
                        holder.stateIcon.setVisibility(View.GONE);
                        holder.unreadText.setVisibility(View.GONE);
                        holder.fileLayout.setVisibility(View.VISIBLE);
                        holder.fileIcon.setImageResource(R.drawable.mobark_doc_chat_fx);
                        holder.downloadProgress.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        holder.titleText.setText((String) fileInfo.get("fileName"));
                        holder.infoText.setText("");
                        holder.subtitleText.setText(AppUtils.getString(R.string.im_chatmessage_sharefrom) + (String) fileInfo.get("fileFrom")
                                + AppUtils.getString(R.string.im_chatmessage_sshare)
                                + (StringUtils.isNotEmpty((String) fileInfo.get("filePassword")) ? ("\n" + AppUtils.getString(R.string.im_chatmessage_ssharepassword) + (String) fileInfo.get("filePassword")) : ""));
                        holder.fileLayout.setOnClickListener(new FileClickListener(this, fileInfo));

                        holder.fileLayout.setOnLongClickListener(
                                new FileLongClickListener(this, msg));
                    } else {
                        // Plain text handling matches the received side, apart from the phone link
                        // scheme and the listeners.
                        holder.unreadText.setVisibility(View.VISIBLE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        if (msg
                                .
                                        getText() != null && msg.getText().contains("[")) {
                            if (spannableCache.
                                    containsKey(msg
                                            .getMessageid())) {
                                spannableText = (SpannableString) spannableCache
                                        .get(msg.getMessageid());
                            } else {
                                spannableText = EmojiHelper
                                        .getInstance(
                                                context).toSpannable(
                                        msg.getText(),
                                        1,
                                        24);
                                spannableCache.put(msg.getMessageid(),
                                        spannableText);
                            }
                            holder.unreadText.setText(spannableText);
                        } else {
                            holder.unreadText.setText(msg.getText());
                        }

                        Pattern phoneNumber = Pattern.compile("(([0-9]{11})|(([0-9]{7,8})|10086|10010|10000|95566|95533|95599|95588|([0-9]{4}|[0-9]{3})-([0-9]{7,8})|([0-9]{4}|[0-9]{3})-([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})|([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})))");
                        Linkify.addLinks(holder.unreadText, Linkify.WEB_URLS);
                        // Own rows use the tel: scheme for phone links, unlike received rows,
                        // which use an empty scheme.
                        Linkify.addLinks(holder.unreadText, phoneNumber, "tel:");
                        final CharSequence chars = holder.unreadText.getText();
                        if (chars instanceof Spannable) {
                            int textLen = chars.length();
                            Spannable clickable = (Spannable) chars;
                            URLSpan[] urlSpans = clickable.getSpans(0, textLen, URLSpan.class);
                            spannableText = new SpannableString(chars);
                            for (int i = 0; i < urlSpans.length; i++) {
                                final PhoneLinkSpan clickableSpan = new PhoneLinkSpan(urlSpans[i].getURL(), popupMenu, context);
                                spannableText.setSpan(clickableSpan, clickable.getSpanStart(urlSpans[i]),
                                        clickable.getSpanEnd(urlSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (urlSpans.length > 0) {
                                holder.unreadText.setText(spannableText);
                            }
                        }
                        final CharSequence finalSpanteString = holder.unreadText.getText();
                        holder.unreadText.setOnClickListener(new ExpandTextClickListener(this, finalSpanteString));
                        holder.unreadText.setOnLongClickListener(
                                new TextViewLongClickListener(this, msg));
                    }
                }

                // Fills and reads contactCache with the same placeholder rule as the received
                // side.
                if (!contactCache.containsKey(msg.getFrom())) {
                    String from = msg.getFrom();
                    EnterDetailInfo c = ContactSyncManager.getInstance().getContactDetail(from);
                    if (c == null) {
                        c = ContactSyncManager.getInstance().getContactDetail(from);
                        if (c == null) {
                            c = new EnterDetailInfo();
                            c.mPhoto = "无此人";
                            c.mName = from;
                        }
                    }
                    contactCache.put(msg.getFrom(), c);
                }
                // Empty photo shows initials, the marker shows the default icon, and anything else
                // loads as an avatar URL.
                if (TextUtils.isEmpty(contactCache.get(msg.getFrom()).mPhoto)) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.thumbImage.setVisibility(View.INVISIBLE);
                    holder.thumbImage.setImageBitmap(null);
                    holder.thumbImage.setImageDrawable(null);
                    ImUtils.setAvatarInitials(holder.dateText, contactCache.get(msg.getFrom()));
                } else {
                    holder.dateText.setVisibility(View.INVISIBLE);
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    if ("无此人".equals(
                            contactCache.get(
                                    msg.getFrom())
                                    .mPhoto
                    )) {
                        holder.thumbImage.setImageResource(
                                R.drawable.mobark_icon_default
                        );
                    } else {
                        imageLoader.
                                displayImage(contactCache.get(
                                                msg.getFrom())
                                                .mPhoto,
                                        holder.thumbImage, avatarOptions);
                    }

                }
                // The failure mark is reset first, so a recycled row only shows it when this
                // message failed.
                holder.voiceIcon.setVisibility(View.GONE);
                if (msg.
                        getMessagestate() == -1
                        && msg
                        .getMessagebodytype() != 3) {
                    holder.voiceIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // show the send time only when at least a minute passed since the previous message
        if (now - ((position == 0) ? (msg.getTimestamp() - 60 * 1000) : ((YuntxBaseMsg) messages.get(msgCount - (position))).getTimestamp()) < 60 * 1000) {
            // Row 0 is compared with its own time minus 60000 ms. That gap of exactly 60000 is not
            // below the limit, so the top row always gets a time when formatTime is non-empty.
            // Other rows are compared with messages.get(msgCount - position), the row above:
            // 10:00:00 then 10:00:45 differ by 45000 ms, so the time is hidden.
            holder.fileNameText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(ImMessageUtils
                .formatTime(msg
                        .getTimestamp()))) {
            // The time string from ImMessageUtils.formatTime is parsed back with
            // DateUtils.parseDateTime and passed to formatRelativeWithYesterday for display.
            holder.fileNameText.setVisibility(View.VISIBLE);
            holder.fileNameText.setText(DateUtils.
                    formatRelativeWithYesterday(
                            DateUtils.parseDateTime(
                                    ImMessageUtils.formatTime(msg.getTimestamp())
                            )
                    )
            );
        }
        // Both avatar views get listeners on every bind. A failure here is caught, so the row is
        // still returned.
        try {
            holder.dateText.setOnClickListener(new AvatarClickListener(this, msg));
            holder.dateText.setOnLongClickListener(new MentionLongClickListener(this, msg));
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            holder.thumbImage.setOnClickListener(new ContactAvatarClickListener(this, msg));
            holder.thumbImage.setOnLongClickListener(new MentionLongClickListener2(this, msg));
        } catch (Exception e) {
            e.getStackTrace();
        }
        return convertView;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first value is read, which for a proximity sensor is the distance.
        lastSensorValue = event.values[0];
        Log.v("tag", "--> " + lastSensorValue + " | " + proximitySensor
                .getMaximumRange()
        );

        // something is near the sensor: route audio to the earpiece and stop playback
        if (lastSensorValue != proximitySensor
                .getMaximumRange() && lastSensorValue != 9.0) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Both players stop before refreshHandler receives what = 3.
            stopAllPlayers();
            Message message = new Message();
            message.what = 3;
            refreshHandler.sendMessage(message);
        } else {
            // When nothing is near, the route follows the earpiece preference as in
            // applySpeakerMode.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if ("false".equals(DeviceUtil.getPreference(
                    Global.getInstance().getContext(), "earphonemodel_tb", "false"))) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }
}
