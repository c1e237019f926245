/*
 * Clips the image's drawing to a rectangle whose top corners are rounded with an 8 dp radius,
 * converted to pixels once at construction. onDraw rebuilds the clip from the current size on
 * every draw, so a change of size needs no extra handling.
 */
package cn.belvitra.agent.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose two top corners are rounded (the bottom ones stay square), for pictures on top
 * of a card.
 */
public class TopCircleImage extends ImageView {
	/** corner radius, in dp */
	private static final float RADIUS_DP = 8;

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public TopCircleImage(Context context) {
		super(context);
		init(context);
	}

	public TopCircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopCircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// dp to px: at density 2.0 the radius is 8 × 2 = 16 px.
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		// The eight values are x/y radius pairs clockwise from top-left, so top-left and top-right
		// are rounded and bottom-right and bottom-left stay square.
		clipPath.addRoundRect(rect, new float[] { radius, radius, radius, radius, 0, 0, 0, 0 },
				Path.Direction.CW);
		// save and restore keep the clip from applying to later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
