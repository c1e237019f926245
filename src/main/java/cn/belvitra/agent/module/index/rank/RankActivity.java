/*
 * Shows two ranking tabs, personal and organization, each a pull-to-refresh list with its own
 * header view and empty-state switcher. onCreate wires the views into the two holder objects, adds
 * the headers, selects the personal tab and sends both requests at once; each pull-down sends its
 * own tab's request again. Each request callback parses the text response into a bean, fills the
 * header and list on success, and marks paging as complete or reloadable. onFinish switches the
 * empty view and stops the refresh indicators, while tab clicks only toggle visibility and
 * highlight styling.
 */
package cn.belvitra.agent.module.index.rank;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.index.rank.bean.OrganizationDetailBean;
import cn.belvitra.agent.module.index.rank.bean.PersonDetailInfoBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RankActivity extends BaseFragmentActivity implements View.OnClickListener {

    // 个人排名与机构排名的列表及标签
	private PersonParameter mPersonView;
	private OrganizationParameter mOrganizationView;

    private ImageView iv_back;

	/** 人员排行的头部布局 */
	private  PersonHeadView mPersonHeadView; 
	// 机构排行
	private  OrganizationHeadView mOrganizationHeadView;
	
	private ViewSwitcher emptyaSwit;
	private ViewSwitcher emptybSwit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		
		// The headers are created in code rather than from the layout, and must exist before
		// addHeaderView below and before any response arrives.
		mPersonHeadView=new PersonHeadView(this); 
		mOrganizationHeadView=new OrganizationHeadView(this);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ViewSwitcher xmlTopSwitcher = (ViewSwitcher) findViewById(R.id.topswitcher);

		// Broker type "A" shows the switcher's second child; any other value, including null,
		// shows the first.
		if("A".equals(UserBiz.getUser(this).getBrokerType())){
			xmlTopSwitcher.setDisplayedChild(1);
		}else{
			xmlTopSwitcher.setDisplayedChild(0);
		}
		
	    iv_back.setOnClickListener(this);
		
		// Each switcher serves as its list's empty view. The callbacks change which child it
		// shows: child 0 when the personal request starts, and child 1 when either request
		// finishes.
		emptyaSwit=(ViewSwitcher) findViewById(R.id.empty_a_view);
		emptybSwit=(ViewSwitcher) findViewById(R.id.empty_b_view);

		// 个人排名
		mPersonView=new PersonParameter(this);
		// The holder's public fields are filled in here; every holder method called later relies
		// on all of them being set.
		mPersonView.ptrl_person=(PullToRefreshEndlessListView) findViewById(R.id.ptrl_person);
		mPersonView.ptrl_person.setEmptyView(emptyaSwit);
		mPersonView.actualListView=mPersonView.ptrl_person.getRefreshableView();
		mPersonView.rl_person=(RelativeLayout) findViewById(R.id.rl_person);
		mPersonView.rl_person.setOnClickListener(this);
		mPersonView.tv_person=(TextView) findViewById(R.id.tv_person);
		
		// 机构排名
		mOrganizationView=new OrganizationParameter(this);
		mOrganizationView.ptrl_oragization=(PullToRefreshEndlessListView) findViewById(R.id.ptrl_oragization);
		mOrganizationView.ptrl_oragization.setEmptyView(emptybSwit);
		mOrganizationView.actualListView=mOrganizationView.ptrl_oragization.getRefreshableView();
		mOrganizationView.rl_organization=(RelativeLayout) findViewById(R.id.rl_organization);
		mOrganizationView.rl_organization.setOnClickListener(this);
		mOrganizationView.tv_organization=(TextView) findViewById(R.id.tv_organization);
        
		// The headers go in before either holder sets an adapter, which only happens once a
		// response arrives.
		mPersonView.actualListView.addHeaderView(mPersonHeadView);
		mOrganizationView.actualListView.addHeaderView(mOrganizationHeadView);
		
		// The personal tab starts selected, but both requests are still sent, so the hidden
		// organization list gets filled as well.
		onPersonClick();
		// 请求服务器数据
		requestPersonalRank();
		requestOrganizeRank();
		
		mPersonView.ptrl_person.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {

				// The pull label shows the current date and time in abbreviated form, and then the
				// whole list is requested again.
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh reloads everything; the holder replaces its adapter with the new data
				// instead of merging it.
				requestPersonalRank(); 
			}

		});
		
		mOrganizationView.ptrl_oragization.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {

				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				requestOrganizeRank(); 
			}

		});
		
	}

    //点击头部标签事件
    @Override
    public void onClick(View v) {
        // Each clickable view shares this listener, so it dispatches on the view id; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.rl_person:
            	onPersonClick();
                break;
            case R.id.rl_organization:
                onOrganizationClick();
                break;
        }
    }

    //回退点击事件
    private void onBackClick() {
        finish();
    }

    //个人排名点击
    private void onPersonClick() {
        
    	// Only one list is visible at a time; the other is set to GONE, so it takes up no space.
    	mPersonView.ptrl_person.setVisibility(View.VISIBLE);
    	mOrganizationView.ptrl_oragization.setVisibility(View.GONE);
    	mPersonView.setSelected();
        mOrganizationView.setUnselected();
    }

    //机构排名点击
    private void onOrganizationClick() {
        
    	mPersonView.ptrl_person.setVisibility(View.GONE);
    	mOrganizationView.ptrl_oragization.setVisibility(View.VISIBLE);
    	mOrganizationView.setSelected();
        mPersonView.setUnselected(); 
    }
	  
	// 请求网络数据
	// 个人排行
	private void requestPersonalRank(){
		 
		RequestParams params = new RequestParams();  
		// No parameters are added, so every call, whether the first load or a refresh, asks for
		// the same data.
		RequestClient.request(mActivity,
								"http://rank.example:210/partner-mobile-app/personalCenter/brokerRankingList.do?", params,
								new ITextResponseCallback() {

									@Override
									public void onStart() {
										// Shows child 0 while the request runs; onFinish moves to
										// child 1.
										emptyaSwit.setDisplayedChild(0);
										
									}

									@Override
									public void onFinish() {
										emptyaSwit.setDisplayedChild(1);
										System.out.println("onFinish");
										// Stops the refresh indicator and the loading footer once
										// the callback reports finish.
										mPersonView.setLoadFinish();
									}

									@Override
									public void onSuccess(String responseString) {
										System.out.println("requestPersonalRank: "+responseString);
										PersonDetailInfoBean mPersonDetailInfoBean=CommonUtil
												 .strToBean(responseString, PersonDetailInfoBean.class);
										// A response that cannot be parsed leaves the current rows
										// untouched and just re-enables loading.
										if(mPersonDetailInfoBean==null){
											mPersonView.setLoadable();
										}else{
											// When the reply is ok, the header and the list are
											// filled from the same data object and loading is
											// marked complete; a null content list becomes empty
											// inside setPersonData. A reply that is not ok shows
											// its detail text in a short toast.
											if(mPersonDetailInfoBean.isOk()){
												PersonDetailInfoBean.DataDetailBean mDataDetailBean=mPersonDetailInfoBean.getData();
												 
												// head
												mPersonHeadView.setPersonData(mDataDetailBean);
												//List
												mPersonView.setPersonData(mDataDetailBean.getContent());
												mPersonView.setLoaded();
											}else{
												mPersonView.setLoadable();
												ToastUser.showToastShort(mActivity,mPersonDetailInfoBean.getDetail());
											}
										}
									}

									@Override
									public void onProgress(int bytesWritten, int totalSize) {
									}

									@Override
									public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
										System.out.println("responseString:2 " + responseString);
										// A failed request only re-enables loading; rows from
										// earlier stay on screen.
										mPersonView.setLoadable();
									}
								});

	}
	
	// 机构排行
	private void requestOrganizeRank(){
		
		RequestParams params = new RequestParams();  
		RequestClient.request(mActivity,
								"http://rank.example:210/partner-mobile-app/personalCenter/orgRankingList.do?", params,
								new ITextResponseCallback() {

									// Unlike the personal request, nothing changes at start, so
									// the organization empty view keeps whichever child it already
									// shows.
									@Override
									public void onStart() {
										
										
									}

									@Override
									public void onFinish() {
										// Moves the organization empty view to child 1 and ends
										// its refresh state.
										emptybSwit.setDisplayedChild(1);
										mOrganizationView.setLoadFinish();
									}

									@Override
									public void onSuccess(String responseString) {
										System.out.println("requestOrganizeRank: "+responseString);
										OrganizationDetailBean mOrganizationDetailBean=CommonUtil
												 .strToBean(responseString, OrganizationDetailBean.class);
										if(mOrganizationDetailBean==null){
											mOrganizationView.setLoadable();
										}else{
											System.out.println("requestOrganizeRank2: "+mOrganizationDetailBean.isOk());
											
											// The header gets the whole response bean and reads
											// its data itself, while the list gets only the
											// content.
											if(mOrganizationDetailBean.isOk()){
												
												OrganizationDetailBean.OrganiDataDetailBean mDataDetailBean=mOrganizationDetailBean.getData();
												 
												// head
												mOrganizationHeadView.setOrganizeData(mOrganizationDetailBean);
												//List
												mOrganizationView.setOrganizationData(mDataDetailBean.getContent());
												mOrganizationView.setLoaded();
											}else{
												mOrganizationView.setLoadable();
												ToastUser.showToastShort(mActivity,mOrganizationDetailBean.getDetail());
											}
										}
										
									}

									@Override
									public void onProgress(int bytesWritten, int totalSize) {
										
									}

									@Override
									public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
										
										// A failed request only re-enables loading; the list and
										// header keep their earlier values.
										mOrganizationView.setLoadable();
										System.out.println("responseString:2 " + responseString);
									}
								});

	}
	
	
}
