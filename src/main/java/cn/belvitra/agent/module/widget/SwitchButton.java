/*
 * Draws an on/off switch itself rather than through drawables. init reads the screen density and
 * clears the background and button drawables so only onDraw paints. onMeasure asks for 50x30dp
 * unless the parent's spec decides. setChecked invalidates so each state change is redrawn;
 * tapping toggles through CompoundButton because init makes the view clickable.
 */
package cn.belvitra.agent.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob: orange with the knob on the right
 * when on, grey with the knob on the left when off. A tap toggles it and tells the
 * OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_ON = 0xFFFF7F00;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_KNOB = 0xFFFFFFFF;
	/** default size, in dp */
	private static final int WIDTH_DP = 50;
	private static final int HEIGHT_DP = 30;

	/**
	 * Paint and rect are reused on every draw instead of being allocated in onDraw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private float density;

	public SwitchButton(Context context) {
		super(context);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
		// Without this, CompoundButton's default drawables would paint under and beside the custom
		// track.
		setBackgroundDrawable(null);
		setButtonDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the wanted size unless the spec is exact or smaller. At density 2 the
		// view asks for 100x60px.
		int width = resolveSize((int) (WIDTH_DP * density), widthMeasureSpec);
		int height = resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the height as corner radius gives round ends, and the knob centre sits one radius
		// in from the chosen end.
		float radius = height / 2;
		track.set(left, top, left + width, top + height);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, radius, radius, paint);
		float inset = 2 * density;
		// The knob is 2dp smaller than the track radius; at 60px high and density 2 that is 30
		// minus 4, a 26px radius.
		float knobRadius = radius - inset;
		float cx = isChecked() ? left + width - radius : left + radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}
}
