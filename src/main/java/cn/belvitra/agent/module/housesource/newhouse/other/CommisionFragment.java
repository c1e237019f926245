/*
 * Lists one project's commission rules from the host activity's detail bean, with no network call.
 * onCreateView builds the list and adapter. onActivityCreated shows the progress state and starts
 * a thread that waits 600 ms and posts message 1. The handler then shows either the list or an
 * empty placeholder, depending on whether getBrokerages has entries.
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.housesource.newhouse.other.adapter.CommisionAdapter;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

/**
 * 佣金规则Fragment
 *
 */
public class CommisionFragment extends BaseProgressFragment{
	/**
	 * Set by newInstance, or taken from the host activity in onCreateView when the
	 * fragment is restored. onCreateView and the handler both dereference it.
	 */
	public CommisionActivity activity;
	public EndlessListview endlessListview;
	private CommisionAdapter adapter;
	private View root;
	public PullToRefreshEndlessListView pullToEndlessListView;
	public static CommisionFragment newInstance(CommisionActivity activity){
		CommisionFragment mframent = new CommisionFragment();
		mframent.activity = activity;
		return mframent;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (activity == null) {
			activity = (CommisionActivity) getActivity();
		}
		// Inflated without a parent and kept in root; onActivityCreated later hands it to
		// setContentView, while the base class view is the one returned.
		root = inflater.inflate(R.layout.fragment_myhouse_refresh, null);
		initView(root);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);  
		setContentView(root);
		setContentShown(false);
		// Runs off the main thread only to wait; the result comes back through handler.
		new Thread(runnable).start();
	}

	
	private void initView(View v) {
		
		pullToEndlessListView=(PullToRefreshEndlessListView) v.findViewById(R.id.pull_source_listview);
		endlessListview=pullToEndlessListView.getRefreshableView();
		
		adapter = new CommisionAdapter(activity,  activity.mNewHouseDetailDetailBean);
		endlessListview.setAdapter(adapter);
		// Marks loading finished and disables pulling, since every row comes from the bean at
		// once.
		endlessListview.allLoadingComplete();
		pullToEndlessListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Created together with the fragment, so it runs on the looper of the thread that constructs
	 * the fragment.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				setContentShown(true);
				// A null or empty brokerage list shows the no_list image with 暂无数据 instead of
				// rows.
				if(activity.mNewHouseDetailDetailBean.getBrokerages()!=null&&activity.mNewHouseDetailDetailBean.getBrokerages().size()>0){
					setContentEmpty(false);
				}else{
					setContentEmpty(true);
					setEmptyImageId(R.drawable.no_list);
					setEmptyText("暂无数据");
				}
				
			}
		}
	};
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(600);
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
