/*
 * Shows one property on an AMap 2D map and offers to open its location in an installed Baidu or
 * AMap client. onCreate hands the saved state to the MapView, obtains the map once, and places a
 * marker built from the latitude, longitude, title, address and id intent extras, then animates
 * the camera onto it. Tapping the marker opens a dialog whose buttons build an external intent
 * from the stored coordinates and address. Each lifecycle callback shown is forwarded to the
 * MapView.
 */
package cn.belvitra.agent.module.housesource.newhouse;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.map.MarkerOptionsFactory;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.ToastUser;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.net.URISyntaxException;

public class NewGaodeMapActivity extends BaseFragmentActivity implements AMap.OnMarkerClickListener {
	private MapView mapView;// 地图view
	private AMap aMap; // 高德地图控制器
	private Marker HouseMarker;
	private ImageView img_back;

	private double latitude;
	private double longitude;
	private String address = "";
	private String id = "";

	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaodemap);
		setTitle("地图");
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before init calls getMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	private void init() {
		// The map is fetched and configured only while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMarkerClickListener(this);
		addMarkersToMap();// 往地图上添加marker
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		// Coordinates arrive as strings; if either is empty, only a toast is shown, no marker is
		// placed, and latitude and longitude keep their default 0.0.
		if (CheckUtil.isEmpty(getIntent().getStringExtra("latitude"))
				|| CheckUtil.isEmpty(getIntent().getStringExtra("longitude"))) {
			ToastUser.showToastShort(NewGaodeMapActivity.this, "房源坐标地址有误");
		} else {
			latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
			longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
			String title = getIntent().getStringExtra("title");
			// address is kept in a field because the external-map intents later encode it into
			// their query strings.
			address = getIntent().getStringExtra("address");
			id = getIntent().getStringExtra("id");

			LatLng latLng = new LatLng(latitude, longitude);
			MarkerOptions markerOptions = MarkerOptionsFactory.createInfoWindowMarkerOptions(NewGaodeMapActivity.this, latLng, title, address,
					id);
			HouseMarker = aMap.addMarker(markerOptions);

			// Centres the camera on the new marker at zoom level 16, animated over 1000 ms through
			// changeCamera.
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(HouseMarker.getPosition(), 16f, 0, 30)), null);
		}
		
	}

	/**
	 * 弹出alert
	 */
	private void showCallAlert() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		// The dialog is stored in a field so that the shared click listener can dismiss it.
		dialog = DialogManager.showAlert(this, contentView);
		TextView baidu = (TextView) contentView.findViewById(R.id.tv_first);
		baidu.setText("百度地图");
		TextView gaode = (TextView) contentView.findViewById(R.id.tv_second);
		gaode.setText("高德地图");
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

		baidu.setOnClickListener(onClickListener);
		gaode.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);

	}

	/**
	 * One listener serves all three dialog buttons and switches on the view id; whichever button
	 * is pressed, the dialog is dismissed after the switch.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				dialog.dismiss();
				break;

			case R.id.tv_first:
				try {
					// Intent.getIntent parses an intent URI whose fragment names the bdapp scheme
					// and the Baidu Maps package; the address is URI-encoded, and the coordinates
					// are appended in their default double text form.
					Intent intent = Intent
							.getIntent("intent://map/marker?location="+latitude+","+longitude
									+ "&title=我的位置"
									+ "&content="+Uri.encode(address)
									+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					// The intent is started only when the target package is installed; otherwise a
					// toast and a log line report that it is absent.
					if (isInstallByread("com.baidu.BaiduMap")) {
						startActivity(intent);// 启动调用
						MyLog.d("MyLog", "百度地图客户端已经安装");
					} else {
						ToastUser.showToastShort(NewGaodeMapActivity.this, "没有安装百度地图客户端");
						MyLog.d("MyLog", "没有安装百度地图客户端");
					}
				} catch (URISyntaxException e) {
					// A malformed URI string is only logged, and the dialog still closes after the
					// switch.
					e.printStackTrace();
				}
				break;

			case R.id.tv_second:
				try {
					// The AMap client is reached through the androidamap scheme, with lat and lon
					// query parameters and the encoded address as the point name.
					Intent intent = Intent
							.getIntent("androidamap://viewMap?sourceApplication="+"示例应用"+"&poiname="+Uri.encode(address)
									+ "&lat="+ latitude+ "&lon="+ longitude+ "&dev=0");
					if (isInstallByread("com.autonavi.minimap")) {
						startActivity(intent); // 启动调用

						MyLog.d("MyLog", "高德地图客户端已经安装");
					} else {
						ToastUser.showToastShort(NewGaodeMapActivity.this, "没有安装高德地图客户端");
						MyLog.d("MyLog", "没有安装高德地图客户端");
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	};

	// 判断是否安装了百度地图或者高德地图客户端
	private boolean isInstallByread(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// the catch turns that into false.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle override calls the superclass first and then forwards the same event to
		// the MapView.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 地图上所有的Marker覆盖物的点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Any marker tap opens the map-app chooser and re-centres the camera on the tapped marker.
		showCallAlert();
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), 16f, 0, 30)), null);
		// Returning true reports the click as handled by this listener.
		return true;
	}

	/**
	 * 改变地图中心点和照相机的位置
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Every camera move goes through this method with a fixed 1000 ms animation; the callback
		// may be null, and both callers pass null.
		aMap.animateCamera(update, 1000, callback);
	}

}
