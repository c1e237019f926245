/*
 * Builds AMap marker options whose icon is an inflated layout showing a title and a snippet,
 * rendered to a bitmap. The img_pop image is made visible only when from equals
 * "GaodeMapPositionAndperipheryActivity". The method is static and keeps no state, so each call
 * inflates a new view, and the returned marker is not draggable.
 */
package cn.belvitra.agent.module.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.usage.CheckUtil;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MarkerOptionsFactory {
	public static MarkerOptions createInfoWindowMarkerOptions(Context context,LatLng latlon, String title,String snippet,String from) {
		MarkerOptions markerOptions = new MarkerOptions();
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.gaode_marker_view, null);

		
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				tv_content.setText(title);
				
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setText(snippet);

		TextView btnMap = (TextView) view.findViewById(R.id.btn_map);
		// A null or empty from leaves the layout's default visibility for img_pop.
		if(!CheckUtil.isEmpty(from)&&"GaodeMapPositionAndperipheryActivity".equals(from)){
			view.findViewById(R.id.img_pop).setVisibility(View.VISIBLE);
		}
		
		// The view is turned into a bitmap when this line runs, so text set afterwards would not
		// appear on the icon.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

		markerOptions.position(latlon).icon(bitmap);
		return markerOptions;

	}

}
