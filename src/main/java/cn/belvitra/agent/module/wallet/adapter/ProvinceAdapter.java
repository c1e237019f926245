/*
 * Lists provinces for the card form by their province_name, one per row. NameListAdapter does the
 * inflating and filling, and this class only picks the text.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;

import cn.belvitra.agent.module.city.bean.ProvinceVo;

import java.util.List;

/**
 * 开户银行所在省份: one province name per row.
 */
public class ProvinceAdapter extends NameListAdapter<ProvinceVo> {

	public ProvinceAdapter(List<ProvinceVo> list, Activity activity) {
		super(list, activity);
	}

	@Override
	String nameOf(ProvinceVo item) {
		return item.getProvince_name();
	}
}
