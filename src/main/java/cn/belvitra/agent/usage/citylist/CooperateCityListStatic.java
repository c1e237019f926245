/*
 * Reads the bundled CooperateCity.txt asset into a string with all backslashes removed. If opening
 * or reading fails, it shows a toast, logs the error and returns an empty string.
 */
package cn.belvitra.agent.usage.citylist;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import java.io.InputStream;

public class CooperateCityListStatic {

    String CITY_LIST_STR = "";
    /**
     * 静态文件获取
     * @return
     */
    public String getStaticCityList() {
        try {
            InputStream in = MyApplication.getInstance().getAssets().open("CooperateCity.txt");
            // The byte buffer is sized from available() and filled by a single read, and the bytes
            // are then decoded with the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            CITY_LIST_STR = new String(buffer);
        } catch (Exception e) {
            ToastUser.showToastShort(MyApplication.getInstance().getApplicationContext(), "获取合作城市列表数据失败:"+e.toString());
            MyLog.d("error","error: "+e.toString());
            return "";
        }
        CITY_LIST_STR=CITY_LIST_STR.replace("\\","");
        return CITY_LIST_STR;
    }
}
