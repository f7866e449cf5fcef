/*
 * Application subclass that prepares process-wide services before any screen runs.
 * attachBaseContext installs MultiDex first. onCreate then stores the application context in
 * Global, loads SQLCipher's native libraries and applies the saved UI language. After that it
 * starts the Baidu map SDK, contact logging, AppInitializer, the universal image loader and the
 * MAEngineManager engine, and finally registers the app download table. applyLanguage runs again
 * in onConfigurationChanged, so the stored language is put back after each system configuration
 * change.
 */
package com.welmerex.mobileark;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.welmerex.contact.util.ContactLogger;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.init.AppInitializer;
import com.welmerex.mobileark.biz.app.AppDBUtil;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.gaea.client.base.GmapApiMan;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class MobileArkApplication
        extends
        GmapApiMan {

    private static final String TAG = MobileArkApplication.class.getSimpleName();

    private void initEngine() {
        ExmobiDB.getInstance();
        MAEngineManager.getInstance().initContext(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
	// MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
	// be loaded by the startup code that follows.
	MultiDex.install(this);
    }

    private void applyLanguage(){
        String language= PreferenceUtil.getString(getApplicationContext(), "language", "", false);
        // On first run the preference is empty, so it is seeded from the language_set string
        // resource; the default language therefore comes from the build's resources.
        if(TextUtils.isEmpty(language)){
            String lang = getResources().getString(R.string.language_set);
            Log.e("language=======",lang+"------------------"+R.string.language_set);
            PreferenceUtil.putString(getApplicationContext(), "language", lang, false);
        }
        // Read the value again so that a freshly seeded value is the one applied below.
        language= PreferenceUtil.getString(getApplicationContext(), "language", "", false);
        Log.e("language",""+language);
        // Only "en" and "cn" change the locale; any other stored value leaves the current resource
        // configuration as it is.
        if("en".equals(language)){
            //英文环境
            android.content.res.Resources resources=getResources();//获得res资源对象
            android.content.res.Configuration config=resources.getConfiguration();//获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.ENGLISH;
            // Updating the shared Resources configuration makes later string lookups through these
            // resources resolve in the chosen locale.
            resources.updateConfiguration(config, dm);
            Log.e("language",""+config.locale);
        }else if("cn".equals(language)){
            // 中文环境
            android.content.res.Resources resources=getResources();//获得res资源对象
            android.content.res.Configuration config=resources.getConfiguration();//获得设置对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
            config.locale = Locale.SIMPLIFIED_CHINESE;
            resources.updateConfiguration(config, dm);
            Log.e("language",""+config.locale);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context goes into Global first because later code, such as the bridge classes, reads
        // it from there.
        Global.getInstance().setContext(getApplicationContext());
        // SQLCipher's native libraries must be loaded before any encrypted database is opened, so
        // this comes ahead of the engine and AppDBUtil setup.
        SQLiteDatabase.loadLibs(getApplicationContext());
        applyLanguage();

        MAEngineManager.mContext=getApplicationContext();
        SDKInitializer.initialize(this);
        // Contact logging is switched on only for debuggable builds.
        ContactLogger.setEnabled(AppUtils.isDebuggable(getApplicationContext()));
        Log.d(TAG,"MobileArkApplication onCreate");
        AppInitializer.getInstance().init(getApplicationContext());

		// Three loader threads at below-normal priority, a memory cache of 3 * 1024 * 1024 =
		// 3,145,728 bytes, one cached size per image, and up to 1000 disk files named by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3) // 缓存线程数目
				.threadPriority(Thread.NORM_PRIORITY - 2) // 异步线程优先级
				.memoryCacheSize(3 * 1024 * 1024) // 内存缓存上限
				.denyCacheImageMultipleSizesInMemory() // 拒绝缓存多个大小图片
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件命名
				.diskCacheFileCount(1000) // 磁盘缓存文件上限
				.build();
		// The image loader must be initialised once, here, before any code displays images through
		// ImageLoader.getInstance().
		ImageLoader.getInstance().init(config);
		Log.d(TAG, "MobileArkApplication Global init...");

        ImUtils.loadContactOnlineFlag();

        MAEngineManager.getInstance();
        // The project name is derived from the app's file root path; initEngine below then creates
        // the ExmobiDB instance and hands the context to the engine.
        MAEngineManager.setMdmProjectName(MobileArkApplication.this, AppConstant.getFileRootPath(getApplicationContext()));
        initEngine();

        AppDBUtil appDbUtil= new AppDBUtil(getApplicationContext(), null);
        // Registers the download table under APP_TABLE_NAME, using AppDownloadItem as the row
        // template.
        appDbUtil.addTable(AppDBUtil.APP_TABLE_NAME, new AppDownloadItem());

    }

}
