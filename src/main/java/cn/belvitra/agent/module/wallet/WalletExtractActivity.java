/*
 * Withdrawal form: the stored balance is read from shared preferences, and the server is asked for
 * the last withdrawal time and a default bank card, which fill the hint text and the card label.
 * On submit the input is checked in order: weekly limit, card chosen, non-empty amount, multiple
 * of 100, at least 100, not above the balance. Only then is a password screen launched. Its result
 * triggers the withdrawal request, which opens the success screen. The fields time, bankcard_id,
 * ParamMoney and moneyAll carry state between these callbacks.
 */
package cn.belvitra.agent.module.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.wallet.bean.GetLastTimeBean;
import cn.belvitra.agent.module.wallet.bean.WalletBeanDetails;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.text.SimpleDateFormat;

import org.apache.http.Header;

public class WalletExtractActivity extends BaseFragmentActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private LinearLayout bankcard_click;
	private Button submit;
	/**
	 * Balance from shared preferences; it stays 0 when nothing is stored, so every amount then
	 * fails the balance check.
	 */
	private Double moneyAll = 0d;
	/**
	 * Amount parsed at submit and kept until the password result arrives in onActivityResult,
	 * which sends it.
	 */
	private Double ParamMoney;
	private WalletExtractActivity instance;
	private EditText et_money;
	private ImageView remove_name;
	private TextView bankname,tv_wctime;
	private String bankcard_name,bankcard_no,bankcard_id;
	/**
	 * Last withdrawal time from the server in "yyyy-MM-dd HH:mm" form. It stays empty until
	 * httpForLastTime succeeds, and isextract then returns false, so the weekly check passes.
	 */
	private String time = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_wallet_extract);
		setTitle("提现");
		String moneyStr = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "moneyAll");
		if(!CheckUtil.isEmpty(moneyStr)){
			moneyAll = Double.parseDouble(moneyStr);
		}
		initView();
		httpForLastTime();
	}

	@SuppressLint("CutPasteId")
	private void initView() {
		bankcard_click = (LinearLayout) findViewById(R.id.bankcard_click);
		bankcard_click.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_money);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		tv_wctime = (TextView) findViewById(R.id.tv_wctime);
		et_money.setOnFocusChangeListener(this);
		
		bankname = (TextView) findViewById(R.id.bankname);
		if(!CheckUtil.isEmpty(bankcard_no)){
			String bank = "";
			// Only card numbers of 16 or more characters get a last-four suffix; shorter ones show
			// empty parentheses.
			if(bankcard_no.length()>=16){
				bank = "尾号 " + bankcard_no.substring(bankcard_no.length()-4);
			}
			bankname.setText(bankcard_name + "(" + bank + ")");
		}
		
		CheckUtil.addlistenerForEditText(et_money, remove_name, 12, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankcard_click:
			// The "WithCash" extra and request code 200 are matched in onActivityResult, which
			// expects result code 200 with the card extras.
			Intent intent = new Intent(instance,MyBankCardActivity.class);
			intent.putExtra("WithCash", "WithCash");
			startActivityForResult(intent, 200);
			break;
		case R.id.submit:
			// Checks run in a fixed order, so the first failing rule is the only message shown.
			if(isextract(time)){
				showTimeDialog();
				return;
			}
			if(CheckUtil.isEmpty(bankcard_id)){
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				bankname.startAnimation(shake);
				ToastUser.showToastShort(this,"请选择银行卡");
				return;
			}
			if(CheckUtil.checkEditTextEmpty(instance, et_money, "提现金额不能为空")){
				remove_name.setVisibility(View.GONE);
				return;
			}
			String moneyStr = et_money.getText().toString().trim();
			ParamMoney = Double.parseDouble(moneyStr);
			// A remainder test on the double: 250 gives 50 and shows the format dialog, while 300
			// gives 0 and passes. 0 also passes here and is then rejected by the minimum check
			// below.
			boolean flag = ParamMoney % 100 == 0;
			if(!flag){
				showFormatDialog();
				return;
			}
			if(ParamMoney < 100){
				ganimation("最少提现100");
				return;
			}else if(ParamMoney > moneyAll){
				ganimation("余额不足，快去赚取吧");
				return;
			}else{
				// Request code 100 comes back with RESULT_OK and a "pwd" extra; the withdrawal is
				// sent only from there.
				Intent intent2 = new Intent(instance,WithdrawCashPasswordProvingActivity.class);
				intent2.putExtra("fromExtractSueecss", "fromExtractSueecss");
				startActivityForResult(intent2,100);
			}
			break;

		default:
			break;
		}
	}
	private void showTimeDialog() {
		DialogManager.showSimpleDialog(this, "提示", "一周仅限提现一次", "确定", null,
				new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {

					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}
				}, true);
	}
	private void showFormatDialog() {
		DialogManager.showSimpleDialog(this, "提示", "请输入100整数倍的金额", "确定", null,
				new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {

					}

					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

					}
				}, true);
	}
	/**
	 * Shakes the amount field, moves focus to it and toasts the given message; shared by the
	 * minimum and balance checks.
	 */
	private void ganimation(String string) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		et_money.startAnimation(shake);
		et_money.requestFocus();
		ToastUser.showToastShort(this,string);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chosen card replaces both the default card from httpForLastTime and the label text.
		if(requestCode == 200 && resultCode == 200){
			bankcard_id = data.getStringExtra("bankcard_id");
			bankcard_name = data.getStringExtra("bankcard_name");
			bankcard_no = data.getStringExtra("bankcard_no");
			if(bankcard_no != null && bankcard_no.length() > 4){
				String name = bankcard_name + " (尾号 " + bankcard_no.substring(bankcard_no.length()-4) + ")";
				bankname.setText(name);
			}
		}
		if(requestCode == 100 && resultCode == RESULT_OK){
			String pwd = data.getStringExtra("pwd");
			httpForDrawPassword(pwd,ParamMoney);
		}
	}

	/**
	 * Posts amount (as in "300.0"), card id and password. The result screen is opened only when
	 * the response is ok.
	 */
	private void httpForDrawPassword(String pwd, Double amount) {
		RequestParams params = new RequestParams();
		params.put("amount", "" + amount);
		params.put("bankId", bankcard_id);
		params.put("withdrawPasswd", pwd);
		RequestClient.request(instance, "http://api.example:210/partner-mobile-app/withdraw/applyWithdraw.do", params,new ITextResponseCallback() {

			
			// Holds the loading dialog created in onStart so onFinish can dismiss it after success
			// or failure.
			DialogFragment dialog;
			
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance,"正在处理...",false);
			}

			@Override
			public void onSuccess(String responseString) {
				try {
					BaseResponse obj = CommonUtil.strToBean(responseString,
							BaseResponse.class);
					if(obj != null){
						if(obj.isOk()){
							Intent intent = new Intent(instance,WalletExtractSuccessActivity.class);
							intent.putExtra("balance", moneyAll);
							intent.putExtra("amount", amount);
							intent.putExtra("break", bankname.getText().toString());
							// obj.data is parsed again as WalletBeanDetails; its id becomes the
							// "recordid" the success screen passes on to the details view.
							intent.putExtra("recordid", CommonUtil.strToBean(obj.data, WalletBeanDetails.class).getId());
							startActivity(intent);
							// Finishing removes the form, so going back from the success screen
							// does not return to it.
							finish();
						}else{
							// A response that is not ok shows the server's detail text; the form
							// stays open for another try.
							ToastUser.showToastShort(instance,obj.getDetail());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response body is reported like a network error.
					ToastUser.showToastNetError(instance);
				}
				
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onFinish() {
				if(dialog != null){
					dialog.dismiss();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				
			}
		});
	}

	/**
	 * Enables submit with white text while the field holds any character; disables it and greys
	 * the text when the field is empty.
	 */
	class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(s.length()>0){
				submit.setTextColor(getResources().getColor(R.color.white));
				submit.setEnabled(true);
			}else{
				submit.setTextColor(getResources().getColor(R.color.white_60_color));
				submit.setEnabled(false);
			}
		}
		
	}
	/**
	 * 7天判断
	 */
	private void httpForLastTime() {
		// Failures are ignored, so the weekly check and default card simply stay unset.
		RequestClient.request(instance, "http://api.example:210/partner-mobile-app/withdraw/getLastApplayTime.do",new RequestParams(),new ITextResponseCallback() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				GetLastTimeBean obj = CommonUtil.strToBean(responseString,
							GetLastTimeBean.class);
					if(obj != null){
						if(obj.isOk()){
							MyLog.d("MyLog", obj+"");
							GetLastTimeBean.GetLastTimeMode timeMode = obj.getData();
							if(timeMode != null){
								// Stored for isextract. An empty value shows only the weekly-limit
								// hint; otherwise the hint includes the date.
								time = timeMode.getTime();
								if(CheckUtil.isEmpty(time)){
									tv_wctime.setText("提示：一周仅限提现一次。");
								}else{
									tv_wctime.setText("提示：您上次提现日期" + time + ",\n" + "一周仅限提现一次。");	
								}
								GetLastTimeBean.GetLastMode mode = timeMode.getBean();
								if(mode != null){
									// Pre-fills the last used card so submit can pass the card
									// check without a selection.
									bankcard_id = mode.getBankId();
									bankcard_name = mode.getBankName();
									bankcard_no = mode.getCardNo();
									if(bankcard_no != null && bankcard_no.length() > 4){
										String name = bankcard_name + " (尾号 " + bankcard_no.substring(bankcard_no.length()-4) + ")";
										bankname.setText(name);
									}
								}
							}
						}
					}
				
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					Header[] headers, String responseString) {
				
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				
			}
		});
	}
	/**
	 * 判断二个日期是否一周
	 * @param dataStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isextract(String dataStr){
		
		// A date that is empty or fails to parse throws, and the catch makes the method return
		// false, which allows withdrawal.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
		
			long time = System.currentTimeMillis()-sf.parse(dataStr).getTime(); 
			// Whole days since the given date, truncated: 7 days 23 hours gives 7, which is
			// blocked; 8 days gives 8, which is allowed.
			long l=time/1000/60/60/24;//天数 
			if(l<=7){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_money:
			if (hasFocus) {
			}
			break;
		}
		
	}
}
