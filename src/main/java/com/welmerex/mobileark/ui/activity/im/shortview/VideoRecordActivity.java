package com.welmerex.mobileark.ui.activity.im.shortview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Records a short video for a chat: hold the button to record, slide off it to cancel; then
 * keep the clip (its paths go to VideoPlayFullScreenActivity for the chat to send) or record
 * again. The chat's session id comes in the "sessionId" extra.
 */
public class VideoRecordActivity extends Activity {
    VideoRecorderView recorderView;
    Button recordButton;
    View backButton;
    View switchCameraButton;
    View resetButton;
    View confirmButton;
    TextView timeText;
    boolean isCancel;
    String videoPath;
    String thumbPath;
    int videoDuration;
    final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                timeText.setText(msg.arg1 / 1000 + "\"");
            }
        }
    };

    public static void start(Activity activity, String sessionId, int requestCode) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("sessionId", sessionId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, Context context, String sessionId, int requestCode) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra("sessionId", sessionId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_activity_video_record);
        recorderView = (VideoRecorderView) findViewById(R.id.video_recorder);
        recordButton = (Button) findViewById(R.id.btn_video_record);
        backButton = findViewById(R.id.btn_video_back);
        switchCameraButton = findViewById(R.id.btn_video_switch);
        resetButton = findViewById(R.id.btn_video_reset);
        confirmButton = findViewById(R.id.btn_video_confirm);
        timeText = (TextView) findViewById(R.id.tv_video_time);
        recorderView.fileDir = ImUtils.getFileDir(getIntent().getStringExtra("sessionId"));
        recorderView.setRecordCallback(new RecordCallbackAdapter(this));
        recorderView.setOnClickListener(new PlayVideoClickListener(recorderView));
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        resetButton.setOnClickListener(new RecordResetListener(this));
        confirmButton.setOnClickListener(new ConfirmVideoListener(this));
        backButton.setOnClickListener(new BackListener(this));
        switchCameraButton.setOnClickListener(new SwitchListener(recorderView));
        resetButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    /** While the button is held: the elapsed time shows and the way out is hidden. */
    void showRecordingState() {
        timeText.setVisibility(View.VISIBLE);
        timeText.setTextColor(Color.WHITE);
        backButton.setVisibility(View.INVISIBLE);
    }

    /** After the button is released, whether the clip was kept or not. */
    void resetRecordState() {
        timeText.setTextColor(Color.WHITE);
        if (confirmButton.getVisibility() != View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
            timeText.setText("0\"");
        }
    }

    /** The finger is back on the button: releasing keeps the clip. */
    void onTouchInside() {
        timeText.setTextColor(Color.WHITE);
    }

    /** The finger left the button: releasing throws the clip away. */
    void onTouchOutside() {
        timeText.setTextColor(Color.RED);
    }

    @Override
    protected void onDestroy() {
        recorderView.cancelRecord();
        super.onDestroy();
    }

    static class SwitchListener implements View.OnClickListener {
        final VideoRecorderView view;

        SwitchListener(VideoRecorderView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            view.switchCamera();
        }
    }

    static class BackListener implements View.OnClickListener {
        final Activity activity;

        BackListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }
}
