package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.ProvinceVo;

import java.util.List;

/**
 * 开户银行所在省份: one province name per row.
 */
public class ProvinceAdapter extends BaseAdapter {

	private List<ProvinceVo> list;
	private Activity activity;

	public ProvinceAdapter(List<ProvinceVo> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ProvinceVo getItem(int position) {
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
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(getItem(position).getProvince_name());
		return convertView;
	}
}
