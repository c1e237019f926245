/*
 * Runs the wallet screen: it hosts one WalletMainFragment list and drives it through
 * setState/getData as the user switches between the two radio tabs or picks a type filter from a
 * popup menu. The fragment reports back through refreshFlag, which decides whether the
 * verification notice is shown; setRightOnclick then reads that notice's visibility and
 * clickability to choose between a warning dialog and the withdraw sheet. From the sheet, a
 * bank-card check request and a password check request lead either to a confirmation dialog or
 * straight to the matching bank-card, withdraw or password activity.
 */
package cn.belvitra.agent.module.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.guest.view.PopMenu;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.me.realname.RealNameOneActivity;
import cn.belvitra.agent.module.wallet.bean.IsBindBankCardBean;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import org.apache.http.Header;

public class WalletMainActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private Dialog dialog;
	public RadioButton btn_withdraw_cash, btn_freeze;
	public TextView tv_authentication, tv_money;
	private RadioGroup radioGroup;
	private WalletMainFragment fragment;
	private WalletMainActivity instance;
	private RelativeLayout menuRl, rl_menu;
	private TextView menuTv;
	private ImageView arrow;
	private PopMenu popMenu;
	/**
	 * Parallel to conditions_code: the label at index i filters by the code at index i. The
	 * trailing empty label is ignored by the item click handler.
	 */
	private String[] conditions = new String[] { "所有", "提现记录", "红包奖励", "福利日奖励", "带看奖", "成交奖", "其他奖励", "" };
	private int[] conditions_code = { 0, 4, 1, 16, 21, 22, -1, 0 };
	/**
	 * Stays false until refreshFlag runs, so the title-bar right action does nothing before the
	 * fragment has reported the verification state.
	 */
	private Boolean isOnclick = false;
	/**
	 * Set from the "reward" intent extra; the value "deal" opens the screen on the second tab
	 * instead of the first.
	 */
	private String reward = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);
		setTitle("我的钱包", "提现");
		instance = this;
		// Broker type "B" gets nine-entry arrays with an extra code 2 at index 3. This must run
		// before initView, because initmenu copies conditions into the popup.
		if ("B".equals(UserBiz.getUser(this).getBrokerType())) {
			conditions = new String[] { "所有", "提现记录", "红包奖励", "佣金奖励", "福利日奖励", "带看奖", "成交奖", "其他奖励", "" };
			conditions_code = new int[] { 0, 4, 1, 2, 16, 21, 22, -1, 0 };
		}
		// May be null when the extra is absent; the later "deal".equals(reward) check handles
		// that.
		reward = getIntent().getStringExtra("reward");
		initView();

	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		btn_withdraw_cash = (RadioButton) findViewById(R.id.btn_withdraw_cash);
		btn_freeze = (RadioButton) findViewById(R.id.btn_freeze);
		tv_authentication = (TextView) findViewById(R.id.tv_authentication);
		tv_money = (TextView) findViewById(R.id.moneyall);
		menuTv = (TextView) findViewById(R.id.tv_wallet_screening);
		arrow = (ImageView) findViewById(R.id.arrow);
		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		menuRl = (RelativeLayout) findViewById(R.id.menuRl);
		menuRl.setOnClickListener(this);
		tv_authentication.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);

		fragment = WalletMainFragment.newInstance();
		// commitAllowingStateLoss lets the fragment be attached even if state has already been
		// saved. The fragment's methods are called directly on the instance right after this.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_pull, fragment).commitAllowingStateLoss();
		initmenu();
		// The listener is already attached, so check() also runs onCheckedChanged when the checked
		// id changes, and that sets the same state and loads again.
		if ("deal".equals(reward)) {
			radioGroup.check(R.id.btn_freeze);
			menuRl.setVisibility(View.GONE);
			fragment.setState("2");
			fragment.getData(true);
			// Only the "deal" entry path asks the fragment for the wallet size here.
			fragment.requestForWalletSize();
		} else {
			radioGroup.check(R.id.btn_withdraw_cash);
			menuRl.setVisibility(View.VISIBLE);
			fragment.setState("1");
			fragment.getData(true);
		}
	}

	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		// When AppManager returns false for MainActivity, the welcome activity is started so that
		// leaving does not end on an empty task.
		if (!AppManager.getInstance().setActivity(MainActivity.class))
			startActivity(new Intent(this, WelcomeActivity.class));
	}

	private void initmenu() {
		popMenu = new PopMenu(this, "center");
		popMenu.addItems(conditions);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		popMenu.setOnDismissListener(arrow);

	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking the blank padding row does nothing. Example: position 1 sets type 4; for a
			// "B" broker, position 3 sets type 2.
			if (conditions[position].equals("") == false) {
				popMenu.dismiss();
				// Writes into the fragment's shared request params, so the chosen type also
				// applies to later loads, including tab switches.
				fragment.params.put("type", conditions_code[position]);
				menuTv.setText(conditions[position]);
				popMenu.item_click_position = position;
				// Clears the list's loading-complete state so paging starts again under the new
				// filter.
				if (fragment.listView != null)
					fragment.listView.resetAllLoadingComplete();
				fragment.getData(true);
			}
		}
	};

	public void refreshList() {
		fragment.getData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_authentication:
			Intent intent = new Intent(instance, RealNameOneActivity.class);
			intent.putExtra("fromWallet", "fromWallet");
			startActivity(intent);
			break;
		case R.id.menuRl:
			// Swaps the arrow drawable while the menu is open; the arrow was also handed to the
			// popup's dismiss listener in initmenu.
			arrow.setBackgroundResource(R.drawable.share3_2icon6);
			popMenu.showAsDropDown(rl_menu);
			break;
		}
	}

	/**
	 * Broker type "C" never shows the notice. For other types, identityFlag must be non-null and
	 * is tested by substring in a fixed order: "0" or "3" shows a clickable notice, "1" hides it,
	 * "2" shows a non-clickable one. Example: "21" contains "1" before "2" is checked, so the
	 * notice is hidden.
	 */
	public void refreshFlag(String identityFlag, Double money) {
		isOnclick = true;
		if ("C".equals(UserBiz.getUser(this).getBrokerType())) {
			tv_authentication.setVisibility(View.GONE);
			showMoney(money);
		} else {
			if (identityFlag.contains("0") || identityFlag.contains("3")) {
				tv_authentication.setText("您还没有实名认证，不能提现，赶紧去认证吧");
				tv_authentication.setVisibility(View.VISIBLE);
			} else if (identityFlag.contains("1")) {
				tv_authentication.setVisibility(View.GONE);
				showMoney(money);
			} else if (identityFlag.contains("2")) {
				tv_authentication.setVisibility(View.VISIBLE);
				tv_authentication.setClickable(false);
				// Removes the notice's compound drawables and, with setClickable(false), marks the
				// in-progress state that setRightOnclick detects. No branch restores clickability.
				tv_authentication.setCompoundDrawables(null, null, null, null);
				tv_authentication.setText("您正在实名认证中，暂时不能提现");
			}
		}
	}

	/**
	 * Shows the withdraw prompt at most once per stored preference: the key is written right after
	 * the first prompt. Example: 99.5 gives no prompt; 100 prompts only while "isFirstShow" is
	 * still empty.
	 */
	private void showMoney(Double money) {
		String isFirstShow = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "isFirstShow");
		if (money >= 100 && CheckUtil.isEmpty(isFirstShow)) {
			promptWithDrawCash();
			SharedPreferenceGenerator.setValueInSharedPreferences(instance, "isFirstShow", "isFirstShow");
		}

	}

	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		if (isOnclick) {
			// A visible notice means withdrawing is blocked. A clickable one selects the "verify
			// now" dialog; a non-clickable one selects the single-button in-progress dialog.
			if (tv_authentication.getVisibility() == View.VISIBLE) {
				if (tv_authentication.isClickable()) {
					showDialog("您还没有做过实名认证，不能提现", "立即认证", "取消");
				} else {
					showDialog("您正在实名认证中，暂时不能提现", "确定", "");
				}

			} else {
				showAlert();
			}
		}

	}

	/**
	 * The positive button opens the verification screen only when its label is the "verify now"
	 * text, so the same helper serves the single-button notice. An empty negativeTxt is passed for
	 * that one-button case.
	 */
	private void showDialog(String detail, final String positiveTxt, String negativeTxt) {
		DialogManager.showSimpleDialog(instance, "提示", detail, positiveTxt, negativeTxt, new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				if (positiveTxt.equals("立即认证")) {
					Intent intent = new Intent(instance, RealNameOneActivity.class);
					intent.putExtra("fromWallet", "fromWallet");
					startActivity(intent);
				}
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		}, true);
	}

	private void showAlert() {
		View contentView = getLayoutInflater().inflate(R.layout.banner_alert, null);
		// Kept in the dialog field so onClickListener can dismiss it after any item is tapped.
		dialog = DialogManager.showAlert(instance, contentView);
		TextView tv_extract = (TextView) contentView.findViewById(R.id.tv_extract);
		TextView tv_bankCard = (TextView) contentView.findViewById(R.id.tv_bankCard);
		TextView tv_password = (TextView) contentView.findViewById(R.id.tv_password);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_extract.setOnClickListener(onClickListener);
		tv_bankCard.setOnClickListener(onClickListener);
		tv_password.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_extract:
				requestForIsBindBankCard();
				break;
			case R.id.tv_bankCard:
				startIntentToBankCardList();
				break;
			case R.id.tv_password:
				requestForIsWithDrawCashPwd(false);
				break;
			default:
				break;
			}
			// Runs for every item, including cancel, so the sheet always closes once an action is
			// chosen.
			dialog.dismiss();
		}
	};

	private void requestForIsBindBankCard() {
		RequestParams params = new RequestParams();
		// The loading dialog is created in onStart and dismissed in onFinish. A null parse result
		// or a transport failure both show the network-error toast.
		RequestClient.request(instance, "http://agent.example:210/partner-mobile-app/bank/bindCreditCardValidate.do", params, new ITextResponseCallback() {
			DialogFragment dialog;

			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在校验是否有银行卡", true);
			}

			@Override
			public void onSuccess(String responseString) {
				IsBindBankCardBean obj = CommonUtil.strToBean(responseString, IsBindBankCardBean.class);
				if (obj != null) {
					if (obj.isOk()) {
						final IsBindBankCardBean.IsBindBankCardMode mode = obj.getData();
						if (mode != null) {
							// The state must be a numeric string. Any code other than the two
							// handled below, or a missing data object, goes straight to the
							// extract screen.
							int state = Integer.parseInt(mode.getState());
							// 103: 未绑定银行卡, 101: 未设置提现密码
							if (state == 103) {
								showBindBankCardDialog();
							} else if (state == 101) {
								showSetWithDrawCashPwdDialog();
							} else {
								startIntentToExtract();
							}
						} else {
							startIntentToExtract();
						}
					} else {
						// Shows the server's detail text when the response is not ok.
						ToastUser.showToastShort(instance, obj.getDetail());

					}

				} else
					ToastUser.showToastNetError(instance);
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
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
	 * isBank chooses the follow-up. If a password exists, isBank leads to adding a bank card and
	 * otherwise to the password screen; without one, the set-password screen opens with type 2 or
	 * 1.
	 */
	private void requestForIsWithDrawCashPwd(final boolean isBank) {
		RequestParams params = new RequestParams();
		RequestClient.request(this, "http://agent.example:210/partner-mobile-app/withdraw/hasWithdrawPasswd.do", params, new ITextResponseCallback() {
			DialogFragment dialog;

			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在校验是否设置提现密码", true);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (obj != null) {
					if (obj.isOk()) {
						if (isBank) {
							startIntentToAddBankCard();
						} else {
							startIntentToWithDrawCashPwd();
						}
					} else {
						if (isBank) {
							startIntentToSetWithDrawCashPwd(2);
						} else {
							startIntentToSetWithDrawCashPwd(1);
						}
					}
				} else
					ToastUser.showToastNetError(instance);
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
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
	 * Its positive button starts the same bank-card check as the sheet's extract item, so the
	 * first-time prompt follows the full withdraw flow.
	 */
	public void promptWithDrawCash() {
		DialogManager.showSimpleDialog(instance, "提示", "您的资产已经满100元了,可以提现了", "立即提现", "知道了", new ISimpleDialogListener() {

			@Override
			public void onPositiveButtonClicked(int requestCode) {
				requestForIsBindBankCard();
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		}, false);
	}

	private void showSetWithDrawCashPwdDialog() {
		DialogManager.showSimpleDialog(this, "提示", "您需要设置提现密码才能提现,是否现在设置?", "现在设置", "暂不设置",
				new ISimpleDialogListener() {
					@Override
					public void onPositiveButtonClicked(int requestCode) {
						// Type 0 marks this set-password visit as starting from the withdraw flow.
						startIntentToSetWithDrawCashPwd(0);
					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}
				}, true);
	}

	private void showBindBankCardDialog() {
		DialogManager.showSimpleDialog(this, "提示", "绑定银行卡才能提现，是否现在绑定？", "现在绑定", "暂不绑定", new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				// Binding a card first checks for a withdraw password (isBank = true). With none
				// set, the user goes to set-password with type 2 instead of adding a card.
				requestForIsWithDrawCashPwd(true);
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {

			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		}, true);
	}

	// 跳到银行卡页面
	private void startIntentToBankCardList() {
		startActivity(new Intent(this, MyBankCardActivity.class));
	}

	// 跳到提现页面
	private void startIntentToExtract() {
		Intent intent = new Intent();
		intent.setClass(instance, WalletExtractActivity.class);
		startActivity(intent);
	}

	// 跳到提现密码设置页面
	private void startIntentToWithDrawCashPwd() {
		startActivity(new Intent(instance, WithdrawCashPasswordActivity.class));
	}

	// 跳到设置提现密码页面 type = 0: 从提现 = 1: 从修改密码 = 2: 从绑定银行卡
	private void startIntentToSetWithDrawCashPwd(int type) {
		// A type other than 0, 1 or 2 starts the activity without any source extra.
		Intent intent = new Intent();
		intent.setClass(instance, WithdrawCashPasswordSetting1Activity.class);
		if (type == 0) {
			intent.putExtra("fromExtract", "fromExtract");
		} else if (type == 1) {
			intent.putExtra("fromPassword", "fromPassword");
		} else if (type == 2) {
			intent.putExtra("fromBindBank", "fromBindBank");
		}
		startActivity(intent);
	}

	private void startIntentToAddBankCard() {
		Intent intent = new Intent();
		// Both extras are sent so the proving screen sees this as a first card binding reached
		// from the withdraw flow.
		intent.putExtra("fromExtract", "fromExtract");
		intent.putExtra("fromFirstBindCard", "fromFirstBindCard");
		intent.setClass(instance, WithdrawCashPasswordProvingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first tab uses state "1" and shows the filter menu; the second uses "2" and hides
		// it, but the last chosen type stays in the fragment's params.
		if (checkedId == R.id.btn_withdraw_cash) {
			menuRl.setVisibility(View.VISIBLE);
			fragment.setState("1");
			fragment.getData(true);
		} else if (checkedId == R.id.btn_freeze) {
			menuRl.setVisibility(View.GONE);
			fragment.setState("2");
			fragment.getData(true);
		}
	}

}
