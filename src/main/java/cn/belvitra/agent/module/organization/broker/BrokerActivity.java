/*
 * Hosts a single BrokerFragment as the broker list screen, placed in ll_organization; the fragment
 * reads its storeId from this activity's intent.
 */
package cn.belvitra.agent.module.organization.broker;

import android.os.Bundle;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class BrokerActivity extends BaseFragmentActivity {
    private BrokerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        setTitle("经纪人");
        initView();
    }


    private void initView() {
        fragment = BrokerFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_organization, fragment).commitAllowingStateLoss();
    }


}
