/*
 * Draws a centered row of dots, filling the one at the current index and outlining the rest.
 * ViewFlow sets the count and current index through setCurrent, which also remeasures because the
 * count decides the width.
 */
package cn.syveria.syveria.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per banner, the current one filled, the others outlined.
 */
public class CircleFlowIndicator extends View {

	private int mCount;
	private int mCurrent;
	private float mRadius;
	private Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mFill.setColor(Color.WHITE);
		mStroke.setColor(Color.WHITE);
		mStroke.setStyle(Paint.Style.STROKE);
	}

	/** Called by ViewFlow: number of dots and the one to fill. */
	void setCurrent(int count, int current) {
		mCount = count;
		mCurrent = current;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes three radii plus one extra radius overall: with a 4 dp radius at density
		// 2, five dots need 5 × 24 + 8 = 128 px before padding.
		int w = (int) (mCount * mRadius * 3 + mRadius) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 3) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = mRadius * 3;
		// Centers the row: at width 128, step 24 and five dots the first center is (128 − 120) / 2
		// + 12 = 16, then 40, 64, 88 and 112.
		float x = (getWidth() - step * mCount) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(x + i * step, y, mRadius, i == mCurrent ? mFill : mStroke);
		}
	}
}
