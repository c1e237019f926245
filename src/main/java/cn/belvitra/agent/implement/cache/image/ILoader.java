package cn.belvitra.agent.implement.cache.image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * @Description: 加载图片（异步）的方法集合
 *
 */
public interface ILoader {
    /**
     *  加载列表图片（不确定尺寸），可设置圆角
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param id 加载中及加载失败默认图片id
     */
    public void listLoad(Context context,ImageView imageView,String imgUrl,int radius,int id);
    /**
     *  加载图片，可设置圆角
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param id 加载中及加载失败默认图片id
     */
    public void normalLoad(Context context,ImageView imageView,String imgUrl,int radius,int id);
    /**
     *  加载viewpage图片
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param id 加载中及加载失败默认图片id
     * @param progressBar 加载进度条
     */
    public void viewpageLoad(Context context,ImageView imageView,String imgUrl,int radius,int id,ProgressBar progressBar);
    /**
     *  加载数量较多的图片
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param id 加载中及加载失败默认图片id
     */
    public void gridviewLoad(Context context,ImageView imageView,String imgUrl,int radius,int id);

    /**
     * When true, images should come only from cache. UniversalImageLoader stores the flag and
     * reapplies it each time it obtains the loader.
     */
    public void setIsDenyNetwork(boolean iDenyNetwork);
}
