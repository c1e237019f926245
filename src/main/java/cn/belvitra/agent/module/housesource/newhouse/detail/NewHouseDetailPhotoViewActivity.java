/*
 * Full-screen gallery for the detail bean passed as "data". A ViewPager shows five picture groups,
 * selected by five segment buttons (floor plan, rendering, traffic, site, sample per the button
 * comments). count holds the active group's picture count, never below 1, and setTopCurrentText
 * shows it as the total. isclick is true only for the floor-plan group and gates the caption that
 * setBottomCurrentText writes. indexOut picks the starting group (0 moves to page 1, any other
 * value stays on page 0) and indexInner the starting index.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.housesource.newhouse.detail.adapter.NewHouseGalleryPagerAdapter;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;
import cn.belvitra.agent.usage.AppManager;

import java.util.ArrayList;

public class NewHouseDetailPhotoViewActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	/**
	 * Starting page for the pager. Nothing in this class changes it, so the pager first shows page
	 * 0.
	 */
	private int currentItem = 0;
	// 显示页面条数Text
	private TextView tv_current_index, tv_total,tv_bottom;
	private ViewPager viewPager;
	private NewHouseGalleryPagerAdapter mNewHouseGalleryPagerAdapter;
	private NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean;
	/**
	 * Total shown by setTopCurrentText, taken from the size of the active group's list.
	 */
	private int count = 0;
	// 底部层
	private FrameLayout fl_bottom;
	// 底部导航
	private Button button1, button2, button3, button4,button5;
	/**
	 * Set only for the floor-plan group (indexOut 1 or page 0). setBottomCurrentText shows the
	 * floor-plan caption only while it is true.
	 */
	private boolean isclick = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_photoview);
		newHouseDetailBean = (NewHouseDetailBean.NewHouseDetailDetailBean) getIntent().getSerializableExtra("data");
		initView();
		int indexOut = getIntent().getIntExtra("indexOut", 0);
		int indexInner = getIntent().getIntExtra("indexInner", 0);
		// An empty list still gives count 1, so the total never reads 0. For example, three floor
		// plans give count 3 and none give 1.
		if(indexOut == 1){//点击的Hx
			ArrayList<NewHouseDetailBean.HouseTypeBean> picHx = newHouseDetailBean.getPicHx();
			if (picHx.size()<=0) {
				count = 1;
			}else{
				count = picHx.size();
			}
		}else{//其他,注意index值
			ArrayList<String> housePic = newHouseDetailBean.getHousePic();
			if (housePic.size()<=0) {
				count = 1;
			}else{
				count = housePic.size();
			}
		}
		//赋值tv_current_index
		if (indexInner != 0) {
			tv_current_index.setText(new StringBuilder().append((indexInner + 1)).toString());
		}else{
			tv_current_index.setText("1");
		}
		
		//赋值tv_bottom
		if (indexOut == 1) {
			isclick = true;
		}else{
			isclick = false;
		}
		// Runs after isclick is set. With indexOut 1 and indexInner 2, it reads picHx.get(2) for
		// the caption.
		setBottomCurrentText(indexInner);
		
		mNewHouseGalleryPagerAdapter = new NewHouseGalleryPagerAdapter(newHouseDetailBean,this,indexInner);
		// A limit of 5 keeps all five pages (indexes 0 to 4 in the switch below) alive around the
		// current one.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(mNewHouseGalleryPagerAdapter);
		// The listener is registered after this call, so this first selection does not run
		// onPageSelected. The move to page 1 at the end of onCreate does run it.
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Each case marks its own button and takes count from that group's list. Only case
				// 0 sets isclick true, so the caption shows only on the floor-plan page.
				switch (index) {
				case 0:
					isclick = true;
					count = newHouseDetailBean.getPicHx().size();
					System.out.println("count1: "+ count);
					resetSegmentBtn();
					button1.setTextColor(getResources().getColor(R.color.gallery_01));
					button1.setBackgroundResource(R.drawable.gallery_selected);
					break;
				case 1:
					isclick = false;
					count = newHouseDetailBean.getHousePic().size();
					System.out.println("count2: "+ count);
					resetSegmentBtn();
					button2.setTextColor(getResources().getColor(R.color.gallery_01));
					button2.setBackgroundResource(R.drawable.gallery_selected);
					break;
				case 2:
					isclick = false;
					count = newHouseDetailBean.getPicJt().size();
					System.out.println("count3: "+ count);
					resetSegmentBtn();
					button3.setTextColor(getResources().getColor(R.color.gallery_01));
					button3.setBackgroundResource(R.drawable.gallery_selected);
					break;
				case 3:
					isclick = false;
					count = newHouseDetailBean.getPicSj().size();
					System.out.println("count4: "+ count);
					resetSegmentBtn();
					button4.setTextColor(getResources().getColor(R.color.gallery_01));
					button4.setBackgroundResource(R.drawable.gallery_selected);
					break;
				case 4:
					isclick = false;
					count = newHouseDetailBean.getPicYb().size();
					System.out.println("count4: "+ count);
					resetSegmentBtn();
					button5.setTextColor(getResources().getColor(R.color.gallery_01));
					button5.setBackgroundResource(R.drawable.gallery_selected);
					break;
				}
				
				// The page index is used as a floor-plan list index, but only page 0 passes the
				// isclick check, so only picHx.get(0) is ever read here.
				setBottomCurrentText(index);
				if (index == 0) {
					hideOrShowBottom(true);
				}else{
					hideOrShowBottom(false);
				}
				// The clamp runs after the switch, so an empty group still shows a total of 1. For
				// example, an empty traffic list gives size 0, which becomes 1.
				count = count >0? count:1;
			}
		});
		// indexOut 0 marks button2 and moves to page 1. That move fires onPageSelected, which sets
		// count from getHousePic and hides the bottom layer.
		if (indexOut == 0) {//其他
			resetSegmentBtn();
			button2.setTextColor(getResources().getColor(R.color.gallery_01));
			button2.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(1);
		}
	}

	private void initView() {
		tv_current_index = ((TextView) findViewById(R.id.tv_current_index));
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		fl_bottom = (FrameLayout)findViewById(R.id.fl_bottom);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);
		// 注册事件
		button1.setOnClickListener(this);// 户型
		button2.setOnClickListener(this);// 效果图
		button3.setOnClickListener(this);// 交通
		button4.setOnClickListener(this);// 现场
		button5.setOnClickListener(this);// 样板
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.right).setVisibility(View.GONE);
	}
	/**
	 * Sets all five buttons to the unselected color and background; callers then style the one
	 * selected button.
	 */
	private void resetSegmentBtn(){
		button1.setTextColor(getResources().getColor(R.color.gallery_02));
		button2.setTextColor(getResources().getColor(R.color.gallery_02));
		button3.setTextColor(getResources().getColor(R.color.gallery_02));
		button4.setTextColor(getResources().getColor(R.color.gallery_02));
		button5.setTextColor(getResources().getColor(R.color.gallery_02));
		button1.setBackgroundResource(R.drawable.gallery_unselected);
		button2.setBackgroundResource(R.drawable.gallery_unselected);
		button3.setBackgroundResource(R.drawable.gallery_unselected);
		button4.setBackgroundResource(R.drawable.gallery_unselected);
		button5.setBackgroundResource(R.drawable.gallery_unselected);
	}

	@Override
	public void onClick(View v) {
		// Buttons 1 to 5 style themselves as selected and move the pager to pages 0 to 4. The
		// resulting onPageSelected applies the same styling again and updates count.
		switch (v.getId()) {
		case R.id.ll_back:
			AppManager.getInstance().finishActivity(this);
			break;
		case R.id.button1:
			resetSegmentBtn();
			button1.setTextColor(getResources().getColor(R.color.gallery_01));
			button1.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(0);
			break;
		case R.id.button2:
			
			resetSegmentBtn();
			button2.setTextColor(getResources().getColor(R.color.gallery_01));
			button2.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(1);
			break;
		case R.id.button3:
			resetSegmentBtn();
			button3.setTextColor(getResources().getColor(R.color.gallery_01));
			button3.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(2);
			break;
		case R.id.button4:
			resetSegmentBtn();
			button4.setTextColor(getResources().getColor(R.color.gallery_01));
			button4.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(3);
			break;
		case R.id.button5:
			resetSegmentBtn();
			button5.setTextColor(getResources().getColor(R.color.gallery_01));
			button5.setBackgroundResource(R.drawable.gallery_selected);
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置当前为第几页
	 * 
	 * @param text
	 */
	public void setTopCurrentText(String text) {
		// Formats count as the total beside whatever index text the caller passes.
		tv_total.setText(String.format("%d", count));
		tv_current_index.setText(text);
	}
	public void setBottomCurrentText(int index){
		ArrayList<NewHouseDetailBean.HouseTypeBean> picHx = newHouseDetailBean.getPicHx();
		// Requires a non-empty floor-plan list and isclick, and index must be a valid position in
		// picHx. When the check fails, tv_bottom keeps its earlier text and visibility.
		if (picHx.size() > 0 && isclick) {
			NewHouseDetailBean.HouseTypeBean houseTypeBean = picHx.get(index);
			if (houseTypeBean != null) {
				tv_bottom.setVisibility(View.VISIBLE);
				tv_bottom.setText(houseTypeBean.getRoom()+"    户型面积"+houseTypeBean.getArea());
			}
		}
	}
	public void hideOrShowBottom(boolean isShow){
		if (isShow) {
			fl_bottom.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the layer's space in the layout, so the rest of the
			// screen does not shift when pages change.
			fl_bottom.setVisibility(View.INVISIBLE);
		}
		
	}
}
