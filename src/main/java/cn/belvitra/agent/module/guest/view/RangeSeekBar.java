/*
 * The selection is kept as two fractions between 0 and 1. Both the public setters and touch
 * tracking go through setNormalizedMinValue and setNormalizedMaxValue, which keep 0 ≤ min ≤ max ≤
 * 1 and redraw. normalizedToValue turns a fraction back into T using the absolute bounds and
 * NumberType. normalizedToScreen places a fraction between the two paddings for drawing and for
 * hit tests. A touch picks a thumb on down, moves it on each move and reports the result on up.
 */
package cn.belvitra.agent.module.guest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.math.BigDecimal;

/**
 * 双滑块的范围选择条
 * 
 * Two thumbs on one line choose a range between the absolute minimum and maximum given to the
 * constructor. Values set beyond that range are clamped to it. While a thumb is dragged the
 * listener's notifyWhileDraggingChanged gets the current values (the listener may move the
 * thumbs from there, e.g. to snap them); when the finger lifts, onRangeSeekBarValuesChanged gets
 * the final ones.
 * 
 * @param <T>
 *            Integer, Long, Double, Float, Short, Byte or BigDecimal
 */
public class RangeSeekBar<T extends Number> extends View {
	private static final int LINE_COLOR = 0xffdddddd;
	private static final int RANGE_COLOR = 0xffff8800;
	private static final int THUMB_COLOR = 0xffffffff;
	private static final int THUMB_PRESSED_COLOR = 0xffffe0c0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * At density 2 this gives thumbRadius 24px, lineHeight 8px and padding 28px.
	 */
	private final float thumbRadius;
	private final float lineHeight;
	/**
	 * Insets both ends of the line. The extra 2dp beyond the radius keeps a thumb at either end
	 * fully inside the view.
	 */
	private final float padding;

	/**
	 * Chosen from the class of absoluteMinValue; every value returned to callers is built with it.
	 */
	private final NumberType numberType;
	private final double absoluteMinValuePrim, absoluteMaxValuePrim;
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	/**
	 * null whenever no touch is holding a thumb.
	 */
	private Thumb pressedThumb = null;
	private OnRangeSeekBarChangeListener<T> listener;

	private float mDownMotionX;
	private boolean mIsDragging;
	private final int mScaledTouchSlop;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		absoluteMinValuePrim = absoluteMinValue.doubleValue();
		absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		// An unsupported Number class throws IllegalArgumentException here, when the bar is built.
		numberType = NumberType.fromNumber(absoluteMinValue);
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		padding = thumbRadius + 2 * density;
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	private T getSelectedMinValue() {
		// Example: with Integer bounds 0 and 100, the fraction 0.333 gives 33.3, which is returned
		// as 33.
		return normalizedToValue(normalizedMinValue);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	/**
	 * 设置选中的最小值（超出范围时取边界值）
	 */
	public void setSelectedMinValue(T value) {
		// With equal bounds, valueToNormalized would divide by zero, so the min is pinned to 0 and
		// the max to 1.
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			setNormalizedMinValue(0d);
		} else {
			// setNormalizedMinValue also caps the min at the current max, so the order of calls
			// matters. With the max at 0.3, setting the min to 0.6 leaves it at 0.3, so set the
			// max first when moving both up.
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	/**
	 * 设置选中的最大值（超出范围时取边界值）
	 */
	public void setSelectedMaxValue(T value) {
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Masking removes the pointer index, so multi-touch action codes still compare. Any other
		// action falls through to return true.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownMotionX = event.getX();
			pressedThumb = evalPressedThumb(mDownMotionX);
			// If no thumb is under the finger, the bar does not handle the touch and super decides
			// whether to keep the gesture.
			if (pressedThumb == null) {
				return super.onTouchEvent(event);
			}
			setPressed(true);
			invalidate();
			mIsDragging = true;
			// The held thumb jumps to the finger at once.
			trackTouchEvent(event);
			attemptClaimDrag();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != null) {
				if (mIsDragging) {
					trackTouchEvent(event);
				} else if (Math.abs(event.getX() - mDownMotionX) > mScaledTouchSlop) {
					setPressed(true);
					invalidate();
					mIsDragging = true;
					trackTouchEvent(event);
					attemptClaimDrag();
				}
				// Sent on every move while a thumb is held, after its value is updated, so the
				// listener always gets the latest values.
				if (listener != null) {
					listener.notifyWhileDraggingChanged(getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedThumb != null) {
				// The lift position is applied before reporting, so the final values include it.
				trackTouchEvent(event);
				mIsDragging = false;
				setPressed(false);
				pressedThumb = null;
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag keeps the values it reached and reports nothing.
			if (mIsDragging) {
				mIsDragging = false;
				setPressed(false);
			}
			pressedThumb = null;
			invalidate();
			break;
		}
		// Consuming the event keeps later move and up events coming to this view.
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		double value = screenToNormalized(event.getX());
		// Neither thumb can pass the other, because each setter clamps against the other thumb's
		// value.
		if (Thumb.MIN.equals(pressedThumb)) {
			setNormalizedMinValue(value);
		} else if (Thumb.MAX.equals(pressedThumb)) {
			setNormalizedMaxValue(value);
		}
	}

	/**
	 * 拖动时不让父控件（如ScrollView）拦截触摸事件
	 */
	private void attemptClaimDrag() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the width is not limited, the bar asks for 200dp.
		int width = (int) (200 * getResources().getDisplayMetrics().density);
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		// Room for one thumb, the padding and 4px; at density 2 with no padding, that is 52px. The
		// spec's size is used instead when it is EXACTLY, or when it is AT_MOST and smaller.
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 4);
		if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)
				|| (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)
						&& MeasureSpec.getSize(heightMeasureSpec) < height)) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() * 0.5f;
		// 背景线
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LINE_COLOR);
		// The grey line runs from padding to width minus padding, lineHeight thick and centred
		// vertically. The same rect is then narrowed to the span between the thumbs and redrawn in
		// the range colour.
		RectF rect = new RectF(padding, centerY - lineHeight / 2, getWidth() - padding, centerY + lineHeight / 2);
		canvas.drawRect(rect, paint);
		// 选中范围
		rect.left = normalizedToScreen(normalizedMinValue);
		rect.right = normalizedToScreen(normalizedMaxValue);
		paint.setColor(RANGE_COLOR);
		canvas.drawRect(rect, paint);
		// Thumbs are drawn last so they sit on top of the line. The max thumb is drawn after the
		// min one, so it is on top when they overlap.
		drawThumb(canvas, normalizedToScreen(normalizedMinValue), Thumb.MIN.equals(pressedThumb));
		drawThumb(canvas, normalizedToScreen(normalizedMaxValue), Thumb.MAX.equals(pressedThumb));
	}

	private void drawThumb(Canvas canvas, float screenCoord, boolean pressed) {
		float centerY = getHeight() * 0.5f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? THUMB_PRESSED_COLOR : THUMB_COLOR);
		// The same circle is filled and then stroked, which gives a ring in the range colour
		// around the fill.
		canvas.drawCircle(screenCoord, centerY, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(RANGE_COLOR);
		canvas.drawCircle(screenCoord, centerY, thumbRadius - 1, paint);
	}

	/**
	 * The thumb under x, or null. When both thumbs lie there (they overlap), the one with more
	 * room to move is taken: MIN in the right half, MAX in the left half.
	 */
	private Thumb evalPressedThumb(float touchX) {
		boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
		boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
		if (minThumbPressed && maxThumbPressed) {
			return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
		} else if (minThumbPressed) {
			return Thumb.MIN;
		} else if (maxThumbPressed) {
			return Thumb.MAX;
		}
		return null;
	}

	private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
		// With a 24px radius, a touch counts within 36px on either side of the thumb centre.
		return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbRadius * 1.5f;
	}

	private void setNormalizedMinValue(double value) {
		// Example: with the max at 0.6, a value of 0.8 becomes 0.6 and a value of -0.2 becomes 0.
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
		invalidate();
	}

	private void setNormalizedMaxValue(double value) {
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Linear mapping: absolute min plus fraction times the span between the bounds.
		return (T) numberType.toNumber(absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
	}

	private double valueToNormalized(T value) {
		// Example: with bounds 100 and 500, the value 300 gives 0.5, and 50 gives -0.125, which is
		// clamped to 0.
		double normalized = (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
		return Math.max(0d, Math.min(1d, normalized));
	}

	private float normalizedToScreen(double normalizedCoord) {
		// Example: with width 456 and padding 28, the fraction 0.5 gives 28 + 0.5 × 400 = 228.
		return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
	}

	private double screenToNormalized(float screenCoord) {
		int width = getWidth();
		// A view no wider than both paddings has no track. Every touch then maps to 0, so the
		// division below never sees a zero or negative width.
		if (width <= 2 * padding) {
			return 0d;
		}
		// The inverse of normalizedToScreen; touches beyond either end clamp to 0 or 1.
		double result = (screenCoord - padding) / (width - 2 * padding);
		return Math.min(1d, Math.max(0d, result));
	}

	/**
	 * 范围变化的回调
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		/** 手指抬起后的最终值 */
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

		/** 拖动中的当前值 */
		void notifyWhileDraggingChanged(T minValue, T maxValue);
	}

	/**
	 * Which thumb a touch is holding.
	 */
	private static enum Thumb {
		MIN, MAX
	}

	private static enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
			if (value instanceof Long) {
				return LONG;
			}
			if (value instanceof Double) {
				return DOUBLE;
			}
			if (value instanceof Integer) {
				return INTEGER;
			}
			if (value instanceof Float) {
				return FLOAT;
			}
			if (value instanceof Short) {
				return SHORT;
			}
			if (value instanceof Byte) {
				return BYTE;
			}
			if (value instanceof BigDecimal) {
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
		}

		Number toNumber(double value) {
			switch (this) {
			case LONG:
				// Integer types round half up with Math.round, so 2.5 gives 3 and 2.4 gives 2.
				// FLOAT and DOUBLE keep the fraction.
				return Long.valueOf(Math.round(value));
			case DOUBLE:
				return Double.valueOf(value);
			case INTEGER:
				return Integer.valueOf((int) Math.round(value));
			case FLOAT:
				return Float.valueOf((float) value);
			case SHORT:
				return Short.valueOf((short) Math.round(value));
			case BYTE:
				return Byte.valueOf((byte) Math.round(value));
			case BIG_DECIMAL:
				// BigDecimal.valueOf uses the double's canonical string form, so 0.1 gives 0.1
				// rather than its binary expansion.
				return BigDecimal.valueOf(value);
			}
			// Every constant returns inside the switch. This throw is here only because Java
			// requires the method to end in a return or a throw.
			throw new IllegalStateException("Unknown number type " + this);
		}
	}
}
