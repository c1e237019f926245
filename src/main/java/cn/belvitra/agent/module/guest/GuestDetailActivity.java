/*
 * Shows one client's details by hosting GuestDetailFragmentContent in the content container, and
 * lets the user start a new-house report for that client. The client id comes from the intent's
 * action when one is set, otherwise from an extra, and saved state overrides the intent after
 * recreation. Tapping the report row asks the server whether a store is bound: a bound result
 * opens ReportedNewHouseActivity for a result, and an OK result refreshes the fragment. Any other
 * answer shows a prompt that either calls noMeFinishActivity or opens the store-binding screen.
 */
package cn.belvitra.agent.module.guest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

/**
 * 客户详情
 * **/
public class GuestDetailActivity extends BaseFragmentActivity {

	/**
	 * Set in the request's onStart and dismissed in onFinish; it stays null until the first bind
	 * check starts.
	 */
	private DialogFragment dialog;
	/**
	 * Created in initView; onActivityResult checks it for null before use, but setRightOnclick
	 * calls it directly.
	 */
	public GuestDetailFragmentContent newInstance;
	/**
	 * Passed to ReportedNewHouseActivity and written to saved state under the same key that
	 * onCreate reads back.
	 */
	public String clientInfoId = "";
	public String clientName = "";
	public String clientPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_detail);
		setTitle("客户详情", R.drawable.more_icon);
		setHidRightView();

		// 客户ID可能通过 Action 传入，否则从 extra 中读取
		if (CheckUtil.isEmpty(this.getIntent().getAction())) {
			clientInfoId = this.getIntent().getStringExtra("clientInfoId");
		} else {
			clientInfoId = this.getIntent().getAction();
		}
		clientName = getIntent().getStringExtra("clientName");

		// Saved values replace the intent values read above, so clientPhone is only filled here
		// and otherwise stays empty.
		if (savedInstanceState != null) {
			clientInfoId = savedInstanceState.getString("clientInfoId");
			clientName = savedInstanceState.getString("clientName");
			clientPhone = savedInstanceState.getString("clientPhone");
		}
		initView();
	};

	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		// Runs after the base handling; if setActivity returns false, WelcomeActivity is started
		// instead.
		if (!AppManager.getInstance().setActivity(MainActivity.class)) {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
	}

	// 初始化视图
	private void initView() {

		newInstance = GuestDetailFragmentContent.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Each call builds a new fragment and replaces whatever sits in ll_content, including
		// after recreation; commitAllowingStateLoss lets the commit go ahead even after state has
		// been saved.
		transaction.replace(R.id.ll_content, newInstance)
				.commitAllowingStateLoss();
		findViewById(R.id.rl_bblp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getBindStore();
					}
				});
	}

	/**
	 * Matched in onActivityResult so that only a return from the report screen refreshes the
	 * fragment.
	 */
	private final int request_buildings = 11;

	// 判断是否绑定门店
	private void getBindStore() {
		// The params stay empty, so the check sends no client fields.
		RequestParams params = new RequestParams();
		RequestClient
				.request(
						this,
						"http://api.example:210/partner-mobile-app/client/checkBindStore.do",
						params, new ITextResponseCallback() {

							@Override
							public void onStart() {
								dialog = DialogManager.showLoadingDialog(
										GuestDetailActivity.this, "正在加载数据...",
										false);
							}

							@Override
							public void onSuccess(String responseString) {
								if (!CheckUtil.isResStrError(
										GuestDetailActivity.this,
										responseString)) {
									try {

										com.alibaba.fastjson.JSONObject json = JSON
												.parseObject(responseString);
										Integer status = json
												.getInteger("status");
										// A missing "status" gives null here, and unboxing it
										// throws, which the catch below turns into the
										// parse-failure toast.
										if (status == 1) {
											String data = json
													.getString("data");
											com.alibaba.fastjson.JSONObject jsondata = JSON
													.parseObject(data);
											// Example: {"isBind":"1"} opens the report screen, "2"
											// shows the prompt with true, and any other value such
											// as "0" shows it with false; a missing isBind throws
											// and is caught below.
											if (jsondata.getString("isBind")
													.equals("1")) {
												Intent intent_new_huose = new Intent(
														GuestDetailActivity.this,
														ReportedNewHouseActivity.class);
												intent_new_huose
														.putExtra(
																"clientInfoId",
																clientInfoId);
												intent_new_huose.putExtra(
														"clientName",
														clientName);
												startActivityForResult(
														intent_new_huose,
														request_buildings);
											} else if (jsondata.getString(
													"isBind").equals("2")) {
												showDialog(true);
											} else {
												showDialog(false);
											}
										} else {
											// Any status other than 1 shows the server's "detail"
											// text.
											ToastUser.showToastShort(
													GuestDetailActivity.this,
													json.getString("detail"));
										}

									} catch (Exception e) {
										ToastUser.showToastShort(
												GuestDetailActivity.this,
												"数据解析失败");
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable throwable, Header[] headers,
									String content) {

							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {

							}

							@Override
							public void onFinish() {
								// The check avoids a crash if onStart never created the dialog.
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed report leaves the fragment as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == request_buildings && newInstance != null) {
				newInstance.Refresh();
			}
		}
	}

	/**
	 * Both cases show the same message; only the positive button's action differs, finishing
	 * activities when true and opening bindingStoreActivity when false.
	 */
	private void showDialog(final Boolean isBind) {
		DialogManager.showSimpleDialog(GuestDetailActivity.this, "提示",
				"您还没有绑定门店，不能报备！", "立即绑定", "取消", new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {
						if (isBind) {
							AppManager.getInstance().noMeFinishActivity();
						} else {
							Intent bindingIntent = new Intent(
									GuestDetailActivity.this,
									bindingStoreActivity.class);
							startActivity(bindingIntent);
						}

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}
				}, false);
	}

	@Override
	public void setRightOnclick(View view) {
		super.setRightOnclick(view);
		// 加载右上角更多菜单：
		newInstance.initmenu();
	}

	/*
	 * 保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// clientInfoId is saved from the field (it may have come in as the intent's action); the
		// name and phone are read again from the launching intent's extras.
		clientName = getIntent().getStringExtra("clientName");
		clientPhone = getIntent().getStringExtra("clientPhone");
		// These keys match the ones read back in onCreate; the name and phone are taken fresh from
		// the launching intent's extras.
		outState.putString("clientPhone", clientPhone);
		outState.putString("clientInfoId", clientInfoId);
		outState.putString("clientName", clientName);
	}

	@Override
	protected void onResume() {
		super.onResume();

	};
}
