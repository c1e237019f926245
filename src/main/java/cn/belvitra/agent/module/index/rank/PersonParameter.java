/*
 * Holds the personal tab's header label and pull-to-refresh list, and switches their look and
 * loading state for RankActivity. Its public view fields are filled in by the activity right after
 * construction. setPersonData builds a new adapter over the given list on each call and attaches
 * it to the inner list. The three state methods pass their state on to the list widgets.
 */
package cn.belvitra.agent.module.index.rank;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.adapter.PersonAdapter;
import cn.belvitra.agent.module.index.rank.bean.PersonInfoBean;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.util.ArrayList;

public class PersonParameter {

	public RelativeLayout rl_person; 
	public TextView tv_person; 
	
	public PullToRefreshEndlessListView ptrl_person;
	public EndlessListview actualListView;
	
	// 人员
	public  PersonAdapter mPersonAdapter;
	private ArrayList<PersonInfoBean> mPersonList;
	
	private Activity mContext;
		
	
	public PersonParameter(Activity mContext){
		this.mContext=mContext;
	}
 	
	public void setPersonData(ArrayList<PersonInfoBean> lPersonList){
		
		mPersonList=lPersonList;
		// A null list becomes an empty one, so the adapter shows no rows instead of failing.
		if (mPersonList == null) {
			mPersonList = new ArrayList<PersonInfoBean>();
		}
		mPersonAdapter = new PersonAdapter(mContext, mPersonList);
		actualListView.setAdapter(mPersonAdapter);
		mPersonAdapter.notifyDataSetChanged();
	}

	// 选中
	public void setSelected() {
		// Uses the left-side drawables; the organization tab uses the right-side ones.
		rl_person.setBackgroundResource(R.drawable.title_left_selected);
		tv_person.setTextColor(mContext.getResources().getColor(
				R.color.white));

	}

	// 未选中
	public void setUnselected() {
		rl_person.setBackgroundResource(R.drawable.title_left_unselected);
		tv_person.setTextColor(mContext.getResources().getColor(
				R.color.main_orange));
	}
	
	//上拉加载中
	public void setLoadable(){
		actualListView.resetAllLoadingComplete();
	}
	
	// 全部加载完成
	public void setLoaded(){
		actualListView.allLoadingComplete();
	}
	
	// 结束刷新
	public void setLoadFinish(){
		// Ends the pull-down indicator and the footer loading state together.
		ptrl_person.onRefreshComplete(); 
		actualListView.loadingCompleted();
	}
	 
	
}
