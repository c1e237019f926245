/*
 * Collects a new customer's name, phone and gender, optionally attaches a list of reported
 * buildings, and posts them to the server. Name and phone can be filled from the device contacts:
 * a pick intent returns a contact URI, onActivityResult queries it, and getContactPhone copies the
 * number and name into the two fields. Tapping the add icon first asks the server whether the
 * agent is bound to a store, and only then opens the building picker. The picker's result is
 * merged into buildingsList by house id. The shared dialog field holds the loading dialog of the
 * latest request so that request's onFinish can dismiss it.
 */
package cn.belvitra.agent.module.guest;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.guest.adapter.ClientBea;
import cn.belvitra.agent.module.guest.adapter.ReportBuildingsAdapter;
import cn.belvitra.agent.module.guest.bean.ReportedNewHouseBean;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddCustomerActivity extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView btn_maillist;
	private Button btn_submit;
	private EditText et_name,et_phones;
	private ListView listView;
	private ReportBuildingsAdapter buildingsAdapter;
    private ArrayList<ReportedNewHouseBean> buildingsList;
    private ImageView iv_add;
    private RadioGroup radioGroup;
    /**
     * These request codes tell apart the two results handled in onActivityResult: the contact pick
     * and the building picker.
     */
    private final int request_contact = 0; //调用系统联系人
    private final int request_buildings = 11; //上报意向楼盘
    /**
     * Raw number and display name of the phone row being read. getContactPhone overwrites them for
     * each row of the picked contact.
     */
    private String phoneet_phones,phoneName;
    /**
     * Gender value sent as the sex parameter: "1" for male, which is also the value before any
     * radio change, and "0" for female.
     */
    private String sexState = "1";
    /**
     * Loading dialog of the most recent request. Both requests set it in onStart and dismiss it in
     * onFinish, so only one dialog is tracked at a time.
     */
    private DialogFragment dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcustomer);
		setTitle("添加客户");
		initView();
	}

	
	
	private void initView() {
        btn_maillist = (ImageView) findViewById(R.id.btn_maillist);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phones = (EditText) findViewById(R.id.et_phones);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);
        // When the caller passes flag=true, the building report section and its list are hidden,
        // so submit posts without houseIds.
        if (getIntent().getBooleanExtra("flag", false)) {
        	findViewById(R.id.ll_Report).setVisibility(View.GONE);
			findViewById(R.id.ll_line).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
        setListener();
        setData();
    }

    private void setListener() {
    	btn_maillist.setOnClickListener(this);
    	iv_add.setOnClickListener(this);
    	btn_submit.setOnClickListener(this);
    	radioGroup.setOnCheckedChangeListener(listener);
    }
    
    private void setData() {
    	// The list is created here, before any click can happen, so onActivityResult and
    	// httpSetGuestPost always find a non-null list to read and change.
    	buildingsList = new ArrayList<ReportedNewHouseBean>();
    	buildingsAdapter = new ReportBuildingsAdapter(this, buildingsList);
    	listView.setAdapter(buildingsAdapter);
		
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_maillist:
            	// 使用startActivityForResult()去打开一个联系人列表,并返回数据
            	try {
            		Intent intent01 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            		startActivityForResult(intent01, request_contact);
				} catch (ActivityNotFoundException e) {
					ToastUser.showToastShort(this, "您的系统不支持跳转到通讯录！");
				}
            	
                break;
            case R.id.iv_add: //去上报一个楼盘
            	// The picker is not opened directly. The store-binding check in getBindStore
            	// decides whether it opens or a binding prompt appears.
            	getBindStore();
            	 break;
            case R.id.btn_submit:
            	// Validation only checks that the name is not empty and that the trimmed phone has
            	// at least 11 characters. For example, a 10-digit entry stops here with a toast,
            	// and no request is sent.
            	if (CheckUtil.isEmpty(et_name.getText().toString())) {
					ToastUser.showToastShort(this, "用户名不能为空");
					return;
				}
            	if (et_phones.getText().toString().trim().length() < 11) {
            		ToastUser.showToastShort(this, "手机号码不正确");
            		return;
            	}
            	httpSetGuestPost();
            	break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Cancelled results are ignored, so intent is only read after RESULT_OK.
    	if (resultCode == RESULT_OK) {  
    		if (requestCode == request_contact) {
    			Uri contactData = intent.getData();
                // The cursor is moved to its first row so getContactPhone can read
                // HAS_PHONE_NUMBER and _ID from it. A null cursor is still passed on so that
                // method can show its toast.
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c != null) {
                	c.moveToFirst();
                }
                getContactPhone(c);
                
			} else if (requestCode == request_buildings) {
				@SuppressWarnings("unchecked")
				ArrayList<ReportedNewHouseBean> houseBeans = (ArrayList<ReportedNewHouseBean>)intent.getSerializableExtra("buildings_intent");
				// The merge works by house id: existing entries whose id appears in the new result
				// are removed before the new ones are appended, so re-picking a house replaces it.
				// For example, existing A,B plus returned B,C gives A,B,C.
				if (buildingsList.size() != 0) {
					for (ReportedNewHouseBean houseBean : houseBeans) {
						for (int j = 0; j < buildingsList.size(); j++) {
							if (houseBean.getHouseId().equals(buildingsList.get(j).getHouseId())) {
								buildingsList.remove(j);
							}
						}
					}

					buildingsList.addAll(houseBeans);
				} else {
					buildingsList.addAll(houseBeans);
				}
				buildingsAdapter.notifyDataSetChanged();
			}
    	}
    	
	}
    //读取手机联系人
	private List<String> getContactPhone(Cursor cursor) {
		List<String> arr = new ArrayList<String>();
		if (cursor == null || cursor.getCount() == 0) {
			ToastUser.showToastShort(this, "您限制了应用自动填写联系人功能");
			arr = null;
		} else {
			// The contact row only says whether numbers exist. The numbers themselves are in the
			// Phone data table, which is queried below by contact id.
			int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER); 
			// 是否有电话号码
			int phoneNum = cursor.getInt(phoneColumn); 
			if (phoneNum > 0) { 
				// 取得联系人ID
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID); 
				String contactId = cursor.getString(idColumn);   

				/**
				 * 查询Phone表中所有该用户的电话号码 
				 *找到对应的ContactID相关的联系人电话信息,查询该联系人多个电话信息的时候有用。
				 */
				Cursor phones = getContentResolver().query( 
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
						null, 
						null); 
				// Each phone row overwrites the fields, so when a contact has several numbers, the
				// last row processed is what the user sees.
				if (phones.moveToFirst()) { 
					for (; !phones.isAfterLast(); phones.moveToNext()) {
						try {
							int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							phoneet_phones = phones.getString(index);
							
							int indexName = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
							phoneName = phones.getString(indexName);

							// Spaces and a +86 prefix are stripped before the length checks. For
							// example, "+86 123 4567 8901" becomes "12345678901", which is 11
							// characters and passes.
							String pet_phones = phoneet_phones.replace(" ", "").replace("+86", "");//手机号码
							String pName = phoneName.replace(" ", "");//姓名
							// Both fields are filled only when the name is at most 10 characters
							// and the number at most 11. Otherwise the over-long value is cleared
							// with a toast, and the other value is still filled.
							if (pName.length() <=10 && pet_phones.length() <= 11) {
								// A display name identical to the raw number is not used as a
								// name; only the phone field is filled.
								if (phoneet_phones.equals(phoneName)) {
									et_name.setText("");
									et_phones.setText(pet_phones);
								} else {
									et_name.setText(pName);
									et_phones.setText(pet_phones);
									// Focus moves to the phone field with the cursor at its end,
									// ready for editing the number.
									et_phones.requestFocus();
									String et_phonesString = et_phones.getText().toString();
									if (!CheckUtil.isEmpty(et_phonesString)) {
										et_phones.setSelection(et_phonesString.length());
									}
								}
								et_name.setError(null, null);
				            	et_phones.setError(null, null);
							} else {
								if (pet_phones.length() > 11) {
									ToastUser.showToastShort(this, "手机号码格式过长,请手动输入");
									et_name.setText(pName);
									et_phones.setText("");
								}
								if (pName.length() > 10) {
									ToastUser.showToastShort(this, "推荐人姓名格式过长,请手动输入");
									et_name.setText("");
									et_phones.setText(pet_phones);
								}
								et_name.setError(null, null);
				            	et_phones.setError(null, null);
							}
							
						} catch (Exception e) {
							et_name.setError(null, null);
			            	et_phones.setError(null, null);
						}
						
					} 
				} 
				// The phones cursor is closed after the loop, whether or not any row was read.
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return arr;
	} 
	
	/**
	 * Maps the gender radio buttons to sexState. Any other checked id keeps the previous value.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override  
        public void onCheckedChanged(RadioGroup group, int checkedId) {  
            if (checkedId == R.id.male_radio) {
            	sexState = "1";
			} else if (checkedId == R.id.female_radio) {
				sexState = "0";
			}
        }
    };
	
	
    private void httpSetGuestPost() {
		RequestParams params = new RequestParams();
		MobclickAgent.onEvent(this, "Addclientsubmit_click");
		// houseIds is built with a leading comma that is cut off below. For ids 5 and 9 the loop
		// gives ",5,9" and the request sends "5,9". With an empty list the parameter is left out.
		String houseIds = "";
		for (int i = 0; i < buildingsList.size(); i++) {
			houseIds = houseIds + "," + buildingsList.get(i).getHouseId();
		}
		params.put("name", et_name.getText().toString());
		params.put("phone", et_phones.getText().toString());
		params.put("sex", sexState);
		if (!houseIds.equals("")) {
			params.put("houseIds", houseIds.substring(1, houseIds.length()));
		}
		// Every customer entered here is sent with client level D.
		params.put("clientLevel", "D");
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/client/entry.do", params, new ITextResponseCallback() {
			
			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onSuccess(String responseString) {
				// When isResStrError returns true, nothing else in this callback runs.
				if (CheckUtil.isResStrError(AddCustomerActivity.this, responseString)) return;//先过滤异常响应
				try {
					JSONObject parseObject = JSON.parseObject(responseString);
					
					final Integer status = parseObject.getInteger("status");
					// Status 0 shows the server's detail text, and 1 means saved. Status 2 means
					// the phone already belongs to a client, which is returned in data. Other
					// values do nothing.
					switch (status) {
					case 0:
						String detail = parseObject.getString("detail");
						ToastUser.showToastShort(AddCustomerActivity.this, detail);
						break;
					case 1:
						try {
							// GuestFragment is refreshed through its static instance if one
							// exists. Any exception there is swallowed so the success toast and
							// finish still run.
							if (GuestFragment.newInstance != null) {
								GuestFragment.newInstance.Refresh();
							}
						} catch (Exception e) {
							
						}
						ToastUser.showToastShort(AddCustomerActivity.this, "录入成功!");
						// RESULT_OK is set before finishing so the caller learns the customer was
						// added.
						setResult(RESULT_OK);
						finish();
						break;
					case 2:
						String data = parseObject.getString("data");
						// The existing client is parsed from data so the dialog can show its name
						// and phone and open its detail page by id.
						final ClientBea strToBean = CommonUtil.strToBean(data, ClientBea.class);
						DialogManager.showSimpleDialog(AddCustomerActivity.this, "", "#"+strToBean.getClinetName()+"#"+strToBean.getClientPhone()+
								"已经是我的客户，是否查看详情？", "确定", "取消",
								new ISimpleDialogListener() {
							
							@Override
							public void onPositiveButtonClicked(int requestCode) {
								Intent mIntent = new Intent(AddCustomerActivity.this, GuestDetailActivity.class);
								mIntent.putExtra("clientInfoId", strToBean.getId());
								startActivity(mIntent);
							}
							
							@Override
							public void onNeutralButtonClicked(int requestCode) {
							}
							
							@Override
							public void onNegativeButtonClicked(int requestCode) {
							}
						}, false);
						break;
					}
				} catch (Exception e) {
			}
			}
			
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(AddCustomerActivity.this, "正在加载数据...", false);
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// On failure the entered values stay on screen, so the user can simply submit
				// again.
				ToastUser.showToastShort(AddCustomerActivity.this, "录入失败，请检查网络后重试");
			}
		});
		
	}
    
    /** 添加意向楼盘 */
    private void getBindStore() {
    	// The bind check sends no parameters. The server's isBind value picks the next step: "1"
    	// opens the building picker, while "2" and any other value show the bind prompt with
    	// different confirm actions.
    	RequestParams params = new RequestParams();
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/client/checkBindStore.do", params, new ITextResponseCallback() {
			
			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(AddCustomerActivity.this, responseString)) return;//先过滤异常响应
				try {
					JSONObject parseObject = JSON.parseObject(responseString);
					final Integer status = parseObject.getInteger("status");
					if (status == 1) {
						String data = parseObject.getString("data");
						JSONObject dataObject = JSON.parseObject(data);
						if (dataObject.getString("isBind").equals("1")) {
							Intent intent_new_huose = new Intent( AddCustomerActivity.this, ReportedNewHouseActivity.class);
					        // The picker gets clientInfoId "-1" and the name typed so far. Its
					        // selection comes back under request_buildings in the buildings_intent
					        // extra.
					        intent_new_huose.putExtra("clientInfoId", "-1");
					        intent_new_huose.putExtra ("clientName", AddCustomerActivity.this.et_name.getText().toString());
					        startActivityForResult(intent_new_huose, request_buildings);
						} else if (dataObject.getString("isBind").equals("2")) {
							showDialog(true);
						} else {
							showDialog(false);
						}
					} else {
						// Any status other than 1 only shows the server's detail text.
						String detail = parseObject.getString("detail");
						ToastUser.showToastShort(AddCustomerActivity.this, detail);
					}
				} catch (Exception e) {
			}
			}
			
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(AddCustomerActivity.this, "正在加载数据...", false);
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
			}
		});
    }
    
    /**
     * Both non-bound cases show the same prompt. isBind only changes the confirm action: true
     * calls AppManager.noMeFinishActivity, and false opens bindingStoreActivity.
     */
    private void showDialog(final Boolean isBind) {
    	DialogManager.showSimpleDialog(this, "提示", "您还没有绑定门店，不能报备！", "立即绑定", "取消",
				new ISimpleDialogListener() {
			
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				if (isBind) {
					AppManager.getInstance().noMeFinishActivity();
				} else {
					Intent bindingIntent = new Intent(AddCustomerActivity.this, bindingStoreActivity.class);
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
}
