/*
 * Lists the cities of the province whose id arrives in the provinceId extra, using CityBiz to load
 * them and CityAdapter to show them. Tapping a row returns that city's name and id with result
 * code 10, the same value MyBankCardAddActivity uses as the request code for this screen, then
 * closes the list.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.wallet.adapter.CityAdapter;
import cn.belvitra.agent.usage.citylist.CityBiz;

import java.util.List;

public class MyBankCardCityListActivity extends BaseFragmentActivity{

	private ListView listView;
	/**
	 * Also read in the click handler, so the row position indexes the same list the adapter shows.
	 */
	private List<CityVo> arrayList;
	private CityAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard_citylist);
		setTitle("城市");
		initView();
	}

	private void initView() {
		this.listView = (ListView) this.findViewById(R.id.list_city);
		String provinceId = getIntent().getStringExtra("provinceId");
		arrayList = CityBiz.getCityListByProvinceId(this,provinceId);
		adapter = new CityAdapter(arrayList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city_name", arrayList.get(position).getCity_name());
				// The id is sent as a String because the caller reads it with getStringExtra,
				// which gives null for a non-String extra.
				intent.putExtra("city_id", arrayList.get(position).getId()+"");
				// 10 must match the city request code in MyBankCardAddActivity, or the result is
				// ignored there.
				MyBankCardCityListActivity.this.setResult(10, intent);
				MyBankCardCityListActivity.this.finish();
			}
		});
			
	}
}
