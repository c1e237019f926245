package cn.belvitra.agent.implement.location;

import android.content.Context;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.MyLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Locating through the AMap location SDK, and turning coordinates into an address.
 */
public class LocationCommonAmap {
	private static final String TAG = "LocationCommonAmap";
	/** AMap search result code for success */
	private static final int CODE_SUCCESS = 1000;
	/** radius of the reverse geocoding, in metres */
	private static final float REGEOCODE_RADIUS = 200;

	/**
	 * Locates once and keeps the result in MyApplication (setLocationInfo).
	 */
	public static void location() {
		location(null);
	}

	/**
	 * Locates once; a fix is kept in MyApplication and handed to the listener, a failure hands
	 * it null.
	 */
	public static void location(final AmapLocationCommonListener listener) {
		Context context = MyApplication.getInstance();
		final AMapLocationClient client = new AMapLocationClient(context);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				client.stopLocation();
				client.onDestroy();
				MyLocationInfo info = null;
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					info = new MyLocationInfo();
					info.setLatitude(String.valueOf(aMapLocation.getLatitude()));
					info.setLongitude(String.valueOf(aMapLocation.getLongitude()));
					info.setCityName(aMapLocation.getCity());
					MyApplication.getInstance().setLocationInfo(info);
				} else if (aMapLocation != null) {
					MyLog.e(TAG, "location error " + aMapLocation.getErrorCode() + ": "
							+ aMapLocation.getErrorInfo());
				}
				if (listener != null) {
					listener.onReceiveLocation(info);
				}
			}
		});
		client.startLocation();
	}

	/**
	 * Looks up the address at the coordinates (strings of decimal degrees); the listener gets
	 * the formatted address, or "" when none is found.
	 */
	public static void xyToAddress(Context context, String latitude, String longitude,
			final IXyToAddressListener listener) {
		GeocodeSearch geocodeSearch = new GeocodeSearch(context);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				String address = "";
				if (rCode == CODE_SUCCESS && result != null
						&& result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					address = result.getRegeocodeAddress().getFormatAddress();
				}
				listener.onGetAddress(address);
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		LatLonPoint point;
		try {
			point = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
		} catch (NumberFormatException e) {
			// no coordinates (a schedule without a place): no address is found
			listener.onGetAddress("");
			return;
		}
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, REGEOCODE_RADIUS,
				GeocodeSearch.AMAP));
	}

	public interface AmapLocationCommonListener {
		void onReceiveLocation(MyLocationInfo locationInfo);
	}

	public interface IXyToAddressListener {
		void onGetAddress(String address);
	}

	/**
	 * A located position: coordinates as text and the city.
	 */
	public static class MyLocationInfo {
		private String latitude;
		private String longitude;
		private String cityName;

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		/**
		 * Never null; "" when the city is unknown.
		 */
		public String getCityName() {
			return CheckUtil.isEmpty(cityName) ? "" : cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
	}
}
