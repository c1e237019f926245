package com.selvobex.view;

import android.widget.ImageView;

import com.selvobex.entity.ContinuationMiddle;

/**
* This class represents a basic item of a list. It contains a string
* for the title, a string for the summary and a flag that indicates whether
* the view must be clickable or not.
*/
public class BasicItem implements IListItem {
        /** 图标 */
        private int mDrawable = -1;
        /** 右侧图标*/
        private int rightDrawable = -1;
        /** 标题*/
        private String mTitle;
        /** 内容*/
        private String mSubtitle;
        /** 当图标背景色的id */
        private int mColor = -1;
        /**是否可点击*/
        private boolean mClickable = true;
        /**底部标题*/
        private String count;
        /**底部标题字体色****/
        private int countColor = -1;
        /**右侧输入框*/
        private boolean inputable = false;
        /**右侧输入框内容*/
        private String text = "";
        /**文字色**/
        private int textColor = -1;
        /**副标题字体色**/
        private int mSubtitleColor = -1;
        /**上方标签**/
        private String name = "";
        /**True=以箭头方向右绘制空间,false=不绘制**/
        private boolean showArrow = true;
        /**行上绘制头部标题，true=绘制，false＝不绘制**/
        private boolean isShowHead = false;
        
        /**
         * Stays null until setMiddle is called. No constructor sets it.
         */
        private ContinuationMiddle middle;
        
        /**
         * 是否隐藏箭头
         */
        private boolean hideArrow = false;
        /**
         * 是否展示图标
         */
        private ImageView image;
        /**
         * 选择名1
         */
        private String ckOneName;
        /**
         * 选择名2
         */
        private String ckTwoName;
        /**
         * 是否展示选择按钮
         * 0:不展示
         * 1:展示一个按钮
         * 2:展示两个按钮
         */
        private int ckButton;
        
        /**
         * Check state of the first button. It starts unchecked and is kept apart from ckButton, so
         * it can be true even when no button is shown.
         */
        private boolean isCheckedOne = false;
        
        /**
         * Check state of the second button, with the same rules as the first.
         */
        private boolean isCheckedTwo = false;
        /**
        * Creates a new instance of the element
        * @param _drawable Resource id of the left drawable
        * @param _title String object for the text of this element.
        * @param _color Color resource
        * @param _subtitle String object for the summary text of this element.
        */
	public BasicItem(int _drawable,String _title,int _color,String _subtitle) {
		// Fields this constructor does not set keep their initial values. Colors and the right
		// drawable stay -1, clickable stays true, and ckButton stays 0.
		this.mDrawable = _drawable;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.mColor = _color;
		isShowHead = false;
	}
	/**
	 * This field is declared between constructors, but its initializer still runs before every
	 * constructor body, so it is false unless setShowOnlyMiddle is called.
	 */
	private boolean isShowOnlyMiddle = false;//仅显示中间
	
        /**
        * Creates a new instance of the element
        * @param _drawable Resource id of the left drawable
        * @param _title String object for the text of this element.
        * @param _color title Color resource
        * @param _subtitle String object for the summary text of this element.
        * @param _subcolor subtitle Color resource
        */
	public BasicItem(int _drawable,String _title,int _color,String _subtitle,int _subcolor) {
		this.mDrawable = _drawable;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.mColor = _color;
		this.mSubtitleColor = _subcolor;
		isShowHead = false;
	}
	
        /**
        * Creates a new instance of the element
        * @param _drawable Resource id of the left dwawable for this element.
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        */
	public BasicItem(int _drawable, String _title, String _subtitle) {
		this.mDrawable = _drawable;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
	}
	
        /**
        * Creates a new instance of the element with a diffrent color for the subtitle
        * @param _drawable Resource id of the left dwawable for this element.
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        * @param _color color resource id
        */
	public BasicItem(int _drawable, String _title, String _subtitle,int _color) {
		this.mDrawable = _drawable;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.mSubtitleColor = _color;
		isShowHead = false;
	}
	
	 /**
        * Creates a new instance of the element 
        * @param _drawable Resource id of the left dwawable for this element.
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        * @param _isShowHead 是否存在标题
        */
	public BasicItem(int _drawable, String _title, String _subtitle,boolean _isShowHead) {
		this.mDrawable = _drawable;
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.isShowHead = _isShowHead;
	}
	
        /**
        * Creates a new instance of the element 
        * @param _title String object for the text of this element.
        */
	public BasicItem(String _title) {
		// Only the title is set. The subtitle and count stay null, while text and name start as
		// empty strings.
		this.mTitle = _title;
	}
	
        /**
        * Creates a new instance of the element 
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        */
	public BasicItem(String _title, String _subtitle) {
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
	}
	
        /**
        * Creates a new instance of the element 
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        * @param _color color resouce id.
        */
	public BasicItem(String _title, String _subtitle, int _color) {
		// Here the int is stored as the title color, not the subtitle color.
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.mColor = _color;
	}
	
	/**
	 * 创建两个按钮
	 * @param _title  String object for the text of this element.
	 * @param _ckOneName String的内容名称1
	 * @param _ckTwoName  String的内容名称2
	 * @param _ckButton  是否展示选择按钮
	 * 0:不展示
	 * 1:展示一个按钮
	 * 2:展示两个按钮
	 */
	public BasicItem(String _title, String _ckOneName, String _ckTwoName,int _ckButton) {
		// Only this constructor sets ckButton and the two check names. The subtitle is left null
		// and the left drawable stays -1.
		this.mTitle = _title;
		this.ckOneName = _ckOneName;
		this.ckTwoName = _ckTwoName;
		this.ckButton = _ckButton;
		isShowHead = false;
	}
	
        /**
        * Creates a new instance of the element 
        * @param _title String object for the text of this element.
        * @param _subtitle String object for the summary text of this element.
        * @param _clickable Flag to indicate whether the view must be clickable or not.
        */
	public BasicItem(String _title, String _subtitle, boolean _clickable) {
		// The only constructor that can make the item non-clickable. Every other one leaves
		// mClickable at true.
		this.mTitle = _title;
		this.mSubtitle = _subtitle;
		this.mClickable = _clickable;
	}

	public int getDrawable() {
		return mDrawable;
	}

	public void setDrawable(int drawable) {
		this.mDrawable = drawable;
	}
	
	public int getRightDrawable() {
		return rightDrawable;
	}

	public void setRightDrawable(int rightDrawable) {
		this.rightDrawable = rightDrawable;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String summary) {
		this.mSubtitle = summary;
	}

	/**
	 * Returns -1 when no color was given, so callers can tell an unset color from a resource id.
	 */
	public int getColor() {
		return mColor;
	}

	public void setColor(int mColor) {
		this.mColor = mColor;
	}

	@Override
	public boolean isClickable() {
		return mClickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isInputable() {
		return inputable;
	}

	public void setInputable(boolean inputable) {
		this.inputable = inputable;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getCountColor() {
		return countColor;
	}

	public void setCountColor(int countColor) {
		this.countColor = countColor;
	}

	public int getSubtitleColor() {
		return mSubtitleColor;
	}
	public void setSubtitleColor(int mSubtitleColor) {
		this.mSubtitleColor = mSubtitleColor;
	}
	
	

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isShowArrow() {
		return showArrow;
	}
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}
	public boolean isShowHead() {
		return isShowHead;
	}
	public void setShowHead(boolean isShowHead) {
		this.isShowHead = isShowHead;
	}
	public boolean isShowOnlyMiddle() {
		return isShowOnlyMiddle;
	}
	public void setShowOnlyMiddle(boolean isShowOnlyMiddle) {
		this.isShowOnlyMiddle = isShowOnlyMiddle;
	}
	public ContinuationMiddle getMiddle() {
		return middle;
	}
	public void setMiddle(ContinuationMiddle middle) {
		this.middle = middle;
	}
	/**
	 * hideArrow and showArrow are separate fields. Setting one never changes the other, so both
	 * can be true at once.
	 */
	public boolean isHideArrow() {
		return hideArrow;
	}
	public void setHideArrow(boolean hideArrow) {
		this.hideArrow = hideArrow;
	}
	/**
	 * Holds the view reference itself rather than a resource id, unlike mDrawable and
	 * rightDrawable.
	 */
	public ImageView getImage() {
		return image;
	}
	public void setImage(ImageView image) {
		this.image = image;
	}
	public String getCkOneName() {
		return ckOneName;
	}
	public void setCkOneName(String ckOneName) {
		this.ckOneName = ckOneName;
	}
	public String getCkTwoName() {
		return ckTwoName;
	}
	public void setCkTwoName(String ckTwoName) {
		this.ckTwoName = ckTwoName;
	}
	public int getCkButton() {
		return ckButton;
	}
	/**
	 * The value is stored as given. Nothing here limits it to the documented 0, 1 or 2.
	 */
	public void setCkButton(int ckButton) {
		this.ckButton = ckButton;
	}
	
	public boolean isCheckedOne() {
		return isCheckedOne;
	}
	public void setCheckedOne(boolean isCheckedOne) {
		this.isCheckedOne = isCheckedOne;
	}
	public boolean isCheckedTwo() {
		return isCheckedTwo;
	}
	public void setCheckedTwo(boolean isCheckedTwo) {
		this.isCheckedTwo = isCheckedTwo;
	}	
	
}
