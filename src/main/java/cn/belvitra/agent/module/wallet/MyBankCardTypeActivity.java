/*
 * Fetches the list of banks from the server and lets the user pick one, returning its name and
 * bank id with result code 200 before closing. The list view has no adapter until the request
 * succeeds. The adapter is then built on arrayList, which the click handler also indexes, so
 * positions map directly to entries.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.wallet.adapter.BankCardTypeAdapter;
import cn.belvitra.agent.module.wallet.bean.BankCardTypeBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyBankCardTypeActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_type);
		setTitle("银行卡类型");
		instance = this;
		initView();
	}
	
	private void initView(){
		bankcard_type_listview = (ListView) findViewById(R.id.bankcard_type_listview);
		// The request is only started here; the click listener is attached right after, but there
		// are no rows to tap until onSuccess sets an adapter.
		requestForBankCardType();
		setListener();
	}
	
	private void setListener(){
		bankcard_type_listview.setOnItemClickListener(this);
	}
	
	private MyBankCardTypeActivity instance;
	private ListView bankcard_type_listview;
	private ArrayList<BankCardTypeBean.BankCardTypeMode> arrayList = new ArrayList<BankCardTypeBean.BankCardTypeMode>(); 
	private BankCardTypeAdapter adapter; 
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String bankcard_name = arrayList.get(position).getName();
		String bankcard_id = arrayList.get(position).getBankId();
		Intent intent = new Intent();
		intent.putExtra("bankcard_name", bankcard_name);
		intent.putExtra("bankcard_id", bankcard_id);
		setResult(200, intent);
		finish();
	}
	
	/**
	 * 获取银行卡类型
	 */
	private void requestForBankCardType(){
		RequestClient.request(this, "http://server.example:210/partner-mobile-app/bank/getBankList.do",
				new RequestParams(), new ITextResponseCallback() {

					// Kept so onFinish can dismiss the dialog opened in onStart; null if onStart
					// never ran.
					DialogFragment dialog;

					@Override
					public void onStart() {
						dialog = DialogManager
								.showLoadingDialog(
										instance, "正在获取银行卡类型", true);
					}

					@Override
					public void onSuccess(String responseString) {
						BankCardTypeBean bean = CommonUtil
								.strToBean(responseString,
										BankCardTypeBean.class);
						// A null parse result is reported as a network error, while a response
						// that is not ok shows the server's detail text.
						if (bean != null) {
							if (bean.isOk()) {
								ArrayList<BankCardTypeBean.BankCardTypeMode> hList = bean
										.getData().getListBean();
								// Entries equal to one already in arrayList, by the mode's equals,
								// are not added again.
								for (BankCardTypeBean.BankCardTypeMode mode : hList) {
									if (!arrayList.contains(mode)) {
										arrayList.add(mode);
									}
								}
								// A fresh adapter is created and set on each success rather than
								// an existing one being reused.
								adapter = new BankCardTypeAdapter(arrayList,
										instance);
								bankcard_type_listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								ToastUser.showToastShort(instance,
										bean.getDetail());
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
						// Transport failures get the same network-error toast as an unparseable
						// response.
						ToastUser.showToastNetError(instance);
					}
				});
	}

}
