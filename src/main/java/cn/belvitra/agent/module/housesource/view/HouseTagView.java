/*
 * Shows house tags as checkboxes in a GridView. The constructor inflates the layout, creates the
 * TagInfoAdapter, and then asks CommonUtil.getHouseTagInfo to send the tags back through onSuccess
 * or onFailure. Both callbacks fall back to the tag list cached in AppPreference, hand the list to
 * the adapter, and size the view's height at 40dp per row of three tags. The selected codes live
 * in the adapter's tagkeyArrayList, which user clicks and the default codes from
 * setDefaultCheckedTag both fill; getTagkeyToString joins them with commas.
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.bean.HaciaObj;
import cn.belvitra.agent.module.guest.bean.HaciaObj.HaciaData;
import cn.belvitra.agent.usage.AppPreference;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;

import java.util.ArrayList;

/**
 * 选择标签
 * 
 */
public class HouseTagView extends RelativeLayout implements CommonUtil.IHouseTagListener {

	private GridView tradelGridview;
	private Context context;

	public TagInfoAdapter tradeAdapter;
	/**
	 * The pixel size of one dp, used to turn the 40dp row height into pixels.
	 */
	private int oneDp;

	/**
	 * 选择标签
	 * 
	 * @param context
	 */
	public HouseTagView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.housestaginfo_gridview, this);
		oneDp = context.getResources().getDimensionPixelOffset(R.dimen.one_dp);
		// iniView must run before the tag request, because both callbacks write to tradeAdapter.
		iniView();
		CommonUtil.getHouseTagInfo(context, this);
	}

	/**
	 * 设置选中标签
	 * 
	 * @param tagKeyInfoStr
	 */
	public void setDefaultCheckedTag(String tagKeyInfoStr) {
		// Only stores the codes and does not rebind; rows already on screen pick them up the next
		// time getView runs for them.
		tradeAdapter.setDefaultCheckedTag(tagKeyInfoStr);
	}
	
	public void setCanOperateTag(boolean setCanOperate) {
		tradeAdapter.setCanOperateTag(setCanOperate);
	}

	/**
	 * 获取已选中的标签的Tagkey
	 * 
	 * @return
	 */
	public ArrayList<String> getTagkeyArrayList() {
		return tradeAdapter.getTagkeyArrayList();
	}

	/**
	 * 获取选中的标签
	 * 
	 * @return
	 */
	public String getTagkeyToString() {

		// For example, ["A","C","D"] joins to "A,C,D", and an empty selection gives "".
		StringBuilder tagInfosStr = new StringBuilder();
		ArrayList<String> tagInfos = tradeAdapter.getTagkeyArrayList();
		for (int i = 0; i < tagInfos.size(); i++) {
			tagInfosStr.append(tagInfos.get(i));
			if (i != tagInfos.size() - 1) {
				tagInfosStr.append(",");
			}

		}
		MyLog.d("shejian","我的标签"+tagInfosStr.toString());
		return tagInfosStr.toString();

	}

	private void iniView() {
		tradelGridview = (GridView) findViewById(R.id.gridView1);
		tradeAdapter = new TagInfoAdapter(context, HouseTagView.this);
		tradelGridview.setAdapter(tradeAdapter);
	}

	@Override
	public void onSuccess(ArrayList<HaciaData> haciaDatas) {
		// An empty remote list is replaced by the cached list, but only when some text is cached.
		if(haciaDatas.size()==0){
			String infoStr = AppPreference.getSignList(context);
			if(!CheckUtil.isEmpty(infoStr)){
				haciaDatas = CommonUtil.strToList(infoStr, HaciaData.class);
			}
		}
		tradeAdapter.setHaciaDatas(haciaDatas);
		// Example: 7 tags give 7/3d = 2.33, which rounds up to 3 rows, so the height is 120dp plus
		// 8dp, in pixels.
		int row = (int) Math.ceil(haciaDatas.size() / 3d);
		// These are LinearLayout params with weight 1, so they take effect only when the parent is
		// a LinearLayout.
		LinearLayout.LayoutParams lppLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, oneDp * row * 40 + CommonUtil.dip2px(context, 8));
		lppLayoutParams.weight = 1;
		setLayoutParams(lppLayoutParams);
	}

	@Override
	public void onFailure() {
		// Starting from an empty list means the adapter is cleared when nothing is cached; unlike
		// onSuccess, no extra 8dp is added here.
		ArrayList<HaciaData> haciaDatas = new ArrayList<HaciaObj.HaciaData>();
		String infoStr = AppPreference.getSignList(context);
		if(!CheckUtil.isEmpty(infoStr)){
			haciaDatas = CommonUtil.strToList(infoStr, HaciaData.class);
		}

		tradeAdapter.setHaciaDatas(haciaDatas);
		int row = (int) Math.ceil(haciaDatas.size() / 3d);
		LinearLayout.LayoutParams lppLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, oneDp * row * 40);
		lppLayoutParams.weight = 1;
		setLayoutParams(lppLayoutParams);
	}

	/**
	 * 适配器
	 */
	public static class TagInfoAdapter extends BaseAdapter {

		public Context context;
		public LayoutInflater inflaterFactory;
		public View pView;

		/**
		 * Comma-separated codes to pre-check; null means none.
		 */
		public String tagKeyInfoStr = null;
		public boolean setCanOperate = true;
		public ArrayList<HaciaData> haciaDatas = new ArrayList<HaciaData>();
		/**
		 * The selected codes. getTagkeyArrayList returns this same list, so callers see later
		 * clicks.
		 */
		ArrayList<String> tagkeyArrayList = new ArrayList<String>();
		/**
		 * Codes already pre-checked from the defaults, so a default that the user unchecks is not
		 * re-checked when its row rebinds.
		 */
		private ArrayList<String> appliedDefaultTags = new ArrayList<String>();
		
		public TagInfoAdapter(Context context, View pView) {
			this.context = context;
			this.pView = pView;
			inflaterFactory = LayoutInflater.from(context);
		}

		public void setDefaultCheckedTag(String tagKeyInfoStr) {
			this.tagKeyInfoStr = tagKeyInfoStr;
		}
		
		public void setCanOperateTag(boolean setCanOperate) {
			this.setCanOperate = setCanOperate; 
		}
		
		public void setHaciaDatas(ArrayList<HaciaData> mhaciaDatas) {
			// Copies into the adapter's own list; clearing it first makes the call a replace
			// rather than an append.
			haciaDatas.clear();
			haciaDatas.addAll(mhaciaDatas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return haciaDatas.size();
		}

		@Override
		public HaciaData getItem(int position) {
			return haciaDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id comes from the item's hashCode, so two items with equal hashes share an id.
			return getItem(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HaciaData tbData = getItem(position);

			ViewHold viewHold;
			if (convertView == null) {
				convertView = inflaterFactory.inflate(R.layout.taginfo_checkbox, null);
				viewHold = new ViewHold(convertView);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			viewHold.gridTextView.setText(tbData.getName());
			// The code is kept in the tag so the click listener can add it to the selection or
			// remove it.
			viewHold.gridTextView.setTag(tbData.getCode());
			// When operation is off the checkbox is disabled, so clicks cannot change the
			// selection.
			viewHold.gridTextView.setEnabled(setCanOperate);
			viewHold.gridTextView.setOnClickListener(checkOnClickListener);

			final String tagKeyInfoStr1 =tbData.getCode();
			MyLog.d("test", "设置标签"+tagKeyInfoStr);
			MyLog.d("test", "标签"+tagKeyInfoStr1);
			
			// A row is pre-checked once when its code is one of the comma-separated codes in the
			// default string, which records the code. The box always shows the recorded selection.
			if (isDefaultCheckedTag(tagKeyInfoStr1) && !appliedDefaultTags.contains(tagKeyInfoStr1)) {
				appliedDefaultTags.add(tagKeyInfoStr1);
				if (!tagkeyArrayList.contains(tagKeyInfoStr1)) {
					tagkeyArrayList.add(tagKeyInfoStr1);
				}
			}
			// The checked state is set from the selection on every bind because a recycled
			// checkbox still carries the previous row's state.
			viewHold.gridTextView.setChecked(tagkeyArrayList.contains(tagKeyInfoStr1));

			return convertView;

		}

		View.OnClickListener checkOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cv = (CheckBox) v;
				// The CheckBox has already toggled itself when onClick runs, so isChecked is the
				// new state; remove drops only the first matching code.
				if (cv.isChecked()) {
					tagkeyArrayList.add(v.getTag()+"");
				} else {
					tagkeyArrayList.remove(v.getTag()+"");
				}
			}
		};

		public ArrayList<String> getTagkeyArrayList() {
			return tagkeyArrayList;
		}

		private boolean isDefaultCheckedTag(String code) {
			// An empty default string or a null code means nothing is pre-checked.
			if (CheckUtil.isEmpty(tagKeyInfoStr) || code == null) {
				return false;
			}
			// Matching is exact, with no trimming: in "A, C" the part " C" does not match the code
			// "C".
			for (String s : tagKeyInfoStr.split(",")) {
				if (s.equals(code)) {
					return true;
				}
			}
			return false;
		}

		public static class ViewHold {
			CheckBox gridTextView;

			public ViewHold(View baseView) {
				gridTextView = (CheckBox) baseView.findViewById(R.id.tag_item_view);
			}

		}

	}

}
