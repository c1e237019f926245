/*
 * Loads images asynchronously into ImageViews through the Universal Image Loader singleton. Every
 * load path builds display options with getOptions, then fetches the shared loader with
 * getImageLoader, which initialises it on first use and applies the current network-deny flag, and
 * then calls displayImage. listLoad and gridviewLoad attach one shared listener that fades an
 * image in the first time its URI completes. viewpageLoad instead attaches a per-call listener
 * that shows a progress bar during the load. The network-deny flag is kept in a field so every
 * later fetch of the loader applies it again.
 */
package cn.belvitra.agent.implement.cache.image.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.belvitra.agent.implement.cache.image.ILoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 加载图片（异步）的方法集合（UniversalImageLoader）
 *
 */

public class UniversalImageLoader implements ILoader {

    /**
     * Created once by getImageLoadingListener and reused, so its record of already-shown URIs
     * covers all list and grid loads on this instance.
     */
    private ImageLoadingListener loadingListener;
    private ImageLoader imageLoader;

    /**
     * Kept apart from the loader so a value set before the first load is still applied when
     * getImageLoader first creates it.
     */
    private boolean isDenyNetwork = false;

    /**
     * 普通加载，可设置圆角
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     */
    @Override
    public void normalLoad(Context context, ImageView imageView, String imgUrl,final int radius,int defaultImgId) {
        // The same id serves as loading, empty-URI and failure placeholder; no listener is passed,
        // so there is no fade beyond the displayer chosen in getOptions.
        DisplayImageOptions options = getOptions(defaultImgId,defaultImgId,radius);
        imageLoader =  getImageLoader(context);
        imageLoader.displayImage(imgUrl, imageView, options);
    }

    /**
     * 列表加载图片（不确定尺寸），可设置圆角
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param defaultImgId 加载中及加载失败默认图片id
     */
    @Override
    public void listLoad(Context context, ImageView imageView, String imgUrl,int radius,int defaultImgId) {
        DisplayImageOptions options = getOptions(defaultImgId,defaultImgId,radius);
        imageLoader =  getImageLoader(context);
        loadingListener = getImageLoadingListener();
        imageLoader.displayImage(imgUrl, imageView, options, loadingListener);
    }

    /**
     * viewpager加载图片（带加载进度条）
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param defaultImgId 加载中及加载失败默认图片id
     */
    @Override
    public void viewpageLoad(Context context, ImageView imageView, String imgUrl,final int radius,int defaultImgId,final ProgressBar progressBar) {
        // 如果没有传入进度条控件
        if(progressBar==null){
            normalLoad(context,imageView,imgUrl,radius,defaultImgId);
            return;
        }
        // With a bar present, the listener below shows it when loading starts and hides it on
        // success or failure; progressBar is final because the anonymous listener captures it.
        DisplayImageOptions options = getOptions(defaultImgId,defaultImgId,radius);
        imageLoader =  getImageLoader(context);
        imageLoader.displayImage(imgUrl, imageView, options, new SimpleImageLoadingListener(){
            // 开始下载图片
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                progressBar.setVisibility(View.VISIBLE);
            }

            // 图片下载完毕
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                progressBar.setVisibility(View.GONE);
            }

            // 图片下载失败
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 适合大量图片快速加载（列表缩略图）
     * @param context 上下文环境
     * @param imageView ImageView
     * @param imgUrl 图片url
     * @param radius 圆角
     * @param defaultImgId 加载中及加载失败默认图片id
     */
    @Override
    public void gridviewLoad(Context context, ImageView imageView, String imgUrl,final int radius,int defaultImgId) {
        // 跟普通的列表图片加载方式一样
        listLoad(context,imageView,imgUrl,radius,defaultImgId);
    }

    @Override
    public void setIsDenyNetwork(boolean iDenyNetwork) {
        // If the loader already exists the flag takes effect at once; otherwise it is only stored,
        // and the next getImageLoader call applies it.
        if (imageLoader != null) {
            imageLoader.denyNetworkDownloads(iDenyNetwork);
        }
        this.isDenyNetwork = iDenyNetwork;
    }

    /**
     * 获取ImageLoader的引用并初始化
     * 这里是分开的，因为第一次取得的时候就会需要默认配制
     */
    public ImageLoader getImageLoader(Context context) {
        // On first call only, the process-wide singleton is configured with the application
        // context, five loader threads one step below normal priority, and a memory cache that
        // keeps one decoded size per URI.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(5)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            // Initialize ImageLoader with configuration.
            imageLoader.init(config);
        }
        // Runs on every fetch, not only at creation, so each load uses the current isDenyNetwork
        // value.
        imageLoader.denyNetworkDownloads(isDenyNetwork);
        return imageLoader;
    }

    /**
     * 获取加载图片异步监听对象
     */
    private ImageLoadingListener getImageLoadingListener() {
        if (loadingListener == null) {
            loadingListener = new AnimateFirstDisplayListener();
        }
        return loadingListener;
    }

    /**
     * DisplayImageOptions是用于设置图片显示的类 <br/>
     * 功 能:设置图片显示参数<br/>
     */
    private DisplayImageOptions getOptions(int defId,int failId,int radius) {
        // defId covers both loading and empty URIs and failId covers errors; images are cached in
        // memory and on disk, scaled to the target size and decoded as RGB_565.
        DisplayImageOptions.Builder tempOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(defId)
                .showImageForEmptyUri(defId)
                .showImageOnFail(failId) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheInMemory(true)// 内存缓存
                .cacheOnDisk(true)// SD Card缓存
                .imageScaleType(ImageScaleType.EXACTLY) // 缩放类型
                .considerExifParams(true) // 是否考虑图片的exif参数（旋转角度）
                .bitmapConfig(Bitmap.Config.RGB_565); // 每像素2字节
        BitmapDisplayer bitmapDisplayer;
        // A positive radius gives rounded corners of that many pixels with no fade, e.g. 8 gives
        // 8-pixel corners; 0 or a negative radius gives a 200 ms fade-in instead.
        if (radius > 0) {
            // 圆角设置
            bitmapDisplayer = new RoundedBitmapDisplayer(radius);
        } else {
            // 图片加载时的渐入动画
            bitmapDisplayer = new FadeInBitmapDisplayer(200);
        }

        tempOption.displayer(bitmapDisplayer);
        return tempOption.build();
    }

    /**
     * 自定义ImageLoadingListener实现，图片首次加载成功时执行的回调 <br/>
     * 功 能:为图片的加载添加一个渐变动画<br/>
     */
    private class AnimateFirstDisplayListener  extends SimpleImageLoadingListener {

        /**
         * URIs already faded in; the list is synchronized because one listener instance is shared
         * by every list and grid load.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap or a repeated URI skips the animation, so a row scrolled back into
            // view does not get the extra 500 ms fade again.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // 是否第一次显示.true第一次
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 加载渐变，动画
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
