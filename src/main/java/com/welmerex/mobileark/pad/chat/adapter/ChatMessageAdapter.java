/*
 * Binds chat messages to list rows: getItemViewType sorts each message by sender (the current
 * account or anyone else) and body type into one of sixteen view types, getItemLayoutType picks
 * the row layout for that type, and bindView runs the matching bind method before it fills in the
 * shared time separator, tip line, avatar and sender name. The items list is read in reverse, so
 * list position p shows items[size - 1 - p] in getMessage, getItemId, findPositionById,
 * getItemViewType and the time gap check. Emoji spans are cached per message id and contact
 * details per sender account. The sessionId given at construction decides whether rows show read
 * labels (when empty) or sender names (when non-empty).
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;
import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;
import com.welmerex.mobileark.ui.widget.ChatMenuPopup;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.PhoneLinkSpan;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ChatMessageAdapter extends BaseListAdapter {
	
	/**
	 * Account of the signed-in user, read once in initialize; getItemViewType and bindView compare
	 * each message's sender with it to pick a right-hand (own) or left-hand layout.
	 */
	private String myAccount;

	
	/**
	 * Raw map from message id to the SpannableString built by EmojiHelper, so emoji text is
	 * converted once per message rather than on every rebind; it is never cleared in this class.
	 */
	private HashMap spannableCache;
	
	/**
	 * Sender account to contact details, filled lazily in bindView; entries whose mPhoto holds the
	 * placeholder marker are looked up again on later binds.
	 */
	public HashMap<String, EnterDetailInfo> contactInfoCache;
	
	/**
	 * When empty, own messages show a read/unread label; when non-empty, other senders' names are
	 * shown above their messages.
	 */
	String sessionId;
	
	/**
	 * Avatar options: default icon while loading, on failure and for an empty URI, cached in
	 * memory and on disk, drawn as a circle.
	 */
	private DisplayImageOptions avatarOptions;
	
	/**
	 * Same caching and fallbacks as avatarOptions but with a rectangular displayer and the image
	 * placeholder; used for the static map previews.
	 */
	private DisplayImageOptions imageOptions;
	
	/**
	 * Three tenths of the screen width, the longer side of image thumbnails; for example 270 px on
	 * a 900 px wide screen.
	 */
	private int maxImageWidth;
	
	MessageChatPadFragment fragment;
	
	/**
	 * Static, so it is shared by every instance; getItemViewType overwrites it with the timestamp
	 * of items[0] on each call.
	 */
	public static Long firstTimestamp = 0l;

	/**
	 * Static as well; getItemViewType sets it to true when items[0] was sent by someone other than
	 * the current account.
	 */
	public static boolean firstFromOther = false;
	
	/**
	 * Audio bubble widths run from audioMinWidth (a ninth of the screen) to just under
	 * audioMaxWidth (a third); see getAudioWidth.
	 */
	private int audioMaxWidth;
	
	private int audioMinWidth;
	
	MediaPlayer mediaPlayer;
	
	ClipboardManager clipboardManager;
	
	String lastPlayedPath;
	
	/**
	 * Running voice animations keyed by audio file path, so stopAnimation can find and reset the
	 * one for a given path.
	 */
	volatile HashMap<String, AnimationDrawable> animationDrawables;
	
	/**
	 * Popup sized 120 x 41 dp, handed to each PhoneLinkSpan that bindTextContent creates.
	 */
	ChatMenuPopup tipPopup;
	
	private ImageLoader imageLoader;
	
	/**
	 * Stops the animation for path, shows its first frame again and drops it from the map; an
	 * entry whose animation is not running is left in the map, and an empty or unknown path does
	 * nothing.
	 */
	public void stopAnimation(String path) {
		if (!TextUtils.isEmpty(path) && animationDrawables.containsKey(path)) {
			AnimationDrawable anim = animationDrawables.get(path);
			if (anim != null && anim.isRunning()) {
				anim.stop();
				anim.selectDrawable(0);
				animationDrawables.remove(path);
			}
		}
	}

	public ChatMessageAdapter(Context context ,MessageChatPadFragment fragment ,String sessionId) {
		// BaseListAdapter keeps the context, which initialize reads back through this.context for
		// the screen width.
		super(context);
		initialize(context ,fragment ,sessionId);
	}
	
	/**
	 * Sets up everything the bind methods depend on: the current account, both image option sets,
	 * the size limits taken from the screen width, the media player, the caches, the tip popup and
	 * the clipboard service.
	 */
	private void initialize(Context context,MessageChatPadFragment fragment,String sessionId) {
		this.fragment = fragment;
		myAccount = ImUtils.getCurrentAccount();
		this.sessionId = sessionId;
		
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mobark_icon_default)
			.showImageOnFail(R.drawable.mobark_icon_default)
			.showImageOnLoading(R.drawable.mobark_icon_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.build();
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_img_default)
		.showImageOnFail(R.drawable.mobark_img_default)
		.showImageOnLoading(R.drawable.mobark_img_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		// Integer math: for a 900 px screen this gives 270, then 300 for audioMaxWidth and 100 for
		// audioMinWidth.
		maxImageWidth = KeyboardUtils.getScreenWidth(this.context) * 3 / 10;
		audioMaxWidth = KeyboardUtils.getScreenWidth(this.context) / 3;
		audioMinWidth = KeyboardUtils.getScreenWidth(this.context) / 9;
		
		mediaPlayer = new MediaPlayer();
		
		animationDrawables = new HashMap<String, AnimationDrawable>();
		spannableCache = new HashMap();
		contactInfoCache = new HashMap();
		
		tipPopup = new ChatMenuPopup(context, KeyboardUtils.dpToPx(context, 120.0F), KeyboardUtils.dpToPx(context, 41.0F));
		
		clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	/**
	 * Scans items from index 0 for a matching message id and turns that storage index into a list
	 * position, so with 10 items a match at index 2 gives position 7. Messages with a null id are
	 * skipped; with no match the result is 0.
	 */
	public int findPositionById(String id) {
		int result = 0;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			String msgId = ((YuntxBaseMsg)items.get(i)).getMessageid();
			if(msgId!=null){
				if (msgId.equals(id)) {
					result = items.size() - 1 - i ;
					break;
				}
			}
		}
		return result;
	}

	
	/**
	 * Fills a file-share card from the map that ImUtils.parseFileShareInfo builds out of the
	 * message text, reading its fileName, fileFrom, filePassword and fileUrl keys; isMine tells
	 * whether the row uses the own-message layout with a read label.
	 */
	private void bindShareMessage(CommonItemHolder holder ,YuntxBaseMsg model ,boolean isMine) {
		RelativeLayout rl_message_share = (RelativeLayout) holder.findView(R.id.rl_message_share);
		TextView tv_message_share_name = (TextView) holder.findView(R.id.tv_message_share_name);
		TextView tv_message_share_source = (TextView) holder.findView(R.id.tv_message_share_source);
		Map fileInfoMap = ImUtils.parseFileShareInfo(model.getText());
		
		// Middle ellipsis keeps both the start of a long file name and its extension visible.
		tv_message_share_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		tv_message_share_name.setText((CharSequence) fileInfoMap.get("fileName"));
		// The source line is built from string resources around fileFrom; a second line with the
		// password is added only when filePassword is non-empty.
		tv_message_share_source.setText(AppUtils.getString2(R.string.im_chatmessage_sharefrom) + (String) fileInfoMap.get("fileFrom") + AppUtils.getString2(R.string.im_chatmessage_sshare) + 
				(StringUtils.isNotEmpty((String) fileInfoMap.get("filePassword")) ? "\n" +AppUtils.getString2(R.string.im_chatmessage_ssharepassword) + (String) fileInfoMap.get("filePassword") : ""));
		

		if (isMine) {
			TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);
			if(model!=null){
				// Read labels are shown only when the adapter has no sessionId.
				if(TextUtils.isEmpty(sessionId)){
					setReadStatus(tv_message_read ,model.getOtherIsRead());
				}
			}
		}

		// Clicking the card passes the file URL and its source to ContactClickListener.
		rl_message_share.setOnClickListener(new ContactClickListener(this,context, (String) fileInfoMap.get("fileUrl"), (String) fileInfoMap.get("fileFrom")));
		rl_message_share.setOnLongClickListener(new TextMessageLongClickListener(this,model));
	}
	
	/**
	 * Binds an audio message from another sender: bubble width from the duration, duration text,
	 * unplayed marker, play and long-press listeners, and the failure icon.
	 */
	private void bindAudioLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		LinearLayout ll_message_audio = (LinearLayout) holder.findView(R.id.ll_message_audio);
		TextView tv_message_duration = (TextView) holder.findView(R.id.tv_message_duration);
		ImageView iv_message_unread = (ImageView) holder.findView(R.id.iv_message_unread);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		
		if (ll_message_audio != null) {
			// Reuses the existing LinearLayout params when there are any, otherwise creates params
			// with the computed width and wrap-content height, so a recycled row always gets the
			// width for the current duration.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_message_audio.getLayoutParams();
			if (null != lp) {
				lp.width = getAudioWidth(model.getDuration(), context);
			} else {
				lp = new LinearLayout.LayoutParams(getAudioWidth(model.getDuration(), context), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			
			ll_message_audio.setLayoutParams(lp);
		}
		
		tv_message_duration.setText(model.getDuration());
		// The unplayed marker is hidden once the message has been played (isplay == 1) or when the
		// duration string is exactly 0".
		if (model.getIsplay() == 1) {
			iv_message_unread.setVisibility(View.GONE);
		} else if("0\"".equals(model.getDuration())) {
			iv_message_unread.setVisibility(View.GONE);
		} else {
			iv_message_unread.setVisibility(View.VISIBLE);
		}
		
		bindAudioClick(holder, model, false);
		ll_message_audio.setOnLongClickListener(new TextLongClickListener(this,model));	
		
		// A message state of -1 shows the failure icon; every other state hides it.
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Wires the play click for both sides; the listener gets the unread marker and play indicator
	 * views along with isMine.
	 */
	private void bindAudioClick(CommonItemHolder holder ,YuntxBaseMsg model ,boolean isMine) {
		LinearLayout ll_message_audio = (LinearLayout) holder.findView(R.id.ll_message_audio);
		ImageView iv_message_unread = (ImageView) holder.findView(R.id.iv_message_unread);
		View v_message_play = holder.findView(R.id.v_message_play);
		
		ll_message_audio.setOnClickListener(new VoicePlayClickListener(this,holder, isMine ,model, iv_message_unread, v_message_play));
	}
	
	
	/**
	 * Binds an own audio message: same width and duration handling as bindAudioLeft, plus a
	 * spinner while the state is 1, the failure icon for -1 and the read label.
	 */
	private void bindAudioRight(CommonItemHolder holder ,YuntxBaseMsg model) {
		LinearLayout ll_message_audio = (LinearLayout) holder.findView(R.id.ll_message_audio);
		TextView tv_message_duration = (TextView) holder.findView(R.id.tv_message_duration);
		ProgressBar pb_message_loading = (ProgressBar) holder.findView(R.id.pb_message_loading);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);
		
		if (ll_message_audio != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_message_audio.getLayoutParams();
			if (null != lp) {
				lp.width = getAudioWidth(model.getDuration(), context);
			} else {
				lp = new LinearLayout.LayoutParams(getAudioWidth(model.getDuration(), context), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			
			ll_message_audio.setLayoutParams(lp);
		}
		
		tv_message_duration.setText(model.getDuration());
		
		if (1 == model.getMessagestate()) {
			pb_message_loading.setVisibility(View.VISIBLE);
		} else {
			pb_message_loading.setVisibility(View.GONE);
		}
		bindAudioClick(holder, model, true);
		// Own audio rows use StatusLongClickListener, while rows from others use
		// TextLongClickListener.
		ll_message_audio.setOnLongClickListener(new StatusLongClickListener(this,model));	
		
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
		
		if(model!=null){
			if(TextUtils.isEmpty(sessionId)){
				setReadStatus(tv_message_read ,model.getOtherIsRead());
			}
		}
	}
	
	
	/**
	 * Binds a file message from another sender: name, type icon, formatted size and a status line
	 * driven by the media download status.
	 */
	private void bindFileLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		LinearLayout ll_message_file = (LinearLayout) holder.findView(R.id.ll_message_file);
		ImageView iv_message_preview = (ImageView) holder.findView(R.id.iv_message_preview);
		TextView tv_message_file_name = (TextView) holder.findView(R.id.tv_message_file_name);
		TextView tv_message_file_size = (TextView) holder.findView(R.id.tv_message_file_size);
		TextView tv_message_file_state = (TextView) holder.findView(R.id.tv_message_file_state);
		ProgressBar pb_message_loading = (ProgressBar) holder.findView(R.id.pb_message_loading);
		
		
		String filename = model.getFilename();
		String length = model.getFilelength();
		
		if (StringValidator.allNotBlank(new String[]{filename})) {
			tv_message_file_name.setText(filename);
			// The extension is everything after the last dot, so "report.pdf" gives "pdf"; a name
			// without a dot has lastIndexOf -1, which gives the whole name.
			int resIconId = FileSizeFormatter.getFileIconResId(filename.substring(filename.lastIndexOf(".") + 1, filename.length()));
			iv_message_preview.setImageResource(resIconId);
		} else {
			tv_message_file_name.setText("");
		}
		
		// A blank length or one that Long.parseLong rejects is shown as 0B rather than failing the
		// bind.
		if (StringValidator.allNotBlank(new String[]{length})) {
			try {
				long valid = Long.parseLong(length);
				tv_message_file_size.setText(FileSizeFormatter.formatFileSize(valid));
			} catch (NumberFormatException e) {
				tv_message_file_size.setText("0B");
			}
		} else {
			tv_message_file_size.setText("0B");	
		}
		// Download status 1 shows the in-progress text and progress bar, 2 the finished text, -1
		// the failure text, and any other value the not-yet-downloaded text.
		if (model.getMediadownloadstatus() == 1) {
			tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_fileisdowning));
			pb_message_loading.setVisibility(View.VISIBLE);
			pb_message_loading.setProgress((int) model.getProgress());
		} else if (model.getMediadownloadstatus() == 2) {
			tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filehasdowned));
			pb_message_loading.setVisibility(View.GONE);
		}  else if (model.getMediadownloadstatus() == -1) {
			tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filedownloadfail));
			pb_message_loading.setVisibility(View.GONE);
		} else {
			tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filenodownload));
			pb_message_loading.setVisibility(View.GONE);
		}
		
		// Tapping opens the file through FileOpenClickListener; long-press uses
		// FileLongClickListener.
		ll_message_file.setOnClickListener(new FileOpenClickListener(this,model));
		ll_message_file.setOnLongClickListener(new FileLongClickListener(this,model));
	}
	
	
	/**
	 * Binds an own file message; name, icon and size follow bindFileLeft, but the status comes
	 * from the message state and whether a remote path is set.
	 */
	private void bindFileRight(final CommonItemHolder holder ,final YuntxBaseMsg model) {
		LinearLayout ll_message_file = (LinearLayout) holder.findView(R.id.ll_message_file);
		ImageView iv_message_preview = (ImageView) holder.findView(R.id.iv_message_preview);
		TextView tv_message_file_name = (TextView) holder.findView(R.id.tv_message_file_name);
		TextView tv_message_file_size = (TextView) holder.findView(R.id.tv_message_file_size);
		TextView tv_message_file_state = (TextView) holder.findView(R.id.tv_message_file_state);
		ProgressBar pb_message_loading = (ProgressBar) holder.findView(R.id.pb_message_loading);
		
		String filename = model.getFilename();
		String length = model.getFilelength();
		if (StringValidator.allNotBlank(new String[]{filename})) {
			tv_message_file_name.setText(filename);
			int resIconId = FileSizeFormatter.getFileIconResId(filename.substring(filename.lastIndexOf(".") + 1, filename.length()));
			iv_message_preview.setImageResource(resIconId);
		} else {
			tv_message_file_name.setText("");
		}
		
		if (StringValidator.allNotBlank(new String[]{length})) {
			try {
				long valid = Long.parseLong(length);
				tv_message_file_size.setText(FileSizeFormatter.formatFileSize(valid));
			} catch (NumberFormatException e) {
				tv_message_file_size.setText("0B");
			}
		} else {
			tv_message_file_size.setText("0B");	
		}
		// State 1 shows a progress bar, labelled as downloading when a remote path exists and as
		// sending otherwise.
		if (model.getMessagestate() == 1) {
			if (model.getRemotepath() != null) {
				tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_fileisdowning));
			} else {
				tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_fileissending));
			}
			pb_message_loading.setVisibility(View.VISIBLE);
			pb_message_loading.setProgress((int) model.getProgress());

		}  else if (model.getMessagestate() == -1) {
			tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filesendfail));
			pb_message_loading.setVisibility(View.GONE);
		} else {
			if (model.getMessagestate() != -1) {
				// With a remote path, a progress strictly between 0 and 100 counts as a download
				// still running, so the label switches to downloading and the bar stays visible; a
				// progress of 0 or 100 shows the sent label only.
				if (model.getRemotepath() != null) {
					tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filehassend));
					if (model.getProgress() == 0 || model.getProgress() == 100) {
						pb_message_loading.setVisibility(View.GONE);
					} else {
						tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_fileisdowning));
						pb_message_loading.setVisibility(View.VISIBLE);
						pb_message_loading.setProgress((int) model.getProgress());
					}
					
				} else {
					tv_message_file_state.setText(AppUtils.getString2(R.string.im_chatmessage_filehassend));
					pb_message_loading.setVisibility(View.GONE);
				}
				
			}
		}
		// Own files open through LocalFileOpenListener instead of the FileOpenClickListener used
		// for received files.
		ll_message_file.setOnClickListener(new LocalFileOpenListener(this,model));
		ll_message_file.setOnLongClickListener(new MessageLongClickListener(this,model));
	}
	
	
	/**
	 * Binds an own short video: the progress ring is shown and the play button hidden until the
	 * message state reaches 0, which swaps them and shows the video area.
	 */
	private void bindShortVideoRight(CommonItemHolder holder ,final YuntxBaseMsg model) {
		RelativeLayout ll_message_short_view = (RelativeLayout) holder.findView(R.id.ll_message_short_view);
		ImageView iv_message_image = (ImageView) holder.findView(R.id.video_img);
		Button playVideoBtn = (Button) holder.findView(R.id.mobark_playVideo);
		RoundProgressBar pb_message_loading = (RoundProgressBar) holder.findView(R.id.mobark_short_video_progress);
		RelativeLayout mobark_video_play_lay = (RelativeLayout) holder.findView(R.id.mobark_video_play_lay);
		VideoView videoView = (VideoView) holder.findView(R.id.mobark_video_view);
		TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);

		pb_message_loading.setVisibility(View.VISIBLE);
		playVideoBtn.setVisibility(View.GONE);
		String video_path = model.getLocalpath();
		String thuPath = model.getThumbnaillocalpath();
		// The thumbnail, listeners, state switch and read label all sit inside this check, so with
		// an empty thumbnail path the row keeps the progress ring and gets no listeners.
		if (!TextUtils.isEmpty(thuPath)) {
			// decodeFile may return null for a missing or unreadable file; the background is then
			// simply left unchanged.
			Bitmap bitmap = BitmapFactory.decodeFile(thuPath);
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);// 生成BitmapDrawable。
				// setBackground exists only from Jelly Bean on; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					iv_message_image.setBackground(bd);
				} else {
					iv_message_image.setBackgroundDrawable(bd);
				}
			}
			playVideoBtn.setOnClickListener(new PlayVideoClickListener(this,iv_message_image, model,
					pb_message_loading, playVideoBtn, ll_message_short_view,
					mobark_video_play_lay, videoView, video_path));
			ll_message_short_view
					.setOnLongClickListener(new PlayVideoLongClickListener(this,model));
			if (model.getMessagestate() == 0) {
				pb_message_loading.setVisibility(View.GONE);
				mobark_video_play_lay.setVisibility(View.GONE);
				playVideoBtn.setVisibility(View.VISIBLE);
				pb_message_loading.setVisibility(View.GONE);
				ll_message_short_view.setVisibility(View.VISIBLE);
			}
			
			if(model!=null){
				if(TextUtils.isEmpty(sessionId)){
					setReadStatus(tv_message_read ,model.getOtherIsRead());
				}
			}
		}
	}
	
	
	/**
	 * Binds a received short video; unlike the own-message case the thumbnail path is derived from
	 * the session id and file name instead of being stored on the message.
	 */
	private void bindShortVideoLeft(CommonItemHolder holder ,final YuntxBaseMsg model) {
		RelativeLayout ll_message_short_view = (RelativeLayout) holder.findView(R.id.ll_message_short_view);
		ImageView iv_message_image = (ImageView) holder.findView(R.id.video_img);
		Button playVideoBtn = (Button) holder.findView(R.id.mobark_playVideo);
		RoundProgressBar pb_message_loading = (RoundProgressBar) holder.findView(R.id.mobark_short_video_progress);
		RelativeLayout mobark_video_play_lay = (RelativeLayout) holder.findView(R.id.mobark_video_play_lay);
		VideoView videoView = (VideoView) holder.findView(R.id.mobark_video_view);
		
		String video_path = model.getLocalpath();
		String thuPath = ImMessageUtils.getJpgPath(model.getSessionid(),model.getFilename());
		if (!TextUtils.isEmpty(thuPath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(thuPath);
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					iv_message_image.setBackground(bd);
				} else {
					iv_message_image.setBackgroundDrawable(bd);
				}
			}

			// The play button here goes through VideoDownloadClickListener, while own videos use
			// PlayVideoClickListener.
			playVideoBtn.setOnClickListener(new VideoDownloadClickListener(this,
					iv_message_image, model, pb_message_loading, playVideoBtn,
					ll_message_short_view, mobark_video_play_lay, videoView,
					video_path));
			ll_message_short_view
					.setOnLongClickListener(new VideoLongClickListener(this,model));
			// State 2 resets the row to its idle look: play button and thumbnail visible, progress
			// and inline player hidden.
			if (model.getMessagestate() == 2) {
				playVideoBtn.setVisibility(View.VISIBLE);
				pb_message_loading.setVisibility(View.GONE);
				mobark_video_play_lay.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				ll_message_short_view.setVisibility(View.VISIBLE);
				iv_message_image.setVisibility(View.VISIBLE);
				
				// play once automatically if the message was flagged for auto play
				if(ChatAdapter.videoPlaying.containsKey(model.getMessageid()) && (Boolean) ChatAdapter.videoPlaying.get(model.getMessageid())){
					pb_message_loading.setVisibility(View.GONE);
					mobark_video_play_lay.setVisibility(View.GONE);
					playVideoBtn.setVisibility(View.VISIBLE);
					pb_message_loading.setVisibility(View.GONE);
					videoView.setMediaController(null);
					videoView.setVideoPath(video_path);
					videoView.requestFocus();
					ChatAdapter.videoPlaying.put(model.getMessageid(),false);
					videoView.setOnPreparedListener(new VideoViewPreparedListener(this,videoView));
					videoView.setOnCompletionListener(new VideoViewCompletionListener(this,mobark_video_play_lay, videoView, pb_message_loading, ll_message_short_view, iv_message_image, model));
					mobark_video_play_lay.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.VISIBLE);
					iv_message_image.setVisibility(View.GONE);
					ll_message_short_view.setVisibility(View.GONE);
					// While playing inline, tapping the player area hands the local video path to
					// VideoOpenClickListener.
					mobark_video_play_lay.setOnClickListener(new VideoOpenClickListener(this,video_path));
				}
			}
		}
	}
	
	
	/**
	 * Binds a received image; during a download (status 1) the view is widened to maxImageWidth
	 * and the percent text shown, before loadImageThumbnail sets the final size.
	 */
	private void bindImageLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		ImageView iv_message_image = (ImageView) holder.findView(R.id.iv_message_image);
		TextView tv_message_progress = (TextView) holder.findView(R.id.tv_message_progress);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		
		if (1 == model.getMediadownloadstatus()) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_message_image.getLayoutParams();
			layoutParams.width = maxImageWidth;
			iv_message_image.setLayoutParams(layoutParams);
			tv_message_progress.setVisibility(View.VISIBLE);
			tv_message_progress.setText(model.getProgress() + "%");
		} else {
			tv_message_progress.setVisibility(View.GONE);
		}
		
		loadImageThumbnail(holder ,model);
		
		iv_message_image.setOnClickListener(new ImageClickListener(this,model));
		iv_message_image.setOnLongClickListener(new MediaLongClickListener(this,model));	
		
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Binds an own image: any state other than 0 widens the view and sets the percent text, with
	 * the percent hidden again for the failed state -1.
	 */
	private void bindImageRight(CommonItemHolder holder ,YuntxBaseMsg model) {
		ImageView iv_message_image = (ImageView) holder.findView(R.id.iv_message_image);
		TextView tv_message_progress = (TextView) holder.findView(R.id.tv_message_progress);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);
		
		
		if (model.getMessagestate() != 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_message_image.getLayoutParams();
			layoutParams.width = maxImageWidth;
			iv_message_image.setLayoutParams(layoutParams);
			if (model.getMessagestate() == -1) {
				tv_message_progress.setVisibility(View.GONE);
			} else {
				tv_message_progress.setVisibility(View.VISIBLE);
			}
			tv_message_progress.setText(model.getProgress() + "%");
		} else {
			tv_message_progress.setVisibility(View.GONE);
		}
		
		loadImageThumbnail(holder ,model);
		
		iv_message_image.setOnClickListener(new ImageClickListener(this,model));
		// Own images long-press through RetryLongClickListener, while received images use
		// MediaLongClickListener.
		iv_message_image.setOnLongClickListener(new RetryLongClickListener(this,model));
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
		
		if(model!=null){
			if(TextUtils.isEmpty(sessionId)){
				setReadStatus(tv_message_read ,model.getOtherIsRead());
			}
		}
	}
	
	
	
	@SuppressLint("NewApi")
	private void loadImageThumbnail(CommonItemHolder holder ,YuntxBaseMsg msg) {
		ImageView iv_message_image = (ImageView) holder.findView(R.id.iv_message_image);
		iv_message_image.setVisibility(View.VISIBLE);
		String dir  = ImUtils.getImageDir(ImUtils.sessionIdOf(msg));
		String pathThumb = dir + "small_" + msg.getFilename();
		Bitmap image = null;
		
		File file = new File(pathThumb);
		// The file is checked first so a missing thumbnail skips decoding and goes straight to the
		// default icon.
		if(file.exists()){
			image = BitmapFactory.decodeFile(pathThumb);
		}
		
		if (null != image) {
			// With maxImageWidth 270, a 400 x 300 image gets 270 x 202 (270 * 300 / 400) and a 300
			// x 400 image gets 202 x 270; a square image takes this branch and becomes 270 x 270.
			if(image.getWidth() >= image.getHeight()) {
				LinearLayout.LayoutParams layoutParams = null;
				layoutParams = (LinearLayout.LayoutParams) iv_message_image.getLayoutParams();
				layoutParams.width = maxImageWidth;
				layoutParams.height = maxImageWidth * image.getHeight() / image.getWidth();
				iv_message_image.setLayoutParams(layoutParams);
			} else if (image.getWidth() < image.getHeight()){
				LinearLayout.LayoutParams layoutParams = null;
				layoutParams = (LinearLayout.LayoutParams) iv_message_image.getLayoutParams();
				layoutParams.height = maxImageWidth;
				layoutParams.width = maxImageWidth * image.getWidth() / image.getHeight();
				iv_message_image.setLayoutParams(layoutParams);
			}
			// The bitmap is set as the background, not the image source, matching how the video
			// thumbnails are drawn.
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), image);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				iv_message_image.setBackground(bd);
			} else {
				iv_message_image.setBackgroundDrawable(bd);
			}
		} else {
			// Without a thumbnail the view falls back to wrap-content size with the default work
			// icon.
			LinearLayout.LayoutParams layoutParams = null;
			layoutParams = (LinearLayout.LayoutParams) iv_message_image.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			iv_message_image.setLayoutParams(layoutParams);
			iv_message_image.setBackgroundResource(R.drawable.mobark_work_icon_default);
		}
	}
	
	
	/**
	 * Received locations need no status views, so this goes straight to bindMap.
	 */
	private void bindMapLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		bindMap(holder, model);
	}
	
	
	private void bindMapRight(CommonItemHolder holder ,YuntxBaseMsg model) {
		ProgressBar pb_message_loading = (ProgressBar) holder.findView(R.id.pb_message_loading);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);
		
		// States 1 and 3 both count as in progress and show the spinner.
		if (model.getMessagestate() == 1 
				|| model.getMessagestate() == 3) {
			pb_message_loading.setVisibility(View.VISIBLE);
		} else {
			pb_message_loading.setVisibility(View.GONE);
		}
		
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
		
		if(model!=null){
			if(TextUtils.isEmpty(sessionId)){
				setReadStatus(tv_message_read ,model.getOtherIsRead());
			}
		}
		
		bindMap(holder, model);
	}
	
	
	/**
	 * Finds latitude, longitude and address for a location message, then shows the address, a
	 * static map preview and a click listener carrying the coordinates.
	 */
	private void bindMap(CommonItemHolder holder ,YuntxBaseMsg model) {
		ImageView iv_message_preview = (ImageView) holder.findView(R.id.iv_message_preview);
		TextView tv_message_address = (TextView) holder.findView(R.id.tv_message_address);
		String userdata = model.getUserdata();
		String lat = "";
		String lng = "";
		String address = model.getText();
		
		String url = model.getText();
		// When userdata parses into parts, index 0 is the latitude, 1 the longitude and 2 the
		// address.
		String[] locs = ImMessageUtils.parseLocationParts(userdata);
		if (locs != null && locs.length > 0) {
			lat = locs[0];
			lng = locs[1];
			address = locs[2];
		} else if (StringValidator.allNotBlank(new String[]{url})) {
			int beginIndex = url.indexOf("=") + 1;
			int endIndex = url.indexOf(",");
			lat = url.substring(beginIndex, endIndex);	
			beginIndex = endIndex + 1;
			endIndex = url.indexOf("&");
			lng = url.substring(beginIndex, endIndex);
			beginIndex = url.indexOf("(") + 1;
			endIndex = url.length() - 1;
			address = url.substring(beginIndex, endIndex);
		}
		
		// The static image request puts longitude before latitude in center, the reverse of the
		// order used elsewhere in this method.
		String imgurl = "http://api.map.baidu.com/staticimage?width=300&height=200&center=" 
				+ lng + "," + lat + "&zoom=17";
		tv_message_address.setText(address);
		// Loaded with imageOptions, so the preview is cached and shows the image placeholder while
		// loading or on failure.
		imageLoader.displayImage(imgurl, iv_message_preview, imageOptions);
		iv_message_preview.setOnClickListener(new LocationClickListener(this,context, Double.valueOf(lat),Double.valueOf(lng),address));
		iv_message_preview.setOnLongClickListener(new MessageMenuLongClickListener(this,model));
	}
	
	

	/**
	 * Received text rows long-press through DeleteLongClickListener; content binding is shared
	 * with own messages.
	 */
	private void bindTextLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		TextView tv_message_text = (TextView) holder.findView(R.id.tv_message_text);
		bindTextContent(holder, model);
		tv_message_text.setOnLongClickListener(new DeleteLongClickListener(this,model));
	}
	
	
	/**
	 * Own text rows add the sending spinner (states 1 and 3), failure icon (-1) and read label
	 * before the shared content binding.
	 */
	private void bindTextRight(CommonItemHolder holder ,YuntxBaseMsg model) {
		
		TextView tv_message_text = (TextView) holder.findView(R.id.tv_message_text);
		ProgressBar pb_message_loading = (ProgressBar) holder.findView(R.id.pb_message_loading);
		ImageView iv_message_fail = (ImageView) holder.findView(R.id.iv_message_fail);
		TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);

		if (model.getMessagestate() == 1 
				|| model.getMessagestate() == 3) {
			pb_message_loading.setVisibility(View.VISIBLE);
		} else {
			pb_message_loading.setVisibility(View.GONE);
		}
		
		if (model.getMessagestate() == -1) {
			iv_message_fail.setVisibility(View.VISIBLE);
		} else {
			iv_message_fail.setVisibility(View.GONE);
		}
		
		if(model!=null){
			if(TextUtils.isEmpty(sessionId)){
				setReadStatus(tv_message_read ,model.getOtherIsRead());
			}
		}
		
		
		bindTextContent(holder, model);
		tv_message_text.setOnLongClickListener(new StateMessageLongClickListener(this,model));
	}
		
	
	/**
	 * Sets the message text, converting emoji codes when the text contains "[", then makes web
	 * addresses and phone-like numbers clickable through PhoneLinkSpan.
	 */
	private void bindTextContent(CommonItemHolder holder ,YuntxBaseMsg model) {
		TextView voiceLen = (TextView) holder.findView(R.id.tv_message_text);
		// LinkMovementMethod is needed for the link spans added below to receive taps.
		voiceLen.setMovementMethod(LinkMovementMethod.getInstance());
		
		SpannableString span;
		if (model.getText() != null 
				&& model.getText().contains("[")) {
			// Only texts containing "[" go through EmojiHelper, and the result is cached by
			// message id; a message whose text changes under the same id keeps showing the cached
			// span.
			if (spannableCache.containsKey(model.getMessageid())) {
				span = (SpannableString) spannableCache.get(model.getMessageid());
			} else {
				EmojiHelper emoji = EmojiHelper.getInstance(context);
	        	span = emoji.toSpannable(model.getText(),1,24);
	        	spannableCache.put(model.getMessageid(), span);
			}
			voiceLen.setText(span);
		} else {
			voiceLen.setText(model.getText());
		}
		
		////设置电话号 begin
		Pattern p = Pattern.compile("(([0-9]{11})|(([0-9]{7,8})|10086|10010|10000|95566|95533|95599|95588|([0-9]{4}|[0-9]{3})-([0-9]{7,8})|([0-9]{4}|[0-9]{3})-([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})|([0-9]{7,8})-([0-9]{4}|[0-9]{3}|[0-9]{2}|[0-9]{1})))");
		// Web URLs are linked first; the phone pattern then links 11-digit numbers, 7 or 8 digit
		// numbers, a fixed set of short numbers, and 3 or 4 digit area codes joined by a dash with
		// an optional 1 to 4 digit extension.
		Linkify.addLinks(voiceLen, Linkify.WEB_URLS);
		Linkify.addLinks(voiceLen,p,"");
		
		// Linkify leaves URLSpans on the text; each one is copied onto a new SpannableString as a
		// PhoneLinkSpan over the same range, so taps go through tipPopup instead of the default
		// URL handling.
		CharSequence text = voiceLen.getText();
        if (text instanceof Spannable) {
        	
        	int end = text.length();
        	Spannable sp = (Spannable) text;
    		URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
    		SpannableString spannableString = new SpannableString(text);
    		for (int i = 0; i < urls.length; i++) {
                PhoneLinkSpan span_ =new PhoneLinkSpan(urls[i].getURL() ,tipPopup ,context);
                spannableString.setSpan(span_, sp.getSpanStart(urls[i]), sp.getSpanEnd(urls[i]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
    		
    		// The text is replaced only when at least one link was found, which leaves plain text
    		// untouched.
    		if (urls.length > 0) {
    			voiceLen.setText(spannableString);
			}
        }
		//设置电话号 end
	}
	
	
	/**
	 * Shares from others use the share layout without a read label; the isMine flag chooses the
	 * read-status path.
	 */
	private void bindShareLeft(CommonItemHolder holder ,YuntxBaseMsg model) {
		bindShareMessage(holder, model ,false);
	}
	
	private void bindShareRight(CommonItemHolder holder ,YuntxBaseMsg model) {
		bindShareMessage(holder, model ,true);
	}
	
	
	/**
	 * Duration strings end in one extra character (for example 5"), which is cut off before
	 * parsing; a value that does not parse or is 0 counts as 1 second. Below 10 seconds the width
	 * grows by range * s / 20, and from 10 on by range * (52 + s - 10) / 104. With min 100 and max
	 * 300: 5" gives 150, 10" gives 200, 30" gives 238.
	 */
	public int getAudioWidth(String duration, Context context){
		int width = audioMinWidth;
		if (duration != null) {
			String len = duration.substring(0, duration.length() - 1);
			int second = AppUtils.parseIntOrDefault(len, 0);
			second = second == 0?1:second;
			if (second < 10) {
				width += (audioMaxWidth - audioMinWidth) * second / 20;
			} else {
				second -= 10;
				width += (audioMaxWidth - audioMinWidth) * (52 + second) / (52 * 2);
			}
		}
			
		return width;
	}
	
	// items are kept in reverse order of the list positions
	public YuntxBaseMsg getMessage(int position) {
		// Converts the list position to a storage index; a position past the end gives a negative
		// index and returns null.
		int index = items.size() - 1 - position;
		if (null != items && index >= 0) {
			return (YuntxBaseMsg) items.get(index);
		}
		
		return null;
	}
	
	/**
	 * Status 0 hides the label, 1 shows the unread text in blue and 2 the read text in gray; any
	 * other value leaves the label as it was.
	 */
	public void setReadStatus(TextView tv_message_read , int messageReadStatus){
		if(messageReadStatus==0){
			tv_message_read.setVisibility(View.GONE);
		} else {
			if(messageReadStatus == 2){
				tv_message_read.setVisibility(View.VISIBLE);
				tv_message_read.setText(R.string.im_message_read);
				tv_message_read.setTextColor(context.getResources().getColor(R.color.gray));
			} else if(messageReadStatus == 1){
				tv_message_read.setVisibility(View.VISIBLE);
				tv_message_read.setText(R.string.im_message_unread);
				tv_message_read.setTextColor(context.getResources().getColor(R.color.m_btn_blue));
			}
		}
	}
	
	@Override
	public void convert(CommonItemHolder holder, Object item) {
		// Each item is cast to YuntxBaseMsg, so the list must hold only messages.
		YuntxBaseMsg model = (YuntxBaseMsg) item;
		bindView(holder ,model);
	}
	
	
	public void bindView(CommonItemHolder holder ,YuntxBaseMsg model) {
		// The view type is worked out again from the holder position, which must match the item
		// being bound for the right bind method to run.
		final int type = getItemViewType(holder.getPosition());
		// Types 12 and 13 (tip rows) and -1 (an unknown body type) have no bind method and fall to
		// default; the tip handling below covers 12 and 13.
		switch (type) {
		case 0:
			bindAudioLeft(holder ,model);
			break;
		case 1:
			bindAudioRight(holder ,model);
			break;
		case 2:
			bindFileLeft(holder ,model);
			break;
		case 3:
			bindFileRight(holder ,model);
			break;
		case 4:
			bindImageLeft(holder ,model);
			break;
		case 5:
			bindImageRight(holder ,model);
			break;
		case 6:
			bindMapLeft(holder ,model);
			break;
		case 7:
			bindMapRight(holder ,model);
			break;
		case 8:
			bindTextLeft(holder ,model);
			break;
		case 9:
			bindTextRight(holder ,model);
			break;
		case 10:
			bindShareLeft(holder ,model);
			break;
		case 11:
			bindShareRight(holder ,model);
			break;			
		case 14:
			bindShortVideoLeft(holder ,model);
			break;
		case 15:
			bindShortVideoRight(holder ,model);
			break;
		default:
			break;
		}
		
		////////////////////////////////绑定时间 begin/////////////////////////////////
		TextView time = (TextView) holder.findView(R.id.tv_message_time);
		TextView tv_message_tip = (TextView) holder.findView(R.id.tv_message_tip);
		
		// The time label shows when at least a minute has passed since the message in the row
		// above.
		int position = holder.getPosition();
		long curTime = model.getTimestamp();
		long diff = 0l;
		// 距离上一条消息的差值
		if (position == 0){
			 // For the first row the difference is curTime minus (curTime - 60000), exactly 60000,
			 // which is not below the interval, so the first row always shows its time.
			 diff = curTime - (model.getTimestamp() - 60 * 1000);
		}else{
			// Row position - 1 is items[size - position], so this is the message shown just above
			// the current one.
			YuntxBaseMsg preMsgInfo = (YuntxBaseMsg)items.get(items.size()-position);
			diff = curTime - preMsgInfo.getTimestamp();
		}
		long interval = 1 * 60 * 1000;
		if (diff < interval) {
			time.setVisibility(View.GONE);
		}else {
			// The time is formatted, parsed back to a date and shown in relative form, with
			// yesterday as its own case.
			String formateDate = ImMessageUtils.formatTime(curTime);
			if (!TextUtils.isEmpty(formateDate)) {
				time.setVisibility(View.VISIBLE);
				time.setText(DateUtils.formatRelativeWithYesterday(DateUtils
						.parseDateTime(ImMessageUtils
								.formatTime(curTime))));
			}
		}
		
		if (type == 12) {
			// System tips of type 12 are shown only on the sender's own device; for other users
			// the tip stays hidden.
			if (model.getFrom().equals(myAccount)) {
				tv_message_tip.setVisibility(View.VISIBLE);
				tv_message_tip.setText(model.getText() != null ? model.getText() : "");
			}else {
				tv_message_tip.setVisibility(View.GONE);
			}
		} else if (type == 13) {
			tv_message_tip.setVisibility(View.VISIBLE);
			tv_message_tip.setText(model.getText() != null ? model.getText() : "");
		} else {
			tv_message_tip.setVisibility(View.GONE);
			
			TextView tv_message_head = (TextView) holder.findView(R.id.tv_message_head);
			ImageView iv_message_head = (ImageView)holder.findView(R.id.iv_message_head);
			TextView tv_message_name = (TextView)holder.findView(R.id.tv_message_name);

			EnterDetailInfo enter = null;
			
			// First sight of a sender: with the contact data marked dirty a search runs with a
			// CacheUpdateHandler and only a non-empty result is cached; otherwise the stored
			// detail is used, or a placeholder with the marker photo when none exists.
			if (!contactInfoCache.containsKey(model.getFrom())) {
				if (ContactConfig.isDirty) {
					ArrayList info = ContactSyncManager.getInstance().searchContacts(model.getFrom(), Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(), new CacheUpdateHandler(this));

					if (info != null && info.size() > 0) {
						contactInfoCache.put(model.getFrom(), (EnterDetailInfo) info.get(0));
					}
				} else {
					enter = ContactSyncManager.getInstance().getContactDetail(model.getFrom());
					if (enter == null) {
						enter = new EnterDetailInfo();
						enter.mPhoto = "无此人";
					}
					contactInfoCache.put(model.getFrom(), enter);
				}
			} else {
				enter = contactInfoCache.get(model.getFrom());
				// A cached placeholder triggers a new search on every bind until a result replaces
				// it.
				if ("无此人".equals(enter.mPhoto)) {
					ArrayList info = ContactSyncManager.getInstance().searchContacts(model.getFrom(), Global.getInstance().getPersonInfo().getAccount() + "@" + Global.getInstance().getSettinfo().getEcid(), new GroupCacheUpdateHandler(this));
					if (info != null && info.size() > 0) {
						contactInfoCache.put(model.getFrom(), (EnterDetailInfo) info.get(0));
					}
				}
				
			}
			
			// Reads the cache again because the branches above may have replaced the entry; if it
			// is still missing, a placeholder holding the sender account is stored so the code
			// below always has an entry.
			enter = contactInfoCache.get(model.getFrom());
			if (enter == null) {
				enter = new EnterDetailInfo();
				enter.im_account = model.getFrom();
				enter.mPhoto = "无此人";
				contactInfoCache.put(model.getFrom(), enter);
			}
			
			// Empty photo shows initials in the text view, the marker shows the default icon, and
			// any other value is loaded as an avatar image URL.
			if (TextUtils.isEmpty(enter.mPhoto)) {	//默认头像
				tv_message_head.setVisibility(View.VISIBLE);
				iv_message_head.setVisibility(View.INVISIBLE);
				ImUtils.setAvatarInitials(tv_message_head, enter);
				tv_message_head.setOnClickListener(new AvatarClickListener(this,context, model));
				tv_message_head.setOnLongClickListener(new AvatarLongClickListener(this,context, model));
			} else if ("无此人".equals(enter.mPhoto)) {
				iv_message_head.setVisibility(View.VISIBLE);
				tv_message_head.setVisibility(View.INVISIBLE);
				iv_message_head.setBackgroundResource(R.drawable.mobark_icon_default);
				iv_message_head.setOnClickListener(new AvatarClickListener(this,context, model));
				iv_message_head.setOnLongClickListener(new AvatarLongClickListener(this,context, model));
			} else {
				tv_message_head.setVisibility(View.INVISIBLE);
				iv_message_head.setVisibility(View.VISIBLE);
				imageLoader.displayImage(enter.mPhoto,iv_message_head, avatarOptions);
				iv_message_head.setOnClickListener(new AvatarClickListener(this,context, model));
				iv_message_head.setOnLongClickListener(new AvatarLongClickListener(this,context, model));
			}
			
			// Sender names appear only for other people's messages and only when the adapter has a
			// non-empty sessionId.
			if (!model.getFrom().equals(myAccount)
					&& sessionId != null
					&& sessionId.length() > 0) {
				tv_message_name.setVisibility(View.VISIBLE);
				tv_message_name.setText(enter.mName);
			} else {
				tv_message_name.setVisibility(View.GONE);
			}
		}
	}
	

	///////////////////////////////////BaseListAdapter实现////////////////////////////////////////////

	@Override
	public Object getItem(int position) {
		// Positions are mapped through getMessage, so the returned item follows the reversed list
		// order.
		return getMessage(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		// Returns the storage index for the position, the same reversal that getMessage uses.
		return items.size() - 1 - position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type returned by getItemViewType, which is 15.
		return 16;
	}
	
	@Override
	public int getItemViewType(int position)  {
		// Stays -1 when the body type matches no case; bindView then binds nothing type-specific
		// and getItemLayoutType returns 0.
		int type = -1;
		if (items != null && items.size() > 0) {
			// Each call also refreshes the static firstTimestamp and firstFromOther from items[0]
			// before classifying the row.
			firstTimestamp = ((YuntxBaseMsg)items.get(0)).getTimestamp();
		}
		if (!((YuntxBaseMsg) items.get(0)).getFrom().equals(ImUtils.getCurrentAccount())) {
			firstFromOther = true; //最上面一条消息不是自己的
		} else {
			firstFromOther = false;
		}
		YuntxBaseMsg model = (YuntxBaseMsg) items.get(items.size() - 1 - position);
		
		// Own messages get the odd types 1 to 15 and others the even types 0 to 14, except for the
		// shared 12 and the received-only 13.
		if (model.getFrom().equals(myAccount)) {
			switch (model.getMessagebodytype()) {
			case 1:
				// Text counts as a location when it has the map-link prefix and
				// ChatAdapter.isParsableMapLink accepts it, or when the userdata is a location
				// record; otherwise file-share text becomes 11 and anything else plain text 9.
				if((model.getText().contains("我在这里，点击查看：http://api.map.baidu.com/geocoder?") && ChatAdapter.isParsableMapLink(model.getText())) || ImMessageUtils.isLocationMessage(model.getUserdata())){
					type = 7;
				}else{
					type = ImUtils.isFileShareText(model.getText()) ? 11 : 9;
				}
				break;
			case 2:
				type = 5;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 1;
				break;
			case 10:
				type = 12;
				break;
			case 13:
				type = 15;
				break;
			}
		} else {
			switch (model.getMessagebodytype()) {
			case 1:
				if((model.getText().contains("我在这里，点击查看：http://api.map.baidu.com/geocoder?") && ChatAdapter.isParsableMapLink(model.getText())) || ImMessageUtils.isLocationMessage(model.getUserdata())){
					type = 6;
				}else{
					// Received text adds one more case: prompt userdata makes a centered tip row
					// (13) instead of a text bubble (8).
					type = ImUtils.isFileShareText(model.getText()) ? 10 : (ImMessageUtils.isPromptMessage(model.getUserdata()))?13:8;
				}
				break;
			case 2:
				type = 4;
				break;
			case 3:
				type = 2;
				break;
			case 4:
				type = 0;
				break;
			case 10:
				type = 12;
				break;
			case 13:
				type = 14;
				break;
			}
		}
		return type;
	}

	
	@Override
	public int getItemLayoutType(int viewType) {
		// Types 12 and 13 keep this header layout, which has a tip line in place of a bubble; any
		// unknown type, including -1, returns 0.
		int result = R.layout.mobark_pad_item_message_header;
		switch (viewType) {
		case 0:
			result = R.layout.mobark_pad_item_message_audio_left;
			break;

		case 1:
			result = R.layout.mobark_pad_item_message_audio_right;
			break;

		case 2:
			result = R.layout.mobark_pad_item_message_file_left;
			break;

		case 3:
			result = R.layout.mobark_pad_item_message_file_right;
			break;
			
		case 4:
			result = R.layout.mobark_pad_item_message_image_left;
			break;
			
		case 5:
			result = R.layout.mobark_pad_item_message_image_right;
			break;
			
		case 6:
			result = R.layout.mobark_pad_item_message_map_left;
			break;

		case 7:
			result = R.layout.mobark_pad_item_message_map_right;
			break;
			
		case 8:
			result = R.layout.mobark_pad_item_message_text_left;
			break;

		case 9:
			result = R.layout.mobark_pad_item_message_text_right;
			break;
		case 10:
			result = R.layout.mobark_pad_item_message_share_left;
			break;
		case 11:
			result = R.layout.mobark_pad_item_message_share_right;
			break;
		case 12:
		case 13:
			break;
		case 14:
			result = R.layout.mobark_pad_item_message_video_left;
			break;
		case 15:
			result = R.layout.mobark_pad_item_message_video_right;
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

}
