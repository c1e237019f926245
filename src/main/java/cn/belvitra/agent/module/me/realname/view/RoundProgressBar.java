/*
 * Draws a ring progress indicator sized from the smaller side of the view. setProgress clamps the
 * value and asks for a redraw with postInvalidate. onDraw reads the stored value to paint the
 * track, the arc and the percentage label, so each frame shows the latest clamped progress.
 */
package cn.belvitra.agent.module.me.realname.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress as a ring: a grey track, an arc that grows clockwise from the top with the
 * progress (0-100), and the percentage in the middle.
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	private static final int COLOR_TRACK = Color.parseColor("#dddddd");
	private static final int COLOR_PROGRESS = Color.parseColor("#ff6600");
	private static final int COLOR_TEXT = Color.parseColor("#ff6600");

	private int progress = 0;
	private Paint paint;
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Sets the progress, kept within 0..100, and redraws (from any thread). */
	public synchronized void setProgress(int progress) {
		if (progress < 0)
			progress = 0;
		if (progress > MAX)
			progress = MAX;
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twelfth of the size and the radius ends one stroke inside the half-size,
		// leaving half a stroke of margin. For example, size 120 gives stroke 10 and radius 50, so
		// the ring's outer edge lies 55 from the centre.
		float stroke = size / 12f;
		float radius = size / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(COLOR_TRACK);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(COLOR_PROGRESS);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starting at -90 degrees puts the arc's start at the top, and the sweep grows in
		// proportion to progress: progress 25 sweeps 90 degrees, to the right-hand side.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(COLOR_TEXT);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 4f);
		// The baseline is moved down by a twelfth of the size so that text a quarter of the size
		// tall sits close to the vertical centre.
		canvas.drawText(progress + "%", cx, cy + size / 12f, paint);
	}
}
