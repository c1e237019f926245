/*
 * Lists the banks a card can be opened at, one name per row. NameListAdapter draws each row with
 * the text that nameOf gives, and a missing name shows as an empty row.
 */
package cn.belvitra.agent.module.wallet.adapter;

import android.app.Activity;

import cn.belvitra.agent.module.wallet.bean.BankCardTypeBean.BankCardTypeMode;

import java.util.ArrayList;

/**
 * 开户银行列表: one bank name per row.
 */
public class BankCardTypeAdapter extends NameListAdapter<BankCardTypeMode> {

	public BankCardTypeAdapter(ArrayList<BankCardTypeMode> list, Activity activity) {
		super(list, activity);
	}

	@Override
	String nameOf(BankCardTypeMode item) {
		return item.getName();
	}
}
