/*
 * Shows a coupon detail page inside a progress-style base fragment. onCreateView inflates the
 * layout and binds its views, and onActivityCreated then installs that layout as content and
 * starts the request. obtainData posts a request through RequestHelper with a Handler that
 * switches on msg.what: -1 shows a network-error toast, 0 toasts the server's detail text, and 1
 * parses the data into a NewhouseCouponBean and passes it to setData. The activity given to
 * newInstance serves as the Context for the toasts, the request and the button's Intent.
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.housesource.newhouse.other.bean.NewhouseCouponBean;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

public class NewhouseCouponFragment extends BaseProgressFragment {
	/**
	 * Set only by newInstance; a fragment built any other way keeps this null.
	 */
	public NewhouseCouponActivity activity;
	private View root;
	private ImageView iv_image;
	private TextView tv_title;
	private TextView tv_coupon_contents;
	private TextView tv_coupon_content;
	private TextView tv_building;
	private TextView tv_coupon_money;
	private TextView tv_btn;
	
	public static NewhouseCouponFragment newInstance(
			NewhouseCouponActivity mactivity) {
		NewhouseCouponFragment mfragment = new NewhouseCouponFragment();
		mfragment.activity = mactivity;
		return mfragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the view is attached later, by setContentView in
		// onActivityCreated, once the base class has created its container.
		root = inflater.inflate(R.layout.activity_newhouse_coupon, null);
		initView(root);
		// Returns the base class's view instead of root; root goes in as content only after the
		// activity exists.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(root);
		setEmptyText("网络异常");
		obtainData();
	}
	
	private void initView(View v){
		iv_image = (ImageView) v.findViewById(R.id.iv_image);
		tv_title = (TextView) v.findViewById(R.id.tv_coupon_title);
		tv_coupon_content = (TextView) v.findViewById(R.id.tv_coupon_content);
		tv_coupon_contents = (TextView) v.findViewById(R.id.tv_coupon_contents);
		tv_building = (TextView) v.findViewById(R.id.tv_building);
		tv_coupon_money = (TextView) v.findViewById(R.id.tv_coupon_money);
		tv_btn = (TextView) v.findViewById(R.id.tv_btn);
		
		tv_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 点击打开代金券web页
				Intent intent = new Intent(activity, CouponWebViewActivity.class); 
				intent.putExtra("title", ""); 
				intent.putExtra("id", ""); 
				intent.setAction("");
				startActivity(intent);
			}
		});
	}
	
	private void obtainData() {
		// Content is shown before the request and shown again in the handler, so the progress
		// state never stays up.
		setContentShown(true);
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// msg.obj may be null; an empty BaseResponse stands in so getDetail() and data can
				// be read without a NullPointerException.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				setContentShown(true);
				switch (what) {
				case -1:
					ToastUser.showToastNetError(activity);
					break;
				case 0:
					// A failure with no detail text shows nothing.
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
					break;
				case 1:
					setContentEmpty(false);
					String dataStr = baseObj.data;
					NewhouseCouponBean bean = CommonUtil.strToBean(
							dataStr, NewhouseCouponBean.class);
					// When the data cannot be parsed, the empty state with its image and text
					// replaces the content, and setData still receives null.
					if (bean == null) {
						setContentEmpty(true);
						setEmptyImageId(R.drawable.no_list);
						setEmptyText("暂无数据");
					}
					setData(bean);
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		// The params are empty; the result comes back only through the handler above.
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/newHouse/detail.do?",params, handler);
	}
	
	public void setData(NewhouseCouponBean bean){
		
	}
}
