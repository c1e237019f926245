/*
 * Sets up TextChoiceAdapter for SeleBean options: rows use item_text_filter_chilt, and each
 * option's text is its name.
 */
package cn.belvitra.agent.module.guest.adapter;

import android.content.Context;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.SeleBean;
import cn.belvitra.agent.module.servise.adapter.TextChoiceAdapter;

import java.util.LinkedList;

/**
 * 筛选的子选项列表（右侧）
 */
public class TextFilterChiltAdapter extends TextChoiceAdapter<SeleBean> {

	public TextFilterChiltAdapter(Context context, LinkedList<SeleBean> listData) {
		super(context, listData, R.layout.item_text_filter_chilt);
	}

	@Override
	protected String textOf(SeleBean item) {
		// The name is returned unchanged.
		return item.getName();
	}
}
