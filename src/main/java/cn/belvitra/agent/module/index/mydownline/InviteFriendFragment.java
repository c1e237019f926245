/*
 * Shows the current user's invite code and a QR image of the invite link fetched from the server,
 * and lets the user share that link. The layout is inflated in onCreateView but only attached in
 * onActivityCreated, which then binds the views and starts the request. The retry view and the
 * network check both lead back into the same request method. The url field is shared by the
 * request callback, the QR rendering and the share button, so it stays empty until a successful
 * response fills it.
 */
package cn.belvitra.agent.module.index.mydownline;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.index.mydownline.bean.InviteFriendBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.QRcode;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.share.ShareCommon;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/** 
 * 我的下线-邀请好友Fragment
 */
public class InviteFriendFragment extends BaseProgressFragment implements View.OnClickListener {

	private FragmentActivity instance;
	private View root;
	private ImageView iv_qr_code;
	private Button bt_submit;
	private TextView tv_invite_code;


	/**
	 * Invite link; stays "" until onSuccess sets it, so a share before then sends an empty link.
	 */
	private String url = "";

	private String title  = "";
	/**
	 * Fixed body text for every share; only the title depends on the user.
	 */
	private String content  = "注册为示例合伙人，推荐客户买房，成交便可得佣金";

	public static InviteFriendFragment newInstance() {
		InviteFriendFragment fragment = new InviteFriendFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in root rather than returned; the base class's view is returned, and root is placed
		// into it by setContentView in onActivityCreated.
		root = inflater.inflate(R.layout.fragment_invite_friend, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(root);
		setEmptyText("服务器异常");

		// Must be set before initView and requestForQRLink, since the network check, the request
		// and the QR rendering all take this activity.
		instance = getActivity();
		initView(root);
		requestForQRLink();
	}

	private void initView(View v) {
		bt_submit = (Button) v.findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		tv_invite_code = (TextView) v.findViewById(R.id.tv_invite_code);
		iv_qr_code = (ImageView) v.findViewById(R.id.iv_qr_code);
		// 点击重新请求
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				requestForQRLink();
			}
		});
	}

	/** 
	 * 设置二维码
	 */
	private void setQRcodeView(){


		try {
			// Renders whatever url holds at call time; any exception from encoding or QR
			// generation is only printed, leaving the previous image.
			iv_qr_code.setImageBitmap(QRcode.cretaeQRcode(instance,new String(url.getBytes(),"utf-8") ));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Built on each click so the current user's name is used.
		title = UserBiz.getUser(getActivity()).getName() + "邀请您注册示例合伙人";
		ShareCommon.share(instance, title, content, "", url, 4, "");
	}

	/**
	 * 请求接口获取邀请码和二维码链接
	 */
	public void requestForQRLink() {

		// Without network no request is made; the empty state is shown with the network message,
		// and the retry view can call this method again.
		if (!CheckUtil.isNetworkAvailable(instance, false)) {
			setEmptyText("网络异常");
			setContentEmpty(true);
			setContentShown(true);
			return;
		}

		String URL = "http://app.example:210/partner-mobile-app/mySubordinates/invitation/home.do";
		RequestParams params = new RequestParams();

		RequestClient.request(instance, URL, params, new ITextResponseCallback() {
			@Override
			public void onStart() {
				// Hides the content while loading; onFinish shows it again whether the call
				// succeeded or failed.
				setContentShown(false);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onSuccess(String responseString) {
				// A null bean, a not-ok bean or missing data all end in the empty state; only the
				// not-ok case replaces the empty text with the server's detail message.
				InviteFriendBean obj = CommonUtil.strToBean(responseString,InviteFriendBean.class);
				if (obj != null) {
					if (obj.isOk()) {
						InviteFriendBean.InviteFriendMode mode = obj.getData();
						if (mode != null) {
							tv_invite_code.setText(mode.getInviteCode());
							url = mode.getUrl();
							setQRcodeView();
						}else{
							setContentEmpty(true);
						}
					}else{
						setEmptyText(obj.getDetail());
						setContentEmpty(true);
					}
				}else{
					setContentEmpty(true);
				}
			}

			@Override
			public void onFinish() {
				setContentShown(true);
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable,
					Header[] headers, String responseString) {
				setContentEmpty(true);

			}
		});
	}


}
