/*
 * Hosts the app's four bottom-tab screens in one container and switches between them by hiding and
 * showing fragments rather than replacing them. A tab change on the RadioGroup reaches
 * onCheckedChanged, which logs an analytics event and calls switchFragment; that method finds or
 * creates the fragment through generateFragmetWithTag using tags "1" to "4". lastFragment records
 * which fragment is visible; switchFragment uses it to hide the previous screen and onBackPressed
 * uses it to decide what Back does. Other screens can drive the tabs through setCurrentItem or
 * setItem, ask particular fragments to refresh, or toggle the red dot.
 */
package cn.belvitra.agent.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.guest.AddCustomerActivity;
import cn.belvitra.agent.module.guest.GuestFragment;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListContentFragment;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListFragment;
import cn.belvitra.agent.module.index.IndexFragment;
import cn.belvitra.agent.module.me.MeInfoFrament;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.jpush.JpushInit;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    RadioGroup mTabMenu;
    /**
     * Time in milliseconds of the last Back press on the home tab that showed the exit toast; it
     * starts at 0, so the first such press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Fragment currently shown in the container, or null before the first switch; switchFragment
     * hides it before it shows the next one.
     */
    Fragment lastFragment;
    private ImageView iv_red_dot_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        JpushInit.setAliasAndTags();
    }

    private void initView() {
        mTabMenu = (RadioGroup) findViewById(R.id.tab_menu);
        // Red-dot badge that setRedDotVisible shows or hides.
        iv_red_dot_second = (ImageView) findViewById(R.id.iv_red_dot_second);
        mTabMenu.setOnCheckedChangeListener(this);
        // Shows the home fragment directly instead of calling check(), so no analytics event fires
        // for the initial screen.
        switchFragment(0);

        findViewById(R.id.iv_publish_house).setOnClickListener(this);
    }

    /**
     * Clamps num to 0..3 (for example 7 becomes 3 and selects tab04, and -2 becomes 0) and checks
     * the matching tab. RadioGroup.check calls onCheckedChanged right away, so lastFragment
     * already holds the new screen on return. If that tab was already checked, no callback runs
     * and the current fragment is returned.
     */
    public Fragment setCurrentItem(int num) {
        if (num > 3) {
            num = 3;
        } else if (num < 0) {
            num = 0;
        }
        switch (num) {
        case 0:
            mTabMenu.check(R.id.tab01);
            break;
        case 1:
            mTabMenu.check(R.id.tab02);
            break;
        case 2:
            mTabMenu.check(R.id.tab03);
            break;
        case 3:
            mTabMenu.check(R.id.tab04);
            break;
        default:
            break;
        }
        return lastFragment;

    }
    /**
     * JPush onResume and onPause are called in pairs with the activity's own lifecycle.
     */
    public void onResume() {
        super.onResume();
         JPushInterface.onResume(this);
    }
    public void onPause() {
        super.onPause();
         JPushInterface.onPause(this);
     }
    /**
     * Maps position 0..3 to tag "1".."4" (position + 1). It adds the fragment once, hides the
     * previous one and shows this one, so each tab keeps its state across switches. Example:
     * position 2 uses tag "3", which is GuestFragment.
     */
    private void switchFragment(int position) {
        MyLog.e("=====>", "switchFragment");
        MyLog.e("position=====>", position+"");
        Fragment currentFragment = null;
        switch (position) {
        case 0:
            currentFragment = generateFragmetWithTag("1", position);
            break;
        case 1:
            currentFragment = generateFragmetWithTag("2", position);
            break;
        case 2:
            currentFragment = generateFragmetWithTag("3", position);
            break;
        case 3:
           currentFragment = generateFragmetWithTag("4", position);
            break;
        default:
            break;
        }
        
        MyLog.e("currentFragment=====>", currentFragment.toString());
        MyLog.e("currentFragment.isAdded()=====>", currentFragment.isAdded()+"");
        
        // Only a fragment not yet added is attached; the tag given here matches the one
        // generateFragmetWithTag looks up, so the next switch reuses it.
        if (!currentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, currentFragment, (position + 1) + "");
            transaction.commitAllowingStateLoss();
        }
        // On the first switch there is no previous fragment to hide.
        if (lastFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        // Keeps lastFragment current for onBackPressed, setCurrentItem and the next switch.
        lastFragment = currentFragment;
    }

    /**
     * Looks up an existing fragment by tag first, so one that the fragment manager already holds
     * (for example after state restore) is reused, not duplicated. A new instance is created only
     * when the lookup returns null.
     */
    private Fragment generateFragmetWithTag(String fragmentTag, int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        MyLog.e("findFragmentByTag(tag)"+fragmentTag+"fragment == null", (fragment == null)+"");
        if (fragment == null) {
            switch (position) {
            case 0:
                fragment = new IndexFragment();
                break;
            case 1:
                fragment = new NewHouseListFragment();
                break;
            case 2:
                fragment = new GuestFragment();
                break;
            case 3:
                fragment = new MeInfoFrament();
                break;
            default:
                break;
            }
        }
        return fragment;
    }

    /**
     * Takes a RadioButton view id, not a tab index; checking it triggers onCheckedChanged like a
     * user tap.
     */
    public void setItem(int checkId) {
        mTabMenu.check(checkId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab logs its own analytics event before switching. tab01 also reloads the home
        // fragment, and tab03 also calls the no-argument refreshNewHouseDate, which reloads the
        // guest fragment's data.
        switch (checkedId) {
        case R.id.tab01:
            MobclickAgent.onEvent(MainActivity.this, "Home_click");
            switchFragment(0);
            refreshIndexDate();
     
            break;
        case R.id.tab02:
            MobclickAgent.onEvent(MainActivity.this, "Newhouse_click");
            switchFragment(1);
               
            break;
        case R.id.tab03:
            MobclickAgent.onEvent(MainActivity.this, "Scdhouse_click");
            switchFragment(2);
            refreshNewHouseDate();
        
            break;
        case R.id.tab04:
            MobclickAgent.onEvent(MainActivity.this, "Service_click");
            switchFragment(3);
           
            break;
        default:
            break;
        }
    }

    /**
     * Passes activityId on to the fragment tagged "2", but only if it exists and is attached;
     * otherwise the call does nothing.
     */
    public void refreshNewHouseDate(String activityId) {
        NewHouseListFragment newFrgment = (NewHouseListFragment) getSupportFragmentManager().findFragmentByTag("2");
        if (newFrgment != null && newFrgment.isAdded()) {
            newFrgment.refreshNewHouseDate(activityId);
        }
    }

    /**
     * Acts on the fragment tagged "3" (GuestFragment), asking it to reload its data when it is
     * attached.
     */
    public void refreshNewHouseDate() {
        GuestFragment guestFragment = (GuestFragment) getSupportFragmentManager().findFragmentByTag("3");
        if (guestFragment != null && guestFragment.isAdded()) {
            guestFragment.getReadPointData();
        }
    }

    /**
     * Refreshes the home fragment tagged "1" if it has been created and attached.
     */
    public void refreshIndexDate() {
        IndexFragment newFrgment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("1");
        if (newFrgment != null && newFrgment.isAdded()) {
            newFrgment.onRefresh();
        }
    }

    public void setRedDotVisible(boolean secondHouseRedSHow) {
        if (secondHouseRedSHow) {
            iv_red_dot_second.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the dot but keeps its space in the layout.
            iv_red_dot_second.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_publish_house:
            // Logs an analytics event, then opens AddCustomerActivity.
            MobclickAgent.onEvent(MainActivity.this, "Addclient_click");
            Intent intent = new Intent(this, AddCustomerActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // 首页两次返回退出程序，其他页面返回首页

        if (lastFragment instanceof IndexFragment) {

            // Two Back presses within 2000 ms exit the app. Example: a press at t=10000 sets
            // exitTime; a second press at t=11500 is 1500 ms later and calls AppExit, while one at
            // t=12500 shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUser.showToastShort(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager appManager = AppManager.getInstance();
                appManager.AppExit(MainActivity.this);

            }
        } else if (lastFragment instanceof NewHouseListFragment) {
            if (lastFragment != null) {
                NewHouseListContentFragment contentFragment = ((NewHouseListFragment)lastFragment).contentFragment;
                // If the house-list filter view does not handle Back itself (onPressBack returns
                // false), Back returns to the home tab instead.
                if(!contentFragment.mNewHouseSelectParameter.etv_house.onPressBack()){
                    mTabMenu.check(R.id.tab01);
                }
            }
            else {
                mTabMenu.check(R.id.tab01);
            }
        } else if (lastFragment instanceof GuestFragment) {
             mTabMenu.check(R.id.tab01);
        }else if (lastFragment instanceof MeInfoFrament) {
             mTabMenu.check(R.id.tab01);
        } else {
            // Every other tab, and the case where nothing has been shown yet, returns to the home
            // tab on Back.
            mTabMenu.check(R.id.tab01);
        }
    }

   
}
