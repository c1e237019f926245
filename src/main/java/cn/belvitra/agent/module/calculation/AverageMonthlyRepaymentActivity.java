/*
 * Lists a loan's repayments month by month. initView reads the SerializableMap passed under
 * "zongHuans" and copies its values into a list in month order. It hands that list to an inner
 * BaseAdapter, which renders one row per month with the average_monthly_repayment_itme layout.
 */
package cn.belvitra.agent.module.calculation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.calculation.bean.SerializableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AverageMonthlyRepaymentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ListView llayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.average_monthly_repayment);
		initView();
       
	}

	public void initView() {
		setTitle("月均还款");
		llayout = (ListView) findViewById(R.id.llayout);
		SerializableMap myMap =(SerializableMap) getIntent().getSerializableExtra("zongHuans");
		Map<String,String> map= myMap.getZongHuans();
		List<String> list = new ArrayList<String>();
		// Keys are expected to be month numbers as strings, starting at "1". A map of size 3 is
		// read as "1", "2" and "3", and a missing key adds null at that position.
		for(int i = 0 ; i < map.size();i++){
			list.add(map.get(i+1+""));
		}
		monthly_repayment_adapter adapter = new monthly_repayment_adapter(list);
		llayout.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	private class ViewHolder {
		public TextView tv_month, tv_money;
	}
	class  monthly_repayment_adapter  extends BaseAdapter{
		private List<String> list;
		private monthly_repayment_adapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when convertView is null, and its two
			// TextViews are kept in a ViewHolder tag so that reused rows skip findViewById.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.average_monthly_repayment_itme, null);
				holder.tv_month = (TextView)convertView.findViewById(R.id.tv_month_repayment);
				holder.tv_money = (TextView)convertView.findViewById(R.id.tv_money_repayment);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions start at zero, so position 0 is labelled as month 1 and shows list.get(0),
			// the value stored under key "1".
			holder.tv_month.setText("第"+(position+1)+"月");
			holder.tv_money.setText(list.get(position));
			return convertView;
		}
		
	}
}
