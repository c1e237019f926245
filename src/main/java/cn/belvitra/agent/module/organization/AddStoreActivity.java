/*
 * Collects a new store's name, phone and address and submits them, with an orgId taken from the
 * launching intent. The address can be chosen on a map screen, which also returns longitude and
 * latitude. initView finds the views and then calls onClick() to attach the listeners. The submit
 * button runs initSubmit, and only if that passes does it send the request; the response handler
 * then reacts to the result code. log and lat are set only in onActivityResult, so they stay null
 * if the map was never used.
 */
package cn.belvitra.agent.module.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.loginAndRegister.RegisterHelper;
import cn.belvitra.agent.module.map.GaodeMapActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

/**
 * 添加门店
 */
public class AddStoreActivity extends BaseFragmentActivity{
	private EditText et_name;
	private EditText et_phone;
	private EditText et_address;

	private ImageView iv_address;
	private ImageView iv_remove_phone;
	private ImageView iv_remove_name;
	private ImageView iv_remove_address;
	private Button btn_addstore;
	private String log;
	private String lat;


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_addstore);
		setTitle("添加门店");
		initView();

	}

	private void initView(){
		et_name=(EditText) findViewById(R.id.et_name);
		iv_remove_name=(ImageView) findViewById(R.id.iv_remove_name);

		et_phone=(EditText) findViewById(R.id.et_phone);
		iv_remove_phone=(ImageView) findViewById(R.id.iv_remove_phone);

		et_address=(EditText) findViewById(R.id.et_address);
		iv_address=(ImageView) findViewById(R.id.iv_address);
		iv_remove_address=(ImageView) findViewById(R.id.iv_remove_address);

		btn_addstore=(Button) findViewById(R.id.btn_addstore);
		onClick();
	}

	private void onClick() {
		iv_address.setOnClickListener(onClick);
		btn_addstore.setOnClickListener(onClick);
		// Each input field is paired with its clear icon through CheckUtil.
		CheckUtil.addlistenerForEditText(et_name, iv_remove_name, 30, false);
		CheckUtil.addlistenerForEditText(et_phone, iv_remove_phone, 11, false);
		CheckUtil.addlistenerForEditText(et_address, iv_remove_address, 30, false);
	}
	View.OnClickListener onClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.btn_addstore:
					if(initSubmit()){
						addStoreRequestParams();
						// This flag is set as soon as the request is sent, before any reply
						// arrives. The organization page therefore reloads on its next resume even
						// if adding the store fails.
						OrganizationPageAssistant.isAddStoreRefresh=true;
					}
					break; 
				case R.id.iv_address:
					Intent i=new Intent(AddStoreActivity.this,GaodeMapActivity.class);
					// The request code is 0, but onActivityResult ignores it and checks only for
					// RESULT_OK.
					startActivityForResult(i, 0);
					break;  
			}
		}
	};
	
	/**
	 * Checks run in order and stop at the first failure. For example, if the name is filled but
	 * the phone is empty, this returns false and hides the phone's clear icon. The phone format is
	 * checked only when the phone is non-empty, and the address only when the format passes.
	 */
	private boolean initSubmit() {
		boolean isCheckSuccess = false;
		if (CheckUtil.checkEditTextEmpty(AddStoreActivity.this, et_name, "请输入门店名称")) {
			iv_remove_name.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(AddStoreActivity.this, et_phone, "请输入门店联系电话")) {
			iv_remove_phone.setVisibility(View.GONE);
		} else if (CheckUtil.checkPhoneStyle(AddStoreActivity.this, et_phone, true)) {
			if (CheckUtil.checkEditTextEmpty(AddStoreActivity.this, et_address, "请输入门店地址")) {
				iv_remove_address.setVisibility(View.GONE);
			} else {
				isCheckSuccess = true;
			}
		}

		return isCheckSuccess;
	}
	
	public void addStoreRequestParams(){
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseResponse obj = (BaseResponse) msg.obj;
				// 0 shows the server's error detail, -1 shows a network error toast, and 1 means
				// the store was added.
				switch (msg.what) {
				case 0:
					// 返回错误信息
					ToastUser.showToastShort(AddStoreActivity.this, obj.getDetail());
					break;
				case -1:
					// 没连上网或者网络异常
					ToastUser.showToastNetError(AddStoreActivity.this);
					break;
				case 1:
					// On success the organization page is started while this activity stays open,
					// and the refresh flag is set again.
					Intent Btnorganization = new Intent(AddStoreActivity.this,OrganizationPageActivity.class);
					startActivity(Btnorganization);
					OrganizationPageAssistant.isAddStoreRefresh=true;
					break;
				 
				}
			}
		};
		RegisterHelper.httpForRegister(AddStoreActivity.this, "http://partner.example:210/partner-mobile-app/admin/addPartnerStore.do",getRequestParams(), "正在添加门店", mHandler);
	}
	
	private RequestParams getRequestParams() {
		RequestParams params=new RequestParams();
		// This is null if the launcher did not put an orgId extra.
		params.put("orgId", getIntent().getStringExtra("orgId"));
		params.put("storeName", et_name.getText().toString().trim());
		params.put("storePhone", et_phone.getText().toString().trim());
		params.put("storeAddress", et_address.getText().toString().trim());
		// longitude and latitude are sent as null unless a map pick has returned them.
		params.put("longitude", log);
		params.put("latitude", lat);
		MyLog.d("MyLog","-------log------"+log+"----lat----"+lat);
		return params;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result copies the address into the field and stores the coordinates. A
		// cancelled pick keeps the earlier values.
		if(resultCode==RESULT_OK){
			String address=data.getExtras().getString("address");
			et_address.setText(address);
			log=data.getExtras().getString("log");
			lat=data.getExtras().getString("lat");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    
}
