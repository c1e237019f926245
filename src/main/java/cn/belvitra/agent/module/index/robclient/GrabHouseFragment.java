/*
 * Uses the same flow as the client variant: inflates the house-list layout, shows its summary
 * strip, and places a GrabHouseFragmentData built from that strip into the fragment container.
 */
package cn.belvitra.agent.module.index.robclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragment;

public class GrabHouseFragment extends BaseFragment {
	
	private View view;
	/**
	 * Public so owners can reach the embedded child; it is null until onCreateView runs and is
	 * replaced each time the view is recreated.
	 */
	public GrabHouseFragmentData newInstance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_myhouse, null);
		
		View sum_view = view.findViewById(R.id.ll_sum);
		sum_view.setVisibility(View.VISIBLE);
		newInstance = GrabHouseFragmentData.newInstance(sum_view);
		
		getChildFragmentManager().beginTransaction().replace(R.id.rl_fragment_myhouse, newInstance).commitAllowingStateLoss();
		return view;
	}

}
