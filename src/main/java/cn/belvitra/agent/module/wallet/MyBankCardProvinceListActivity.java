/*
 * Lists every province from CityBiz and returns the tapped one to the caller with result code 100,
 * as the extras "province_name" and "province_id", then closes.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.bean.ProvinceVo;
import cn.belvitra.agent.module.wallet.adapter.ProvinceAdapter;
import cn.belvitra.agent.usage.citylist.CityBiz;

import java.util.List;

public class MyBankCardProvinceListActivity extends BaseFragmentActivity {
	private ListView listView;
	private List<ProvinceVo> arrayList;
	private ProvinceAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provincelist);
		setTitle("省份");
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_province);
		// The list is loaded when the screen is created and kept in arrayList, which the click
		// handler indexes by the same positions the adapter shows.
		arrayList = CityBiz.getAllProvinceList(this);
		adapter = new ProvinceAdapter(arrayList,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// The id becomes a string through concatenation, so the caller reads both extras
				// as strings.
				String province_id = arrayList.get(position).getId() + "";
				intent.putExtra("province_name",arrayList.get(position).getProvince_name());
				intent.putExtra("province_id", province_id + "");
				setResult(100, intent);
				finish();
			}
		});
	}
}
