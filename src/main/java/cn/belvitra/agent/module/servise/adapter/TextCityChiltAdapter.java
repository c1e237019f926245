package cn.belvitra.agent.module.servise.adapter;

import android.content.Context;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.PlateVo;

import java.util.List;

/**
 * Right-hand list of the city region filter: the plates of the chosen area, by name.
 */
public class TextCityChiltAdapter extends TextChoiceAdapter<PlateVo> {

	public TextCityChiltAdapter(Context context, List<PlateVo> listData) {
		super(context, listData, R.layout.item_text_choose);
	}

	@Override
	protected String textOf(PlateVo item) {
		return item.getName();
	}
}
