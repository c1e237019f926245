/*
 * Builds a two-column picker for the user's current city: the left list holds a "不限" row plus one
 * row per area, and the right list holds the plates of the area clicked on the left. setData reads
 * the cooperating city list and the user's city id, then rebuilds groups (left rows) and children
 * (right rows keyed by left index). init inflates the layout, wires both adapters and their click
 * handlers, and copies the chosen area's plates into childrenItem, the list the right adapter
 * shows. A right click sends a fresh PlateVo to the OnSelectListener. show rebuilds everything
 * when the user's city id differs from the one the lists were built for.
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.AreaVo;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.city.bean.PlateVo;
import cn.belvitra.agent.module.guest.bean.SeleBean;
import cn.belvitra.agent.module.servise.adapter.TextCityChiltAdapter;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;
import cn.belvitra.agent.usage.view.ViewBaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择城市,区域筛选
 */
public class ScreeningCityRegionalView extends RelativeLayout implements
        ViewBaseAction {
    /**
     * Fixed label returned by getShowText; nothing in this class assigns it again.
     */
    private String showText = "全部";
    private OnSelectListener mOnSelectListener;
    private TextCityAdapter cityAdapter;
    private TextCityChiltAdapter adapter_city;
    private Context mContext;
    /**
     * City id the current lists were built for, or "0" when the user has none; show compares
     * against it to decide whether to rebuild.
     */
    String  cityId = "0";  
    private ArrayList<SeleBean> groups = new ArrayList<SeleBean>(); // All parent data
    /**
     * The same instance is handed to TextCityChiltAdapter, so it is always cleared and refilled in
     * place and then notified; assigning a new list would leave the adapter showing the old one.
     */
    private LinkedList<PlateVo> childrenItem = new LinkedList<PlateVo>(); // Child items currently shown
    /**
     * Keys are left-list indices: 0 for the "不限" row and i+1 for area i, so children.get(position)
     * lines up with groups.get(position).
     */
    private SparseArray<LinkedList<PlateVo>> children = new SparseArray<LinkedList<PlateVo>>(); // Child data collection
    /**
     * Both positions stay 0 here; they set the initial selection and scroll position of the two
     * lists.
     */
    private int tEaraPosition = 0; // Region according to the selected item
    private int tBlockPosition = 0; // Section in accordance with the selected item
    private ListView lv_city,lv_regional;
    
    public ScreeningCityRegionalView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public ScreeningCityRegionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public ScreeningCityRegionalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    public String getShowText() {
        return showText;
    }
    
    /**
     * 添加数据
     *
     */
    private void setData(){
    	// areaVos stays empty when no cooperating city matches the user's city id, leaving only
    	// the "不限" row.
    	List<CityVo> citys = CityBiz.getCooperateCityList(mContext);
    	List<AreaVo> areaVos = new ArrayList<AreaVo>();
    	cityId = UserBiz.getUser(mContext).getCityId();
    	if(CheckUtil.isEmpty(cityId)){
    		cityId = "0";
    	}
    	for(CityVo cityVo : citys){
        	// Compares against the id's string form, so id 21 matches "21"; if several cities
        	// match, the last one wins.
        	if(cityId.equals(cityVo.getId()+"")){//如果选择了城市，则只选择该城市的大区
        		areaVos = cityVo.getAreas();
        	}
        }
    	// Cleared rather than replaced, so the adapters that hold these instances see the rebuilt
    	// content after show calls this again.
    	groups.clear();
    	childrenItem.clear();
    	children.clear();
    	
    	// 第一级数据
    	SeleBean seleBean = new SeleBean();
    	seleBean.setName("不限");
    	seleBean.setId((long) 0);
    	groups.add(seleBean);
        LinkedList<PlateVo> plateVos = new LinkedList<PlateVo>();
        PlateVo plateVo_one = new PlateVo();
        plateVo_one.setShowName("");
        plateVo_one.setName("不限");
        plateVos.add(plateVo_one);
        children.put(0, plateVos);
        
        //小区数据
        for (int i = 0; i < areaVos.size(); i++) {
        	SeleBean seleBean_areaVos = new SeleBean();
        	seleBean_areaVos.setName(areaVos.get(i).getArea_name());
        	seleBean_areaVos.setId(areaVos.get(i).getId());
            groups.add(seleBean_areaVos);// 根据第一级下标获取二级小区数据
            LinkedList<PlateVo> tItem = new LinkedList<PlateVo>();
            List<PlateVo> plates = areaVos.get(i).getPlates();
            // Each area's child list starts with a synthetic "不限" plate carrying the area's id as
            // both id and area_id and the area name as show name; the right-click handler turns it
            // into a whole-area choice. Example: area "A" with id 5 and plates P1, P2 gives [不限(5,
            // "A"), P1, P2] at key i+1.
            PlateVo plateVo = new PlateVo();
            plateVo.setArea_id(seleBean_areaVos.getId());
            plateVo.setId(seleBean_areaVos.getId());
            plateVo.setShowName(seleBean_areaVos.getName());
            plateVo.setName("不限");
            tItem.add(plateVo);
            for (int j = 0; j < plates.size(); j++) {
                tItem.add(plates.get(j));
            }
            // i+1 because key 0 already belongs to the "不限" group.
            children.put(i + 1, tItem);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.city_regional_listview, this, true);
        lv_city = (ListView) findViewById(R.id.lv_city);
        lv_regional = (ListView) findViewById(R.id.lv_regional);
        // Must run before the adapters are built, since they are constructed over groups and
        // childrenItem.
        setData();//设置数据
        cityAdapter = new TextCityAdapter(context, groups);
        cityAdapter.setSelectedPositionNoNotify(tEaraPosition);
        cityAdapter.setTextSize(14);
        lv_city.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new TextCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // groups and children are filled in pairs, so every left row has a child list; the
                // check only rejects positions beyond that.
                if (position < children.size()) {
                    SeleBean seleBean = groups.get(position);
                    // The "不限" row reports a plate with the group's id (0) straight to the
                    // listener and empties the right column.
                    if("不限".equals(seleBean.getName())){
                    	PlateVo plateVo = new PlateVo();
                    	plateVo.setId(seleBean.getId());
                    	plateVo.setArea_id(seleBean.getId());
                    	plateVo.setName(seleBean.getName());
                    	mOnSelectListener.getValue(plateVo);
                    	childrenItem.clear();
                    	adapter_city.notifyDataSetChanged();
                    }else{//选择大区
                    	childrenItem.clear();
	                    // Any other row copies that area's plates, including its leading "不限"
	                    // entry, into the shared list.
	                    childrenItem.addAll(children.get(position));//根据大区，下标获取小区列表;
	                    adapter_city.notifyDataSetChanged();
                    }
                }
            }
        });

        if (tEaraPosition < children.size()) {
            // The add is followed by a clear, so the right column starts empty until a left row is
            // clicked.
            childrenItem.addAll(children.get(tEaraPosition));
            childrenItem.clear();
            adapter_city = new TextCityChiltAdapter(context, childrenItem);
            adapter_city.setTextSize(14);
            adapter_city.setSelectedPositionNoNotify(tBlockPosition);
            lv_regional.setAdapter(adapter_city);
            setDefaultSelect();

            adapter_city.setOnItemClickListener(new TextCityChiltAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                	// position indexes childrenItem, which is exactly what the adapter displays.
                	PlateVo plateVo = childrenItem.get(position);
                    if (mOnSelectListener != null) {
                    	PlateVo pVo = new PlateVo();
                    	pVo.setArea_id(plateVo.getArea_id());
                    	pVo.setId(plateVo.getId());
                    	pVo.setName(plateVo.getName());
                    	// For the synthetic first row the id is forced to 0 and the name becomes
                    	// the area name. Example: area "A" with id 5 yields area_id 5, id 0, name
                    	// "A", meaning the whole area.
                    	if("不限".equals(plateVo.getName())){
                    		pVo.setId((long) 0);
                    		pVo.setName(plateVo.getShowName());//选择全区
                    	}
                    	pVo.setPlate_order(plateVo.getPlate_order());
                        mOnSelectListener.getValue(pVo);
                    }
                }
            });
        }
	}

	// Set the default item
    // 设置默认选择
    public void setDefaultSelect() {
        // Scrolls each list to its stored position.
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
    	 // Rebuilds only when the user's city id differs from the one used last time; otherwise
    	 // the existing lists stay as they are.
    	 String newCityId = UserBiz.getUser(mContext).getCityId();
         if(!newCityId.equals(cityId)){//如果城市发生变化，则刷新页面
        	 setData();
         	 if(cityAdapter != null){
        		 // setData has cleared childrenItem, so after a rebuild the right column stays
        		 // empty until an area is clicked.
        		 cityAdapter.setSelectedPositionNoNotify(tEaraPosition);
        		 cityAdapter.notifyDataSetChanged();
         	 }
         	 if(adapter_city != null){
         		 adapter_city.notifyDataSetChanged();
         	 }
         }
    }


    public interface OnSelectListener {
        /**
         * Receives the PlateVo built by either click handler: a whole-area choice with id 0 or a
         * copied plate.
         */
        public void getValue(PlateVo value);
    }
}
