/*
 * Lists cities for the card form by their city_name, one per row. NameListAdapter does the
 * inflating and filling, and this class only picks the text.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;

import cn.belvitra.agent.module.city.bean.CityVo;

import java.util.List;

/**
 * 开户银行所在城市: one city name per row.
 */
public class CityAdapter extends NameListAdapter<CityVo> {

	public CityAdapter(List<CityVo> list, Activity activity) {
		super(list, activity);
	}

	@Override
	String nameOf(CityVo item) {
		return item.getCity_name();
	}
}
