/*
 * Hosts one Html5Fragment in a tablet activity to show a web app or a URL. Three static starters
 * fill the intent with either a serialized AppDataInfo under "info", a plain "url", or a url plus
 * "diy" and three hide flags. onCreate picks the page address and button visibility from whichever
 * is present, checking app info first. The activity pushes itself onto ActivityStackManager in
 * onCreate and removes itself in both finish and onDestroy.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

public class AppHtmlPreviewPadActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Html5Fragment html5Fragment;
    private String url;
    private AppDataInfo appInfo;
    private boolean isDiy;
    private boolean hideBack;
    private boolean hideClose;
    private boolean hideMore;

    public static void start(Context context, AppDataInfo appInfo) {
        Intent intent = new Intent(context, AppHtmlPreviewPadActivity.class);
        intent.putExtra("info", appInfo);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, AppHtmlPreviewPadActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The three flags reach the fragment only through the isDiy branch, and only when no "info"
     * extra is present.
     */
    public static void startDiy(Context context, String url, boolean hideBack, boolean hideClose, boolean hideMore) {
        Intent intent = new Intent(context, AppHtmlPreviewPadActivity.class);
        intent.putExtra("diy", true);
        intent.putExtra("url", url);
        intent.putExtra("hideBack", hideBack);
        intent.putExtra("hideClose", hideClose);
        intent.putExtra("hideMore", hideMore);
        context.startActivity(intent);
    }

    /**
     * Hides the soft keyboard for the focused view before leaving, then drops this instance from
     * the activity stack.
     */
    @Override
    public void finish() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) this.getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ActivityStackManager.getInstance().removeActivity(this);
        super.finish();
    }

    /**
     * The fragment gets the first chance at the back press, for example to go back in its page
     * history. The activity finishes only when the fragment does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (!html5Fragment.onCustomBackPressed()) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.init(this);
        setContentView(R.layout.mobark_activity_app_html_preview);
        appInfo = (AppDataInfo) getIntent().getSerializableExtra("info");
        url = getIntent().getStringExtra("url");
        isDiy = getIntent().getBooleanExtra("diy", false);
        hideBack = getIntent().getBooleanExtra("hideBack", false);
        hideClose = getIntent().getBooleanExtra("hideClose", false);
        // Unlike the other two flags, hideMore defaults to true when the extra is missing.
        hideMore = getIntent().getBooleanExtra("hideMore", true);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (appInfo != null) {
            // A local HTML5 app whose scheme starts with "http" loads that address directly. Any
            // other scheme is treated as a query appended to the packaged index page.
            if (appInfo.isLocalHtml5()) {
                if (appInfo.scheme != null && appInfo.scheme.startsWith("http")) {
                    html5Fragment = Html5Fragment.getInstance(
                            1002,
                            appInfo.scheme, "1".equals(appInfo.hiddenTitleButton),
                            GlobalSet.policy.html5back.equals("1"), "1".equals(appInfo.hiddenBackButton),
                            "1".equals(appInfo.hiddenCloseButton), "1".equals(appInfo.hiddenMenuButton));
                } else {
                    if (appInfo.scheme != null && !appInfo.scheme.contains("?")) {
                        appInfo.scheme = String.format("%s?%s", appInfo.defaultHtmlName,
                                appInfo.scheme);
                    }
                    html5Fragment = Html5Fragment.getInstance(
                            1002,
                            (appInfo.scheme != null && (appInfo.scheme.length() >= 1)) ?
                                    "file://" + appInfo.indexHtml.replace(appInfo.defaultHtmlName, appInfo.scheme) :
                                    "file://" + appInfo.indexHtml, "1".equals(appInfo.hiddenTitleButton),
                            GlobalSet.policy.html5back.equals("1"), "1".equals(appInfo.hiddenBackButton),
                            "1".equals(appInfo.hiddenCloseButton), "1".equals(appInfo.hiddenMenuButton));
                }
            } else {
                // A remote app uses an http scheme when it has one and otherwise its homeurl_.
                if (appInfo.scheme != null && appInfo.scheme.startsWith("http")) {
                    html5Fragment = Html5Fragment.getInstance(
                            1002,
                            appInfo.scheme, "1".equals(appInfo.hiddenTitleButton),
                            GlobalSet.policy.html5back.equals("1"), "1".equals(appInfo.hiddenBackButton),
                            "1".equals(appInfo.hiddenCloseButton), "1".equals(appInfo.hiddenMenuButton));
                } else {
                    html5Fragment = Html5Fragment.getInstance(
                            1002,
                            appInfo.homeurl_, "1".equals(appInfo.hiddenTitleButton),
                            GlobalSet.policy.html5back.equals("1"), "1".equals(appInfo.hiddenBackButton),
                            "1".equals(appInfo.hiddenCloseButton), "1".equals(appInfo.hiddenMenuButton));
                }
            }
        } else if (isDiy) {
            html5Fragment = Html5Fragment.getInstance(
                    1002,
                    url, false, GlobalSet.policy.html5back.equals("1"), hideBack, hideClose, hideMore);
        } else {
            html5Fragment = Html5Fragment.getInstance(1002,
                    url, false, GlobalSet.policy.html5back.equals("1"), false, false, true);
        }
        // After recreation, the fragment manager has already restored the old fragment, so it is
        // reused and the newly built one is dropped instead of a second one being added.
        Html5Fragment restored = savedInstanceState == null ? null
                : (Html5Fragment) fragmentManager.findFragmentById(R.id.fl_app_html_preview_content);
        if (restored != null) {
            html5Fragment = restored;
        } else {
            fragmentTransaction.add(R.id.fl_app_html_preview_content, html5Fragment);
            fragmentTransaction.commit();
        }
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A recreated preview pushes its new instance, so the destroyed one leaves the stack here.
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
