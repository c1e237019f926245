/*
 * Builds a two-column region filter: the left list (groups) shows "全部", each area name and, in one
 * constructor, "全国旅游" and "海外地产", while the right list (childrenItem) shows the options of the
 * chosen left row. A left click sets currentGroupType to one of the T_ constants and fills
 * childrenItem from provinceVos or foreignVo, or empties it. A right click uses that type to build
 * an area id and an item id, posts them to handler as a Message whose what is currentGroupType
 * with keys "areavoid" and "streetid", and passes a display string to OnSelectListener. The click
 * handlers read handler, currentAreas, provinceVos and foreignVo, which only the list-taking
 * constructors set.
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.AreaVo;
import cn.belvitra.agent.module.city.bean.PlateVo;
import cn.belvitra.agent.module.city.bean.ProvinceVo;
import cn.belvitra.agent.module.servise.adapter.TextAdapter;
import cn.belvitra.agent.usage.UIHelper;
import cn.belvitra.agent.usage.view.ViewBaseAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {
    /**
     * Each value is used both as currentGroupType and as Message.what: 0 is all, 1 an area of the
     * current city, 2 nationwide provinces, 3 overseas zones.
     */
    public static final int T_BUXIAN = 0;
    public static final int T_BENSHI = 1;
    public static final int T_QUANGUO = 2;
    public static final int T_HAIWAI = 3;
    private OnSelectListener mOnSelectListener;

    private TextAdapter earaListViewAdapter;
    private TextAdapter plateListViewAdapter;
    /**
     * Area chosen by the last left click on an area row; it is null for every other type and is
     * read by the right click under T_BENSHI.
     */
    private AreaVo currentav;
    private View emptyView;
    private ListView regionListView;
    private ListView plateListView;
    /**
     * Shared with the left adapter; row 0 is always "全部", so area i sits at row i+1.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private MyApplication mInstance = MyApplication.getInstance();
    private LinkedList<String> childrenItem = new LinkedList<String>(); // 子数据列表
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>(); // 子数据集合，每一个组内部的子数据列表
    /**
     * Keyed by the area index i without the +1 offset that groups uses.
     */
    private SparseArray<List<PlateVo>> children_now = new SparseArray<List<PlateVo>>();
    private int tEaraPosition = 0; // 区域按的选项
    private int tBlockPosition = 0; // 板块按选择的项
    /**
     * Display text of the current filter returned by getShowText; it starts as "区域".
     */
    private String showString = "区域";
    private ArrayList<Street> currentStreetLis;
    /**
     * Decides how a right-click position is translated into ids; it is set by each left click.
     */
    private int currentGroupType = 0;
    private Context context;
    List<ForeignCountryVo> foreignVo;
    List<AreaVo> currentAreas;
    List<ProvinceVo> provinceVos;
    Handler handler;

    public ViewMiddle(Context context) {
        super(context);
        this.context = context;
        init(context);
    }


    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ViewMiddle(Context context, List<AreaVo> currentAreas, List<ProvinceVo> provinceVos,
                      List<ForeignCountryVo> foreignVo, int tags, Handler handler) {
        super(context);
        this.foreignVo = foreignVo;
        this.currentAreas = currentAreas;
        this.provinceVos = provinceVos;
        this.context = context;
        this.handler = handler;
        // Without areas the left list is only "全部".
        groups.add("全部");
        if (currentAreas != null)
            for (int i = 0; i < currentAreas.size(); i++) {
                AreaVo areaVo = currentAreas.get(i);
                String areaName = areaVo.getArea_name();
                groups.add(areaName);// 根据第一级下标获取二级小区数据
                children_now.put(i, areaVo.getPlates());
            }

        init(context);
    }

    public ViewMiddle(Context context, List<AreaVo> currentAreas, List<ProvinceVo> provinceVos,
                      List<ForeignCountryVo> foreignVo, Handler handler) {
        super(context);
        this.foreignVo = foreignVo;
        this.currentAreas = currentAreas;
        this.provinceVos = provinceVos;
        this.context = context;
        this.handler = handler;
        groups.add("全部");
        if (currentAreas != null)
            for (int i = 0; i < currentAreas.size(); i++) {
                AreaVo areaVo = currentAreas.get(i);
                String areaName = areaVo.getArea_name();
                groups.add(areaName);// 根据第一级下标获取二级小区数据
                children_now.put(i, areaVo.getPlates());
            }
        // Appending the two extra rows puts them at currentAreas.size()+1 and +2, or at 1 and 2
        // when currentAreas is null, which matches the checks in the left click handler.
        groups.add("全国旅游");
        groups.add("海外地产");

        init(context);
    }


    /**
     * 显示状态
     */
    public void updateShowText(String showArea, String showBlock) {
        // A null argument leaves both selections unchanged.
        if (null == showArea || showBlock == null) {
            return;
        }
        // Selects the first left row whose text equals showArea exactly; the right list is
        // refilled from children only when an entry exists at that index.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).equals(showArea)) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                if (i < children.size()) {
                    childrenItem.addAll(children.get(i));
                }
                tEaraPosition = i;
                break;
            }
        }
        for (int j = 0; j < childrenItem.size(); j++) {
            // Each right row has "不限" removed before comparing with the trimmed showBlock, so a
            // bare "不限" row matches a blank showBlock. If showArea matched no row, the search runs
            // over whatever childrenItem already held.
            if (childrenItem.get(j).replace("不限", "").equals(showBlock.trim())) {
                plateListViewAdapter.setSelectedPosition(j);
                tBlockPosition = j;
                break;
            }
        }
        setDefaultSelect();
    }

    public int getRealHeight() {
        // Height comes from UIHelper measuring the left list only.
        return UIHelper.getListViewHeight(regionListView);
    }

    private void HttpForViewMiddle(int id) {
        // This only empties the right list; the id argument is not read.
        childrenItem.clear();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));

        // Left adapter over groups; both adapters receive the lists themselves, which the handlers
        // mutate in place.
        earaListViewAdapter = new TextAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(17);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {// 全部
                // Row 0 resets the label, tells the listener "区域", posts T_BUXIAN with null ids
                // and clears the right list and currentav.
                if (0 == position) {
                    showString = "区域";
                    mOnSelectListener.getValue("区域");
                    Message msg = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("areavoid", null);
                    bundle.putString("streetid", null);
                    currentGroupType = T_BUXIAN;
                    msg.what = currentGroupType;
                    childrenItem.clear();
                    currentav = null;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    // With no areas, the two extra rows sit at positions 1 and 2.
                    if (currentAreas == null) {
                        if (1 == position) {
                            currentGroupType = T_QUANGUO;
                            currentav = null;
                            childrenItem.clear();
                            // The right list becomes "不限" plus one row per province, so right row
                            // k > 0 maps to provinceVos.get(k-1) in the right click.
                            childrenItem.add("不限");
                            for (int i = 0; i < provinceVos.size(); i++) {
                                childrenItem.add(provinceVos.get(i).getProvince_name());
                            }
                            plateListViewAdapter.notifyDataSetChanged();
                            return;
                        } else if (2 == position) {
                            currentGroupType = T_HAIWAI;
                            currentav = null;
                            childrenItem.clear();
                            // Same layout for overseas zones: row k > 0 maps to
                            // foreignVo.get(k-1).
                            childrenItem.add("不限");
                            for (int i = 0; i < foreignVo.size(); i++) {
                                childrenItem.add(foreignVo.get(i).getZone_name());
                            }
                            plateListViewAdapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        /**
                         *增加-->全国旅游，海外地产
                         */
                        if (currentAreas.size() + 1 == position) {
                            currentGroupType = T_QUANGUO;
                            currentav = null;
                            childrenItem.clear();
                            childrenItem.add("不限");
                            for (int i = 0; i < provinceVos.size(); i++) {
                                childrenItem.add(provinceVos.get(i).getProvince_name());
                            }
                            plateListViewAdapter.notifyDataSetChanged();
                            return;
                        } else if (currentAreas.size() + 2 == position) {
                            currentGroupType = T_HAIWAI;
                            currentav = null;
                            childrenItem.clear();
                            childrenItem.add("不限");
                            for (int i = 0; i < foreignVo.size(); i++) {
                                childrenItem.add(foreignVo.get(i).getZone_name());
                            }
                            plateListViewAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Undoes the "全部" offset: position 2 selects currentAreas.get(1), and the
                        // group type becomes T_BENSHI.
                        int id = position - 1;// 因为第一条是全部
                        HttpForViewMiddle(id);
                        currentav = currentAreas.get(id);
                        currentGroupType = T_BENSHI;

                    }
                }

            }
        });
        
        // The right list is prefilled only when children has an entry at the initial left
        // position.
        if (tEaraPosition < children.size()) {
            childrenItem.addAll(children.get(tEaraPosition));
        }


        plateListViewAdapter = new TextAdapter(context, childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(15);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String rightId = null;
                String areavoId = null;
                // Right row 0 is "不限" and yields rightId "0"; any other row is offset by one into
                // the group's data list. Example: under T_QUANGUO, position 3 sends
                // provinceVos.get(2).getId(). T_BUXIAN leaves both ids null.
                switch (currentGroupType) {
                    case T_BUXIAN:
                        areavoId = null;
                        break;
                    case T_BENSHI:
                        // Only the area type sends an area id; the other types send a null
                        // "areavoid".
                        areavoId = currentav.getId() + "";
                        if (0 == position) {
                            rightId = "0";
                            showString = currentav.getArea_name();
                        } else {
                            rightId = currentStreetLis.get(position - 1).getId() + "";
                        }
                        break;
                    case T_QUANGUO:
                        areavoId = null;
                        if (0 == position) {
                            rightId = "0";
                        } else {
                            rightId = provinceVos.get(position - 1).getId() + "";
                        }
                        break;
                    case T_HAIWAI:
                        areavoId = null;
                        if (0 == position) {
                            rightId = "0";
                        } else {
                            rightId = foreignVo.get(position - 1).getId() + "";
                        }
                        break;
                    default:
                        break;
                }

                // Posts the group type as what together with both ids, so the receiver can tell
                // which kind of filter was chosen.
                Message msg = handler.obtainMessage();
                msg.what = currentGroupType;
                Bundle bundle = new Bundle();
                bundle.putString("areavoid", areavoId);
                bundle.putString("streetid", rightId);
                msg.setData(bundle);
                handler.sendMessage(msg);

                // Row 0 of an area shows the area name, nationwide and overseas always show their
                // fixed labels whatever the row, and otherwise the clicked row's text is shown.
                if (rightId == "0" && currentGroupType == T_BENSHI) {
                    showString = currentav.getArea_name();
                } else if (currentGroupType == T_HAIWAI) {
                    showString = "海外地产";
                } else if (currentGroupType == T_QUANGUO) {
                    showString = "全国旅游";
                } else {
                    showString = childrenItem.get(position);
                }
                // The listener is optional here and receives the same text that getShowText
                // returns afterwards.
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString);
                }
            }
        });
        // The initial label is taken from the right list when it has a row at tBlockPosition;
        // otherwise it stays "区域".
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition);
        }

        if (showString.contains("不限")) {
        }
        setDefaultSelect();


    }

    // 设置默认选择
    public void setDefaultSelect() {
        // Scrolls both lists to the stored positions that updateShowText may have changed.
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }

    public String getShowText() {
        return showString;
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


    public interface OnSelectListener {
        /**
         * Receives the display text of the chosen filter, not the ids; the ids travel only through
         * the Handler message.
         */
        public void getValue(String showText);
    }
}
