/*
 * Shows the images of one property-news item in a swipeable pager, with a current and total page
 * counter. The item comes from saved state when there is any, else from the "data" intent extra.
 * onSaveInstanceState writes it back under the same key, so a recreated screen keeps it. The pager
 * adapter also gets the "indexInner" extra, and the back control closes the screen through
 * AppManager.
 */
package cn.belvitra.agent.module.index.dynamic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.index.dynamic.adapter.DynamicGalleryPagerAdapter;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;
import cn.belvitra.agent.usage.AppManager;

import java.util.List;

/**
 * 楼盘动态图片Activity
 */
public class DynamicPhotoViewActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private FrameLayout right;
    public ViewPager viewPager;
    private TextView tv_current_index, tv_total;
    public DynamicBean bean = new DynamicBean();
    private int currentItem = 0;
    private int count = 0;
    private DynamicGalleryPagerAdapter mDynamicGalleryPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_photoview);
        // Saved state is read first, so a recreated screen uses the item it saved, not the intent
        // extra.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            bean = (DynamicBean) savedInstanceState.getSerializable("data");
        } else {
            bean = (DynamicBean) getIntent().getSerializableExtra("data");
        }
        initView();
        int indexInner = getIntent().getIntExtra("indexInner", 0);
        // getImgList() must not return null, because its size is read right away.
        List<DynamicBean.ImgBean> image = bean.getImgList();
        // The total never drops below 1: an empty image list shows "1 / 1", and three images show
        // a total of 3.
        count = image.size() <= 0 ? 1 : image.size();
        // The counter starts at 1. The page change listener below only updates it after a swipe.
        tv_current_index.setText(1 + "");
        tv_total.setText(count + "");
        mDynamicGalleryPagerAdapter = new DynamicGalleryPagerAdapter(image, this, indexInner);
        viewPager.setAdapter(mDynamicGalleryPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The pager reports positions starting at 0, so the label shows position + 1, and
                // page 0 reads as "1".
                switch (arg0) {
                    case 0:
                        count = bean.getImgList().size();
                        break;
                    default:
                        break;
                }
                count = count <= 0 ? 1 : count;
                tv_current_index.setText((arg0 + 1) + "");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", bean);
    }

    private void initView() {
        tv_current_index = (TextView) findViewById(R.id.tv_current_index);
        tv_total = (TextView) findViewById(R.id.tv_total);
        right = (FrameLayout) findViewById(R.id.right);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        right.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back control does anything. Other clicks, including the right-hand frame, fall
        // through to the default branch.
        switch (v.getId()) {
            case R.id.ll_back:
                AppManager.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

}
