/*
 * Drives the login screen. A two-page pager holds the phone and password form on page 0 and a
 * choice between personal and organization registration on page 1, and the register bar switches
 * between them. login() checks the phone format and password length locally, hashes the password
 * with MD5 and passes the request to LoginHelper, whose Handler message code decides what happens
 * next. On success the user and each returned token are stored through UserBiz, and then either a
 * role-choice dialog or the stored token code sends the user to MainActivity or
 * OrganizationPageActivity. The instance field, set in onCreate, is the Context used by the
 * handler and dialog callbacks.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.forgetPassword.FindPwdOneActivity;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.loginAndRegister.bean.User.TokenBean;
import cn.belvitra.agent.module.loginAndRegister.bean.User.UserInfo;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;
import cn.belvitra.agent.module.organization.create.CreateOrganizationOneActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.UserPreference;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseFragmentActivity implements
		OnClickListener{
	private TextView tv_forget_passwd;//忘记密码
	private ImageView check_pwd_hint;//是否显示密码
	private EditText et_name;//账号
	private EditText et_pwd;//密码
	private ImageView remove_name;//删除账号
	private ImageView remove_pwd;//删除密码
	private RelativeLayout rl_register;//注册
	private Button button_login;//登陆
	private TextView tv_register;//立即注册
	/**
	 * Upper bounds passed to CheckUtil for the password (20) and phone number (11) fields; the
	 * lower password bound of 6 is checked in login().
	 */
	private final int MAXPASSWORDLENGTH = 20;
	private final int NUMBERLENGTH = 11;
	/**
	 * True while the password shows as plain text; only showAndhidePassword flips it.
	 */
	private boolean checkPasswordHideOrShow =false;
	private LinearLayout ll_login;
	private View item;
	private View item1;
	private List<View> list;
	private LinearLayout ll_register;
	private TextView tv_personal;
	private TextView tv_organization;
	private Button button_logins;
	private LoginActivity instance;
	public CustomViewPager viewPager;
	LoginPagerAdapter pagerAdapter;
	/**
	 * Role-choice dialog created by showAlert; onClickListener dismisses it, so its clicks can
	 * only come after showAlert has set this field.
	 */
	Dialog dialog;
	String type;
	/**
	 * Handles the role-choice dialog: the first row logs in as broker, the second as organization
	 * admin, and any other row, such as cancel, only closes the dialog.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_first:
				startIntentToMain();
				break;
			case R.id.tv_second:
				startIntentToOrganization();
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance =this;
		
		setContentView(R.layout.activity_login);
		
		initView();
		OnClick();		
	}

	private void initView() {
		LayoutInflater layoutInflater = getLayoutInflater();
		
		
		// Page 0 of the pager: the login form.
		item1 = layoutInflater.inflate(R.layout.activity_login_log, null);
		et_name = (EditText) item1.findViewById(R.id.et_name);
		et_pwd = (EditText) item1.findViewById(R.id.et_passwd);
		remove_name = (ImageView) item1.findViewById(R.id.remove_name);
		remove_pwd = (ImageView) item1.findViewById(R.id.remove_pwd);
		ll_login = (LinearLayout) item1.findViewById(R.id.ll_login);
		button_login = (Button) item1.findViewById(R.id.button_login);
		tv_forget_passwd = (TextView) item1.findViewById(R.id.tv_forget_passwd);
		check_pwd_hint = (ImageView) item1.findViewById(R.id.check_pwd_hint);
		
		// Page 1: the registration choice, with a button back to the login page.
		item = layoutInflater.inflate(R.layout.activity_login_register, null);
		ll_register = (LinearLayout) item.findViewById(R.id.ll_register);
		tv_personal = (TextView) item.findViewById(R.id.tv_personal);
		tv_organization = (TextView) item.findViewById(R.id.tv_organization);
		button_logins = (Button) item.findViewById(R.id.button_logins);
		
		// These two views live in the activity layout itself, not in a pager page, so they stay on
		// screen across pages unless hidden.
		tv_register = (TextView) findViewById(R.id.tv_register);
		rl_register = (RelativeLayout) findViewById(R.id.rl_register);
		
		
		list =new ArrayList<View>();
		list.add(item1);
		list.add(item);
		
		
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);	
		pagerAdapter = new LoginPagerAdapter(this, list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		checkTextChange();//设置编辑框变化.
		et_name.setText(UserPreference.getLastPhoneNo(this));
		// Puts the cursor after the pre-filled last phone number.
		et_name.setSelection(UserPreference.getLastPhoneNo(this).length());
	}

	private void OnClick() {
		tv_forget_passwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		check_pwd_hint.setOnClickListener(this);	
		button_login.setOnClickListener(this);
		tv_personal.setOnClickListener(this);
		tv_organization.setOnClickListener(this);
		button_logins.setOnClickListener(this);
	}
	
	private void checkTextChange()
	{
		CheckUtil.addlistenerForEditText(et_name, remove_name, NUMBERLENGTH,false);
		CheckUtil.addlistenerForEditText(et_pwd, remove_pwd, MAXPASSWORDLENGTH,false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_pwd_hint:
			showAndhidePassword();
			break;
		case R.id.tv_register:
			// The register bar is hidden while page 1 shows and is restored by button_logins.
			rl_register.setVisibility(View.GONE);
			viewPager.setCurrentItem(1);
			break;
		case R.id.button_login:
			login();
			break;

		case R.id.tv_forget_passwd: 
			MobclickAgent.onEvent(this, "Forgetpassword_click");
			startActivity(new Intent(this, FindPwdOneActivity.class));
			break;
		case R.id.tv_personal:
			//个人
			startActivity(new Intent(instance, RegisterOneActivity.class));
			break;
		case R.id.tv_organization:
			//组织
			startActivity(new Intent(instance, CreateOrganizationOneActivity.class));
			break;
		case R.id.button_logins:
			rl_register.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}

	//显示登陆.
	private void showAlert(String type) {
		this.type=type;
		View view = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		dialog = DialogManager.showAlert(this, view);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_title.setText("请选择登录角色");
		tv_first.setText("经纪人登录");
		tv_second.setText("机构管理员登录");
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}
	/*
	 * 思路编辑的状态为明文.则点击后还是输入框的状态.密文也一样.
	 */
	private void showAndhidePassword()
	{
		if(checkPasswordHideOrShow)
		{
			check_pwd_hint.setImageResource(R.drawable.eye2_2);
			et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			checkPasswordHideOrShow = false;
			// Changing the transformation method moves the cursor, so it is put back at the end of
			// the text.
			et_pwd.setSelection(et_pwd.getText().toString().length());
		}
		else {
			check_pwd_hint.setImageResource(R.drawable.eye2_1);
			et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			checkPasswordHideOrShow = true;
			et_pwd.setSelection(et_pwd.getText().toString().length());			
		}// if
	}// showAndhidePassword
	
	private void login()
	{
		try
		{
		// Created for each login attempt; LoginHelper sends one message to it with 1 for success,
		// 0 for a rejected login whose detail is toasted, -1 for a network or server error, and 2
		// for an unknown user.
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				int what = msg.what;
				User user = (User) msg.obj;
				switch (what) 
				{
				case 1:
					//登陆成功
					UserInfo userInfo = user.getUser();
					// The key arrives beside the user object in the response, so it is copied into
					// UserInfo before saving.
					userInfo.setKey(user.getKey());
					UserBiz.saveUser(instance, userInfo);
					ArrayList<TokenBean> tokenList = userInfo.getTokenBean();
					for(int index = 0; index < tokenList.size(); index++)
					{
						UserBiz.saveToken(instance, userInfo.getTokenBean().get(index));
					}
					// With more than one token the user picks a role in the dialog; with one, the
					// stored token's code decides, so a token coded "1002" goes to the
					// organization page and any other code to the main page.
					if(tokenList.size() > 1)
					{
						showAlert("login");
					}
					else
					{
						if("1002".equals(UserBiz.getToken(instance).getCode()))
						{
							startIntentToOrganization();
						}
						else
						{
							startIntentToMain();
						}
							
					}
					break;
				case 0:
					ToastUser.showToastShort(instance, user.getDetail());
				
					break;
				case -1:
					ToastUser.showToastNetError(instance);
					break;
				case 2:
					showErrorDialog();
					break;
				default:
					break;
				}
			}
		};
		//登陆.
		String getPasswordAndName = et_name.getText().toString();
		String getPassword = et_pwd.getText().toString();
		getPassword = Md5Encrypt.MD5(getPassword);
		//前台验证
		if(!CheckUtil.checkPhoneStyle(this, et_name,true))
		{
			remove_name.setVisibility(View.GONE);
		}
		else if (CheckUtil.isEmpty(et_pwd.getText().toString())) {
			remove_pwd.setVisibility(View.GONE);
			ToastUser.showToastShort(instance, "密码不能为空");
		}
		else if(et_pwd.getText().toString().length()<6)
		{
			ToastUser.showToastShort(instance, "密码为长度6-20位字母，数字或符号");
			remove_pwd.setVisibility(View.GONE);
		}
		//后台验证
		else
		{
			RequestParams params = new RequestParams();
			params.put("phone", getPasswordAndName);
			params.put("password", getPassword);
			LoginHelper.httpForLogin(instance, params,handler);
		}		
		}
		catch (Exception e) 
		{
			// Any exception while building or sending the request is only printed, and the screen
			// stays as it was.
			e.printStackTrace();
		}
	}
	
	//弹出注册框.
		private void showErrorDialog()
		{
			DialogManager.showSimpleDialog(instance, "", "用户不存在，马上注册？", "确定", "取消",new ISimpleDialogListener() {
				@Override
				public void onPositiveButtonClicked(int requestCode) {
					// The positive answer does what tv_register does: it shows page 1 and hides
					// the register bar.
					viewPager.setCurrentItem(1);
					rl_register.setVisibility(View.GONE);
				}
				
				@Override
				public void onNeutralButtonClicked(int requestCode) {
					
				}
				
				@Override
				public void onNegativeButtonClicked(int requestCode) {
					
				}
			},true);
			
		}
		
		private void startIntentToMain()
		{
			UserInfo userInfo = UserBiz.getUser(instance);
			// Marks the stored user as logged in as a broker before MainActivity starts; finish()
			// removes the login screen from the back stack.
			userInfo.isLogin = true;
			userInfo.isBroker = true;
			UserBiz.saveUser(instance, userInfo);
			Intent intent=new Intent(instance, MainActivity.class);
			startActivity(intent);
			ToastUser.showToastShort(instance, "登录成功");
			finish();
		}
		
		private void startIntentToOrganization()
		{
			UserInfo userInfo = UserBiz.getUser(instance);
			userInfo.isLogin = true;
			// Same steps as startIntentToMain, but with isBroker false, leading to the
			// organization page.
			userInfo.isBroker = false;
			UserBiz.saveUser(instance, userInfo);
			Intent intent = new Intent(instance, OrganizationPageActivity.class);
			startActivity(intent);
			ToastUser.showToastShort(instance, "登录成功");
			finish();
		}

}
