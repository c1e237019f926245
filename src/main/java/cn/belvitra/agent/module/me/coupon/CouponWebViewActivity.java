/*
 * Shows a coupon or other page in a WebView and, when the intent's type is "coupon", adds a grab
 * button backed by two server requests. onCreate reads title, type, id and the page URL (carried
 * as the intent action), starts the detail request, configures the WebView and registers two
 * JavaScript bridges. The detail response decides whether the button can grab. A successful grab
 * opens a result dialog. Page scripts can request a photo: the chooser dialog leads to camera,
 * gallery and crop results in onActivityResult, and the uploaded image's URL is handed back to the
 * page's photo() function.
 */
package cn.belvitra.agent.module.me.coupon;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.me.MeInfoFrament;
import cn.belvitra.agent.module.me.coupon.bean.CouponDetailBean;
import cn.belvitra.agent.module.me.coupon.bean.GradCouponBean;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.share.ShareCommon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

/**  
 * @Description: 优惠券WebView
 */
public class CouponWebViewActivity extends BaseFragmentActivity {
	private TextView tv_title;
	private ImageView img_back;
	private ProgressBar pageProgressView;
	/**
	 * The WebView reports 100 when a page has finished loading, so setMyProgress treats any value
	 * at or above this as done.
	 */
	private static final int PROGRESS_MAX = 100;
	private WebView w;
	private String title = "";
	private Button btn_grab;
	/**
	 * dialog is the photo-source chooser built by showAlert; the other two are grab result
	 * dialogs, kept in fields so their close buttons and the shared click listener can dismiss
	 * them.
	 */
	private Dialog dialog,gradYesdialog,gradNodialog;
	/**
	 * Set only when the detail request succeeds; the grab response's sold-out branch also reads
	 * its money value.
	 */
	private CouponDetailBean couponbean;
	/**
	 * Time of the last click accepted by isFastDoubleClick; a rejected click does not move it.
	 */
	private long lastClickTime;

	private static final String HONEYCOMB_USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";
	private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

	/**
	 * Carries the "title", "type" and "id" extras, and the page URL as its action.
	 */
	Intent myIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponwebview);

		tv_title = (TextView) findViewById(R.id.tv_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(onClickListener);
		
		myIntent = getIntent();
		title = myIntent.getStringExtra("title");
		// A missing title extra leaves the bar blank rather than showing the layout's default
		// text.
		if (title != null) {
			tv_title.setText(title);
		} else {
			tv_title.setText("");
		}
		String coupon = myIntent.getStringExtra("type");
		final String id = myIntent.getStringExtra("id");
		btn_grab = (Button) findViewById(R.id.btn_grab);
		// Only the "coupon" type shows the grab button and loads its detail; for other types the
		// button keeps its layout visibility and gets no listener.
		if("coupon".equals(coupon)){
			btn_grab.setVisibility(View.VISIBLE);
			initCouponLoadData(id);
		}
		
		pageProgressView = (ProgressBar) findViewById(R.id.wbprogress);
		w = (WebView) findViewById(R.id.webviewview);
		// The same action URL is passed again to CommonUtil.openLink for each link the page
		// follows.
		String coupon_detail_url = myIntent.getAction();
		w.setWebChromeClient(mWebChromeClient);
		w.setWebViewClient(mWebViewClient);
		initWebViewSettings(w);
		setNaviMethod();
		w.loadUrl(coupon_detail_url);
		initJSInterface();
		//图片上传
		initJSInterface_photo();
	}

	/**
	 * 加载详情数据
	 * @param id
	 */
	private void initCouponLoadData(final String id){
		// The request sends the coupon id and the broker id of the stored user.
		User.UserInfo user = UserBiz.getUser(mActivity);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("brokerId", user.getBrokerId());
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/coupon/couponDetail.do", params, new ITextResponseCallback() {
			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(CouponWebViewActivity.this, "网络异常");
			}
			
			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				// Only an ok response is parsed further; otherwise the server's detail text is
				// shown as a toast.
				if (baseObj.isOk()) {
					couponbean = CommonUtil.strToBean(baseObj.data, CouponDetailBean.class);
					// Status "1" means the coupon can still be grabbed: the button shows the
					// formatted money and runs the grab request, guarded against repeat taps.
					if("1".equals(couponbean.getCouponStatus())){
						btn_grab.setText("抢\t\t￥"+CheckUtil.Formatmoney(couponbean.getCouponMoney()));
						btn_grab.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(!isFastDoubleClick()){
									initGradCoupon(id);
								}
							}
						});
					}else{
						// Any other status greys the button and removes its listener; "0", "2" and
						// "3" also set matching text, while an unknown status keeps the layout's
						// text.
						btn_grab.setBackgroundResource(R.drawable.btn_gray);
						btn_grab.setOnClickListener(null);
						if("0".equals(couponbean.getCouponStatus())){
							btn_grab.setText("机会已用完");
						}else if("2".equals(couponbean.getCouponStatus())){
							btn_grab.setText("已过期");
						}else if("3".equals(couponbean.getCouponStatus())){
							//3已经抢光
							btn_grab.setText("已抢完\t\t￥"+CheckUtil.Formatmoney(couponbean.getCouponMoney()));
						}
					}
					String Title = couponbean.getCouponTitle();
					// The server title replaces the bar text only when the caller passed a single
					// space as the title.
					if(" ".equals(myIntent.getStringExtra("title"))) {
						tv_title.setText(Title);
					}
					MyLog.d("MyLog", Title);
				} else {
					ToastUser.showToastShort(CouponWebViewActivity.this, baseObj.getDetail());
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
			
			@Override
			public void onFinish() {
			}
		});
	}
	
	/**
	 * 抢优惠券
	 * @param id
	 */
	private void initGradCoupon(String id){
		RequestParams params = new RequestParams();
		params.put("couponId", id);
		// The grab request sends just the coupon id.
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/coupon/robCoupon.do", params, new ITextResponseCallback() {
			
			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					GradCouponBean gradbean = CommonUtil.strToBean(baseObj.data, GradCouponBean.class);
					// isRobed "1" means the grab succeeded and opens the success dialog; the
					// button keeps its active look and listener.
					if("1".equals(gradbean.getIsRobed())){
						gradCouPonYes(gradbean);
					}else{
						btn_grab.setBackgroundResource(R.drawable.btn_gray);
						if("0".equals(gradbean.getIsRobed())){
							btn_grab.setText("机会已用完");
						}else if("2".equals(gradbean.getIsRobed())){
							btn_grab.setText("已过期");
						}else{
							//3已经抢光
							btn_grab.setText("已抢完\t\t￥"+CheckUtil.Formatmoney(couponbean.getCouponMoney()));
							gradCouPonNo();
						}
					}	
					// These static flags are set after every ok grab response, whatever the
					// outcome, so the coupon list, my-coupon list and profile screens know to
					// reload.
					CouponFragment.CouponRefresh = true;
					MyCouponFragment.MyCouponRefresh = true;
					MeInfoFrament.MeInfoActivityOnRefresh = true;
				} else {
					ToastUser.showToastShort(CouponWebViewActivity.this, "网络异常");
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(CouponWebViewActivity.this, "网络异常");
			}
		});
	}
	
	/**
	 * 抢优惠券成功
	 */
	private void gradCouPonYes(final GradCouponBean gradcouponbean){
		View contentView = getLayoutInflater().inflate(R.layout.grab_coupon, null);
		gradYesdialog = DialogManager.showCustomAlert(this, contentView);
		// Not cancelable, so the dialog closes only through its close icon or the my-coupons link.
		gradYesdialog.setCancelable(false);

		TextView tv_grab_number = (TextView) contentView.findViewById(R.id.tv_grab_number);
		TextView tv_grab_title = (TextView) contentView.findViewById(R.id.tv_grab_title);
		TextView tv_grab_price = (TextView) contentView.findViewById(R.id.tv_grab_price);
		TextView tv_grab_date = (TextView) contentView.findViewById(R.id.tv_grab_date);
		TextView tv_grab_coupon = (TextView) contentView.findViewById(R.id.tv_grab_coupon);
		ImageView iv_grab_photo = (ImageView) contentView.findViewById(R.id.iv_grab_photo);
		Button btn_Share = (Button) contentView.findViewById(R.id.btn_Share);
		ImageView iv_grab_no = (ImageView) contentView.findViewById(R.id.iv_grab_no);
		// Loads the coupon picture with corners rounded to the button radius, showing a small
		// loading placeholder until it arrives.
		MyApplication.getInstance().getDisplayer().listLoad(this, iv_grab_photo, gradcouponbean.getPicUrl(),
				(int)getResources().getDimension(R.dimen.radius_button), R.drawable.ic_loading_small_round);
		
		tv_grab_number.setText("编号："+gradcouponbean.getCouponNum());
		tv_grab_title.setText(gradcouponbean.getCouponTitle());
		tv_grab_price.setText(CheckUtil.Formatmoney(gradcouponbean.getCouponMoney())+"元");
		// The validity text joins the formatted start and end times with a hyphen.
		tv_grab_date.setText("有效期："+CheckUtil.getStrTime_long_year(gradcouponbean.getCouponStarttime())+"-"+
				CheckUtil.getStrTime_long_year(gradcouponbean.getCouponEndtime()));
		tv_grab_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the user's coupon list, asks AppManager to finish any CouponActivity and
				// MyCouponActivity it tracks, then closes this screen.
				Intent i = new Intent(CouponWebViewActivity.this,MyCouponActivity.class);
				startActivity(i);
				AppManager.getInstance().finishActivity(CouponActivity.class);
				AppManager.getInstance().finishActivity(MyCouponActivity.class);
				finish();
			}
		});
		
		btn_Share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The coupon number and the "1" flag are stored on the application object before
				// sharing, where shared state outside this class can read them; share type 3 is
				// used here.
				MyApplication.getInstance().couponNum = gradcouponbean.getCouponNum();
				MyApplication.getInstance().couponIntent = "1";
				ShareCommon.share(CouponWebViewActivity.this, gradcouponbean.getCouponTitle(),
						gradcouponbean.getContent(), gradcouponbean.getPicUrl(), gradcouponbean.getCouponShareUrl(),
						3,"");
			}
		});
		iv_grab_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gradYesdialog.dismiss();
			}
		});
	}

	/**
	 * 抢优惠券失败
	 */
	private void gradCouPonNo(){
		// Shown only for the sold-out case; like the success dialog it cannot be cancelled and
		// closes through its icon.
		View contentView = getLayoutInflater().inflate(R.layout.grab_coupon_end, null);
		gradNodialog = DialogManager.showCustomAlert(this, contentView);
		gradNodialog.setCancelable(false);
		ImageView iv_grab_no = (ImageView) contentView.findViewById(R.id.iv_grab_no);
		iv_grab_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gradNodialog.dismiss();
			}
		});
	}
	
	/** 
     * 是否快速点击 
     * @return 
     */  
	public boolean isFastDoubleClick() {
		// Example: a click accepted at 5000 ms sets lastClickTime; a click at 5800 is rejected
		// (800 < 1000) and a click at 6100 is accepted.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void setMyProgress(int newProgress) {
		// Progress of 100 or more resets the bar to 0 and hides it, so the next page load starts
		// from an empty bar.
		if (newProgress >= PROGRESS_MAX) {
			pageProgressView.setProgress(0);
			pageProgressView.setVisibility(View.GONE);
		} else {
			pageProgressView.setProgress(newProgress);
			pageProgressView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebViewSettings(WebView w) {
		w.setScrollbarFadingEnabled(false);
		w.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		w.setMapTrackballToArrowKeys(true);
		w.getSettings().setPluginState(WebSettings.PluginState.ON);
		w.getSettings().setGeolocationEnabled(true);
		w.getSettings().setJavaScriptEnabled(true);
		w.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		w.getSettings().setDomStorageEnabled(true);
		w.getSettings().setNeedInitialFocus(true);
		w.getSettings().setBuiltInZoomControls(true);
		w.getSettings().setSupportMultipleWindows(true);
		w.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		w.getSettings().setLoadWithOverviewMode(true);

		// The user agent string is chosen by API level: below 11 uses the older one, 11 and above
		// the newer one.
		if (Build.VERSION.SDK_INT< 11) {
			w.getSettings().setUserAgentString(FROYO_USERAGENT);
		} else {
			w.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
		}

		// Multi-touch devices can pinch to zoom, so the on-screen zoom controls are shown only
		// when that feature is missing.
		boolean supportsMultiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		if (Build.VERSION.SDK_INT >= 11) {
			w.getSettings().setDisplayZoomControls(!supportsMultiTouch);
		}

		w.setFocusable(true);
		w.setFocusableInTouchMode(true);
		w.setClickable(true);
		w.setLongClickable(true);
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Network images are allowed again at both page start and finish, so a page never
			// stays with images blocked.
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setBlockNetworkImage(false);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL without "tel:" is handed to CommonUtil.openLink together with the starting
			// URL, which decides how to open it.
			if (url.indexOf("tel:") < 0) {
				CommonUtil.openLink(CouponWebViewActivity.this, view, url, getIntent().getAction());
			} else {
				// Example: "tel:123" splits into "tel" and "123", and the dialer opens with
				// "tel:123" ready to call.
				if (url.contains(":") && url.split(":").length >= 2) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.split(":")[1]));
					startActivity(intent);
				}
			}
			// Returning true means the WebView never loads an overridden URL by itself; every
			// navigation goes through the branches above.
			return true;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On a load error the title shows a failure message and the top bar is forced visible.
			tv_title.setText("加载失败");
			findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
		}
	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			DialogManager.showSimpleDialog(CouponWebViewActivity.this, "提示", message, "确定", "",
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

			// The alert result is confirmed at once, so the page script continues without waiting
			// for the native dialog to close.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Feeds each progress update into the bar before the default handling.
			setMyProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shared by the back icon and the three rows of the photo-source dialog: back closes
			// the screen, the first row takes a camera photo, the second picks from storage.
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_first:
				ImageUtil.initSnapPhoto(CouponWebViewActivity.this, ImageUtil.BYCAMERA, false,false);
				break;
			case R.id.tv_second:
				ImageUtil.initSnapPhoto(CouponWebViewActivity.this, ImageUtil.BYSDCARD, false,false);
				break;
			case R.id.tv_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
			// After any handled click the chooser dialog is closed if it is showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	private void showAlert() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		// The chooser's rows use the shared listener, so their choices reach the cases above.
		dialog = DialogManager.showAlert(this, contentView);
		TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}
	
	
	
	
	
	// 处理拍照、相册和裁剪的结果，并上传图片
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// A successful camera shot goes straight to cropping; its upload happens when the crop
		// result returns.
		if (requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK) {// 通过相机
			ImageUtil.startActionCrop(CouponWebViewActivity.this, false, false);
		}
		// 读取相册缩放图片
		if (requestcode == ImageUtil.BYSDCARD || (requestcode == ImageUtil.BYCROP && resultcode == RESULT_OK)) {
			if (data != null && data.getDataString() != null && data.getDataString().startsWith("content://")&&(ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists())) {
				ImageUtil.origUri = Uri.parse(data.getDataString());
				ImageUtil.startActionCrop(CouponWebViewActivity.this, false, false);
			}
			
			// Once the cropped file exists it is uploaded; upload failure only shows a toast.
			if(ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()){
				// 请求上传图片
				UpLoadImg.uploadImage(this, ImageUtil.protraitPath, new UpLoadImg.IUploadListener() {

			    	 @Override
			    	 public void onStart() {
			    	 
			    	 }
			    	 @Override
			    	 public void onSuccess(UploadResponse uploadResponse) {				    	
			    		 uploadRespons = uploadResponse;
			    		 // Posting to the main thread keeps the WebView call there whichever
			    		 // thread the upload listener runs on.
			    		 runOnUiThread(new Runnable() {
			    			 @Override
			    			 public void run() {
			    				 isOnclickShowAlert = false;
									String fileKeyUrl = uploadRespons.getFileKey();
									String url = uploadRespons.getPicUrl();
									// Passes the uploaded picture URL and file key, in that order,
									// to the page's photo function.
									w.loadUrl("javascript: photo('" + url + "','"+fileKeyUrl+"')"); //回调Javascript function 中的 photo 
								
							}
						});									
			    	 }
			    	
			    	 @Override
			    	 public void onFailure() {
			    		 ToastUser.showToastLong(CouponWebViewActivity.this, "上传失败");
			    	 }
			    	 @Override
			    	 public void onFinish() {
			    	
			    	 }

			    	@Override
			    	public void onProgress(int progress, int total) {	
			    	
			    	}
			     }, true);
				
			} 			
		}
		
	}
	
	private void setNaviMethod() {
		w.setOnKeyListener(new View.OnKeyListener() { 
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// While the WebView has focus, back steps through page history and only reaches
				// the activity when there is no history left.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& w.canGoBack()) {
						w.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same back handling for key events that reach the activity; w is checked because key
		// events can arrive before onCreate has assigned it.
		if (w != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK && w.canGoBack()) {
				w.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// --------------JS调用函数Start----------------------
	// 退出登录
	@SuppressLint("JavascriptInterface")
	public void initJSInterface() {
		// Scripts can call logoutObject.logout() to close this screen.
		w.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void logout() {
				finish();
			}
		}, "logoutObject");
	}

	/**
	 * Set true when a script asks for a photo and false once an upload result is sent back to the
	 * page.
	 */
	boolean isOnclickShowAlert = false;
	// 上传照片
	UploadResponse uploadRespons;
	@SuppressLint("JavascriptInterface")
	public void initJSInterface_photo() {
		w.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void photo() {
				// Bridge methods are called on a WebView background thread, so showing the dialog
				// is posted to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isOnclickShowAlert = true;
						showAlert();
					}
				});
			}

			@JavascriptInterface
			public void share(final String shareContent) {
				// Content rejected by CheckUtil.isResStrError ends the call with no share.
				if (CheckUtil.isResStrError(CouponWebViewActivity.this, shareContent))
					return;
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
							// The content must be a JSON object with title, content, imageUrl and
							// shareUrl keys; a parse error is caught and shown as a toast.
							JSONObject jsonShare = JSON.parseObject(shareContent);
							String title = jsonShare.getString("title");
							String content = jsonShare.getString("content");
							String imageUrl = jsonShare.getString("imageUrl");
							String shareUrl = jsonShare.getString("shareUrl");
							// The one-argument share uses type 0 with an empty extra type.
							ShareCommon.share(CouponWebViewActivity.this, title, content,imageUrl, shareUrl, 0,"");
							MyLog.d("MyLog", "分享:" + shareContent);
							} catch (Exception e) {
								ToastUser.showToastLong(CouponWebViewActivity.this, "分享出错:" + e.getMessage());
							}
						}
					});
				} catch (Exception e) {
					ToastUser.showToastLong(CouponWebViewActivity.this, "分享出错:" + e.getMessage());
				}
			}

			@JavascriptInterface
			public void share(final String shareContent,final String shareType) {
				MyLog.d("MyLog", "分享:" + shareContent+" "+shareType);
				if (CheckUtil.isResStrError(CouponWebViewActivity.this, shareContent))
					return;
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
							JSONObject jsonShare = JSON.parseObject(shareContent);
							String title = jsonShare.getString("title");
							String content = jsonShare.getString("content");
							String imageUrl = jsonShare.getString("imageUrl");
							String shareUrl = jsonShare.getString("shareUrl");
							ShareCommon.share(CouponWebViewActivity.this, title, content,imageUrl, shareUrl, 9,shareType);
							MyLog.d("MyLog", "分享:" + shareContent);
							} catch (Exception e) {
								ToastUser.showToastLong(CouponWebViewActivity.this, "分享出错:" + e.getMessage());
							}
						}
					});
				} catch (Exception e) {
					ToastUser.showToastLong(CouponWebViewActivity.this, "分享出错:" + e.getMessage());
				}
			}

			@JavascriptInterface
			public void browser(String browserContent) {
				if (CheckUtil.isResStrError(CouponWebViewActivity.this, browserContent))
					return;
				
				try {
					// The JSON content's url value is opened with a VIEW intent, normally in the
					// device browser; a parse or launch error shows an address-error toast.
					String browserUrl = JSON.parseObject(browserContent).getString("url");
					// 直接调用手机浏览器的方法 
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(browserUrl);
					intent.setData(content_url);
					startActivity(intent);
					MyLog.d("MyLog", "浏览器:" + browserContent);
				} catch (Exception e) {
					ToastUser.showToastShort(CouponWebViewActivity.this, "地址出错:" + e.getMessage());
				}
			}

		}, "jsObj");
	}
	// --------------JS调用函数End----------------------
	

}
