/*
 * Static helpers shared across the app: device and package lookups, fastjson parsing into BaseBean
 * subclasses, number and time-to-text formatting, keyboard and layout tweaks, and RequestClient
 * calls. getHouseTagInfo, getToward and getDecorate fetch parameter lists and cache any non-empty
 * result through AppPreference, and getChineseSign, getChineseToward and getChineseDecorate later
 * read those caches to turn a code into its display name, so a lookup finds nothing until the
 * matching fetch has cached data. Some static fields hold shared mutable state: slideview writes
 * the view bounds and isFirst, getIMurl writes showLoadingDialog, and longToStrTime1 writes format
 * and new_date.
 */
package cn.belvitra.agent.usage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseBean;
import cn.belvitra.agent.module.guest.bean.HaciaObj;
import cn.belvitra.agent.module.message.bean.MsgOne2OneListObj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * The lint suppression covers the many SimpleDateFormat instances below, which are all built with
 * the default locale and default time zone.
 */
@SuppressLint("SimpleDateFormat")
public class CommonUtil {
    /**
     * 一分钟
     */
    private static final long ONE_MINUTE = 60;

    /**
     * 一小时
     */
    private static final long ONE_HOUR = 3600;

    /**
     * 一天
     */
    private static final long ONE_DAY = 86400;

    /**
     * 七天
     */
    private static final long ONE_DAY_7 = 604800;

    /**
     * 一年
     */
    private static final long ONE_YEAR = 31104000;

    /**
     * Returns the Wi-Fi MAC only when a WifiManager, its connection info and a non-empty address
     * all exist; every other path, including any exception, returns the empty string.
     */
    public static String getMacAddress(Context context) {
        String macSerial = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // 取得WifiManager对象
            WifiInfo info = (wifiMgr == null) ? null : wifiMgr.getConnectionInfo(); // 取得WifiInfo对象
            if (info != null) {
                if(!CheckUtil.isEmpty(info.getMacAddress())){
                    return info.getMacAddress();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }
    /**
     * Returns whatever TelephonyManager reports as the device id; the manager is used without a
     * null check.
     */
    public static String getIMEI(Context context){
        TelephonyManager mTelephonyMgr = (TelephonyManager)         context.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.getSubscriberId();
        return mTelephonyMgr.getDeviceId();
    }
    /**
     * Collects the distinct characters first: with zero or one distinct character (for example ""
     * or "aaaa") the result is true without further checks. Otherwise it is true only if the whole
     * string is digits or the whole string is letters, so "1234" and "abcd" give true and "abc1"
     * gives false.
     */
    public static boolean verifyPwdFormat(String strpwd){
        boolean isOk = true;
        HashSet<String> hashSet = new HashSet<String>();
        char[] tem = strpwd.toCharArray();
        for(char tmp :tem){
            hashSet.add(String.valueOf(tmp));
        }
        if(hashSet.size() > 1 ){
            if(isNum(strpwd) || isLetters(strpwd)){
                isOk = true;
            }else{
                isOk = false;
            }
        }
        return isOk;
    }
    public static Boolean getSIMSTATE(Context context){
        /*判断是否插入sim卡*/
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts as missing; any other state, such as unknown or locked,
        // returns true with no toast.
        if(tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT){
            ToastUser.showToastShort(context, "请确认sim卡是否插入或者sim卡暂时不可用！");
            return false;
        }else{
            return true;
        }
    }
    private static boolean isNum(String str) {
        // matches() must consume the whole string, and "*" also accepts the empty string, so ""
        // counts as numeric here.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    private static boolean isLetters(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]*");
        return pattern.matcher(str).matches();
    }
    /**
     * 如果传入的字符串为空，则返回showStr字符串，否则返回checkString
     *
     * */
    public static String replaceEmptyString(String checkString,String showStr){
        // Emptiness is decided by CheckUtil.isEmpty, so whatever that treats as empty also falls
        // back to showStr.
        if(!CheckUtil.isEmpty(checkString)){
            return checkString;
        }
        return showStr;    }

    /**
     * Never returns null: malformed JSON (a JSONException) and a null parse result both give a new
     * empty list, and a successful parse is copied into a fresh ArrayList. Exceptions other than
     * JSONException are not caught here.
     */
    public static <T extends BaseBean> ArrayList<T> strToList(String dataStr, Class<T> targetClass) {
        List<T> list = null;
        try {
            list = JSON.parseArray(dataStr, targetClass);
        }catch (JSONException e){
            return new ArrayList<T>();
        }
        if(list!=null){
            return new ArrayList<T>(list);
        }else{
            return new ArrayList<T>();
        }
    }

    /**
     * Falls back to a fresh no-arg instance when parsing throws JSONException or yields null, so
     * the callers below can call getData on the result; null comes back only if that reflective
     * construction also fails, which needs an accessible no-arg constructor to avoid.
     */
    public static <T extends BaseBean> T strToBean(String dataStr,Class<T> targetClass){
        T t = null;
        try {
            t = JSON.parseObject(dataStr, targetClass);
        }catch (JSONException e){

        }
        if(null == t){
            try {
                t = targetClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return t;
    }
    /**
     * Builds a new LinkedList of each element's deepCopy in the original order; how deep the copy
     * goes depends entirely on each BaseBean's deepCopy.
     */
    public static LinkedList<? extends BaseBean> listDeepCopy(Context context,LinkedList<? extends BaseBean> dataList){
        LinkedList<BaseBean> resultList = new LinkedList<BaseBean>();
        for(BaseBean baseBean : dataList){
            BaseBean copyBean = baseBean.deepCopy();
            resultList.add(copyBean);
        }
        return resultList;
    }
    /**
     * 将一个double值，保留doublelength位小数，然后以String类型返回
     *
     * */
    public static String saveDouleLength(int doublelength,double initValue){
        String resultString;
        // With a positive length the pattern is "#." plus that many zeros, e.g. 2 gives "#.00";
        // DecimalFormat rounds half-even by default.
        if(doublelength >0){
            StringBuffer formatStr  = new StringBuffer("#.");
            for(int i = 0 ;i < doublelength ; i++){
                formatStr.append("0");
            }
            DecimalFormat df = new DecimalFormat(formatStr.toString());
            resultString = df.format(initValue);
            // The "#" integer part prints nothing for values below one, so 0.5 with length 2 comes
            // out as ".50" and is fixed here to "0.50".
            if(resultString.startsWith(".")){
                resultString="0"+resultString;
            }
            // Only a literal ".00" suffix is stripped, so 3.0 with length 2 gives "3", while 3.0
            // with length 3 stays "3.000".
            if(resultString.endsWith(".00")){
                resultString=new StringBuffer(resultString).delete(resultString.length()-3, resultString.length()).toString();
            }
        }else{
            // A length of zero or less truncates toward zero instead of rounding: 2.9 gives "2"
            // and -2.9 gives "-2".
            resultString=new StringBuilder().append(Double.valueOf(initValue).intValue()).toString();
        }

        return resultString;
    }
    public static String getAndroidId(Context context){
        // The same fixed default is returned when the setting is empty or when reading it throws.
        String android_id = "000000000000000";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (CheckUtil.isEmpty(android_id)) {
                android_id = "000000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }
    /**
     * Characters above code 127 count one each and the rest count one per pair, with integer
     * division dropping an odd leftover: "ab中" gives 2/2 + 1 = 2, and "abc" gives 1.
     */
    public static int getCount(String s) {
        int za = 0, ha = 0;
        char[] cTemp = s.toCharArray();
        for (int i = 0, j = cTemp.length; i < j; i++) {
            if (cTemp[i] > 127) {
                za++;
            } else {
                ha++;
            }
        }
        // 非ASCII字符计1个，其余字符每两个计1个
        return ha / 2 + za;
    }
    /**
     * Returns 0 when context is null or the package lookup fails.
     */
    public static int getVersionCode(Context context)//获取版本号
    {
        int versionCode = 0;
        if(context!=null){
            PackageManager mPackageManager = context.getPackageManager();
            try {
                PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = mPackageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }
    /**
     * Unlike getVersionCode there is no null check on context; a failed lookup returns the empty
     * string.
     */
    public static String getVersionName(Context context)//获取版本名称
    {
        String versionName ="";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    @SuppressWarnings("deprecation")
    public static int getScreenWidth2(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    public static int getScreenWidth(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    public static int getScreenHight(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    /**
     * 隐藏键盘
     */
    public static void hideIme(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                .getWindowToken(), 0);
    }
    /**
     * 显示键盘
     */
    public static void showIme(final Activity activity) {
        new Thread() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    try {
                        sleep(500);

                        if (i == 1) {
                            InputMethodManager inputManager = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            View v = activity.getCurrentFocus();
                            if (null != v) {
                                inputManager.showSoftInput(v,
                                        InputMethodManager.SHOW_IMPLICIT);
                            }

                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop goes on, so the keyboard
                        // request still happens on the second pass.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Any view attached to the target window can supply the token; it need not be the focused
     * editor.
     */
    public static void hideInput(Context context, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }
    /**
     * <p>Description:缩短时间</p>
     * @param timemill 毫秒值的时间
     * @return 描述时间
     */
    public static CharSequence fromToday(String timemill) {
        CharSequence result = "";
        //当前的日期和时间
        long time1 = Long.parseLong(timemill);
        long time = time1/1000;
        long date = new Date().getTime();
        long current= date/1000;
        long margin=current-time;
        //本年1月1日时间格式化
        String timeYearStr = getTimeFormat("yyyy", System.currentTimeMillis()) + "-01-01 00:00:00";
        //当前日期转换成时间戳格式的
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateYear = sdf.parse(timeYearStr);
            long timeYear = dateYear.getTime()/1000;
            // A timestamp later than now gives a negative margin, which lands in this first branch
            // as a negative number of seconds.
            if(margin<=ONE_MINUTE){
                result =margin+"秒前";
            }else if(margin<=ONE_HOUR){
                result =margin/ONE_MINUTE+"分钟前";
            }else if(margin<=ONE_DAY){
                result =margin/ONE_HOUR+"小时前";
            }else if(time>=timeYear){
                result =getTimeFormat("MM-dd HH:mm", time1);
            }else if(time<=timeYear){
                result =getTimeFormat("yyyy年M月d日 HH:mm", time1);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return result;
    }
    /**
     * There is no seconds bucket here, so margins under a minute give "0分钟前". Buckets run minutes,
     * hours, days up to seven (e.g. 3 days gives "3天前"), then "MM-dd" up to 360 days.
     */
    public static CharSequence fromToday2(String timemill) {
        CharSequence result = "";
        //当前的日期和时间
        long time1 = Long.parseLong(timemill);
        long time = time1/1000;
        long date = new Date().getTime();
        long current= date/1000;
        long margin=current-time;
        if(margin<=ONE_HOUR){
            result =margin/ONE_MINUTE+"分钟前";
        }else if(margin<=ONE_DAY){
            result =margin/ONE_HOUR+"小时前";
        }else if(margin<=ONE_DAY_7){
            result =margin/ONE_DAY+"天前";
        }else if(margin<=ONE_YEAR){
            result =getTimeFormat("MM-dd", time1);
        }
        // getYear gives January 1st 00:00 of the current year as text and getTime converts it to
        // epoch milliseconds, so any earlier timestamp is overwritten with "yyyy-MM-dd" whichever
        // bucket matched above.
        if(time1<Long.parseLong(getTime(getYear()))){
            result =getTimeFormat("yyyy-MM-dd", time1);
        }
        return result;
    }
    /**
     * Today is detected by comparing "yyyyMMdd" strings of the value and the current date, both in
     * the local time zone.
     */
    public static CharSequence getTimeFormat(long time){
        Date da = new Date(time);
        if(DateFormat.format("yyyyMMdd", da).toString().equals(DateFormat.format("yyyyMMdd", new Date()).toString())){
            return DateFormat.format("kk:mm", time); //  转化为 20:13 这样的格式,当天日期
        }

        return DateFormat.format("MM-dd kk:mm", time); //  转化为 04-25 20:13 这样的格式
    }
    // 获得已本年度的年份和时间
    private static String getYear(){
        String times = (String) getTimeFormat("yyyy",System.currentTimeMillis());
        return times+"-1-01 00:00";
    }
    /**
     * 跟几个时间得到不同格式的时间
     * @param formats 时间的格式
     * @param time 毫秒值的时间
     * @return 根据formats来返回时间
     */
    public static CharSequence getTimeFormat( String formats,Long time) {
        // An empty or null pattern and a null or zero time all return ""; a malformed non-empty
        // pattern makes the SimpleDateFormat constructor throw.
        if((formats==null)||(formats.equals(""))){
            return "";
        }
        if((time==null) ||  (time==0)){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        return sdf.format(new Date(time));
    }
    /**
     * Always shows the two-digit year, unlike getTimeFormat(long), which drops the date for today.
     */
    public static CharSequence getTimeFormatYear(long time){
        return DateFormat.format("yy-MM-dd kk:mm", time); //  转化为 16-04-25 20:13 这样的格式
    }

    /**
     * Written by slideview's end callback: isFirst becomes false after the first slide finishes,
     * and xl, xt, xr, xb hold the left, top, right and bottom the view was last laid out at.
     */
    public static boolean isFirst = true;
    public static int xl = 0;
    public static int xt = 0;
    public static int xr = 0;
    public static int xb = 0;



    /**
     * Set by longToStrTime1 on every call and shared across calls; longToStrTime uses local
     * variables of the same names instead.
     */
    private static String format;
    private static String new_date;

    /** 根据ListView的所有子项的高度设置ListView的高度
     *
     * @param listView*/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the current height is kept.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row comes from getView with a null convertView, so every row is inflated anew just
        // for measuring.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //  计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The divider is counted count - 1 times, once between each pair of rows. Casting to
        // MarginLayoutParams requires the ListView's parent to supply margin-capable layout
        // params, and the 10 is in pixels, not dp.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    /**
     * Returns epoch milliseconds as a decimal string, or null when the text does not parse as
     * "yyyy-MM-dd HH:mm".
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Holds the loading dialog opened most recently by getIMurl; each call replaces it.
     */
    public static DialogFragment showLoadingDialog;
    /*底部标签（户型，特色）*/
    public interface  IHouseTagListener{
        public void onSuccess(ArrayList<HaciaObj.HaciaData> haciaDatas);
        public void onFailure();
    }
    /**
     * 获取房屋标签（户型，特色）
     */
    public static void getHouseTagInfo(final Context mContext, final IHouseTagListener houseTagListener){
        RequestParams params2 = new RequestParams();
        params2.put("parentId", "10012");
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/sys/getParameters.do", params2,
                new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        HaciaObj haciaObj = CommonUtil.strToBean(responseString, HaciaObj.class);
                        ArrayList<HaciaObj.HaciaData> haciaDatas = haciaObj.getData();
                        if(houseTagListener!=null){
                            houseTagListener.onSuccess(haciaDatas);
                        }
                        //缓存    数组格式
                        if(haciaDatas!=null&&haciaDatas.size()>0){
                            String  Infos =  JSONObject.toJSONString(haciaDatas);
                            AppPreference.saveSign(mContext, Infos);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress, int max) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
                        if(houseTagListener!=null){
                            houseTagListener.onFailure();
                        }
                    }
                });
    }
    /*朝向数据*/
    public interface  ITowardListener{
        public void onTowardSuccess(ArrayList<HaciaObj.HaciaData> haciaDatas);
        public void onTowardFailure();
    }
    /**
     * 获取朝向
     */
    public static void getToward(final Context mContext, final ITowardListener towardListener, final DialogFragment progressDialog){
        RequestParams params2 = new RequestParams();
        params2.put("parentId", "10005");//朝向
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/sys/getParameters.do", params2,
                new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        if(!CheckUtil.isEmpty(responseString)){
                            HaciaObj haciaObj = CommonUtil.strToBean(responseString, HaciaObj.class);
                            ArrayList<HaciaObj.HaciaData> haciaDatas = haciaObj.getData();
                            if(towardListener!=null){
                                towardListener.onTowardSuccess(haciaDatas);
                            }
                            //缓存    数组格式
                            if(haciaDatas!=null&&haciaDatas.size()>0){
                                String  Infos =  JSONObject.toJSONString(haciaDatas);
                                AppPreference.saveToward(mContext, Infos);
                            }
                        }

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onFinish() {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
                        if(towardListener!=null){
                            towardListener.onTowardFailure();
                        }
                    }
                });
    }
    /*装修数据*/
    public interface  IDecorateListener{
        public void onDecorateSuccess(ArrayList<HaciaObj.HaciaData> haciaDatas);
        public void onDecorateFailure();
    }

    /**
     * 获取装修
     */
    public static void getDecorate(final Context mContext,final IDecorateListener decorateListener, final DialogFragment progressDialog){

        RequestParams params2 = new RequestParams();
        params2.put("parentId", "10016");//装修
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/sys/getParameters.do", params2,
                new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        if(!CheckUtil.isEmpty(responseString)){
                            HaciaObj haciaObj = CommonUtil.strToBean(responseString, HaciaObj.class);
                            ArrayList<HaciaObj.HaciaData> haciaDatas = haciaObj.getData();
                            if(decorateListener!=null){
                                decorateListener.onDecorateSuccess(haciaDatas);
                            }
                            //缓存    数组格式
                            if(haciaDatas!=null&&haciaDatas.size()>0){
                                String  Infos =  JSONObject.toJSONString(haciaDatas);
                                AppPreference.saveDecorate(mContext, Infos);
                            }
                        }

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onFinish() {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
                        if(decorateListener!=null){
                            decorateListener.onDecorateFailure();
                        }
                    }
                });
    }
    /**
     * Slides the view horizontally with an overshoot over 500 ms. A TranslateAnimation only moves
     * what is drawn, so the end callback moves the real bounds itself.
     */
    public static void slideview(final float fromX, final float toX, final View view, final View search_view) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // A positive target offset gives the view the background color and the search view
                // the white rounded drawable; zero or negative gives transparent and gray.
                if(toX >0){
                    view.setBackgroundResource(R.color.background);
                    search_view.setBackgroundResource(R.drawable.corners_bg_white);
                }else{
                    view.setBackgroundResource(R.color.transparent);
                    search_view.setBackgroundResource(R.drawable.corners_bg_gray);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is shifted by the animated distance, e.g. fromX 0, toX 200 and a
                // current left of 10 give a new left of 210. Clearing the animation before calling
                // layout stops the translation from being applied on top of the new bounds.
                int left = view.getLeft() + (int) (toX - fromX);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();

                view.clearAnimation();
                xl = left;
                xt = top;
                xr = left + width;
                xb = top + height;
                view.layout(left, top, left + width, top + height);

                isFirst = false;
            }
        });
        view.startAnimation(animation);
    }
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7 dp at density
     * 1.5 is 10.5, plus 0.5 gives 11. Negative inputs still truncate toward zero.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    // 将 yyyy-MM-dd HH:mm 格式的字符串转换为时间
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null on failure instead of throwing ParseException,
        // and text after the matched part is ignored.
        return formatter.parse(strDate, pos);
    }

    /**
     * 将long类型的时间转换成日期字符串返回
     * 参数的时间默认为毫秒单位处理
     * 如果长度为10位,则按秒单位处理
     * @param longTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String longToStrTime(String longTime){
        String return_str = "";
        if(CheckUtil.isEmpty(longTime)){
            return return_str;
        }
        long time = 0;
        try{
            time = Long.parseLong(longTime);
            // A 10-digit value is taken as seconds and scaled to milliseconds; any other length is
            // used as milliseconds unchanged.
            if(longTime.length()==10){
                time = time * 1000;
            }
            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat_year=new SimpleDateFormat("yyyy");
            String format = simpleDateFormat.format(date);
            String new_date = simpleDateFormat.format(new Date());
            // 显示 昨天
            Calendar cal = Calendar.getInstance();
            // Yesterday is today minus one calendar day in the default time zone, compared as a
            // "yyyy-MM-dd" string.
            cal.add(Calendar.DATE,-1);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            String yesterday = sdf.format(cal.getTime());
            // 年和当前年一直是否显示
            SimpleDateFormat str_hhmm = new SimpleDateFormat("HH:mm");

            String format_year = simpleDateFormat_year.format(date);
            String new_date_year = simpleDateFormat_year.format(new Date());
            // The order decides the output: today gives "HH:mm", yesterday gives "昨天", another day
            // this year gives "MM-dd" (the text after the first '-'), and other years give the
            // full "yyyy-MM-dd". Any exception, such as non-numeric input, leaves "".
            if(format.equals(new_date)){
                return_str = str_hhmm.format(date);
            }else if(format.equals(yesterday)){
                return_str = "昨天";
            }else if(format_year.equals(new_date_year)){
                return_str = format.substring(format.indexOf("-")+1);
            }else{
                return_str = format;
            }
        }catch (Exception e) {
        }
        return return_str;
    }
    /**
     * 将long类型的时间转换成日期字符串返回
     * 参数的时间默认为毫秒单位处理
     * 如果长度为10位,则按秒单位处理
     * @param longTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String longToStrTime1(String longTime) {
        String return_str = "";
        if (CheckUtil.isEmpty(longTime)) {
            return return_str;
        }
        long time = 0;
        try {
            time = Long.parseLong(longTime);
            if (longTime.length() == 10) {
                time = time * 1000;
            }
            Date date = new Date(time);
            // The deprecated Date.getYear compares calendar years; for this year and later only
            // "MM-dd" is compared against today, and earlier years compare full dates, which can
            // never equal today.
            if(date.getYear()>=new Date().getYear()){//如果是今年的，显示时不显示年
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
                format = simpleDateFormat.format(date);
                new_date = simpleDateFormat.format(new Date());
            }else{
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                format = simpleDateFormat.format(date);
                new_date = simpleDateFormat.format(new Date());
            }

            // 显示 昨天
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String yesterday = sdf.format(cal.getTime());
            // 年和当前年一直是否显示
            SimpleDateFormat str_hhmm = new SimpleDateFormat("HH:mm");


            if (format.equals(new_date)) {
                return_str = str_hhmm.format(date);

            } else if (sdf.format(date).equals(yesterday)) {
                return_str = "昨天";
            } else {
                return_str = format;
            }
        } catch (Exception e) {
        }
        return return_str;
    }
    /**
     * 数字格式转换
     * @param Double d
     * @return String
     */
    public static String numberFormat(Double d) {

        // The default-locale NumberFormat keeps at most three fraction digits and omits trailing
        // zeros: 1234.56789 gives "1234.568" and 5.0 gives "5"; grouping is off, so no thousands
        // separators appear.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(d);

    }
    public static String getChineseToward(Context mContext,String english){
        String chinese = "暂无朝向信息";
        // strToList never returns null, so an empty or unparseable cache becomes an empty list and
        // the default text is returned. Otherwise the first entry whose code equals the argument
        // wins.
        List<HaciaObj.HaciaData> haciaDatas = strToList(AppPreference.getTowardList(mContext), HaciaObj.HaciaData.class);
        if(haciaDatas.size()>0){
            for(HaciaObj.HaciaData haciaData: haciaDatas){
                if(english.equals(haciaData.getCode())){
                    chinese = haciaData.getName();
                    break;
                }
            }
        }
        return chinese;
    }
    /**
     * Same lookup as getChineseToward but over the cache written by getDecorate, with its own
     * default text.
     */
    public static String getChineseDecorate(Context mContext,String english){
        String chinese = "暂无装修信息";
        List<HaciaObj.HaciaData> haciaDatas = strToList(AppPreference.getDecorateList(mContext), HaciaObj.HaciaData.class);
        if(haciaDatas.size()>0){
            for(HaciaObj.HaciaData haciaData: haciaDatas){
                if(english.equals(haciaData.getCode())){
                    chinese = haciaData.getName();
                    break;
                }
            }
        }
        return chinese;
    }
    /**
     * Unlike the toward and decorate lookups, a miss or an empty cache returns null rather than
     * default text.
     */
    public static String getChineseSign(Context mContext,String english){
        String chinese = null;
        ArrayList<HaciaObj.HaciaData> haciaDatas = strToList(AppPreference.getSignList(mContext), HaciaObj.HaciaData.class);
        if(haciaDatas.size()>0){
            for(HaciaObj.HaciaData haciaData: haciaDatas){
                if(english.equals(haciaData.getCode())){
                    chinese = haciaData.getName();
                    break;
                }
            }
        }
        return chinese;
    }
    //根据messageId和表示，得到IMurl推送的Url，
    public static abstract class ImurlLiners{
        public abstract void onSuccess(String imUrl);
    }
    /**
     * The callback gets the first message's imUrl, which may itself be null. Error responses, a
     * not-ok result and network failure only show a toast and never reach the callback.
     */
    public static void getIMurl(final FragmentActivity mContext, final String messageId, final String source, final ImurlLiners imurlLiners){
        RequestParams params = new RequestParams();
        params.add("messageId",messageId);	//消息ID
        params.add("source",source);	//表示
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/login/getMsgDetail.do", params,
                new ITextResponseCallback() {
                    private DialogFragment loadingDialog;
                    @Override
                    public void onSuccess(String responseString) {
                        if(CheckUtil.isResStrError(mContext, responseString)){
                            ToastUser.showToastShort(mContext, "获取失败");
                        }else{
                            MsgOne2OneListObj integralObj = CommonUtil.strToBean(responseString, MsgOne2OneListObj.class);
                            if(integralObj!=null){
                                if(integralObj.isOk()){
                                    ArrayList<MsgOne2OneListObj.MessageOneObj> messageObjs = integralObj.getData();
                                    if(messageObjs != null&&messageObjs.size()>0){
                                        MsgOne2OneListObj.MessageOneObj messageOneObj = messageObjs.get(0);
                                        if(messageOneObj!=null){
                                            String imUrl = messageOneObj.getImUrl();
                                            imurlLiners.onSuccess(imUrl);
                                        }
                                    }
                                }else{
                                    ToastUser.showToastShort(mContext, integralObj.getDetail());

                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        // The dialog is kept both here and in the shared static field; onFinish
                        // dismisses this local copy, so a dialog that a later call has put in the
                        // static field is not touched. onStart must run before onFinish, because
                        // onFinish dereferences loadingDialog.
                        loadingDialog = showLoadingDialog = DialogManager.showLoadingDialog(mContext, "正在获取...", false);
                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          Header[] headers, String responseString) {
                        ToastUser.showToastShort(mContext, "获取失败");
                    }
                });
    }
    /**
     * 日期比较，如果s1早于当前日期，返回true，否则返回false；sdf为null时返回false
     * @param sdf
     * @param s1
     * @return
     */
    public static Boolean dateCompare(SimpleDateFormat sdf, String s1){
        if(sdf==null){
            return false;
        }
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(s1);
            d2 = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d1.getTime()<d2.getTime()?true:false;
    }

    //分享成功后回调
    public static void postShareCallback(Context mContext) {
        RequestParams params = new RequestParams();
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/newHouse/shareCallback.do", params,
                new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          Header[] headers, String responseString) {

                    }
                });
    }

    /**
     * Uses the same parameter names as getIMurl; the response and any failure are ignored.
     */
    public static void postMessageRead( Context mContext, final String id, final String type) {
        RequestParams params = new RequestParams();
        params.put("messageId",id);
        params.put("source", type);
        RequestClient.request(mContext, "http://app.example:210/partner-mobile-app/login/messageRead.do", params,
                new ITextResponseCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onProgress(int progress, int max) {
                    }
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
                    }
                });
    }

    /**
     * A link tapped on a page: one on the site of ownPage loads in the WebView, where the page's
     * JS objects are; one elsewhere opens in the browser.
     */
    public static void openLink(Activity activity, WebView view, String url, String ownPage) {
        // TextUtils.equals also treats two null hosts as equal, so a URL without a host loads in
        // the WebView when ownPage has none either.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ownPage).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // A URL that no installed app can open shows a toast instead of throwing.
                ToastUser.showToastShort(activity, "地址出错");
            }
        }
    }
}
