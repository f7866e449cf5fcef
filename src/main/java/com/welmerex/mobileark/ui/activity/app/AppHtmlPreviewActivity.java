/*
 * Hosts one Html5Fragment in a content container and decides which page it loads and which of its
 * buttons are hidden. Three static starters put different extras in the Intent: an AppDataInfo, a
 * bare URL, or a URL with explicit button flags. onCreate reads those extras, picks the address
 * and the flags, and adds the fragment unless a restored one already sits in the container. Back
 * presses go to the fragment first, and the activity closes only when the fragment does not
 * consume them.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

public class AppHtmlPreviewActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Html5Fragment html5Fragment;
    private AppDataInfo appInfo;
    private String url;
    private boolean diy;
    private boolean hideBack;
    private boolean hideClose;
    private boolean hideMore;

    /**
     * Sends the app as a Serializable extra under "info"; when it is present, onCreate uses it and
     * ignores any URL extra.
     */
    public static void startWithInfo(Context context, AppDataInfo info) {
        Intent i = new Intent(context, AppHtmlPreviewActivity.class);
        i.putExtra("info", info);
        context.startActivity(i);
    }

    public static void startWithUrl(Context context, String url) {
        Intent i = new Intent(context, AppHtmlPreviewActivity.class);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    /**
     * Sets "diy" so onCreate uses these three caller flags instead of the fixed button settings
     * that startWithUrl gets.
     */
    public static void startDiy(Context context, String url, boolean hideBack, boolean hideClose, boolean hideMore) {
        Intent i = new Intent(context, AppHtmlPreviewActivity.class);
        i.putExtra("diy", true);
        i.putExtra("url", url);
        i.putExtra("hideBack", hideBack);
        i.putExtra("hideClose", hideClose);
        i.putExtra("hideMore", hideMore);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled back itself, for example by moving back in its
        // page; only false finishes the activity.
        if (!html5Fragment.onCustomBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtil.initActivity(this);

        setContentView(R.layout.mobark_activity_app_html_preview);

        appInfo = (AppDataInfo) getIntent().getSerializableExtra("info");
        url = getIntent().getStringExtra("url");
        diy = getIntent().getBooleanExtra("diy", false);
        hideBack = getIntent().getBooleanExtra("hideBack", false);
        // hideClose and hideMore default to true when absent, but only the diy branch reads them.
        hideClose = getIntent().getBooleanExtra("hideClose", true);
        hideMore = getIntent().getBooleanExtra("hideMore", true);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        if (appInfo != null) {
            // For a local HTML5 package, an http scheme overrides the packaged files and loads as
            // a remote page. Any other scheme is treated as parameters or a page name inside the
            // package.
            if (appInfo.isLocalHtml5()) {
                // 服务器地址重定向
                if (appInfo.scheme != null && appInfo.scheme.startsWith("http")) {
                    // html5back counts as on when GlobalSet.policy is null, because that case
                    // substitutes "1". Each app flag is on only when its field is exactly "1".
                    html5Fragment = Html5Fragment.getInstance(1002,
                        appInfo.scheme,
                        "1".equals(appInfo.hiddenTitleButton),
                        "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                        "1".equals(appInfo.hiddenBackButton),
                        "1".equals(appInfo.hiddenCloseButton),
                        "1".equals(appInfo.hiddenMenuButton));
                } else {
                    // 参数添加到defaultHtml 服务器也是
                    if (appInfo.scheme != null && !appInfo.scheme.contains("?")) {
                        // A scheme without "?" is taken as bare parameters and prefixed with the
                        // default page, e.g. defaultHtmlName "index.html" and scheme "id=5" become
                        // "index.html?id=5". The result is written back into appInfo.scheme.
                        appInfo.scheme = String.format("%s?%s", appInfo.defaultHtmlName, appInfo.scheme);
                    }
                    String scheme =
                        appInfo.scheme == null || appInfo.scheme.length() < 1 ? "file://" + appInfo.indexHtml
                            : "file://" + appInfo.indexHtml.replace(appInfo.defaultHtmlName, appInfo.scheme);
                    html5Fragment = Html5Fragment.getInstance(1002,
                        scheme,
                        "1".equals(appInfo.hiddenTitleButton),
                        "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                        "1".equals(appInfo.hiddenBackButton),
                        "1".equals(appInfo.hiddenCloseButton),
                        "1".equals(appInfo.hiddenMenuButton));
                }
            } else {
                // A non-local app loads an http scheme directly and otherwise falls back to
                // homeurl_.
                if (appInfo.scheme != null && appInfo.scheme.startsWith("http")) {
                    html5Fragment = Html5Fragment.getInstance(1002,
                        appInfo.scheme,
                        "1".equals(appInfo.hiddenTitleButton),
                        "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                        "1".equals(appInfo.hiddenBackButton),
                        "1".equals(appInfo.hiddenCloseButton),
                        "1".equals(appInfo.hiddenMenuButton));
                } else {
                    html5Fragment = Html5Fragment.getInstance(1002,
                        appInfo.homeurl_,
                        "1".equals(appInfo.hiddenTitleButton),
                        "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                        "1".equals(appInfo.hiddenBackButton),
                        "1".equals(appInfo.hiddenCloseButton),
                        "1".equals(appInfo.hiddenMenuButton));
                }
            }
        } else {
            // Without app info the URL extra is loaded with the title button shown. The diy start
            // uses the caller's flags; the plain start shows back and close and hides the menu.
            if (diy) {
                html5Fragment = Html5Fragment.getInstance(1002,
                    url,
                    false,
                    "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                    hideBack,
                    hideClose,
                    hideMore);
            } else {
                html5Fragment = Html5Fragment.getInstance(1002,
                    url,
                    false,
                    "1".equals(GlobalSet.policy == null ? "1" : GlobalSet.policy.html5back),
                    false,
                    false,
                    true);
            }
        }
        // The fragment is added in onCreate, before any state save, so a plain commit() is allowed
        // here. A recreated activity keeps the fragment restored from its saved state.
        Html5Fragment restored = savedInstanceState == null ? null
                : (Html5Fragment) fragmentManager.findFragmentById(R.id.fl_app_html_preview_content);
        // When a restored fragment exists, the fresh instance built above is discarded.
        // html5Fragment must point at the restored one so onBackPressed reaches the fragment
        // actually on screen.
        if (restored != null) {
            html5Fragment = restored;
        } else {
            fragmentTransaction.add(R.id.fl_app_html_preview_content, html5Fragment);
            fragmentTransaction.commit();
        }
    }

}
