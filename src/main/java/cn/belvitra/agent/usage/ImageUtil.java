/*
 * Image helpers: a lazily configured shared ImageLoader, bitmap loading and scaling, and a photo
 * capture flow. initSnapPhoto prepares the save folder, builds time-stamped names and fills the
 * static origUri, cropUri and protrait fields. It then starts the camera with request code
 * BYCAMERA or a gallery pick-and-crop with BYSDCARD. startActionCrop reads origUri and cropUri, so
 * it depends on initSnapPhoto having run first. The Context passed to the capture methods must be
 * an Activity, since it is cast to one.
 */
package cn.belvitra.agent.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
	
	static ImageLoader imageLoader = null;
	
	public static ImageLoader getImageLoaderInstance(Context activity) {
		// Configuration runs only on the first call: 15 loader threads at priority 4, keeping one
		// cached size per image in memory. Later calls reuse the instance and ignore their
		// context.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					activity.getApplicationContext()).threadPoolSize(15)
					.threadPriority(4)
					.denyCacheImageMultipleSizesInMemory().build();
			imageLoader.init(config);
		}
		// Runs on every call, so network downloads are enabled again even if another caller denied
		// them.
		imageLoader.denyNetworkDownloads(false);
		return imageLoader;
	}
	
	
	/**
	 * 通过文件路径获取图片
	 * @param filePath
	 * @return
	 */
	public static Bitmap getBitmapByPath(String filePath){
		return getBitmapByPath(filePath, null);
	}
	
	/**
	 * 通过文件路径获取图片
	 * @param filePath
	 * @param opts
	 * @return
	 */
	public static Bitmap getBitmapByPath(String filePath,BitmapFactory.Options opts){
		FileInputStream fs = null;
		Bitmap bitmap = null;
		try{
			File file = new File(filePath);
			fs = new FileInputStream(file);
			// opts may be null for a full decode. A missing file or an OutOfMemoryError is printed
			// and yields null.
			bitmap = BitmapFactory.decodeStream(fs, null, opts);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}finally{
			try{
				fs.close();
			}catch(Exception e){}
		}
		return bitmap;
	}
	
	/**
	 * 缩放图片到特定的宽高
	 * @param bgimage
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap zoomImage(Bitmap bgimage,double newWidth,double newHeight){
		//获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		//创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// Each axis gets its own factor. For example, a 600x400 bitmap zoomed to 300x300 gets 0.5
		// and 0.75, giving a 300x300 result with its aspect ratio changed.
		float scaleWidth = (float)newWidth/width;
		float scaleHeight = (float)newHeight/height;
		//根据缩放比例对图片进行缩放
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0,0,(int)width,(int)height,matrix,true);
	}
	
	/**
     * 头像文件
     */
    public static File protraitFile ;
    /**
     * 头像文件名称
     */
    public static String protraitName;
    /**
     * 头像文件路径
     */
    public static String protraitPath;
    
    /**
     * Request codes passed to startActivityForResult, together with BYCROP, so the activity can
     * tell camera, gallery and crop results apart.
     */
    public static int  BYCAMERA = 1;//拍照获取图片
    
    public static int  BYSDCARD = 2;//从SD卡中获取图片
    
    //裁切图片到300*300
    public static int CROPX = 300;
    public static int CROPY = 300;
    
    public static int  BYCROP = 3;
    
    //拍照保存路径
    public static String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/BELVITRA/HHR/";
  
    /**
     * 原始照片Uri
     */
    public static Uri origUri;
    
    /**
     * 裁切照片Uri
     */
    public static Uri cropUri;
    
	/**
	 * 初始化拍照功能
	 * @param type 拍照类型 ——BYCAMERA(1)拍照获取图片，BYSDCARD(2)本地相册获取图片
	 * @param isCrop  是否指定裁切输出尺寸
	 * @param isProportion  是否不限定裁切比例
	 */
	public static void  initSnapPhoto(Context c,int type,boolean isCrop,boolean isProportion){
		
		// Without mounted external storage, a toast is shown and nothing starts. The static file
		// fields keep their previous values.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(c, "无法保存上传的头像，请检查SD卡", Toast.LENGTH_LONG).show();
			return;
		}

		// 输出裁剪的临时文件
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		//原始照片名称
		String orgFileName = "orig_"+timeStamp+".jpg";
		
		//裁切照片名称
		String cropFileName = "crop_"+timeStamp+".jpg";

		// 照片命名
		protraitName = orgFileName;

		// protraitName holds the original photo's name, while protraitPath and protraitFile point
		// at the crop file. Names have one-second resolution, so two calls in the same second
		// reuse the same files.
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		
		// 获取图片路径
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, orgFileName));

		cropUri = Uri.fromFile(protraitFile);
		// Only types 1 and 2 start an activity. Any other value just fills the static fields.
		if(type == BYCAMERA){
			//拍照获取图片不需要裁剪
			
			//启动拍照操作
			startActionCamera(c,origUri);
			
		}else if(type == BYSDCARD){
			//直接从图片库打开选可中获取，存储到裁剪目录中
			
			//启动图片库获取
			startActionPickCrop(c,cropUri,isCrop,isProportion);
		}
	
	}
	
	/**
	 * 启动拍照获取图片操作
	 * @param uri 照片储存uri
	 */
	public static void startActionCamera(Context c,Uri uri){
		
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		((Activity)c).startActivityForResult(getImageByCamera, BYCAMERA);
	
	}
	
	/**
	 * 启动图片库获取图片操作
	 * @param uri
	 * @param isCrop
	 * @param isProportion
	 */
	public static void startActionPickCrop(Context c,Uri uri,boolean isCrop,boolean isProportion){
		
		Intent intent = new Intent(Intent.ACTION_PICK, null);
	  intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("crop", "true");
	
		// isProportion true sends aspect 0:0, otherwise 1:1 asks for a square. isCrop adds the
		// fixed 300x300 output size.
		if(isProportion){
			intent.putExtra("aspectX", 0);
			intent.putExtra("aspectY", 0);
		}else{
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		
		if(isCrop){
			intent.putExtra("outputX", CROPX);
			intent.putExtra("outputY", CROPY);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		((Activity)c).startActivityForResult(Intent.createChooser(intent, "选择图片"), BYSDCARD);
	
	}
	
	/**
	 * 启动裁剪照片操作，裁剪origUri并输出到cropUri
	 * @param c
	 * @param isCrop
	 * @param isProportion
	 */
	public static void startActionCrop(Activity c,boolean isCrop,boolean isProportion){
		// Crops the image at origUri and writes to cropUri, with the same aspect and size extras
		// as the gallery path.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(origUri, "image/*");
		intent.putExtra("output", cropUri);
		intent.putExtra("crop", "true");
		
		if(isProportion){
			intent.putExtra("aspectX", 0);
			intent.putExtra("aspectY", 0);
		}else{
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		
		if(isCrop){
			intent.putExtra("outputX", CROPX);
			intent.putExtra("outputY", CROPY);
		}
		c.startActivityForResult(intent, BYCROP);
	}
	
	/**
	 * 清空照片文件夹
	 */
	public static void clearCropPhoto(){
		deleteFilesByDirectory(new File(FILE_SAVEPATH));
	}
	
	/**
	 * 删除照片文件夹中的照片
	 * @param directory
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Deletes only the direct entries; File.delete does not remove a non-empty subfolder,
			// and each result is ignored.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}
