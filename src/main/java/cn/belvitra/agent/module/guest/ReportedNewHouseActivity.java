/*
 * Screen for reporting a client to new-house projects. It hosts a ReportGuestFragment, adds an
 * area filter built from the user's cooperating city, and wires a submit button that calls the
 * fragment's httRecommendNewHouse. Picking an area resets the fragment's page, selection count and
 * region, then reloads through getData. The selected count comes back through setSum, which
 * enables submit only when the count is not "0". The client id and name are read from the
 * launching intent into public fields.
 */
package cn.belvitra.agent.module.guest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.bean.AreaVo;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.servise.view.ScreeningView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;
import cn.belvitra.agent.usage.view.ExpandTabView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReportedNewHouseActivity extends BaseFragmentActivity
{
    private ExpandTabView etv_seach;
    private TextView tv_submit;
    private TextView tv_sum;
    private ScreeningView viewLeft;
    private TextView tv_client_name;
    /**
     * Both onRefresh and the submit click write to or call into this fragment directly, so it must
     * exist before either can run; initView creates it first.
     */
    private ReportGuestFragment newInstance;

    public String clientInfoId = "";
    public String clientName = "";

    private List<AreaVo> areas;
    /**
     * Popup views of the tab bar, in tab order; a view's index here is its tab position, which
     * getPositon looks up.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_reported_new_house);
        setTitle("报备楼盘");

        // A missing extra gives null here, replacing the "" defaults.
        clientInfoId = getIntent().getStringExtra("clientInfoId");
        clientName = getIntent().getStringExtra("clientName");
        initView();
    }

    private void initView()
    {
        newInstance = ReportGuestFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, newInstance)
                .commitAllowingStateLoss();

        etv_seach = (ExpandTabView)findViewById(R.id.etv_seach);
        expandTabSearch(etv_seach);

        tv_client_name = (TextView)findViewById(R.id.tv_client_name);
        tv_sum = (TextView)findViewById(R.id.tv_sum);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MobclickAgent.onEvent(ReportedNewHouseActivity.this,"Addnewhouse_click");
                newInstance.httRecommendNewHouse();
            }
        });

        tv_client_name.setText(clientName);
    }

    public void expandTabSearch(ExpandTabView extab_view){

        // The loop has no break, so if several cities share the id, the last one's areas win; ids
        // are compared as strings.
        List<CityVo> citys = CityBiz.getCooperateCityList(this);
        String cityId = UserBiz.getUser(this).getCityId();

        // With no city id, or no matching city with areas, no tab is added and the bar stays
        // empty.
        if(!CheckUtil.isEmpty(cityId))
        {
            for(CityVo cityVo : citys)
            {
                if(cityId.equals("" + cityVo.getId()))
                {
                    areas = cityVo.getAreas();
                }
            }

            if(areas!=null && !areas.isEmpty() && areas.size()>0)
            {
                // First entry "全部" with id "0" stands for all areas
                String[] nameArray=new String[areas.size()+1];
                String[] numberArray=new String[areas.size()+1];
                nameArray[0]="全部";
                numberArray[0]="0";
                for(int i=0;i<areas.size();i++){
                    nameArray[i+1]=areas.get(i).getArea_name();
                    numberArray[i+1]=""+areas.get(i).getId();
                }
                 // Example: areas A (id 5) and B (id 9) give names ["全部","A","B"] and ids
                 // ["0","5","9"].
                 viewLeft=new ScreeningView(this,nameArray,numberArray);
                mViewArray.add(viewLeft);
                ArrayList<String> mTextArray = new ArrayList<String>();
                mTextArray.add("区域");
                extab_view.setValue(mTextArray, mViewArray);
                viewLeft.setOnSelectListener(new ScreeningView.OnSelectListener() {
                    @Override
                    public void getValue(String distance, String showText) {
                        onRefresh(viewLeft, showText,distance);
                    }
                });
            }

        }

    }

    private void onRefresh(View view, String showText,String distance) {
        etv_seach.onPressBack();
        int position = getPositon(view);
        // The title is changed only when the view is found in the bar and the text differs.
        if (position >= 0 && !etv_seach.getTitle(position).equals(showText)) {
            etv_seach.setTitle(showText, position);
        }
        // The "0" id of "全部" becomes an empty region, so the fragment loads without an area
        // filter.
        distance= "0".equals(distance)?"":distance;

        // The selected count, page, region and the end-of-list state a short page set are reset
        // before reloading, so the list starts again at page 1 with nothing selected, and the
        // submit button is disabled.
        newInstance.refreshableView.resetAllLoadingComplete();
        setSum("0");
        newInstance.checkNum = 0;
        newInstance.regionId = distance;
        newInstance.page = 1;
        newInstance.getData();
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Views are matched by reference, not equals; -1 means the view is not in the bar.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }

        return -1;
    }

    public void setSum(String sum)
    {
        // tv_sum is null until initView runs; tv_submit is assigned right after it, so both are
        // set here.
        if(tv_sum!=null)
        {
            tv_sum.setText(sum);
            if("0".equals(sum))
            {
                tv_submit.setEnabled(false);
            }
            else
            {
                tv_submit.setEnabled(true);
            }
        }
    }
}
