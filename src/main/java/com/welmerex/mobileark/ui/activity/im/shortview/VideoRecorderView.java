package com.welmerex.mobileark.ui.activity.im.shortview;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

/**
 * The chat's short video recorder: camera preview, MediaRecorder into the chat's file folder,
 * a progress bar that fills in maxRecordSeconds, and a thumbnail of the first frame.
 */
public class VideoRecorderView extends FrameLayout {
    public static int maxRecordSeconds = 10;
    public static int minRecordSeconds = 1;

    final Context context;
    /** Folder of the clips; set by the activity from the chat's session. */
    String fileDir;
    String videoPath;
    String thumbPath;
    /** 100 ms ticks since recording started. */
    int timeCount;
    boolean isRecording;
    final ProgressBar progressBar;
    RecordCallback recordCallback;
    final Handler recordHandler = new RecordProgressHandler(this);
    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private Timer timer;

    public VideoRecorderView(Context context) {
        this(context, null);
    }

    public VideoRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(maxRecordSeconds * 10);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    private boolean frontCamera;

    /** Reopens the preview with the other camera, when there is one. */
    void switchCamera() {
        if (isRecording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        frontCamera = !frontCamera;
        releaseCamera();
        initCamera();
    }

    void initCamera() {
        try {
            camera = Camera.open(frontCamera ? 1 : 0);
            if (camera != null) {
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            }
        } catch (Exception e) {
            releaseCamera();
        }
    }

    void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public void startRecord() {
        if (isRecording) {
            return;
        }
        File dir = new File(fileDir);
        dir.mkdirs();
        String name = "video_" + System.currentTimeMillis();
        videoPath = new File(dir, name + ".mp4").getAbsolutePath();
        thumbPath = new File(dir, name + ".jpg").getAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            if (camera != null) {
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            mediaRecorder.setOrientationHint(frontCamera ? 270 : 90);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(320, 240);
            mediaRecorder.setVideoEncodingBitRate(512 * 1024);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            finishRecorder();
            return;
        }
        timeCount = 0;
        isRecording = true;
        progressBar.setProgress(0);
        timer = new Timer();
        timer.schedule(new RecordProgressTask(this), 0, 100);
        if (recordCallback != null) {
            recordCallback.onRecordStart();
        }
    }

    private void finishRecorder() {
        isRecording = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Ends the clip and reports it with its thumbnail and its length in seconds. */
    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        finishRecorder();
        int duration = Math.max(1, timeCount / 10);
        saveThumbnail();
        if (recordCallback != null) {
            recordCallback.onRecordStop();
            recordCallback.onRecordComplete(videoPath, thumbPath, duration);
        }
    }

    private void saveThumbnail() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                FileOutputStream out = new FileOutputStream(thumbPath);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Ends the clip and throws it away. */
    public void cancelRecord() {
        if (!isRecording) {
            return;
        }
        finishRecorder();
        deleteClip();
        progressBar.setProgress(0);
        if (recordCallback != null) {
            recordCallback.onRecordCancel();
        }
    }

    /** Throws the finished clip away so a new one can be recorded. */
    public void resetRecord() {
        deleteClip();
        timeCount = 0;
        progressBar.setProgress(0);
        if (recordCallback != null) {
            recordCallback.onRecordReset();
        }
    }

    private void deleteClip() {
        if (videoPath != null) {
            new File(videoPath).delete();
        }
        if (thumbPath != null) {
            new File(thumbPath).delete();
        }
    }
}
