/*
 * Adapts a BaseAdapter to endless paging. Its pending footer is an EndlessListViewFooter. When
 * more rows are wanted, it hands the load to an ILoadNextListener, which reports the outcome back
 * through appendDataEnd.
 */
package cn.belvitra.agent.module.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.EndlessListViewFooter;

public class CommonEndlessAdapter extends EndlessAdapter  
	implements EndlessAdapter.IEndLessAdapterListener{
	private ILoadNextListener ilListener;
	private float density;
	public CommonEndlessAdapter(Context ctxt, BaseAdapter nCAdapter, ILoadNextListener ilListener) {
		super(nCAdapter);
		this.ilListener = ilListener;
		
		density = ctxt.getResources().getDisplayMetrics().density;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		EndlessListViewFooter endlessListViewFooter = new EndlessListViewFooter(parent.getContext());
		// Footer height is 60 dp converted to pixels; at density 2.0 that is 120 px.
		endlessListViewFooter.setVisiableHeight((int)(60 * density));
		return endlessListViewFooter;
	}

	@Override
	protected void mycacheInBackground() {
		ilListener.endlessLoadNextPage();
		restartAppending();
		
		
	}
	
	/**
	 * Sets whether appending continues, then calls onDataReady; the activity calls this from its
	 * response callbacks when a page request ends.
	 */
	public void appendDataEnd(boolean isContinue){
		this.setKeepOnAppending(isContinue);
		this.onDataReady();
	}

	public interface ILoadNextListener{
		public void endlessLoadNextPage();
	}
}
