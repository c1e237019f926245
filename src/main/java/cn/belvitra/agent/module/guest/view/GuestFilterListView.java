/*
 * Shows a two-column filter inside a pop-up menu: the left list holds filter groups, and the right
 * list holds the options of the group chosen on the left. setData turns a GuestFilterBean into
 * group entries plus an option list per group, filled from a JSON string or, for the district
 * group, from the areas of the user's city. The adapters are bound to the very same groups and
 * childrenItem lists, so the screen updates when those lists are cleared, refilled and followed by
 * notifyDataSetChanged. A chosen option, or a "不限" group, is passed to the OnSelectListener, and
 * Onrefresh rebuilds everything from a new bean.
 */
package cn.belvitra.agent.module.guest.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.AreaVo;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.guest.adapter.TextFilterChiltAdapter;
import cn.belvitra.agent.module.guest.bean.CityBean;
import cn.belvitra.agent.module.guest.bean.GuestFilterBean;
import cn.belvitra.agent.module.guest.bean.SeleBean;
import cn.belvitra.agent.module.housesource.view.TextCityAdapter;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;
import cn.belvitra.agent.usage.view.ViewBaseAction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 两个listView 联 动
 */
public class GuestFilterListView extends RelativeLayout implements ViewBaseAction {
	private String showText = "全部";
	String cityId = "0";
	private ListView lv_city;
	private ListView lv_regional;
	private TextCityAdapter cityAdapter;
	private TextFilterChiltAdapter adapter_city;
	private OnSelectListener mOnSelectListener;
	/**
	 * Selected group and option positions; they are never reassigned in this class, so the first
	 * group and its first option are the ones preselected.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private Context mContext;
	/**
	 * groups backs the left adapter and childrenItem the right one; children maps each group
	 * position to its full option list, and childrenItem is refilled from it on every group click.
	 */
	private ArrayList<SeleBean> groups = new ArrayList<SeleBean>();
	private LinkedList<SeleBean> childrenItem = new LinkedList<SeleBean>();
	private SparseArray<LinkedList<SeleBean>> children = new SparseArray<LinkedList<SeleBean>>();
	
	private GuestFilterBean guestFilterBean;
	private PopMenuGuestFilter popMenuGuestFilter;
	
	/**
	 * The layout-inflation constructors leave guestFilterBean and popMenuGuestFilter unset, so
	 * setData builds nothing and both lists start empty.
	 */
	public GuestFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GuestFilterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GuestFilterListView(Context context,GuestFilterBean guestFilterBean,PopMenuGuestFilter popMenuGuestFilter) {
		super(context);
		// The fields are stored before init because init reads guestFilterBean through setData.
		this.mContext = context;
		this.guestFilterBean = guestFilterBean;
		this.popMenuGuestFilter = popMenuGuestFilter;
		init(context);
	}
	public String getShowText() {
		return showText;
	}
	
	/**
	 * 设置 城市的条件
	 * 
	 * @return
	 */
	private ArrayList<CityBean> getCity() {
		// Always starts with a "不限" entry of id "0". The areas of the cooperating city whose id
		// matches the logged-in user's city id follow it; with no user city, or no match, only
		// that first entry is returned.
		ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
		
		CityBean cityBean_bx = new CityBean();
		cityBean_bx.setCityId("0");
		cityBean_bx.setCityName("不限");
		cityBean_bx.setIsxz(true);
		cityBeans.add(cityBean_bx);

		List<CityVo> citys = CityBiz.getCooperateCityList(mContext);
		String cityId = UserBiz.getUser(mContext).getCityId();
		if (!CheckUtil.isEmpty(cityId)) {
			for (CityVo cityVo : citys) {
				// The CityVo id is turned into text before comparing, because the user's city id
				// is a string.
				if (cityId.equals(""+cityVo.getId())) {
					List<AreaVo> areas = cityVo.getAreas();
					for (int i = 0; i < areas.size(); i++) {
						CityBean cityBean = new CityBean();
						AreaVo areaVo = areas.get(i);
						cityBean.setCityName(areaVo.getArea_name());
						cityBean.setCityId(""+areaVo.getId());
						cityBean.setIsxz(false);
						cityBeans.add(cityBean);
					}
				}
			}
			return cityBeans;
		} else {
			return cityBeans;
		}

	}

	// 组装数据
	private void setData(GuestFilterBean guestFilterBean) {
		if (guestFilterBean != null) {
			// Clearing instead of replacing keeps the list objects the adapters already hold.
			groups.clear();
			childrenItem.clear();
			children.clear();
			List<TreeMap<String, String>> clientBigType_list = guestFilterBean.getClientBigType();
			if(clientBigType_list != null && clientBigType_list.size() != 0){
				// i counts the groups that received an option list. clientType is the same on
				// every pass, so either every group gets one or none does, and i stays equal to
				// the group position.
				int i = 0;
				for(int index = 0;index < clientBigType_list.size();index ++){
					TreeMap<String, String> clientBigType = clientBigType_list.get(index);
					// TreeMap keeps its keys sorted, so the smallest key and its value name the
					// group, and any other entries are ignored.
					Map.Entry<String, String> entry = clientBigType.firstEntry();
					SeleBean seleBean_parent = new SeleBean();
					seleBean_parent.setKey(entry.getKey());
					seleBean_parent.setName(entry.getValue());
					
					groups.add(seleBean_parent);
					
					LinkedList<SeleBean> tItem = new LinkedList<SeleBean>();
					String clientType = guestFilterBean.getClientType();
					if(!CheckUtil.isEmpty(clientType)){
						// The district group takes its options from getCity, each tagged with the
						// group key as its parent.
						if("need_district".equals(entry.getKey())){
							ArrayList<CityBean> city = getCity();
							for(int j = 0; j < city.size();j++){
								CityBean cityBean = city.get(j);
								SeleBean seleBean_city = new SeleBean();
								seleBean_city.setKey(cityBean.getCityId());
								seleBean_city.setName(cityBean.getCityName());
								seleBean_city.setParentKey(entry.getKey());
								tItem.add(seleBean_city);
							}
						}else{
							// Other groups look up their own key in the clientType JSON object and
							// parse that member into a sorted map, giving one option per entry in
							// key order.
							JSONObject parseObject = JSON.parseObject(clientType);
							TreeMap<String, Object> map = CheckUtil.parseJSON2Map(parseObject.getString(entry.getKey()));
							for(Map.Entry<String, Object> entry_subclass : map.entrySet()){
								SeleBean seleBean_subclass = new SeleBean();
								seleBean_subclass.setKey(entry_subclass.getKey());
								seleBean_subclass.setName(entry_subclass.getValue().toString());
								seleBean_subclass.setParentKey(entry.getKey());
								tItem.add(seleBean_subclass);
							}
						}
						children.put(i, tItem);
						i++;
					}
				}
			}
		}
	}
	public void Onrefresh(GuestFilterBean guestFilterBean){
		setData(guestFilterBean);
		if (cityAdapter != null) {
			cityAdapter.setSelectedPositionNoNotify(tEaraPosition);
			cityAdapter.notifyDataSetChanged();
		}
		if (adapter_city != null) {
			if (children != null && children.size() > 0) {
				// setData has just emptied childrenItem, so the current group's options are added
				// back before redrawing.
				childrenItem.addAll(children.get(tEaraPosition));
			}
			adapter_city.setSelectedPositionNoNotify(tBlockPosition);
			adapter_city.notifyDataSetChanged();
		}
		setDefaultSelect();
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.city_regional_listview, this, true);
		
		LinearLayout lly_filter = (LinearLayout) findViewById(R.id.lly_filter);
		// The context must be an Activity for this cast to work.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		int displayHeight = d.getHeight();
		// The filter panel is capped at 60% of the display height, for example 1152 px on a 1920
		// px display.
		int maxHeight = (int) (displayHeight * 0.6);
		LinearLayout.LayoutParams Linearms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		lly_filter.setLayoutParams(Linearms);
		
		findViewById(R.id.view_dismss).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popMenuGuestFilter.dismiss();
			}
		});
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_regional = (ListView) findViewById(R.id.lv_regional);

		// 地区
		setData(guestFilterBean);
		cityAdapter = new TextCityAdapter(context, groups);
		cityAdapter.setSelectedPositionNoNotify(tEaraPosition);
		cityAdapter.setTextSize(16f);
		lv_city.setAdapter(cityAdapter);
		
		cityAdapter.setOnItemClickListener(new TextCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
            	// Groups with no option list are ignored. A "不限" group is sent to the listener
            	// directly and empties the right list; any other group loads its options there.
            	if (position < children.size()) {
            		SeleBean seleBean = groups.get(position);
            		if("不限".equals(seleBean.getName())){
            			mOnSelectListener.getValue(seleBean);
            			childrenItem.clear();
            			adapter_city.notifyDataSetChanged();
        			}else{
						childrenItem.clear();
						childrenItem.addAll(children.get(position));
						adapter_city.notifyDataSetChanged();
					}
				}
			}
		});
		// The right adapter is created only when the preselected group has options; otherwise
		// adapter_city stays null and Onrefresh skips it.
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
			adapter_city = new TextFilterChiltAdapter(context, childrenItem);
			adapter_city.setTextSize(16f);
			adapter_city.setSelectedPositionNoNotify(tBlockPosition);
			lv_regional.setAdapter(adapter_city);
			setDefaultSelect();
			adapter_city.setOnItemClickListener(new TextFilterChiltAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view,int position) {
                    	// Reads from childrenItem, which holds the options of the group last shown
                    	// on the right.
                    	SeleBean seleBean = childrenItem.get(position);
                    	if (mOnSelectListener != null) {
                    		mOnSelectListener.getValue(seleBean);
                    	}
                    }
                });
		}
	}

	/**
	 * 设置默认 条件
	 */
	public void setDefaultSelect() {
		// Scrolls both lists to the preselected positions.
		lv_city.setSelection(tEaraPosition);
		lv_regional.setSelection(tBlockPosition);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}
	/**
	 * 地区菜单接口
	 */
	public interface OnSelectListener {
		/**
		 * Receives either an option, whose parent key names its group, or a "不限" group entry
		 * itself.
		 */
		void getValue(SeleBean seleBean);
	}
}
