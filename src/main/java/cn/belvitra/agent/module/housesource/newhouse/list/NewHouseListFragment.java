/*
 * Hosts NewHouseListContentFragment as a child in its own layout and opens SearchNewHouseActivity
 * from the search text view. It stores itself in the static mNewHouseListFragment before adding
 * the child, because the child's onCreateView reads that field's root to find the filter tab bar.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragment;

public class NewHouseListFragment extends BaseFragment {

	public static NewHouseListFragment mNewHouseListFragment;

	public NewHouseListContentFragment contentFragment;
	public View root;
	private TextView tv_new_search;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_new_house_list, null);
		mNewHouseListFragment = this;
		tv_new_search = (TextView) root.findViewById(R.id.tv_new_search);
		contentFragment = NewHouseListContentFragment.newInstance();
		
		getChildFragmentManager().beginTransaction()
				.replace(R.id.rl_new_house_content, contentFragment)
				.commitAllowingStateLoss();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tv_new_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getActivity(), SearchNewHouseActivity.class);
				startActivity(i);
			}
		});
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared only while the field still points to this instance, so a newer instance's
		// reference is kept.
		if (mNewHouseListFragment == this) {
			mNewHouseListFragment = null;
		}
	}
	
	/**
	 * 刷新资源数据
	 */
	public void refreshNewHouseDate(String activityId ) {
		// Requires onCreateView to have run, since contentFragment is assigned there.
		contentFragment.refreshNewHouseDate(activityId);
	}
}
