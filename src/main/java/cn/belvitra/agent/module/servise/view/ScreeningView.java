/*
 * Selectable list view that shows a flat list of labels through a TextAdapter and maps each
 * clicked position to the code at the same index. The constructors fill the label list and the
 * code array before init inflates the layout and binds the adapter, so init must run last. A click
 * updates the shown label and passes the code and the label to the registered OnSelectListener,
 * after which getShowText returns that label.
 */
package cn.belvitra.agent.module.servise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.servise.adapter.TextAdapter;
import cn.belvitra.agent.usage.view.ViewBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户筛选视图
 */
public class ScreeningView extends RelativeLayout implements ViewBaseAction {
	/**
	 * Labels shown in the list; its positions index into itemsVaule.
	 */
	private List<String> itemsAll = new ArrayList<String>();

	private Context mContext;
	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private String mDistance;
	/**
	 * Label returned by getShowText until a click made while a listener is set replaces it.
	 */
	private String showText = "不限";
	private String[] itemsVaule;

	/**
	 * Labels from every array are joined in order, and codes are joined the same way. Index i of
	 * the joined codes must match position i of the joined labels.
	 */
	public ScreeningView(Context context, ArrayList<String[]> dataArray,
			ArrayList<String[]> dataCodeArray) {
		super(context);
		for (String[] data : dataArray) {
			for (int i = 0; i < data.length; i++) {
				itemsAll.add(data[i]);
			}
		}
		// 按顺序合并所有编码
		List<String> codesAll = new ArrayList<String>();
		for (String[] dataCode : dataCodeArray) {
			for (int i = 0; i < dataCode.length; i++) {
				codesAll.add(dataCode[i]);
			}
		}
		// For two arrays {"A","B"} and {"C"} with codes {"1","2"} and {"3"}, clicking position 2
		// shows "C" and reports "3".
		itemsVaule = codesAll.toArray(new String[0]);
		init(context);
	}

	public ScreeningView(Context context, String[] items,
			String[] itemsVaule) {
		super(context);
		for (int i = 0; i < items.length; i++) {
			itemsAll.add(items[i]);
		}
		this.itemsVaule = itemsVaule;
		init(context);
	}

	/**
	 * The layout-inflation constructors leave the label list empty, so the list shows no rows.
	 */
	public ScreeningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScreeningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);

		// 添加适配器
		adapter = new TextAdapter(context, itemsAll, R.drawable.choose_item_right);
		adapter.setTextSize(16.0f);
		if (null != mDistance) {
			for (int i = 0; i < itemsVaule.length; i++) {
				if (itemsVaule[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = itemsAll.get(i);
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		// 条目点击事件
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Without a listener a click changes nothing, so showText only follows the
				// selection while someone is listening.
				if (mOnSelectListener != null) {
					showText = itemsAll.get(position);
					mOnSelectListener.getValue(itemsVaule[position], showText);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
