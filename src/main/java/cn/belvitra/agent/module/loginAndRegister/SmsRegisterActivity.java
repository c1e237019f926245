/*
 * Registers a user by text message: the screen collects a password, name, city and optional invite
 * code, checks them, and hands a '#'-joined message body to the device's messaging app, addressed
 * to a number fetched from the server. onCreate wires the views, pre-fills the city from the
 * application's located city when that city appears in the cooperating-city list, and then
 * requests the destination number. The send button does nothing but show an error toast until that
 * number has arrived. Picking a city opens the city list for a result, and onActivityResult stores
 * the chosen name in cityName, which both the label and the message body use.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.citylist.CityBiz;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 短信注册页面
 */
public class SmsRegisterActivity extends BaseFragmentActivity implements View.OnClickListener{
	private Button bt_sms;
	private EditText et_pwd;
	private EditText et_name;
	private EditText et_invite_code;
	private TextView tv_city;
	private ImageView remove_passwd;
	private ImageView remove_name;
	private ImageView remove_invite_code;
	private ImageView check_pwd_hint;// 查看密码显隐提示
	private RelativeLayout rl_city;
	/**
	 * Destination number for the message; it stays null until the success callback in
	 * requestForNumber fills it.
	 */
	private String number;
	
	private final int MAXPASSWORDLENGTH = 20;
	private final int MINPASSWORDLENGTH = 6;
	private final int NAMELENGTH = 15;
	private final int INVITECODELENGTH = 6;
	
	/**
	 * True while the password is shown as plain text; showAndhidePassword flips it on each tap of
	 * the eye icon.
	 */
	private boolean checkPasswordHideOrShow = false;// 密码显隐控制
	/**
	 * City placed in the message body: set from location in locationCity and overwritten by a pick
	 * from the city list.
	 */
	private String cityName;
	
	/**
	 * Request code for the city list; onActivityResult reads a city only when this code comes back
	 * with RESULT_OK.
	 */
	private final int REQUEST_OK = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sms);
		setTitle("短信注册");
		initView();
		requestForNumber();
	}
	
	private void initView(){
		rl_city = (RelativeLayout)findViewById(R.id.rl_city);
		bt_sms = (Button)findViewById(R.id.bt_sms);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_name = (EditText) findViewById(R.id.et_name);
		et_invite_code = (EditText)findViewById(R.id.et_invite_code);
		tv_city = (TextView)findViewById(R.id.tv_city);
		
		remove_passwd = (ImageView) findViewById(R.id.remove_passwd);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		remove_invite_code = (ImageView)findViewById(R.id.remove_invite_code);
		
		check_pwd_hint = (ImageView) findViewById(R.id.check_pwd_hint);
		
		bt_sms.setOnClickListener(this);
		check_pwd_hint.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		
		// Each field is paired with its clear icon and a length constant: 20 for the password, 15
		// for the name and 6 for the invite code.
		CheckUtil.addlistenerForEditText(et_pwd,remove_passwd,MAXPASSWORDLENGTH,false);
		CheckUtil.addlistenerForEditText(et_name,remove_name,NAMELENGTH,false);
		CheckUtil.addlistenerForEditText(et_invite_code,remove_invite_code,INVITECODELENGTH,false);
		
		locationCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_pwd_hint: // 注册页面，查看密码
			MobclickAgent.onEvent(this, "click_message_register");
			showAndhidePassword();
			break;
		case R.id.rl_city:
			Intent city = new Intent(this,CooperateCityListActivity.class);
			startActivityForResult(city,REQUEST_OK);
			break;
		case R.id.bt_sms:
			// A null or empty number means the request failed, has not finished or was skipped for
			// lack of network, so the message has no address.
			if(CheckUtil.isEmpty(number)){
				ToastUser.showToastShort(this, "服务器异常，请稍后再试！");
			}else{
				if(checkParamAndSubmit()){
					submit();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查注册所需信息
	 * 
	 */
	private boolean checkParamAndSubmit() {
		// Checks run in order and stop at the first failure, and a failing field has its clear
		// icon hidden. The invite code is optional: only a non-blank code is checked against
		// length 6.
		boolean checkResult = false;
		if (CheckUtil.checkEditTextEmpty(SmsRegisterActivity.this,
				et_pwd, "密码不能为空")) {
			remove_passwd.setVisibility(View.GONE);
			return false;
		}
		if(CheckUtil.checkEditTextLength(SmsRegisterActivity.this,
				et_pwd, MINPASSWORDLENGTH, "密码长度必须为6~20位，字母或数字", true)){
			remove_passwd.setVisibility(View.GONE);
			return false;
		}
		if(CheckUtil.checkEditTextEmpty(SmsRegisterActivity.this,
				et_name, "姓名不能为空")){
			remove_name.setVisibility(View.GONE);
			return false;
		}
		// The city is judged by the label and not by cityName, because cityName can still hold a
		// located city that was not in the cooperating list while the label was cleared.
		if(CheckUtil.isEmpty(tv_city.getText().toString())){
			ToastUser.showToastShort(SmsRegisterActivity.this, "请选择城市");
			return false;
		}
		if(!CheckUtil.isEmpty(et_invite_code.getText().toString().trim())){
			if (CheckUtil.checkEditTextLength(SmsRegisterActivity.this, et_invite_code, INVITECODELENGTH, "请输入正确的邀请码", true)) {
				remove_invite_code.setVisibility(View.GONE);
				return false;
			}
		}
		checkResult = true;
		return checkResult;
	}
	/**
	 * 提交
	 */
	private void submit(){
		String name = et_name.getText().toString();
		String pwd = et_pwd.getText().toString();
		String invite_code = et_invite_code.getText().toString();
		
		// With password abc123, name Li, city X and no invite code, the body is the fixed prefix
		// followed by #abc123#Li#X#, ending in an empty last field.
		String sms_body = "hhrzc#"+pwd+"#"+name+"#"+cityName+"#"+invite_code;
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with this URI opens a messaging app with the recipient and body filled in,
		// so the message is only composed here, not sent.
		intent.setData(Uri.parse("mms:"+number));
		intent.putExtra("sms_body", sms_body);
		startActivity(intent);
	}

	/**
	 * 显示或隐藏密码
	 */
	private void showAndhidePassword() {
		// Switching the transformation method redraws the text, so each branch moves the cursor
		// back to the end of the password.
		if (checkPasswordHideOrShow) {
			check_pwd_hint.setImageResource(R.drawable.eye_close);
			et_pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			checkPasswordHideOrShow = false;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		} else {
			check_pwd_hint.setImageResource(R.drawable.eye_open);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			checkPasswordHideOrShow = true;
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUEST_OK && resultCode == RESULT_OK){
			cityName = data.getStringExtra("cityName");
			tv_city.setText(cityName);
		}
	}
	
	private void locationCity(){
		LocationCommonAmap.MyLocationInfo locationInfo = MyApplication.getInstance().getLocationInfo();
		// The located city is shown only if its name equals the name of an entry in the
		// cooperating list, and otherwise the label is cleared. cityName keeps the located name
		// either way.
		ArrayList<CityVo> citys = new ArrayList<CityVo>(CityBiz.getCooperateCityList(this));
		if(locationInfo != null){
			cityName = locationInfo.getCityName();
			if(citys != null){
				for(CityVo city : citys){
					// Every non-matching entry clears the label, so the break on a match is what
					// keeps the found name on screen.
					if(cityName.equals(city.getCity_name())){
						tv_city.setText(cityName);
						break;
					}else{
						tv_city.setText("");
					}
				}
			}
		}else{
			tv_city.setText("");
		}
	}
	
	private void requestForNumber(){
		// Without network no request is made, number stays null, and the send button keeps showing
		// the server error toast.
		if(CheckUtil.isNetworkAvailable(this, false)){
			RequestParams params = new RequestParams();
			RequestClient.request(SmsRegisterActivity.this, "http://api.example:210/partner-mobile-app/sys/getSMSNumber.do",
					params, new ITextResponseCallback() {
						// Held in the callback so that onStart can show the loading dialog and
						// onFinish can dismiss it.
						DialogFragment dialog ;
						@Override
						public void onSuccess(String text) {
							BaseResponse res = CommonUtil.strToBean(text, BaseResponse.class);
							// Only a parsed response that reports ok sets number. Any other reply
							// leaves it unchanged with no message to the user.
							if(res != null && res.isOk()){
								number = res.data;
							}
						}
						
						@Override
						public void onStart() {
							
							dialog = DialogManager.showLoadingDialog(SmsRegisterActivity.this,
									"正在获取手机号", true);
						}

						@Override
						public void onFinish() {
							if (dialog != null)
								dialog.dismiss();
						}
					
						@Override
						public void onFailure(int statusCode, Throwable error,
								Header[] headers, String throwMsg) {
							ToastUser.showToastNetError(SmsRegisterActivity.this);
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {

						}
					});
		}
	}
}
