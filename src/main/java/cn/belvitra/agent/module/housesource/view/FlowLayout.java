/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so the sizes
 * measured and the places laid out agree only while the two loops stay in step. The same spacing
 * value separates children on a line and lines from each other. For example, with 300 px of room
 * and a 16 px spacing, children 120 and 120 wide share a line (120 + 16 + 120 = 256), and a third
 * child 50 wide wraps (256 + 16 + 50 = 322 > 300).
 */
package cn.belvitra.agent.module.housesource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * the width. Children keep their own size and margins; neighbours are also spaced apart by a
 * small gap so that tags added without margins do not touch.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * 8 dp rounded to whole pixels, e.g. density 1.5 gives 12.5, truncated to 12.
	 */
	private final int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width never wraps, so all children end up on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// No gap before the first child of a line.
			int gap = lineWidth == 0 ? 0 : spacing;
			// lineWidth > 0 makes a child wider than the room start a line of its own instead of
			// leaving an empty line before it.
			if (lineWidth > 0 && lineWidth + gap + childWidth > maxLineWidth) {
				usedWidth = Math.max(usedWidth, lineWidth);
				// Vertical spacing is added only between lines, never after the last one.
				usedHeight += lineHeight + spacing;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += gap + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// Closes the last line, which the loop leaves open.
		usedWidth = Math.max(usedWidth, lineWidth);
		usedHeight += lineHeight;

		// An exact width is taken as given; otherwise the widest line plus padding is used, capped
		// by the limit under AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// x already holds the trailing spacing of the previous child, so this matches the
			// measure test lineWidth + gap + childWidth > maxLineWidth when the laid-out width
			// equals the measured one.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth + spacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	/**
	 * Keeps every child on MarginLayoutParams, since the measure and layout loops cast to it
	 * without checking.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
