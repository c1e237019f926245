/*
 * Hosts the property-news list. It reads the type, house name and project id from the launching
 * intent into public fields, which DynamicFragment reads when it builds each request. It puts the
 * fragment in place, opens the search screen when the search text is tapped, and for type "new"
 * shows the mask view and hides the frame layout.
 */
package cn.belvitra.agent.module.index.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

public class DynamicActivity extends BaseFragmentActivity {

    private DynamicFragment fragment;

    /**
     * Public so the fragment can read them. getStringExtra gives null for a missing extra, so
     * these may become null; the fragment compares type through "new".equals, which tolerates
     * null.
     */
    public String type = "";
    public String houseName = "";
    public String projectId = "";
    private FrameLayout fl_dynamic;
    private TextView tv_search;
    private View v;//蒙层
    private DynamicActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        setTitle("楼盘动态");
        type = getIntent().getStringExtra("type");
        houseName = getIntent().getStringExtra("houseName");
        projectId = getIntent().getStringExtra("projectId");
        initView();
    }

    private void initView() {
        activity = this;
        fragment = DynamicFragment.newInstance(activity);
        // commitAllowingStateLoss lets the replace run even if the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_dynamic, fragment).commitAllowingStateLoss();

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索界面
                Intent search = new Intent(activity,
                        SearchDynamicActivity.class);
                startActivity(search);
            }
        });


        v = findViewById(R.id.v_dynamic);
        fl_dynamic = (FrameLayout) findViewById(R.id.fl_dynamic);
        // Only type "new" changes visibility. Any other type keeps the layout's default
        // visibility.
        if ("new".equals(type)) {
            v.setVisibility(View.VISIBLE);
            fl_dynamic.setVisibility(View.GONE);
        }
    }
}
