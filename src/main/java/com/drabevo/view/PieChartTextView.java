/*
 * Draws a circular progress ring behind a TextView's own text. onDraw paints a full background
 * circle, then a wedge whose angle is the progress fraction, then a smaller inner circle. The
 * inner circle covers the wedge's centre, leaving a ring one seventh of the radius wide, and
 * finally draws the text over it. setProgress and setColor store their values and request a
 * redraw.
 */
package com.drabevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PieChartTextView extends TextView {

	private final float startAngle = -90.0f;
	private final float innerRadiusRatio = 6f / 7f;
	private float radius;
	private float innerRadius;

	private int arcColor = Color.YELLOW;
	private int innerColor = Color.BLUE;
	private int backgroundColor = -1;

	private float sweepAngle = -360f;
	private float progress = 0.6f;
	Canvas canvas;

	public PieChartTextView(Context context) {
		super(context);
	}

	public PieChartTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setGravity(Gravity.CENTER);
		this.canvas = canvas;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// 获取宽高比较小的作为半径
		radius = viewWidth > viewHeight ? viewHeight / 2 : viewWidth / 2;
		innerRadius = radius * innerRadiusRatio * 1.0f;

		Paint bPaint = new Paint();
		bPaint.setAntiAlias(true);
		bPaint.setColor(backgroundColor);
		bPaint.setStrokeWidth(2);
		canvas.drawCircle(radius, radius, radius, bPaint);
		// For example, progress 0.6 gives -216 degrees. The negative sweep runs counterclockwise,
		// starting from the -90 degree start angle at the top.
		sweepAngle = -360f * progress;

		// 扇形画笔
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(arcColor);
		paint.setStrokeWidth(2);
		RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
		canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);

		Paint cPaint = new Paint();
		cPaint.setAntiAlias(true);
		cPaint.setColor(innerColor);
		cPaint.setStrokeWidth(2);
		canvas.drawCircle(radius, radius, innerRadius, cPaint);

		// The text is drawn last so that it appears on top of the circles.
		super.onDraw(canvas);
	}

	// 设置外弧
	public void setProgress(float progress) {
		this.progress = progress;
		// postInvalidate can be called from a non-UI thread and schedules onDraw again.
		postInvalidate();
	}

	public void setColor(int aColor, int cColor) {
		this.arcColor = aColor;
		this.innerColor = cColor;
		postInvalidate();
	}

}
