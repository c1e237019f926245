/*
 * Shows one category of the user's performance records as a paged pull-to-refresh list and reports
 * the summary counts to the host activity. Page requests are sent with a page number, a page size
 * of 10 and the category from the "keyType" argument. Each response either replaces the list
 * (reload) or appends to it (next page). It then tells the endless wrapper whether another page
 * may follow. Pulling down, tapping the status text and scrolling to the end all lead to the same
 * request method; only the reload flag differs.
 */
package cn.belvitra.agent.module.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragment;
import cn.belvitra.agent.module.coupon.adapter.CommonEndlessAdapter;
import cn.belvitra.agent.module.me.adapter.MyWarrantAdapter;
import cn.belvitra.agent.module.me.bean.PerformanceObj;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我的业绩页 内容
 */
public class PerformanceListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, CommonEndlessAdapter.ILoadNextListener {

    /**
     * Category sent as "type" and passed to the row adapter; taken from the fragment arguments.
     */
    private String keyType;
    private PullToRefreshListView pullPinnedListView;
    private ViewSwitcher emptySwit;
    private TextView textStatus;
    private ListView pListView;
    private MyWarrantAdapter warrantAdapter;
    private CommonEndlessAdapter commonEndlessAdapter;
    /**
     * Page last requested, 1-based; recomputed before every request.
     */
    int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_performancelist, container, false);
        // Throws NullPointerException if the arguments or the "keyType" entry are missing.
        keyType = getArguments().get("keyType").toString();
        iniview(v);
        return v;
    }

    private void iniview(View vv) {
        pullPinnedListView = (PullToRefreshListView) vv.findViewById(R.id.pullto_listview);
        emptySwit = (ViewSwitcher) vv.findViewById(R.id.empty_view);
        // The switcher stands in for the list while the list has no rows.
        pullPinnedListView.setEmptyView(emptySwit);
        textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
        textStatus.setOnClickListener(this);
        pullPinnedListView.setOnRefreshListener(this);
        pListView = pullPinnedListView.getRefreshableView();
        warrantAdapter = new MyWarrantAdapter(getActivity());
        warrantAdapter.setKeyType(keyType);
        // The endless wrapper sits around the row adapter and calls endlessLoadNextPage when more
        // rows are wanted.
        commonEndlessAdapter = new CommonEndlessAdapter(getActivity(), warrantAdapter, this);
        reLoadData(true);
    }

    public void reLoadData(boolean isReload) {
        reqData(isReload);
    }

    private void reqData(final boolean isReload) {
        RequestParams rp = new RequestParams();
        if (isReload) {
            pageNum = 1;
        } else {
            // The division is integer division, done before the multiply, so ceil never rounds up:
            // 25 rows gives 25/10 = 2, so page 3; 20 rows also gives page 3.
            pageNum = (int) (Math.ceil(warrantAdapter.getCount() / 10 * 1.0) + 1);
        }
        rp.add("pageNumber", "" + pageNum);
        rp.add("pageSize", "10");
        rp.add("type", "" + keyType);

        RequestClient.request(getActivity(), "http://app-server.example:210/partner-mobile-app/personalCenter/brokerResult.do", rp, new ITextResponseCallback() {

            @Override
            public void onStart() {
                // Shows the switcher's first child while the request is running; onFinish switches
                // to the second child.
                emptySwit.setDisplayedChild(0);
            }

            @Override
            public void onSuccess(String responseString) {
                PerformanceObj performanceObj = CommonUtil.strToBean(responseString, PerformanceObj.class);
                if (performanceObj == null) {
                    // A response that does not parse is treated as the end of the data, and the
                    // rows already shown stay in place.
                    commonEndlessAdapter.appendDataEnd(false);
                } else {
                    if (performanceObj.isOk()) {
                        PerformanceObj.DataObj performanceData = performanceObj.getData();
                        if (performanceData == null) {
                            // A successful response with no data empties the list.
                            warrantAdapter.getMyWarrantList().clear();
                            warrantAdapter.notifyDataSetChanged();
                            commonEndlessAdapter.appendDataEnd(false);
                        } else {
                            String houseNum = performanceData.getHouseNum();
                            String warrantNum = performanceData.getWarrantNum();
                            String financeNum = performanceData.getFinanceNum();
                            String subNum = performanceData.getSubNum();
                            // Only set when the host activity implements IPerformanceFragment, so
                            // the summary counts are skipped otherwise.
                            if (iPerformanceFragment != null) {
                                iPerformanceFragment.setNumInfo(houseNum, warrantNum, financeNum, subNum);
                            }
                            PerformanceObj.PerformancePageInfo pageInfo = performanceData.getPageInfo();
                            if (pageInfo == null) {
                                commonEndlessAdapter.appendDataEnd(false);
                            } else {
                                ArrayList<PerformanceObj.PerformanceContentObj> performanceContentObjs = pageInfo.getData();
                                if (isReload) {
                                    warrantAdapter.getMyWarrantList().clear();
                                    warrantAdapter.getMyWarrantList().addAll(performanceContentObjs);
                                    // The wrapper is attached on the first filled load only, so an
                                    // empty or failed first load leaves the list without an
                                    // adapter.
                                    if (pListView.getAdapter() == null) {
                                        pListView.setAdapter(commonEndlessAdapter);
                                    } else {
                                        warrantAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    warrantAdapter.getMyWarrantList().addAll(performanceContentObjs);
                                    warrantAdapter.notifyDataSetChanged();
                                }
                                // A page with fewer or more than 10 rows ends paging: 7 rows means
                                // no further request; exactly 10 allows one.
                                if (performanceContentObjs.size() != 10) {
                                    commonEndlessAdapter.appendDataEnd(false);
                                } else {
                                    commonEndlessAdapter.appendDataEnd(true);
                                }
                            }
                        }
                    } else {
                        // On a not-ok status the server's detail text is shown and the list and
                        // paging state are left unchanged.
                        ToastUser.showToastShort(getActivity(), performanceObj.getDetail());
                    }
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                commonEndlessAdapter.appendDataEnd(false);
                // Any failure, whatever its status code, ends paging and shows a "request timed
                // out, please retry" message.
                ToastUser.showToastShort(getActivity(), "请求超时，请重试");
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the pull-down spinner always stops.
                pullPinnedListView.onRefreshComplete();
                emptySwit.setDisplayedChild(1);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_status:
                reLoadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新label上的最后刷新时间
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Stamps the pull header with the current date and time before reloading from page 1.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        reLoadData(true);
    }

    @Override
    public void endlessLoadNextPage() {
        // With no rows yet there is nothing to extend, so no next page is requested.
        if (warrantAdapter.getCount() == 0) {
            return;
        }
        reLoadData(false);
    }

    /**
     * Receiver of the summary counts; stays null unless the activity implements the interface.
     */
    IPerformanceFragment iPerformanceFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IPerformanceFragment) {
            iPerformanceFragment = ((IPerformanceFragment) activity);
        }
    }

    /**
     * To receive the four summary counts from each successful response, a host activity implements
     * this interface.
     */
    public static interface IPerformanceFragment {
        public void setNumInfo(String houseNum, String warrantNum, String financeNum, String subNum);
    }
}
