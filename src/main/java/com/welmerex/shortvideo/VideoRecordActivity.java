/*
 * Hosts the short-video recording screen. onCreate finds the buttons and the VideoRecorderView by
 * resource name, probes the device cameras, sizes the recorder to a square of the screen width and
 * wires click, touch and recorder listeners, then applies the light theme if requested. Camera ids
 * are kept in static fields so VideoRecorderView can open the front camera by id. theme is also
 * static and must be set before the activity starts. Per-button behaviour lives in separate
 * listener classes that each receive this activity.
 */
package com.welmerex.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.common.ActivityHelper;
import com.welmerex.gaea.client.util.ResourceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.javascript.Function;

public class VideoRecordActivity extends Activity{
	public static String theme;
	public static Function sourceCallback;
	//前置摄像头ID
	public static int frontCameraId = -1;
	/**
	 * As with the front id, -1 means no camera of that facing was found. detectCameras only
	 * overwrites these static ids and never resets them, so values from an earlier detection
	 * remain.
	 */
	public static int backCameraId = -1;
	public String stringField;
	public int intField;

	/**
	 * Only a theme equal to "light", ignoring case, changes anything; any other value keeps the
	 * layout's defaults. theme must be non-null and the views must already be bound, which is why
	 * onCreate calls this last.
	 */
	void applyLightTheme(){
		if(theme.equalsIgnoreCase("light")){
			cancelText.setTextColor(Color.BLACK);
			cameraButton.setBackgroundResource(ResourceUtil.getResourceId(VideoRecordActivity.this, "R.drawable.exmobi_record_camera_light"));
			((LinearLayout)findViewById(ResourceUtil.getResourceId(VideoRecordActivity.this,"R.id.exmobi_record_rootline"))).setBackgroundResource(ResourceUtil.getResourceId(VideoRecordActivity.this, "R.color.exmobi_record_bgcolor_white"));
			controllerButton.setBackgroundResource(ResourceUtil.getResourceId(VideoRecordActivity.this,"R.drawable.exmobi_record_btn_light"));
			deleteButton.setBackgroundResource(ResourceUtil.getResourceId(VideoRecordActivity.this,"R.drawable.exmobi_record_delete_light_d"));
		}
	}
	public void onRecordStarted(){
		
	}
	public void onRecordStopped(){
		
	}
	public void onRecordCancelled(){
		
	}
	public void onCameraSwitched(){
		
	}

	/**
	 * Returns the default display's size in pixels as {width, height}, or null when no context is
	 * given.
	 */
	public int[] getScreenSize(Context activity) {
		int[] screenSize = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		if (activity == null) {
			return null;
		}
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		screenSize[0] = screenWidth;
		screenSize[1] = screenHeight;
		return screenSize;
	}
	VideoRecorderView recorderView;
	// Looks up the camera count and the front/back camera ids through reflection
	private void detectCameras()
	{
	  // The multi-camera APIs exist only from Gingerbread on; on older releases both ids keep
	  // their -1 start value, which hides the switch button.
	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	  {
		  Method getNumberOfCameras = null;
		  // Stays 0 when the method is missing or its invocation throws.
		  Object numberOfCamerasObj = 0;
		  try {
			  Class<Camera> clas = Camera.class;
			  for (Method m : clas.getMethods()) {
				if (m.getName().equals("getNumberOfCameras")) {
					getNumberOfCameras = m;
					try {
						// getNumberOfCameras is static, so the receiver argument is ignored.
						numberOfCamerasObj = getNumberOfCameras.invoke(getNumberOfCameras);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
			  
		  } catch (SecurityException e) {
			  e.printStackTrace();
		  }
		  
			int cameraCount = ResourceUtil.toInt(numberOfCamerasObj, 0);
			
			// One try wraps the whole scan, so any reflection failure ends it and keeps only the
			// ids already set.
			try {
				Class<?> c = null;
				c = Class.forName("android.hardware.Camera");

				// For each camera index, a fresh CameraInfo is filled by the static
				// getCameraInfo(index, info) and its facing is compared with the front and back
				// constants. When several cameras share a facing, the highest index wins. Example:
				// facings back, front, back for indices 0 to 2 give backCameraId 2 and
				// frontCameraId 1.
				for(int i=0;i<cameraCount;i++)
				{
					for (Method m : Camera.class.getMethods()) {
						if (m.getName().equals("getCameraInfo")) {
							Object pObj =null;
							pObj = Class.forName("android.hardware.Camera$CameraInfo").getConstructor().newInstance();
							m.invoke(c, i, pObj);
							Class parmClass = pObj.getClass();
							Class camerInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
							int CAMERA_FACING_FRONT = camerInfoClass.getField("CAMERA_FACING_FRONT").getInt(null);
							int FACING = parmClass.getField("facing").getInt(pObj);
							if (FACING == CAMERA_FACING_FRONT) {
								frontCameraId = i;
							}
							Integer CAMERA_FACING_BACK = camerInfoClass.getField("CAMERA_FACING_BACK").getInt(null);
							if (FACING == CAMERA_FACING_BACK) {
								backCameraId = i;
							}
						}
					}
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
	  }
	}
	
	boolean recordingStarted = false;
	Button deleteButton;
	Button okButton;
	Button cameraButton;
	Button lightButton;
	Button controllerButton;
	private TextView cancelText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.registerActivity(this);
		setContentView(ResourceUtil.getResourceId(this, "R.layout.exmobi_activity_record"));
		recorderView = (VideoRecorderView) findViewById(ResourceUtil.getResourceId(this, "R.id.recoder"));
		deleteButton = (Button) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_record_btn_delete"));
		okButton = (Button) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_record_btn_ok"));
		cameraButton = (Button) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_record_camera"));
		lightButton = (Button) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_record_light"));
		controllerButton = (Button) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_videoController"));
		cancelText = (TextView) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_record_cancel"));
		// Must run before the check below, which hides the camera switch button when no front
		// camera was found.
		detectCameras();
		if(VideoRecordActivity.frontCameraId == -1){
			cameraButton.setVisibility(View.GONE);
		}else{
			cameraButton.setOnClickListener(new CameraSwitchListener(this));
		}
		lightButton.setOnClickListener(new LightToggleListener(this));
		cancelText.setOnClickListener(new CancelListener(this));
		deleteButton.setOnClickListener(new DeleteListener(this));
		okButton.setOnClickListener(new OkListener(this));
		// Makes the recorder view a square as wide as the screen, e.g. 1080 by 1080 on a display
		// 1080 pixels wide.
		ViewGroup.LayoutParams options = recorderView.getLayoutParams();
		int[] screenSize = getScreenSize(this);
		options.width = screenSize[0];
		options.height = (int) (float)screenSize[0];
		recorderView.setLayoutParams(options);
		controllerButton.setOnTouchListener(new TouchRecordListener(this));
		this.recorderView.setRecorderListener(new RecorderEventListener(this));
		applyLightTheme();
	}

}
