/*
 * Single no-argument callback that MyPagerAdapter invokes whenever a pager page becomes selected.
 */
package cn.belvitra.agent.module.index.robclient.abstracts;

public abstract class OnMySelectListener {
	public abstract void onselect();
}
