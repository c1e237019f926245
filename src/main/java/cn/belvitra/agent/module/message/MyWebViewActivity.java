/*
 * Hosts the page given by the "detailUrl" extra in a WebView and links it to native features.
 * Navigation goes through CommonUtil.openLink, except tel: links, which open the dialer; JS alerts
 * become a custom dialog, and load progress drives a progress bar. Two script objects are
 * registered: logoutObject.logout finishes the screen; jsObj.photo opens a camera/gallery picker,
 * and jsObj.getCity opens the city list with request code 100. onActivityResult closes these
 * loops: a city result calls the page's city(), a camera result starts cropping, and a cropped
 * image is uploaded before its URL and file key go to the page's photo(). Back first walks WebView
 * history, then calls the page's goBack() and finishes.
 */
package cn.belvitra.agent.module.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.AllCooperateCityListActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.ToastUser;

public class MyWebViewActivity extends BaseFragmentActivity {

    /**
     * Alert dialog currently shown for a JS alert; reset to null once dismissed so a second tap
     * does nothing.
     */
    private Dialog dialog2 = null;
    private ProgressBar pageProgressView;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Image blocking is cleared both when a page starts and when it finishes, so network
            // images are always allowed to load.
            view.getSettings().setBlockNetworkImage(false);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so the WebView never navigates on its own. URLs without
            // "tel:" go to openLink along with the original detailUrl. A tel link is re-split on
            // ':', and only the text between the first and second colon is dialed, e.g. "tel:123"
            // dials "tel:123".
            if (url.indexOf("tel:") < 0) {
                CommonUtil.openLink(MyWebViewActivity.this, view, url, getIntent().getStringExtra("detailUrl"));
            } else {
                if(url.contains(":")&&url.split(":").length>=2){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.split(":")[1]));
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The title bar is forced visible here, because the "lucky" mode may have hidden it
            // and the error title would otherwise not be seen.
            setTitle("加载失败");
            findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            View detailView = LayoutInflater.from(MyWebViewActivity.this).inflate(R.layout.update_dialog, null);
            dialog2 = DialogManager.showCustomAlert_map(MyWebViewActivity.this, detailView);
            dialog2.show();
            Button cancel = (Button) detailView.findViewById(R.id.cancel);
            Button btn_sub2 = (Button) detailView.findViewById(R.id.btn_sub2);
            TextView textview = (TextView) detailView.findViewById(R.id.tv_title);
            textview.setText(message);
            btn_sub2.setVisibility(View.GONE);
            View lineview = detailView.findViewById(R.id.view_line);
            lineview.setVisibility(View.GONE);
            cancel.setText("确定");
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        dialog2 = null;
                    }
                }
            });
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setMyProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }


    };



    private WebView w;
    /**
     * WebChromeClient reports 100 when a load is complete.
     */
    private static final int PROGRESS_MAX = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Falls back to "详情" ("Details") when no title extra is given.
        String title=getIntent().getStringExtra("title");
        if(title!=null){
            setTitle(title);
        }else {
            setTitle("详情");
        }

        pageProgressView = ((ProgressBar) findViewById(R.id.wbprogress));
        w = ((WebView) findViewById(R.id.webviewview));
        final String url = getIntent().getStringExtra("detailUrl");
        w.setWebChromeClient(mWebChromeClient);
        w.setWebViewClient(mWebViewClient);
        initWebViewSettings(w);
        setNaviMethod();
        w.loadUrl(url);
        initJSInterface();
        initJSInterface_photo();
        // Only the extra value "lucky" hides the title bar; any other value or none shows it.
        String turntable=getIntent().getStringExtra("turntable");
        if ("lucky".equals(turntable)){
            findViewById(R.id.toptitlebar).setVisibility(View.GONE);
        }else{
            findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void setLeftOnclick() {
        super.setLeftOnclick();
       if(!AppManager.getInstance().setActivity(MainActivity.class)){
           startActivity(new Intent(this,WelcomeActivity.class));
       }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Values of 100 or more reset and hide the bar; smaller values show it. Example: 45 shows the
     * bar at 45, and 100 hides it with progress 0.
     */
    public void setMyProgress(int newProgress) {
        if(newProgress>=PROGRESS_MAX){
            pageProgressView.setProgress(0);
            pageProgressView.setVisibility(View.GONE);
        }else{
            pageProgressView.setProgress(newProgress);
            pageProgressView.setVisibility(View.VISIBLE);
        }
    }
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void initWebViewSettings(WebView w) {
        boolean isPlatformSupportsMultiTouch =false;
        w.setScrollbarFadingEnabled(false);
        w.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        w.setVerticalScrollBarEnabled(false);
        w.setHorizontalScrollBarEnabled(false);
        w.setMapTrackballToArrowKeys(true);// use trackball directly
        w.getSettings().setPluginState(WebSettings.PluginState.ON);
        w.getSettings().setGeolocationEnabled(true);
        w.getSettings().setJavaScriptEnabled(true);
        w.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        w.getSettings().setDomStorageEnabled(true);
        w.getSettings().setNeedInitialFocus(true);
        w.getSettings().setBuiltInZoomControls(true);
        //添加多窗口
        w.getSettings().setSupportMultipleWindows(true);
        w.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        w.getSettings().setLoadWithOverviewMode(true);
        w.getSettings().setAppCacheEnabled(true);
        // SDK levels below 11 get the FROYO user agent string, and 11 and above get the HONEYCOMB
        // one.
        if (Build.VERSION.SDK_INT < 11) {
            w.getSettings().setUserAgentString(FROYO_USERAGENT);
        } else {
            w.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
        }
        isPlatformSupportsMultiTouch = getPackageManager().hasSystemFeature(
                "android.hardware.touchscreen.multitouch");
        // setDisplayZoomControls exists only from API 11, hence the same version check.
        if (Build.VERSION.SDK_INT >= 11) {
            w.getSettings().setDisplayZoomControls(!isPlatformSupportsMultiTouch);
        }
        w.setFocusable(true);
        w.setFocusableInTouchMode(true);
        w.setClickable(true);
        w.setLongClickable(true);
    }

    private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    private static final String HONEYCOMB_USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";
    /**
     * Camera/gallery picker dialog opened by showAlert; onClickListener dismisses it.
     */
    private Dialog dialog;
    /**
     * Set true when the page's photo() opens the picker and back to false after an upload
     * succeeds.
     */
    boolean isOnclickShowAlert = false;
    private void showAlert(){
        View view = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        dialog = DialogManager.showAlert(this, view);
        TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
        TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_first.setOnClickListener(onClickListener);
        tv_second.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {

        // Code 100 comes from getCity. cityId and cityName are inserted as quoted string arguments
        // of the page's city() function.
        if (requestcode == 100 && resultcode == RESULT_OK){
            //选择城市返回
            String cityId= data.getStringExtra("cityId");
            String cityName=data.getStringExtra("cityName");
            w.loadUrl("javascript: city('"+cityId+"','"+cityName+"')");
        }else if (requestcode == ImageUtil.BYCAMERA) {
            if (resultcode == RESULT_OK) {
                //调用相机返回
                ImageUtil.startActionCrop(this, false,false);
            }
        }
        if (requestcode == ImageUtil.BYSDCARD || (requestcode == ImageUtil.BYCROP && resultcode == RESULT_OK)){

            if (data != null && data.getDataString() != null && data.getDataString().startsWith("content://") && (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists())) {
                ImageUtil.origUri = Uri.parse(data.getDataString());
                ImageUtil.startActionCrop(this, false,false);
            }
            if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
                // 上传裁剪后的图片（本地位置为protraitPath），并把返回的图片地址传给页面
                UpLoadImg.uploadImage(this, ImageUtil.protraitPath, new UpLoadImg.IUploadListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(UploadResponse uploadResponse) {
                        // The response is kept in a field so the Runnable can read it, and the
                        // JavaScript call is posted to the UI thread, where WebView calls belong.
                        uploadRespons = uploadResponse;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isOnclickShowAlert = false;

                                String fileKeyUrl=uploadRespons.getFileKey();
                                String url =uploadRespons.getPicUrl();
                                w.loadUrl("javascript: photo('"+url+"','"+fileKeyUrl+"')");
                            }
                        });
                    }
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onFailure() {
                        ToastUser.showToastLong(MyWebViewActivity.this, "上传失败");
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {

                    }
                },true);

            }
        }
    }
    UploadResponse  uploadRespons;

    /**
     * Camera and gallery options start the chosen capture; any choice, including cancel, leaves
     * the picker dismissed.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_first:
                    ImageUtil.initSnapPhoto(MyWebViewActivity.this, ImageUtil.BYCAMERA,false,false);
                    break;
                case R.id.tv_second:
                    ImageUtil.initSnapPhoto(MyWebViewActivity.this, ImageUtil.BYSDCARD,false,false);
                    break;
                case R.id.tv_cancel:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
                //当选择拍照或选择本地图片时，弹框自动消失
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };

    /**
     * On a back key-down, with history available, the WebView goes back and consumes the key.
     * Otherwise the key is not consumed and reaches the activity's onKeyDown.
     */
    private void setNaviMethod() {

        w.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isGoback = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && w.canGoBack()) {
                        w.goBack();
                        isGoback = true;
                    }
                }
                return isGoback;
            }
        });
    }


    /**
     * Any back key reaching here makes the page run goBack() and then finishes the activity.
     * Called on the UI thread, runOnUiThread runs at once, so the script call is issued before
     * finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (w!= null && keyCode == KeyEvent.KEYCODE_BACK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    w.loadUrl("javascript: goBack()");
                }
            });
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @SuppressLint("JavascriptInterface")
    public void initJSInterface(){
        // Exposed to page scripts as "logoutObject"; its logout() closes this screen.
        w.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void logout() {
                finish();
            }
        }, "logoutObject");
    }

    @SuppressLint("JavascriptInterface")
    public void initJSInterface_photo(){
        w.addJavascriptInterface(new Object() {
            // JavaScript interface methods run on a WebView background thread, so dialog and
            // activity work is posted to the UI thread.
            @JavascriptInterface
            public void photo() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isOnclickShowAlert = true;
                        showAlert();
                    }
                });
            }
            @JavascriptInterface
            public void getCity() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request code 100 matches the city branch in onActivityResult.
                        startActivityForResult(new Intent(MyWebViewActivity.this,AllCooperateCityListActivity.class),100);
                    }
                });
            }
        }, "jsObj");
    }


}
