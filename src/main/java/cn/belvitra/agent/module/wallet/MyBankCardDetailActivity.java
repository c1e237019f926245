/*
 * Shows one bank card passed in intent extras, masks its number, loads the bank's image and offers
 * two actions. Setting the card as default posts the card number and, on success, updates the
 * screen in place. Deleting first opens WithdrawCashPasswordProvingActivity with a "delete" extra;
 * the unbind request itself runs through the public deleteBankCard. Both requests show a loading
 * dialog from onStart to onFinish. On success, both ask a live MyBankCardActivity found through
 * AppManager to refresh its list.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyBankCardDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_detail);
		setTitle("银行卡页面详情");
		// instance must be set before initView and any request, because the request callbacks use
		// it as the context for toasts and dialogs.
		instance = this;
		// The server id is kept for unbinding, while the card number is kept separately because
		// setting the default sends the number, not the id.
		BankCardId = getIntent().getStringExtra("BankId");
		BankUrl = getIntent().getStringExtra("BankUrl");
		BankDefault = getIntent().getStringExtra("BankDefault");
		BankCardNo = getIntent().getStringExtra("BankCardNo");
		initView();
	}

	private void initView() {
		iv_detail_card = (ImageView) findViewById(R.id.iv_detail_card);
		tv_detail_user_name = (TextView) findViewById(R.id.tv_detail_user_name);
		tv_detail_bankcard_name = (TextView) findViewById(R.id.tv_detail_bankcard_name);
		tv_detail_bankcard_no = (TextView) findViewById(R.id.tv_detail_bankcard_no);
		tv_detail_default = (TextView) findViewById(R.id.tv_detail_default);
		delete_bankcard_submit = (Button) findViewById(R.id.delete_bankcard_submit);
		default_bankcard_submit = (Button) findViewById(R.id.default_bankcard_submit);
		tv_detail_user_name.setText(getIntent().getStringExtra("User_name"));
		tv_detail_bankcard_name.setText(getIntent().getStringExtra("BankName"));
		String cardNo = getIntent().getStringExtra("BankCardNo");
		// Numbers longer than 14 characters keep only their first and last four digits, so
		// "1234567890123456" shows as "1234 **** **** 3456"; 14 characters or fewer are shown
		// unmasked.
		if(cardNo.length()>14){
			cardNo = cardNo.substring(0, 4) + " **** **** "+ cardNo.substring(cardNo.length() - 4);
		}
		tv_detail_bankcard_no.setText(cardNo);
		ImageDisplayer img = new ImageDisplayer();
		img.normalLoad(this, iv_detail_card,
				BankUrl, 0, R.drawable.ic_loading_small_round);
		setListener();
	}

	private void setListener() {
		delete_bankcard_submit.setOnClickListener(this);
		// Comparing against the literal keeps a missing BankDefault extra from throwing. Only the
		// exact value "on" counts as default; in that case the label is shown and the set-default
		// button is given neither visibility nor a listener.
		if ("on".equals(BankDefault)) {
			tv_detail_default.setVisibility(View.VISIBLE);
		} else {
			default_bankcard_submit.setVisibility(View.VISIBLE);
			default_bankcard_submit.setOnClickListener(this);
		}
	}

	private MyBankCardDetailActivity instance;
	private ImageView iv_detail_card;
	private TextView tv_detail_user_name, tv_detail_bankcard_name,
			tv_detail_bankcard_no, tv_detail_default;
	private String BankCardId, BankUrl, BankDefault,BankCardNo;
	private Button delete_bankcard_submit,default_bankcard_submit;

	@Override
	public void onClick(View v) {
		// Deletion is not requested here; the click only opens the password screen, marked with
		// the "delete" extra.
		switch (v.getId()) {
		case R.id.default_bankcard_submit:
			requestForSetBankCardDefault();
			break;

		case R.id.delete_bankcard_submit:
			Intent intent = new Intent(this,WithdrawCashPasswordProvingActivity.class);
			intent.putExtra("delete", "delete");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Public entry to the private unbind request; onClick does not call it, so it is driven from
	 * outside this class.
	 */
	public void deleteBankCard(){
		requestForDeleteBankCard();
	}
	/**
	 * 解绑银行卡
	 */
	private void requestForDeleteBankCard() {
		RequestParams requestParams = new RequestParams();
		// The unbind call identifies the card by the brokerBankId taken from the "BankId" extra.
		requestParams.put("brokerBankId", BankCardId);
		RequestClient.request(instance,
				"http://server.example:210/partner-mobile-app/bank/unBindCreditCard.do",
				requestParams, new ITextResponseCallback() {
					// Held by the callback so onFinish can dismiss the same dialog onStart opened;
					// it stays null if onStart never ran, hence the check there.
					DialogFragment dialog;
					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(
								MyBankCardDetailActivity.this, "正在解绑...", true);
					}

					@Override
					public void onSuccess(String responseString) {
						// A null parse result is treated as a network error; a parsed response
						// that is not ok shows the server's detail text.
						BaseResponse obj = CommonUtil.strToBean(responseString,
								BaseResponse.class);
						if (obj != null) {
							if (obj.isOk()) {
								ToastUser.showToastShort(instance, "解绑成功");
								AppManager mAppManager = AppManager.getInstance();
								if (mAppManager != null) {
									// The card list screen is refreshed only if it is still alive
									// in AppManager, and this screen is then closed; if AppManager
									// returns null the screen stays open.
									MyBankCardActivity activity = (MyBankCardActivity) mAppManager
											.getActivityByClass(
													MyBankCardActivity.class);
									if(activity!=null){
										activity.refreshList();
									}
									mAppManager
											.finishActivity(MyBankCardDetailActivity.this);
								}
							} else {
								ToastUser.showToastShort(instance, obj.getDetail());
							}
						} else {
							ToastUser.showToastNetError(instance);
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onFinish() {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}
				});
	}
	
	/**
	 * 设置默认银行卡
	 */
	private void requestForSetBankCardDefault() {
		RequestParams requestParams = new RequestParams();
		// Unlike unbinding, this call identifies the card by its number.
		requestParams.put("bankCardNo", BankCardNo);
		RequestClient.request(this,
				"http://server.example:210/partner-mobile-app/bank/setDefaultCreditCard.do",
				requestParams, new ITextResponseCallback() {
					DialogFragment dialog;
					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(
								instance, "正在设置中...", true);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString,
								BaseResponse.class);
						if (obj != null) {
							if (obj.isOk()) {
								// Success rebuilds the default-card layout that setListener
								// produces for a default card, and the screen stays open.
								tv_detail_default.setVisibility(View.VISIBLE);
								default_bankcard_submit.setVisibility(View.GONE);
								ToastUser.showToastShort(instance, "设置成功");
								AppManager mAppManager = AppManager.getInstance();
								if (mAppManager != null) {
									MyBankCardActivity activity = (MyBankCardActivity) mAppManager
											.getActivityByClass(
													MyBankCardActivity.class);
									if(activity!=null){
										activity.refreshList();
									}
							}
							} else {
								ToastUser.showToastShort(instance, obj.getDetail());
							}
						} else {
							ToastUser.showToastNetError(instance);
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onFinish() {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}
				});
	}
}
