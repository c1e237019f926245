/*
 * Lets the user pick a point on a 2D AMap map and returns its address and coordinates to the
 * caller. When the map turns on its location layer it calls activate, which starts a high-accuracy
 * location client. The first good fix zooms in, saves latitude, longitude and address, and places
 * a draggable marker, after which the client is shut down. Tapping the map or dragging the marker
 * stores the new coordinates, clears the address and starts an asynchronous reverse geocode.
 * onRegeocodeSearched then fills in the address and rebuilds the marker. Tapping the marker or the
 * title's right button ends the activity with RESULT_OK and extras "address", "lat" and "log".
 */
package cn.belvitra.agent.module.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.ToastUser;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地图选点，返回选中的地址和经纬度
 */
public class GaodeMapActivity extends BaseFragmentActivity implements LocationSource, AMapLocationListener,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener {
    private MapView mapView;
    private AMap aMap;
    private ImageView img_back;
    /**
     * True until the first good location fix has been handled; after that, later fixes no longer
     * move the camera or the marker.
     */
    private Boolean isLocation = true;
    /**
     * Coordinates of the point currently selected. Results are returned as strings, and before any
     * fix or tap they are 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Address of the selected point. It is null while a reverse geocode is pending and is the text
     * drawn on the marker.
     */
    private String address;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    /**
     * The one marker on the map; createInfoWindowMarkerOptions removes it before it adds the next,
     * so at most one exists.
     */
    private Marker marke;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaodemap);
        setTitle("地图", "保存");
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Created before init() because setUpMap registers this activity as its listener.
        geocoderSearch = new GeocodeSearch(this);
        init();
    }

    @Override
    public void setRightOnclick() {
        // -1 is Activity.RESULT_OK. Coordinates become strings by concatenation, so latitude 31.2
        // is sent as "31.2", and address may be null if a lookup is still pending.
        setResult(-1, new Intent().putExtra("address", address).putExtra("lat", latitude+"").putExtra("log", longitude+""));
        finish();
        super.setRightOnclick();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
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
        aMap.setOnMarkerDragListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);;
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        LatLng latlog = new LatLng(latitude, longitude);
        createInfoWindowMarkerOptions(latlog);
    }

    /**
     * Renders the current address into a layout view and uses it as the marker icon. The marker is
     * draggable, and a drag feeds onMarkerDrag.
     */
    private void createInfoWindowMarkerOptions(LatLng latlon) {
        if(marke!=null){
            marke.remove();
            marke = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        LayoutInflater inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.gaode_marker_view2, null);

        TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_location.setText(address);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        markerOptions.position(latlon).icon(bitmap).draggable(true);

        marke = aMap.addMarker(markerOptions);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // A non-zero error code is ignored and the client keeps running until a fix succeeds
            // or deactivate is called.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Stops and destroys the client after the first good fix, so location is taken
                // only once per activation.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                    mListener = null;
                    mlocationClient = null;
                }
                if (isLocation) {
                    // Zoom level 20 frames the area closely around the fix before the marker is
                    // placed there.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
                    isLocation = false;
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    address = amapLocation.getAddress();
                    addMarkersToMap();
                    
                }

            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this to begin location updates. A client is created only if none exists,
        // so repeated calls do not start a second one.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Releases the client if one is still running and clears both references, so a later
        // activate builds a fresh one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mListener = null;
        mlocationClient = null;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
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
     * Only reverse lookups are issued by this activity, so this forward-geocode callback has
     * nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A result for a position since replaced is dropped. Only rCode 1000 updates the address
        // and marker. Any other code is dropped without a toast.
        if (result != null && result.getRegeocodeQuery() != null
                && result.getRegeocodeQuery().getPoint() != null) {
            LatLonPoint point = result.getRegeocodeQuery().getPoint();
            // Compares the query's point with the current coordinates exactly, so a result is used
            // only for the latest tap or drag position.
            if (point.getLatitude() != latitude || point.getLongitude() != longitude) {
                return;
            }
        }
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                // Results for coordinates that a later tap or drag has replaced are ignored above.
                addMarkersToMap();
                
            } else {
                ToastUser.showToastShort(this, "对不起，没有搜索到相关数据！");
                
            }
        } 
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the selection marker returns the result; returning false leaves the click
        // unconsumed.
        if(marker.equals(marke)){
            setResult(-1, new Intent().putExtra("address", address).putExtra("lat", latitude+"").putExtra("log", longitude+""));
            finish();
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latlog) {
        // Clears the address so no stale text stays tied to the new point; the lookup uses a
        // 200-unit search radius.
        latitude = latlog.latitude;
        longitude = latlog.longitude;
        address = null;
        RegeocodeQuery mQuery = new  RegeocodeQuery(new  LatLonPoint(latitude, longitude), 200, "autonavi");//RegeocodeQuery(LatLonPoint p, float radius, String extensions)
        geocoderSearch.getFromLocationAsyn(mQuery);//地址描述就是address
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Runs repeatedly during a drag. Each call starts another asynchronous lookup, and only
        // the result for the latest position rebuilds the marker.
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        address = null;
        RegeocodeQuery mQuery = new  RegeocodeQuery(new  LatLonPoint(latitude, longitude), 200, "autonavi");//RegeocodeQuery(LatLonPoint p, float radius, String extensions)
        geocoderSearch.getFromLocationAsyn(mQuery);//地址描述就是address
        
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        
    }
}
