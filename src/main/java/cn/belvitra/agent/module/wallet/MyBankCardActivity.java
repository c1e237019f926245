/*
 * Shows the user's bank card list inside MyBankCardFragment and puts a withdrawal-password check
 * in front of adding a card. Tapping the add button asks the server whether a withdrawal password
 * exists. An OK reply opens the password verification screen. Any other parsed reply offers a
 * dialog whose positive button opens the password setup screen. refreshList lets the add-card
 * screen reload the list after a bind, which works only once onCreate has created the fragment.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

public class MyBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Created in onCreate before initView attaches it, so refreshList must not be called before
	 * onCreate has run.
	 */
	private MyBankCardFragment fragment;
	/**
	 * Same object as this; the anonymous callbacks below use it because inside them this would
	 * mean the callback.
	 */
	private MyBankCardActivity instance;
	private Button bt_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		setTitle("我的银行卡");
		instance = this;
		fragment = MyBankCardFragment.newInstance();
		initView();
	}

	private void initView() {
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(this);
		// replace drops anything already in ll_pull, so only this fragment is shown;
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_pull, fragment).commitAllowingStateLoss();
	}

	/**
	 * Called by MyBankCardAddActivity after a successful bind, so the list reloads without
	 * restarting this screen.
	 */
	public void refreshList() {
		fragment.requestForBankList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add:
			requestForIsWithDrawCashPwd();
			break;
		default:
			break;
		}
	}

	private void requestForIsWithDrawCashPwd() {
		String url = "http://api.example:210/partner-mobile-app/withdraw/hasWithdrawPasswd.do";
		RequestParams params = new RequestParams();
		RequestClient.request(instance, url, params, new ITextResponseCallback() {
			DialogFragment dialog;

			@Override
			public void onStart() {
				dialog  = DialogManager.showLoadingDialog(instance, "正在校验是否设置提现密码", true);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				// A reply that parses but is not OK counts as "no password set" and leads to the
				// setup prompt, while an unparseable reply counts as a network error.
				if (obj != null) {
					if (obj.isOk()) {
						withCashPasswordYes();
					} else {
						String title = "设置提现密码可有效保护您的资产安全，是否现在设置?";
						showDialog(title, "现在设置", "暂不设置");
					}
				} else {
					ToastUser.showToastNetError(instance);
				}
			}

			@Override
			public void onFinish() {
				// dialog stays null if onStart never ran, so it is checked before dismissing.
				if(dialog!=null){
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

		});
	}

	/**
	 * 没有设置过提现密码，进去添加提现密码的页面
	 */
	private void withCashPasswordNo() {
		Intent intents = new Intent(this, WithdrawCashPasswordSetting1Activity.class);
		intents.putExtra("addBankCard", "addBankCard");
		startActivity(intents);
	}

	/**
	 * 设置过提现密码，进去验证提现密码的页面
	 */
	private void withCashPasswordYes() {
		Intent intent = new Intent(this, WithdrawCashPasswordProvingActivity.class);
		intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
		startActivity(intent);
	}
	
	private void showDialog(String detail, String positiveTxt, String negativeTxt) {
		DialogManager.showSimpleDialog(instance, "提示", detail, positiveTxt, negativeTxt, new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				// Only the positive button acts; the other two buttons just let the dialog close.
				withCashPasswordNo();
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		}, true);
	}
}
