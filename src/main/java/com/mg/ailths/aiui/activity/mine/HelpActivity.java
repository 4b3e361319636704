/*
 * Shows a web page in a WebView as a help screen and lets that page's JavaScript trigger QQ group
 * joins and WeChat image shares. The static start methods put the URL, and optionally a title,
 * into the Intent. initView reads them back, wipes the WebView's cache, form data, history and web
 * storage, installs the clients and the "GroupHandler" bridge, then loads the page. Bridge calls
 * route through openQQ or shareWeixin to the Umeng ShareAction. Back presses walk the WebView
 * history before closing the screen.
 */
package com.mg.ailths.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.ProgressWheel;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 帮助与反馈
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.loading_layout)
     RelativeLayout loadingLayout;
    @BindView(R.id.webView1)
     WebView wv;
    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    /**
     * Page URL and optional header title, filled from the Intent in initView; pageTitle becomes ""
     * when no title was passed, so onPageFinished knows to use the document title.
     */
    String url;
    /**
     * Extra keys shared by the start methods and initView; changing one breaks both sides.
     */
    private static final String URL_KEY = "key_url";
    private static final String TITLE_KEY = "title";
    String pageTitle;

    /**
     * A failure to start the activity is only printed, so callers get no error.
     */
    public static void startWithTitle(Activity activity, String title, String url) {
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(URL_KEY, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No title extra is sent, so the header later shows the loaded page's own title.
     */
    public static void start(Activity activity, String url) {
        try {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra(URL_KEY, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }


    /**
     * Appends qqKey to a fixed deep-link URI and starts whatever app handles it; if none does,
     * startActivity throws, a toast is shown and false is returned.
     */
    public boolean openQQ(String title, String qqKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(HelpActivity.this, " 未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A String extra is Serializable, so the cast holds; a missing extra gives null, which is
        // then passed to loadUrl.
        url = (String) intent.getSerializableExtra(URL_KEY);
        pageTitle = intent.getStringExtra(TITLE_KEY);
        // Explicit title wins; otherwise pageTitle becomes "" and the header is set later in
        // onPageFinished.
        if (StringUtil.isNotEmpty(pageTitle)) {
            mTitleTv.setText(pageTitle);
        } else {
            pageTitle = "";
        }
        Utils.setStatusBar(this, mRootLl);
        // Cache, form data, history and all WebStorage data are dropped before loading, so each
        // opening starts without earlier session state.
        wv.clearCache(true);
        wv.clearFormData();
        wv.clearHistory();

        // 清除所有数据
        WebStorage.getInstance().deleteAllData();

        WebSettings settings = wv.getSettings();
        // The page script needs JavaScript and DOM storage; the bridge below is reachable from the
        // page as the global GroupHandler.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        wv.addJavascriptInterface(new ShareJsInterface(), "GroupHandler");

        // 1.5 dp is converted to pixels so the bar keeps the same physical width on any screen
        // density.
        mProgressWheel.setBarWidth(Utils.dip2px(this, 1.5f));

        wv.getSettings().setPluginState(WebSettings.PluginState.ON);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Skips view updates once the activity is closing.
                if (!isFinishing()) {
                    // 100 means fully loaded, which hides the loading overlay; any lower value,
                    // such as 40, keeps it visible.
                    if (100 == newProgress) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only when no title was passed in, the header copies the loaded document's title.
                if (StringUtil.isEmpty(pageTitle)) {
                    mTitleTv.setText(view.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Returning false keeps every link navigation inside this WebView.
               return  false;
            }
        });
        // Loads only after both clients are set, so progress and title callbacks cover the first
        // page.
        wv.loadUrl(url);
    }

    /**
     * Passed to every share; all its callbacks have empty bodies, so share outcomes change nothing
     * on screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * An empty url falls back to the local file invite.jpg under CommonConfig.getImagePath();
     * otherwise the image is fetched from url. Either image is shared to the given platform.
     */
    public void shareMedia(String url, SHARE_MEDIA shareMedia, String title) {
        UMImage image;

        if (StringUtil.isEmpty(url)) {
            String imagepath = CommonConfig.getImagePath() + "invite.jpg";
            image = new UMImage(this, new File(imagepath));
        } else {
            image = new UMImage(this, url);
        }

        new ShareAction(this).setPlatform(shareMedia).withMedia(image)
                .setCallback(shareListener)
                .share();

    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first and closes only when there is none.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods are called from page JavaScript through GroupHandler; calls with a null url are
     * ignored.
     */
    public class ShareJsInterface {
        @JavascriptInterface
        public void jointQQ(String targetId, String name, String url) {
            if (url != null) {
                // The page's url argument is what openQQ appends to its deep link as qqKey.
                openQQ(targetId, url);
            }
        }

        @JavascriptInterface
        public void jointWX(String targetId, String url) {
            if (url != null) {
                shareWeixin(targetId, url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the WebView so it suspends and resumes its
        // page processing with the screen.
        wv.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv.onResume();
    }


    @OnClick({R.id.m_back_iv})
    public void onViewClicked(View view) {
        // The header back icon behaves like the system back key.
        if (view.getId() == R.id.m_back_iv) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
        }
    }

    public boolean shareWeixin(String targetId, String url) {
        // Builds a title from targetId plus the current time and always reports true.
        shareMedia(url, SHARE_MEDIA.WEIXIN, targetId + StringUtil.getCurrentTime());
        return true;
    }
}
