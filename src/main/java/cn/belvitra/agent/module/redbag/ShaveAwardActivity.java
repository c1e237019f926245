package cn.belvitra.agent.module.redbag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.AppManager;

/**
 * Scratch card (刮刮卡) shown after a share that won a scratch-card red packet. The amount lies
 * under a grey cover that the user rubs off with a finger; the prize and fee lines show once the
 * card is scratched, and the close button closes it at any time. Extras: money and serviceMoney
 * (String).
 */
public class ShaveAwardActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView money_text2, money_text3;
	private View button_submit;

	private String money;
	private String serviceMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shave_award);
		setTitle("刮刮卡");
		initView();
	}

	private void initView() {
		money = getIntent().getStringExtra("money");
		serviceMoney = getIntent().getStringExtra("serviceMoney");

		TextView money_text1 = (TextView) findViewById(R.id.money_text1);
		money_text2 = (TextView) findViewById(R.id.money_text2);
		money_text3 = (TextView) findViewById(R.id.money_text3);
		button_submit = findViewById(R.id.button_submit);
		ScratchView scratch = (ScratchView) findViewById(R.id.scratch_cover);

		money_text1.setText("￥ " + money);
		money_text2.setText("恭喜你，刮中" + money + "元现金! ");
		money_text3.setText("扣除" + serviceMoney + "元平台服务费后进入钱包");
		money_text2.setVisibility(View.INVISIBLE);
		money_text3.setVisibility(View.INVISIBLE);
		button_submit.setOnClickListener(this);

		scratch.setOnScratchedListener(new ScratchView.OnScratchedListener() {
			@Override
			public void onScratched() {
				money_text2.setVisibility(View.VISIBLE);
				money_text3.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			AppManager.getInstance().finishActivity(this);
			break;
		}
	}

	/**
	 * Grey cover over the prize. Touch moves erase it along the finger path; once the finger has
	 * travelled about two widths of the card the whole cover is removed and the listener is told.
	 */
	public static class ScratchView extends View {

		public interface OnScratchedListener {
			void onScratched();
		}

		private Bitmap cover;
		private Canvas coverCanvas;
		private final Paint erasePaint = new Paint();
		private final Path path = new Path();
		private float lastX, lastY;
		private float travelled;
		private boolean scratched;
		private OnScratchedListener listener;

		public ScratchView(Context context, AttributeSet attrs) {
			super(context, attrs);
			erasePaint.setAntiAlias(true);
			erasePaint.setStyle(Paint.Style.STROKE);
			erasePaint.setStrokeCap(Paint.Cap.ROUND);
			erasePaint.setStrokeJoin(Paint.Join.ROUND);
			erasePaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
			erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		public void setOnScratchedListener(OnScratchedListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (w > 0 && h > 0 && !scratched) {
				cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				coverCanvas = new Canvas(cover);
				coverCanvas.drawColor(Color.GRAY);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!scratched && cover != null) {
				canvas.drawBitmap(cover, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (scratched || coverCanvas == null) {
				return false;
			}
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(x, y);
				coverCanvas.drawPath(path, erasePaint);
				travelled += Math.abs(x - lastX) + Math.abs(y - lastY);
				if (travelled > getWidth() * 2) {
					scratched = true;
					if (listener != null) {
						listener.onScratched();
					}
				}
				invalidate();
				break;
			default:
				break;
			}
			lastX = x;
			lastY = y;
			return true;
		}
	}
}
