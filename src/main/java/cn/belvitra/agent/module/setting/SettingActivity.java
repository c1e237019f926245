/*
 * Settings screen with three table rows (update check, feedback, about), a push-notification
 * switch and a logout button. onCreate reads the stored push preference before initView builds the
 * views, because initView uses that value to set the switch. The switch writes "open" or "close"
 * back to the same preference key and resumes or stops JPush. Logout stops push, sends a logout
 * request, clears the local user and returns to the login screen. The update check goes through
 * UmengUpdateAgent, whose callback either offers a download dialog or shows a toast.
 */
package cn.belvitra.agent.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.selvobex.view.BasicItem;
import com.selvobex.view.UITableView;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button button_logout;
	/**
	 * Set to this in onCreate and used as the Context inside the anonymous listeners.
	 */
	private SettingActivity instance;
	private CheckBox ck;
	private String isOpenAndCloceJpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		instance = this;
		setTitle("设置");
		isOpenAndCloceJpush = SharedPreferenceGenerator
				.getValueInSharedPreferences(instance, "isOpenAndCloceJpush");
		initView();
	}

	private UITableView tableView1;
	UITableView.ClickListener listener;
	private BasicItem bi0;
	private BasicItem bi1;
	private BasicItem bi2;

	private void initView() {
		button_logout = (Button) findViewById(R.id.button_logout);
		button_logout.setOnClickListener(this);
		ck = (CheckBox) findViewById(R.id.ck);
		ck.setOnCheckedChangeListener(this);
		tableView1 = (UITableView) findViewById(R.id.tableView1);
		bi0 = new BasicItem("检查更新", "", R.color.text_02);
		bi1 = new BasicItem("意见反馈", "", R.color.text_02);
		bi2 = new BasicItem("关于我们", "", R.color.text_02);
		setValue();
		// Only the value "close" leaves the box unchecked. Because the listener was attached
		// above, a change from the layout's initial state runs jpushOpenAndClose and rewrites the
		// preference.
		if (isOpenAndCloceJpush.equals("close")) {
			ck.setChecked(false);
		} else {
			ck.setChecked(true);
		}
	}

	/**
	 * Rows are added before commit, and their add order fixes the indexes the click listener
	 * switches on: 0 update, 1 feedback, 2 about.
	 */
	private void setValue() {
		tableView1.addBasicItem(bi0);
		tableView1.addBasicItem(bi1);
		tableView1.addBasicItem(bi2);
		tableView1.commit();
		listener = new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				switch (index) {
				case 0:// 检查更新
					checkUpdate();
					break;
				case 1:// 意见反馈
					startActivity(new Intent(SettingActivity.this,
							FeedBackActivity.class));
					break;
				case 2:// 关于我们
					startActivity(new Intent(SettingActivity.this,
							AboutUsActivity.class));
					break;
				}
			}
		};
		tableView1.setClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_logout:
			// Push is stopped and the logout request is sent before the local user is cleared. The
			// request's callbacks do nothing, so logout goes on whether or not the server call
			// succeeds.
			JPushInterface.stopPush(this);
			requestForLogout();
			UserBiz.logout(this);
			AppManager.getInstance().finishAllActivity();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Resets the agent to its defaults and turns off the automatic popup, so the listener
		// below decides what to show; checks run on any network, not only Wi-Fi.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(instance);
		// The listener dismisses this loading dialog for every status it receives.
		final DialogFragment dialog = DialogManager.showLoadingDialog(instance,
				"正在检测...", true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				dialog.dismiss();
				// Statuses other than 0, 1 and 3 only close the loading dialog, without any
				// message.
				switch (updateStatus) {
				case 0:// has update
					showDialog(updateInfo);
					break;
				case 1:// has no update
					ToastUser.showToastShort(instance, "当前为最新版本");
					break;
				case 3:// time out
					ToastUser.showToastShort(instance, "检测超时");
					break;
				}
			}
		});
	}

	private void showDialog(final UpdateResponse response) {
		// The message puts the server's version and the installed version name side by side, each
		// after a V; only the positive button does anything.
		DialogManager.showSimpleDialog(instance, "更新提示", "最新版本为V"
				+ response.version + "，您的版本为V"
				+ CommonUtil.getVersionName(instance) + "请及时更新", "更新", "取消",
				new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {
						umengDownload(response);

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}
				}, true);

	}

	/**
	 * 下载进度监听
	 */
	private void umengDownload(final UpdateResponse response) {
		// The download callbacks are empty, so progress and result are not shown; startDownload
		// uses the response from the check.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				// 开始下载

			}

			@Override
			public void OnDownloadUpdate(int progress) {
				// 下载进度

			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				// 下载结束
			}
		});
		UmengUpdateAgent.startDownload(instance, response);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		jpushOpenAndClose(isChecked);
	}

	/**
	 * 推送接收开关
	 */
	private void jpushOpenAndClose(boolean isChecked) {
		// Stores "open" or "close", the values initView compares with, then resumes or stops JPush
		// to match.
		if (isChecked) {
			SharedPreferenceGenerator.setValueInSharedPreferences(instance,
					"isOpenAndCloceJpush", "open");
			JPushInterface.resumePush(this);
		} else if (!isChecked) {
			SharedPreferenceGenerator.setValueInSharedPreferences(instance,
					"isOpenAndCloceJpush", "close");
			JPushInterface.stopPush(this);
		}

	}

	private void requestForLogout() {
		// Request with empty parameters whose callbacks are all empty, so its outcome is ignored.
		String url = "http://app.example:210/partner-mobile-app/login/loginOut.do";
		RequestParams params = new RequestParams();
		RequestClient.request(this, url, params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable,
					Header[] headers, String responseString) {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}
}
