/*
 * Hosts a configurable WebView page whose URL comes from the launching Intent's action and whose
 * title comes from the "title" extra. The page talks to the app through two JavaScript bridges:
 * logoutObject.logout() closes the screen, and jsObj.photo() opens a camera or album chooser. The
 * chosen image goes through onActivityResult, cropping and upload, and the result is returned to
 * the page by calling its JavaScript photo(url, fileKey). Back presses are handled by the page's
 * goBack() script rather than closing the activity. When "hidtitle" is set, a pause or leave
 * followed by a resume reloads the page from CommonUtil.getIMurl, except while a photo request is
 * in progress.
 */
package cn.belvitra.agent.module.servise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.ToastUser;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

public class MyWebViewActivity extends BaseFragmentActivity {
    private Dialog dialog;
    /**
     * Holds the last successful upload result so the UI-thread runnable in onActivityResult can
     * read its picture URL and file key.
     */
    UploadResponse uploadRespons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra("title");//标题
        if (title != null) {
            setTitle(title);
        } else {
            setTitle("");
        }
        pageProgressView = (ProgressBar) findViewById(R.id.wbprogress);
        webView = (WebView) findViewById(R.id.webviewview);
        Intent myIntent = getIntent();
        // The page address travels as the Intent action, not as data or an extra;
        // shouldOverrideUrlLoading passes this same value to CommonUtil.openLink.
        String url = myIntent.getAction();//操作
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(mWebViewClient);
        initWebViewSettings(webView);
        setNaviMethod();
        webView.loadUrl(url);//加载网页
        initJSInterface();
        initJSInterface_photo();
        // messageId and source are read only in hidden-title mode, because only onResume's reload
        // path uses them; otherwise they keep their empty defaults.
        hidtitle = getIntent().getBooleanExtra("hidtitle", false);
        if (hidtitle) {
            messageId = getIntent().getStringExtra("messageId");
            source = getIntent().getStringExtra("source");
        }
        if (hidtitle) {
            hidTitle();
        }
    }

    /**
     * Pressing Home or switching apps marks the page for a reload on return, even while a photo
     * request is active; onResume still skips that reload until the flag is cleared.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (hidtitle) {
            isHint = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions must hold: hidden-title mode, no photo request waiting for its
        // upload, and a prior leave or pause. isHint is cleared before the asynchronous URL
        // lookup, so one return triggers at most one lookup.
        if (hidtitle && !isOnclickShowAlert && isHint) {
            isHint = false;
            CommonUtil.getIMurl(this, messageId, source, new CommonUtil.ImurlLiners() {
                @Override
                public void onSuccess(String imUrl) {
                    webView.loadUrl(imUrl);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Camera, album and crop screens pause this activity. Skipping the flag during a photo
        // request keeps the page that asked for the image loaded, so its photo() callback still
        // has a target.
        if (hidtitle && !isOnclickShowAlert) {
            isHint = true;
        }
    }

    private WebView webView;
    private ProgressBar pageProgressView;
    private boolean hidtitle;//为隐藏标题栏
    private String messageId = "";//消息id
    private String source = "";//消息来源

    /**
     * Values at or above 100 mean loading is done: the bar is reset and hidden. For example, 40
     * shows the bar at 40, and 100 hides it.
     */
    public void setMyProgress(int newProgress) {
        if (newProgress >= PROGRESS_MAX) {
            pageProgressView.setProgress(0);
            pageProgressView.setVisibility(View.GONE);
        } else {
            pageProgressView.setProgress(newProgress);
            pageProgressView.setVisibility(View.VISIBLE);
        }
    }

    private static final int PROGRESS_MAX = 100;
    /**
     * Two fixed user-agent strings; initWebViewSettings picks the first below API 11 and the
     * second from API 11 up.
     */
    private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    private static final String HONEYCOMB_USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebViewSettings(WebView webView) {
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(true); // use trackball directly
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setUserAgentString(FROYO_USERAGENT);
        } else {
            webView.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
        }
        // On devices with multitouch, pinch zoom is available, so the on-screen zoom buttons are
        // hidden. setDisplayZoomControls exists only from API 11, hence the version guard.
        final boolean supportsMultiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(!supportsMultiTouch);
        }
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setClickable(true);
        webView.setLongClickable(true);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setBlockNetworkImage(false);
        }

        // Always returns true, so the WebView never navigates on its own. Any URL that does not
        // contain "tel:" goes to CommonUtil.openLink together with the original page address.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("tel:") < 0) {
                CommonUtil.openLink(MyWebViewActivity.this, view, url, getIntent().getAction());
            } else {
                // Dials only the second colon-separated segment. For "tel:123", split gives
                // ["tel","123"], and the dialer opens with "tel:123"; any text after a further
                // colon is dropped.
                if (url.contains(":") && url.split(":").length >= 2) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.split(":")[1]));
                    startActivity(intent);
                }
            }


            return true;
        }

        // Forces the top title bar visible so the failure title can be seen even in hidden-title
        // mode.
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            setTitle("加载失败");
            findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
        }
    };

    /**
     * 获取网址页面信息类
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setMyProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        // Shows the page's alert text in the app's own dialog. The dialog buttons do nothing.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            DialogManager.showSimpleDialog(MyWebViewActivity.this, "提示", message, "确定", "",
                    new ISimpleDialogListener() {

                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                        }

                        @Override
                        public void onNeutralButtonClicked(int requestCode) {

                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {
                        }

                    }, true);

            // Confirming right away releases the page's script without waiting for the dialog, so
            // the alert does not block JavaScript.
            result.confirm();
            return true;
        }

    };
    /**
     * Set when the user leaves or the activity pauses in hidden-title mode; onResume consumes it
     * to decide whether to reload the page.
     */
    boolean isHint = false;

    /**
     * Builds the camera/album/cancel chooser. All three options share one click listener, and the
     * dialog is kept in a field so that listener can close it.
     */
    private void showAlert() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        dialog = DialogManager.showAlert(this, contentView);

        TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
        TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_first.setOnClickListener(onClickListener);
        tv_second.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        // Camera and album start ImageUtil's capture flow with BYCAMERA or BYSDCARD as the request
        // code, which onActivityResult later tells apart.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_first: // 拍摄
                    ImageUtil.initSnapPhoto(MyWebViewActivity.this, ImageUtil.BYCAMERA, false,
                            false);
                    break;

                case R.id.tv_second: // 相册
                    ImageUtil.initSnapPhoto(MyWebViewActivity.this, ImageUtil.BYSDCARD, false,
                            false);
                    break;

                case R.id.tv_cancel: // 取消
                    dialog.dismiss();
                    break;
            }
            // Closes the chooser after any choice; after the cancel branch it is no longer
            // showing, so it is not dismissed twice.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added before quotes are not doubled
        // again; for example, a'b becomes a\'b. A null input yields null, which the string
        // concatenation in onActivityResult renders as the text "null".
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * A camera result goes to cropping. Album picks, and successful crops, then reach the upload
     * step once ImageUtil.protraitFile exists on disk.
     */
    @Override
    protected void onActivityResult(final int requestcode, int resultcode, final Intent data) {
        if (requestcode == ImageUtil.BYCAMERA && resultcode == Activity.RESULT_OK) {
            ImageUtil.startActionCrop(this, false, false);
        }
        // Because && binds tighter than ||, this reads BYSDCARD with any result code, or BYCROP
        // with RESULT_OK.
        if (requestcode == ImageUtil.BYSDCARD || requestcode == ImageUtil.BYCROP && resultcode == Activity.RESULT_OK) {
            if (data != null && data.getDataString() != null && data.getDataString().startsWith("content://")) {
                if (ImageUtil.protraitFile == null || ImageUtil.protraitFile.exists() == false) {
                    ImageUtil.origUri = Uri.parse(data.getDataString());
                    ImageUtil.startActionCrop(this, false, false);
                }
            }

            // Uploads whenever the portrait file exists, regardless of which branch above ran in
            // this call.
            if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
                UpLoadImg.uploadImage(this, ImageUtil.protraitPath, new UpLoadImg.IUploadListener() {
                    @Override
                    public void onSuccess(UploadResponse uploadResponse) {
                        uploadRespons = uploadResponse;
                        // WebView calls must run on the UI thread. Clearing isOnclickShowAlert
                        // here re-enables the hidden-title reload on resume; the flag is only
                        // reset on success.
                        MyWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isOnclickShowAlert = false;
                                String fileKeyUrl = uploadRespons.getFileKey();
                                String url = uploadRespons.getPicUrl();
                                webView.loadUrl("javascript: photo('" + escapeJs(url) + "','" + escapeJs(fileKeyUrl) + "')");

                            }
                        });

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure() {
                        // On failure the page gets no photo() call, and isOnclickShowAlert stays
                        // set.
                        ToastUser.showToastLong(MyWebViewActivity.this, "上传失败");
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }
                }, true);

            }
        }
    }

    /**
     * When the WebView has focus and history, this listener consumes Back and goes back natively,
     * so the activity's onKeyDown does not receive that key.
     */
    private void setNaviMethod() {
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) { //表示按返回键
                    if (webView.canGoBack()) { //是否可以向后退
                        webView.goBack(); //返回上一页面
                        ret = true;
                    }
                }
                return ret;
            }
        });
    }

    /**
     * Every Back that reaches the activity is consumed and handed to the page's goBack() script,
     * so the activity itself never finishes on Back; the page closes it through logout().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: goBack()");
                }

            });

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }


    }

    @SuppressLint("JavascriptInterface")
    public void initJSInterface() {//对应调用logout（）
        // logout() is called on the WebView's bridge thread; finish() is invoked directly from
        // there.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void logout() {
                finish();
            }

        }, "logoutObject");
    }

    @SuppressLint("JavascriptInterface")
    public void initJSInterface_photo() {//对应调用photo（）
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void photo() {
                // Bridge methods run off the UI thread, so the flag and dialog work is posted to
                // it. The flag set here suppresses the hidden-title reload while the app is away
                // at the camera or gallery.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isOnclickShowAlert = true;
                        showAlert();
                    }
                });
            }

        }, "jsObj");
    }

    /**
     * True from the page's photo() request until a successful upload; it gates onResume and
     * onPause.
     */
    boolean isOnclickShowAlert = false;

}
