/*
 * Binds the widgets of a new-house detail screen from an inflated root view and switches a
 * three-tab section between a highlight grid and two embedded web pages. The owning fragment
 * passed to the constructor must already be attached when initView runs, because initView reads
 * its resources, activity and package manager. initView looks up each view and keeps it in a
 * field, most of them public. It then gives both WebViews one shared WebViewClient, one shared
 * WebChromeClient and the same settings, and routes clicks to the fragment. Tab changes arrive in
 * onCheckedChanged. Links containing "tel:" open the dialer instead of loading.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.coupon.view.NestRadioGroup;
import cn.belvitra.agent.module.housesource.newhouse.detail.adapter.FamilyAdapter;
import cn.belvitra.agent.module.index.view.MyGridView;
import cn.belvitra.agent.usage.DialogManager;

import com.viewpagerindicator.CirclePageIndicator;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

/**
 * Acts as the tab group's listener itself, so every tab switch is handled by onCheckedChanged
 * below.
 */
public class NewHouseDetailView implements NestRadioGroup.OnCheckedChangeListener {
	//webview userAgent 设置
	private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
	/**
	 * Sent as the WebView user agent on API level 11 and above.
	 */
	private static final String HONEYCOMB_USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";
	
	// header
	public ViewPager viewPager;
	public CirclePageIndicator indicator;
	public TextView count_btn;
    public TextView tv_ageprice;
    public LinearLayout ll_zambia;
    public ImageView iv_zambia;
    public TextView tv_zambia;
	public RelativeLayout rl_address;
	public TextView tv_address;
	public TextView tv_coop_num,tv_guester_num,tv_dealset_num;
	//载一箭
	public LinearLayout ll_discount;
	public TextView tv_discount;
	//佣金
	public RelativeLayout rl_commision;
	public TextView tv_commission;
	////项目规则
	public RelativeLayout rl_project_rule;
	public TextView tv_rule;
	//领客人
	public RelativeLayout rl_lead_of;
	public TextView tv_lead_of;
	//项目动态
	public RelativeLayout rl_dynamic;
	public TextView tv_dynamic;
	//优惠券
	public LinearLayout ll_coupon;
	public RelativeLayout rl_coupon;
	public TextView tv_coupon;
	public RelativeLayout rl_see;
	public TextView tv_see;
	public TextView tv_see_num;
	public TextView tv_see_num_all;
	public View view_see;
	public RelativeLayout rl_deal;
	public TextView tv_deal;
	public TextView tv_deal_num;
	public TextView tv_deal_num_all;
	public View view_deal;
	public Button btn_one,btn_two,btn_three;
	private NestRadioGroup mTabMenu;
	private RadioButton tab01, tab02,tab03;// 信息 ， 报备
	private View vtab01, vtab02,vtab03;
	private MyGridView gv_label;//亮点
	/**
	 * Created in initView and bound to the highlight grid; it is public so its data can be
	 * supplied from outside this class.
	 */
	public FamilyAdapter adapter;
	public WebView web01;
	public WebView web02;
	/**
	 * Receives every widget click and supplies the activity and resources used by all the other
	 * methods.
	 */
	public NewHouseDetailFragment fragment;
	public NewHouseDetailView(NewHouseDetailFragment fragment) {
		this.fragment = fragment;
	}
	private Fragment lastFragment;
	/**
	 * One instance serves both web01 and web02, so link handling and image loading behave the same
	 * in both.
	 */
	private WebViewClient mWebViewClient = new WebViewClient(){
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		};
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			 // Network image loading is switched on both when a page starts and when it finishes,
			 // so images on that page load even if they were blocked earlier.
			 view.getSettings().setBlockNetworkImage(false);
		 };
		 
		 public void onPageFinished(WebView view, String url) {
			 view.getSettings().setBlockNetworkImage(false);
		 };
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL without "tel:" is loaded in this same WebView rather than being handed
                // to an outside browser.
                if(url.indexOf("tel:")<0){
                	view.loadUrl(url);
                }else{
                	// For "tel:4001234567" the split gives ["tel", "4001234567"], and the dialer
                	// opens with "tel:4001234567". Only the piece after the first colon is used,
                	// so "tel:12:34" dials "12". ACTION_DIAL only prefills the number and places
                	// no call.
                	if(url.contains(":")&&url.split(":").length>=2){
                		Intent intent =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+url.split(":")[1]));  
                        fragment.startActivity(intent);	
                	}
                }
                // Returning true tells the WebView that the URL has been handled here for both
                // branches.
                return true;
            }
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {

		}
	 };
	 
	 
	 private WebChromeClient mWebChromeClient = new WebChromeClient(){
		 
		 // Shows the page's alert text in the app's own one-button dialog instead of the WebView's
		 // default alert. The JavaScript call is confirmed right away, so script execution
		 // continues without waiting for the user to close the dialog.
		 public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
				DialogManager.showSimpleDialog(fragment.getActivity(), "提示", message, "确定", "",new ISimpleDialogListener() {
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
				result.confirm();
				// True marks the alert as handled, so the WebView shows no alert of its own.
				return true;
		 }
		 
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		};
	 };
	public void initView(View rootView) {
		viewPager=(ViewPager) rootView.findViewById(R.id.viewPager);
		indicator=(CirclePageIndicator) rootView.findViewById(R.id.v_dot_list);
		count_btn=(TextView) rootView.findViewById(R.id.count_btn);
		// Despite its name, this holds the screen density, not a width. It is used to turn dp
		// values into pixels.
		float winWidth=fragment.getResources().getDisplayMetrics().density;
		
		indicator.setBackgroundColor(Color.TRANSPARENT);
		// A radius of 4 dp; at density 2.0 this is 8 px.
		indicator.setRadius(4 * winWidth);
		// Unselected dots are light grey and the current page's dot is darker grey, with no
		// outline.
		indicator.setPageColor(0xFFCDCDCD);
		indicator.setFillColor(0xFF999999);
		indicator.setStrokeWidth(0);
		
		tv_ageprice=(TextView) rootView.findViewById(R.id.tv_ageprice);
		ll_zambia=(LinearLayout) rootView.findViewById(R.id.ll_zambia);
		iv_zambia=(ImageView) rootView.findViewById(R.id.iv_zambia);
		tv_zambia=(TextView) rootView.findViewById(R.id.tv_zambia);
		rl_address=(RelativeLayout) rootView.findViewById(R.id.rl_address);
		tv_address=(TextView) rootView.findViewById(R.id.tv_address);
		tv_coop_num=(TextView) rootView.findViewById(R.id.tv_coop_num);
		tv_guester_num=(TextView) rootView.findViewById(R.id.tv_guester_num);
		tv_dealset_num=(TextView) rootView.findViewById(R.id.tv_dealset_num);
		ll_discount=(LinearLayout) rootView.findViewById(R.id.ll_discount);
		tv_discount=(TextView) rootView.findViewById(R.id.tv_discount);
		rl_commision=(RelativeLayout) rootView.findViewById(R.id.rl_commision);
		tv_commission=(TextView) rootView.findViewById(R.id.commision);
		rl_project_rule=(RelativeLayout) rootView.findViewById(R.id.rl_project_rule);
		tv_rule=(TextView) rootView.findViewById(R.id.tv_rule);
		rl_lead_of=(RelativeLayout) rootView.findViewById(R.id.rl_lead_of);
		tv_lead_of=(TextView) rootView.findViewById(R.id.tv_lead_of);
		rl_dynamic=(RelativeLayout) rootView.findViewById(R.id.rl_dynamic);
		tv_dynamic=(TextView) rootView.findViewById(R.id.tv_dynamic);

		ll_coupon=(LinearLayout) rootView.findViewById(R.id.ll_coupon);
		rl_coupon=(RelativeLayout) rootView.findViewById(R.id.rl_coupon);
		tv_coupon=(TextView) rootView.findViewById(R.id.tv_coupon);
		
		rl_see=(RelativeLayout) rootView.findViewById(R.id.rl_see);
		tv_see=(TextView) rootView.findViewById(R.id.tv_see);
		tv_see_num=(TextView) rootView.findViewById(R.id.tv_see_num);
		tv_see_num_all=(TextView) rootView.findViewById(R.id.tv_see_num_all);
		view_see=rootView.findViewById(R.id.view_see);
		rl_deal=(RelativeLayout) rootView.findViewById(R.id.rl_deal);
		tv_deal=(TextView) rootView.findViewById(R.id.tv_deal);
		tv_deal_num=(TextView) rootView.findViewById(R.id.tv_deal_num);
		tv_deal_num_all=(TextView) rootView.findViewById(R.id.tv_deal_num_all);
		view_deal=rootView.findViewById(R.id.view_deal);
		btn_one=(Button) rootView.findViewById(R.id.btn_one);
		btn_two=(Button) rootView.findViewById(R.id.btn_two);
		btn_three=(Button) rootView.findViewById(R.id.btn_three);
		
		mTabMenu = (NestRadioGroup) rootView.findViewById(R.id.rg_tab_menu);
		tab01 = (RadioButton) rootView.findViewById(R.id.rb_tab01);
		tab02 = (RadioButton) rootView.findViewById(R.id.rb_tab02);
		tab03 = (RadioButton) rootView.findViewById(R.id.rb_tab03);
		vtab01 = rootView.findViewById(R.id.tab01);
		vtab02 = rootView.findViewById(R.id.tab02);
		vtab03 = rootView.findViewById(R.id.tab03);
		gv_label=(MyGridView) rootView.findViewById(R.id.gv_label);
		// The adapter needs the fragment's activity as its context, so this also relies on the
		// fragment being attached.
		adapter = new FamilyAdapter(fragment.getActivity());
		gv_label.setAdapter(adapter);
		web01=(WebView) rootView.findViewById(R.id.web01);
		web01.setWebChromeClient(mWebChromeClient);
		web01.setWebViewClient(mWebViewClient);
		// Settings are applied after the clients are set; each WebView gets the same
		// configuration.
		initWebViewSettings(web01);
		web02=(WebView) rootView.findViewById(R.id.web02);
		web02.setWebChromeClient(mWebChromeClient);
		web02.setWebViewClient(mWebViewClient);
		initWebViewSettings(web02);
		// Listeners are registered only after every lookup above, since they dereference the
		// fields that were just assigned.
		onClicK();
		// The bridge is added after initWebViewSettings has enabled JavaScript, and only web01
		// receives it.
		initJSInter();
	}
	@SuppressLint("JavascriptInterface")
	public void initJSInter() {
		// Exposes an object named "MyApp" to JavaScript in web01. Page script can call
		// MyApp.resize(height) to make the view fit its content.
		web01.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void resize(final float height) {
				// Bridge calls do not arrive on the UI thread, so the layout change is posted to
				// it with runOnUiThread.
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						float value = height;
						// Converts the CSS height into pixels and drops any fraction. For example,
						// a height of 300 at density 3.0 sets 900 px.
						web01.getLayoutParams().height = (int) (value * fragment.getActivity().getResources().getDisplayMetrics().density);
						web01.requestLayout();
					}
				});
			}
		}, "MyApp");
		
	}
	/**
	 * Passing the fragment as the listener requires it to implement View.OnClickListener. The
	 * fragment then tells the clicks apart by view id.
	 */
	private void onClicK() {
		ll_zambia.setOnClickListener(fragment);
		rl_address.setOnClickListener(fragment);
		rl_commision.setOnClickListener(fragment);
		rl_project_rule.setOnClickListener(fragment);
		rl_lead_of.setOnClickListener(fragment);
		rl_dynamic.setOnClickListener(fragment);
		rl_coupon.setOnClickListener(fragment);
		btn_one.setOnClickListener(fragment);
		btn_two.setOnClickListener(fragment);
		btn_three.setOnClickListener(fragment);
		mTabMenu.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// Each case gives the chosen tab orange text and the others text_01, shows only that tab's
		// indicator view and shows one content view: tab01 the grid, tab02 web01, tab03 web02. Any
		// other id changes nothing.
		switch (checkedId) {
		case R.id.rb_tab01:
			tab01.setTextColor(fragment.getResources().getColor(R.color.orange));
			tab02.setTextColor(fragment.getResources().getColor(R.color.text_01));
			tab03.setTextColor(fragment.getResources().getColor(R.color.text_01));
			vtab01.setVisibility(View.VISIBLE);
			vtab02.setVisibility(View.GONE);
			vtab03.setVisibility(View.GONE);
			gv_label.setVisibility(View.VISIBLE);
			web01.setVisibility(View.GONE);
			web02.setVisibility(View.GONE);
			break;
		case R.id.rb_tab02:
			tab01.setTextColor(fragment.getResources().getColor(R.color.text_01));
			tab02.setTextColor(fragment.getResources().getColor(R.color.orange));
			tab03.setTextColor(fragment.getResources().getColor(R.color.text_01));
			vtab01.setVisibility(View.GONE);
			vtab02.setVisibility(View.VISIBLE);
			vtab03.setVisibility(View.GONE);
			gv_label.setVisibility(View.GONE);
			web01.setVisibility(View.VISIBLE);
			web02.setVisibility(View.GONE);
			break;
		case R.id.rb_tab03:
			tab01.setTextColor(fragment.getResources().getColor(R.color.text_01));
			tab02.setTextColor(fragment.getResources().getColor(R.color.text_01));
			tab03.setTextColor(fragment.getResources().getColor(R.color.orange));
			vtab01.setVisibility(View.GONE);
			vtab02.setVisibility(View.GONE);
			vtab03.setVisibility(View.VISIBLE);
			gv_label.setVisibility(View.GONE);
			web01.setVisibility(View.GONE);
			web02.setVisibility(View.VISIBLE);
			break;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initWebViewSettings(WebView webView) {
		webView.setScrollbarFadingEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setMapTrackballToArrowKeys(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);//开启JAVASCRIPT支持
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setNeedInitialFocus(true); // 当webview调用requestFocus时为webview设置节点
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setLoadWithOverviewMode(true);
        // TEXT_AUTOSIZING exists only from API level 19; older devices fall back to NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {  
        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);  
        } else {  
        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);  
        }  
        if (android.os.Build.VERSION.SDK_INT < 11) {
			webView.getSettings().setUserAgentString(FROYO_USERAGENT);
			
		} else {
			webView.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
		}
		// On-screen zoom buttons are shown only when the device lacks multitouch, where pinch zoom
		// is unavailable. setDisplayZoomControls needs API level 11, hence the version check.
		boolean supportsMultiTouch =  fragment.getActivity().getPackageManager()
		        .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		if (Build.VERSION.SDK_INT >= 11) {
			webView.getSettings().setDisplayZoomControls(!supportsMultiTouch);
		}
		// Keeping the WebView unfocusable and unclickable prevents it from taking focus from the
		// rest of the screen, while long presses still reach it.
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false); // 不允许在触屏模式下编辑
		webView.setClickable(false);
		webView.setLongClickable(true);
	 }
	
}
