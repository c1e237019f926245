/*
 * Runs a two-tab screen that places GrabGuestFtagment or GrabHouseFragment into ll_content_frame,
 * hiding the fragment shown before and showing the chosen one. A tab change reaches
 * onCheckedChanged on the NestRadioGroup, which restyles both buttons and calls switchFragment.
 * setCurrentItem lets other code check a tab by position. Every touch goes first through a
 * GestureDetector, so a double tap anywhere is forwarded to the GestureListenerCallBack, if one is
 * set.
 */
package cn.belvitra.agent.module.index.robclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.coupon.view.NestRadioGroup;

/** 
 * @ClassName: GrabGuestFragmentActivity 
 * @Description:抢客片段 
 */

public class GrabGuestFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,NestRadioGroup.OnCheckedChangeListener {
	private NestRadioGroup mTabMenu;
	private Fragment lastFragment;
	private RadioButton tab01;
	private RadioButton tab02;
	/**
	 * This stays null until setGestureListenerCallBack is called, and double taps are ignored
	 * until then.
	 */
	private GestureListenerCallBack gestureListenerCallBack;//手势事件回调
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_guest_fragment);
		initView();
	}

	private void initView() {
		mTabMenu = (NestRadioGroup) findViewById(R.id.rg_tab_menu);
		tab01 = (RadioButton) findViewById(R.id.rb_tab01);
		tab02 = (RadioButton) findViewById(R.id.rb_tab02);
		tab01.setClickable(false);
		findViewById(R.id.img_back).setOnClickListener(this);
		mTabMenu.setOnCheckedChangeListener(this);
		gestureDetector = new GestureDetector(this, new OnGestureListener());
		// The first fragment is shown directly, without checking a radio button, so
		// onCheckedChanged does not run and the tab styling is left unchanged here.
		switchFragment(0);
	}
	
	private GestureDetector gestureDetector;
	
	public void setGestureListenerCallBack(
			GestureListenerCallBack gestureListenerCallBack) {
		this.gestureListenerCallBack=gestureListenerCallBack;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector sees every event before normal dispatch. Its return value is ignored,
			// so a gesture never consumes the event.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据tab位置重定向页面标签@param position 点击的tab位置
	 */
	public Fragment setCurrentItem(int position) {
		// Clamps into 0..1, so -3 becomes 0 and 5 becomes 1, then checks that tab.
		// Returns lastFragment, the fragment shown most recently.
		if (position > 1) {
			position = 1;
		} else if (position < 0) {
			position = 0;
		}
		// This only checks the radio button. Any fragment switch has to come from the group's
		// listener, which initView sets to onCheckedChanged.
		switch (position) {
		case 0:
			mTabMenu.check(R.id.rb_tab01);
			break;
		case 1:
			mTabMenu.check(R.id.rb_tab02);
			break;
		}
		return lastFragment;
	}

	/**
	 * 根据tab位置点击切换界面@param position 点击的tab位置
	 */
	private void switchFragment(int position) {
		// The position must be 0 or 1; any other value leaves currentFragment null before isAdded
		// is called.
		Fragment currentFragment = null;
		switch (position) {
		case 0:
			// The tags "1" and "2" match the tag given on add, which is position + 1, so a
			// fragment already added is found and reused.
			currentFragment = generateFragmetWithTag("1", position);
			break;
		case 1:
			currentFragment = generateFragmetWithTag("2", position);
			break;
		}
		if (!currentFragment.isAdded()) {
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			// The fragment is added only once, and later switches just hide and show it, so it
			// keeps its state.
			mFragmentTransaction.add(R.id.ll_content_frame, currentFragment, "" + (position + 1));
			mFragmentTransaction.commitAllowingStateLoss();
		}
		// The previous fragment is hidden before the current one is shown. On the first call
		// lastFragment is null, and when the same tab is chosen again the hide is followed by a
		// show, so it stays visible.
		if (lastFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
		}
		getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
		// The fragment is stored so that the next switch hides it and setCurrentItem can return
		// it.
		lastFragment = currentFragment;
	}

	/**
	 * 根据位置生成Fragment并打上标签@param tag Fragment标签@param position 位置@return Fragment
	 */
	private Fragment generateFragmetWithTag(String tag, int position) {
		// A fragment the manager already holds under this tag is reused, for example after the
		// activity is recreated.
		Fragment mFragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (mFragment == null) {
			switch (position) {
			case 0:
				mFragment = new GrabGuestFtagment();
				break;
			case 1:
				mFragment = new GrabHouseFragment();
				break;
			}
		}
		return mFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// Each branch restyles both buttons so that only the checked one looks selected, then
		// switches to its fragment.
		switch (checkedId) {
		case R.id.rb_tab01:
			tab01.setBackgroundResource(R.drawable.left_bg);
			tab01.setTextColor(getResources().getColor(R.color.white));
			tab02.setBackgroundResource(R.drawable.right_bg_white);
			tab02.setTextColor(getResources().getColor(R.color.label_orange));
			switchFragment(0);
			break;
		case R.id.rb_tab02:
			tab02.setBackgroundResource(R.drawable.title_right_selected);
			tab02.setTextColor(getResources().getColor(R.color.white));
			tab01.setBackgroundResource(R.drawable.left_bg_white);
			tab01.setTextColor(getResources().getColor(R.color.label_orange));
			switchFragment(1);
			break;
		}
	}
	class OnGestureListener  extends GestureDetector.SimpleOnGestureListener{
        @Override  
        public boolean onDoubleTap(MotionEvent e) {  
        	if(gestureListenerCallBack!=null){
        		gestureListenerCallBack.onDoubleClick();
        	}
            // Returning false reports the double tap as not handled, although dispatchTouchEvent
            // ignores the result anyway.
            return false;  
        }  
    }  
	
	
	/**
	 * Registered through setGestureListenerCallBack, this receives a call for each double tap on
	 * the screen.
	 */
	public interface GestureListenerCallBack{
		public void onDoubleClick();
	}
}
