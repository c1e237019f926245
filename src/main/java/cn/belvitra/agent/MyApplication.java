/*
 * Application subclass that, at startup, stores itself for static access, creates a shared image
 * displayer, sets the analytics channel from ChannelUtil, starts location and initialises JPush.
 * It also carries app-wide mutable state: static refresh, update and edit flags, plus public
 * instance fields for location, project, activity, coupon and share data.
 */
package cn.belvitra.agent;

import android.app.Application;

import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.module.guest.bean.GuestDetailBean;
import cn.belvitra.agent.usage.ChannelUtil;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;

public class MyApplication extends Application {
    public ImageDisplayer displayer;
    private static MyApplication myApplication;
    //判断是否更新的标记
    public static boolean hasUpdateFlag = false;
    //手机宽度
    public static int modularWidth = 0;

    //用户啊计算剩余门店个数
    public static int remindHouseStoreNum;
    //标记是否刷新
    public static boolean isRefesh = false;

    //是否刷新客户列表
    public static boolean isRefeshGuestList = false;

    //是否刷新推荐客户 客户列表 楼盘详情
    public static boolean isRefeshNewHouseDetail = false;

    //是否修改名字的标记
    public static boolean isEditName = false;

    /**
     * Starts null until setLocationInfo or a direct assignment fills it.
     */
    public LocationCommonAmap.MyLocationInfo locationInfo;
    public String projectId;
    public String activityId;
    //邀请码
    public String couponNum;
    //分享标记
    public int shareStatus;
    //调APP的方式
    public int way = -1;
    //奖励类型
    public String rewardType = "";
    public String couponIntent = "";


    /**
     * Static and public, so one value is shared by every caller in the process.
     */
    public static GuestDetailBean.HouseList houseList;

    //参数配置
    //超时时间(毫秒)
    public static int TIMEOUT=15*1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before the other setup calls, so getInstance returns this object from
        // then on. Before onCreate runs, getInstance returns null.
        myApplication = this;
        displayer = new ImageDisplayer();

        //友盟统计
        String channel = ChannelUtil.getChannel(getApplicationContext());
        AnalyticsConfig.setChannel(channel);

        //开始定位信息
        LocationCommonAmap.location();

        //JPush相关
        jpushInit();
    }

    public ImageDisplayer getDisplayer() {
        return displayer;
    }

    public static MyApplication getInstance() {
        return myApplication;
    }


    public void setLocationInfo(LocationCommonAmap.MyLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public LocationCommonAmap.MyLocationInfo getLocationInfo() {
        return locationInfo;
    }


    /**
     * JPush Init
     */
    private void jpushInit() {
        // Debug logging is turned off before init is called.
        JPushInterface.setDebugMode(false);

        JPushInterface.init(this);
    }
}
