/*
 * Records a short video from the device camera into an mp4 under the app's data/tmp folder and
 * shows a still frame afterwards. The camera and MediaRecorder are shared fields. openCamera
 * opens, configures and unlocks the camera for preview. startRecording creates the output file,
 * then prepares and starts the recorder on that camera. stopRecording and cancelRecording stop the
 * recorder, release it, then relock and release the camera. A Timer drives the progress bar, and
 * state changes go to the RecorderCallback when one is set.
 */
package com.welmerex.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.core.AppConfig;
import com.welmerex.gaea.client.util.BitmapUtil;
import com.welmerex.gaea.client.util.LogUtil;
import com.welmerex.gaea.client.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class VideoRecorderView extends LinearLayout implements OnErrorListener {
	// 最大拍摄时间
	public static int maxDurationSeconds = 10;
	public static int marginNumerator = 3;
	public boolean hasRecorded = false;
	/**
	 * True only after a successful recorder start, until a stop, cancel or discard clears it; it
	 * guards startRecording, stopRecording and cancelRecording against repeated calls.
	 */
	boolean recording = false;
	private SurfaceView surfaceView = null;
	ImageView previewImage;
	Handler uiHandler = new UiHandler(this);

	private Timer progressTimer;
	public boolean flashOn;
	public boolean useFrontCamera;
	private MediaRecorder mediaRecorder;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private File videoFile;
	public String videoPath;
	public String thumbnailPath;
	String fileName = "";
	public int elapsedSeconds;
	RecorderCallback listener;

	public VideoRecorderView(Context context) {
		super(context, null);
		this.context = context;
	}

	/**
	 * Only this constructor, the one the layout inflater uses for XML, calls initView; the other
	 * two leave the child views and cacheDir unset.
	 */
	public VideoRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		initView();
	}

	public VideoRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	Context context;

	private Button playButton;

	Button progressPoint;
	ProgressBar progressBar;

	private String cacheDir;

	// Picks the first size with the highest height/width ratio
	private Size chooseOptimalPreviewSize(List<Size> sizes, int w, int h) {
		if (sizes == null)
			return null;
		Size firstSize = sizes.get(0);
		Size optimalSize = firstSize;
		double targetRatio = (double) firstSize.height / firstSize.width;
		for (Size size : sizes) {
			double ratio = (double) size.height / size.width;
			if (ratio > targetRatio) {
				targetRatio = ratio;
				optimalSize = size;
			}
		}
		return optimalSize;
	}

	private void initView() {
		videoPath = "";
		cacheDir = AppConfig.getRootPath() + "data/tmp";
		LayoutInflater.from(context).inflate(
				ResourceUtil.getResourceId(context, "R.layout.exmobi_ui_recorder"), this);
		this.surfaceView = (SurfaceView) findViewById(ResourceUtil.getResourceId(context,"R.id.surfaceview"));
		this.previewImage = (ImageView) findViewById(ResourceUtil.getResourceId(context,"R.id.exmobi_record_video_image"));
		playButton = (Button) findViewById(ResourceUtil.getResourceId(context,"R.id.exmobi_playVideo"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getResourceId(context,"R.id.progressBar_left"));
		progressPoint = (Button) findViewById(ResourceUtil.getResourceId(context, "R.id.exmobi_video_progress_point"));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressPoint.getLayoutParams();
		layoutParams.leftMargin = (AppConfig.getInstance().getScreenWidth() * marginNumerator) / maxDurationSeconds;
		progressPoint.setLayoutParams(layoutParams);
		// Gives the bar ten units per second of allowed recording, so the default 10 seconds
		// yields a max of 100.
		progressBar.setMax(maxDurationSeconds * 10);
		progressBar.setProgress(0);
		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.addCallback(new SurfaceCallback(this));
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		playButton.setOnClickListener(new PlayButtonListener(this));
	}

	/**
	 * Any open camera is released first, because a device camera can be held by only one Camera
	 * object. Camera.open() without an id opens the first back-facing camera. If opening throws,
	 * camera stays null and no preview is set up.
	 */
	final void openCamera() {
		if (this.camera != null) {
			releaseCamera();
		}
		try {
			if (useFrontCamera) {
				this.camera = Camera.open(VideoRecordActivity.frontCameraId);
			} else {
				this.camera = Camera.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
		if (this.camera != null) {
			this.camera.setDisplayOrientation(90);
			try {
				this.camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			progressPoint.setVisibility(View.VISIBLE);
			Camera.Parameters parameters = camera.getParameters();
			int previewWidth = AppConfig.getInstance().getScreenWidth();
			int previewHeight = AppConfig.getInstance().getScreenHeight();
			// When no supported sizes are reported, the fallback uses the width and three quarters
			// of it, e.g. 1080 by 810.
			Size optimalSize = chooseOptimalPreviewSize(parameters.getSupportedPreviewSizes(), previewWidth, previewHeight);
			if (optimalSize != null) {
				parameters.setPreviewSize(optimalSize.width, optimalSize.height);
			} else {
				parameters.setPreviewSize(previewWidth, previewWidth * 3 / 4);
			}
			if (flashOn) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
			this.camera.setParameters(parameters);
			this.camera.startPreview();
			// Unlocking last hands the camera to MediaRecorder, which prepareRecorder attaches
			// with setCamera; releaseCamera locks it again before release.
			this.camera.unlock();
		}
	}

	private void prepareRecorder() {
		this.mediaRecorder = new MediaRecorder();
		this.mediaRecorder.reset();

		if (this.camera != null) {
			this.mediaRecorder.setCamera(camera);
		}
		// The hint rotates the saved video to match the preview: 270 degrees for the front sensor,
		// 90 for the back one.
		if (useFrontCamera) {
			mediaRecorder.setOrientationHint(270);
		} else {
			mediaRecorder.setOrientationHint(90);
		}
		this.mediaRecorder.setOnErrorListener(this);
		// MediaRecorder requires the sources before the output format, and the format before the
		// encoders, size and bit rate; reordering these calls throws IllegalStateException.
		this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// Devices whose model string contains this text keep the recorder's default frame size
		// instead of 320x240.
		if (!AppConfig.getInstance().deviceModel.contains("m1 metal")) {
			this.mediaRecorder.setVideoSize(320, 240);
		}
		this.mediaRecorder.setVideoEncodingBitRate(512 * 1024);  
		this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
		// With the default 10 seconds this is 10,000 ms, after which the recorder stops on its
		// own.
		this.mediaRecorder.setMaxDuration(maxDurationSeconds * 1000);
		this.mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
	}

	private void startRecorder() {
		try {
			this.mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			// A failed prepare or start releases the recorder and nulls the field, which
			// startRecording checks in order to abandon the start.
			e.printStackTrace();
			releaseRecorder();
		}
	}

	private void stopRecorder() {
		progressPoint.setVisibility(View.VISIBLE);
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (this.mediaRecorder != null) {
			this.mediaRecorder.setOnErrorListener(null);
			this.mediaRecorder.setPreviewDisplay(null);
			try {
				// stop throws a RuntimeException when no valid data was recorded, for example when
				// it is called right after starting; the exception is logged and shutdown
				// continues.
				this.mediaRecorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createOutputFile() {
		fileName = ResourceUtil.generateFileName();
		// Example: a generated name abc gives cacheDir/abc.mp4. Any existing file of that name is
		// deleted so recording starts from an empty file, and a failure to create the file is only
		// logged.
		this.videoPath = cacheDir + "/" + fileName + ".mp4";
		this.videoFile = new File(videoPath);
		if (this.videoFile.exists()) {
			this.videoFile.delete();
		}
		try {
			this.videoFile.createNewFile();
		} catch (IOException e) {
			LogUtil.log("录制视频创建文件失败了！！！！！！！！！！！！！！" + e.getMessage());
		}
	}

	private void releaseRecorder() {

		if (this.mediaRecorder != null) {
			this.mediaRecorder.setOnErrorListener(null);
			try {
				this.mediaRecorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The field is cleared even when release throws, so later calls treat the recorder as
		// gone.
		this.mediaRecorder = null;
	}

	final void releaseCamera() {
		if (this.camera != null) {
			this.camera.setPreviewCallback(null);
			this.camera.stopPreview();
			this.camera.lock();
			this.camera.release();
			this.camera = null;
		}

	}

	public void startRecording() {

		// The steps run in this order: output file, camera open and unlock, recorder setup,
		// recorder start. Recording and the progress timer begin only if the recorder survived
		// startRecorder.
		if (!recording) {
			this.previewImage.setVisibility(View.GONE);
			this.hasRecorded = false;
			createOutputFile();
			openCamera();
			this.playButton.setVisibility(View.GONE);
			this.surfaceView.setVisibility(View.VISIBLE);
			prepareRecorder();
			startRecorder();
			if (this.mediaRecorder == null) {
				return;
			}
			this.recording = true;
			if (this.listener != null) {
				this.listener.onRecordStart();
			}
			elapsedSeconds = 0;
			progressTimer = new Timer();
			progressBar.setProgress(0);
			progressTimer.schedule(new ProgressTimerTask(this), 0, 100);
		}
	}

	public void stopRecording() {
		if (recording) {
			this.recording = false;
			progressBar.setProgress(0);
			hasRecorded = true;
			// The recorder is stopped and released before the camera, because the camera can be
			// relocked only after the recorder stops using it.
			stopRecorder();
			releaseRecorder();
			releaseCamera();
			playButton.setVisibility(VISIBLE);
			// Extracts one frame as the preview image and the duration in whole seconds; e.g. a
			// metadata duration of 9500 ms gives 9. If extraction fails, bitmap stays null and
			// duration stays 0.
			MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
			Bitmap bitmap = null;
			int duration = 0;
			try {
				retr.setDataSource(videoPath);
				bitmap = retr.getFrameAtTime();
				duration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				try {
					retr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.previewImage.setVisibility(View.VISIBLE);
			this.previewImage.setImageBitmap(bitmap);
			String thumbnailLocalPath = (cacheDir + "/" + fileName + ".jpg");
			// 去掉路径中的//
			thumbnailLocalPath = thumbnailLocalPath.replace("//", "/");
			boolean isSuccess = bitmap != null && BitmapUtil.saveBitmap(bitmap, thumbnailLocalPath);
			if(isSuccess){
				this.thumbnailPath = thumbnailLocalPath;
			}
			if (this.listener != null) {
				this.listener.onRecordStop();
				this.listener.onRecordSaved(videoPath,duration);
			}
		}

	}

	/**
	 * Unlike stopRecording, this deletes the partly written file and shows no preview image, then
	 * reopens the camera so the preview resumes.
	 */
	public void cancelRecording() {
		if (recording) {
			this.recording = false;
			progressBar.setProgress(0);
			playButton.setVisibility(GONE);
			surfaceView.setVisibility(VISIBLE);
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}

			stopRecorder();
			releaseRecorder();
			releaseCamera();
			if (this.videoFile.exists()) {
				this.videoFile.delete();
			}
			if (this.listener != null) {
				this.listener.onRecordCancel();
			}
			openCamera();
		}
	}

	public void discardRecording() {
		this.previewImage.setVisibility(View.GONE);
		playButton.setVisibility(GONE);
		surfaceView.setVisibility(VISIBLE);
		progressPoint.setVisibility(View.VISIBLE);
		this.recording = false;
		if (this.videoFile != null && this.videoFile.exists()) {
			this.videoFile.delete();
		}
		if (this.listener != null) {
			this.listener.onRecordDelete();
		}
		openCamera();
	}

	public void switchCamera() {
		useFrontCamera = !useFrontCamera;
		openCamera();
	}

	public void toggleFlash() {
		flashOn = !flashOn;
		openCamera();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (mr != null) {
			try {
				// Resetting returns the recorder to its idle state after an error. The recording
				// flag and timer are left unchanged, and any exception from reset is ignored.
				mr.reset();
			} catch (Exception e) {
			}
		}
	}

	public void setRecorderListener(RecorderCallback listener) {
		this.listener = listener;
	}

}
