package cn.belvitra.agent.module.me.realname;

import android.os.Bundle;
import android.widget.ProgressBar;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.MyLog;

import uk.co.senab.photoview.PhotoView;

public class RealNamePhotoViewActivity extends BaseFragmentActivity{

	private PhotoView imageView;

	private ProgressBar progressBar;

	private String PicUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realname_photoview);
		
		setTitle("图片预览");
		
		PicUrl = getIntent().getStringExtra("PicUrl");
		initView();
	}

	private void initView() {
		
		imageView = (PhotoView) findViewById(R.id.image);

		progressBar = (ProgressBar) findViewById(R.id.loading);
		
		// Loads only when the view has no drawable yet, so an image already present is not fetched
		// again.
		if (imageView.getDrawable() == null) {
			ImageDisplayer labelLoader = new ImageDisplayer();
			String url = (PicUrl != null && !"".equals(PicUrl)) ? PicUrl : "drawable://" + R.drawable.ic_no_picture;

			MyLog.d("===url===>" + url);

			labelLoader.viewpageLoad(this, imageView, url, 0,
					R.drawable.ic_loading_big_rectangle, progressBar);
		}
		
	}
}
