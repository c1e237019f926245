package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.CityVo;

import java.util.List;

/**
 * 开户银行所在城市: one city name per row.
 */
public class CityAdapter extends BaseAdapter {

	private List<CityVo> list;
	private Activity activity;

	public CityAdapter(List<CityVo> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CityVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_bankcard_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(getItem(position).getCity_name());
		return convertView;
	}
}
