package com.obtenex.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：纵轴从 min 到 max、每 pingjun 一格，横轴每个点一个标签
 */
public class LineGraphicView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private ArrayList<Double> yList = new ArrayList<Double>();
	private ArrayList<String> xRawDatas = new ArrayList<String>();
	private int max, pingjun, min;
	private float xCoordinates;// 纵轴刻度文字左边距（像素）
	private float yCoordinates;// 横轴离底部的距离（像素），横轴标签画在这里

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(ArrayList<Double> yList, ArrayList<String> xRawDatas, int max, int pingjun, int min,
			float xCoordinates, float yCoordinates) {
		this.yList = yList;
		this.xRawDatas = xRawDatas;
		this.max = max;
		this.pingjun = pingjun;
		this.min = min;
		this.xCoordinates = xCoordinates;
		this.yCoordinates = yCoordinates;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (200 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pingjun <= 0 || max <= min) {
			return;
		}
		float textSize = mPaint.getTextSize();
		float ox = xCoordinates + mPaint.measureText(String.valueOf(max)) + textSize / 2;
		float oy = getHeight() - yCoordinates;
		float top = textSize * 1.5f, right = getWidth() - textSize;
		// 纵轴刻度和横向网格线
		mPaint.setStrokeWidth(1);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (int v = min; v <= max; v += pingjun) {
			float y = oy - (v - min) * (oy - top) / (max - min);
			mPaint.setColor(Color.LTGRAY);
			canvas.drawLine(ox, y, right, y, mPaint);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf(v), ox - textSize / 2, y + textSize / 3, mPaint);
		}
		canvas.drawLine(ox, top, ox, oy, mPaint);
		if (yList == null || yList.isEmpty()) {
			return;
		}
		// 折线、点、数值和横轴标签
		float step = (right - ox) / yList.size();
		float lastX = 0, lastY = 0;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < yList.size(); i++) {
			float x = ox + step * (i + 0.5f);
			float y = (float) (oy - (yList.get(i) - min) * (oy - top) / (max - min));
			mPaint.setColor(Color.DKGRAY);
			if (xRawDatas != null && i < xRawDatas.size()) {
				canvas.drawText(xRawDatas.get(i), x, oy + textSize * 1.5f, mPaint);
			}
			canvas.drawText(String.valueOf(yList.get(i)), x, y - textSize / 2, mPaint);
			mPaint.setColor(Color.rgb(0x15, 0xA0, 0xFA));
			mPaint.setStrokeWidth(2 * mDensity);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			canvas.drawCircle(x, y, 3 * mDensity, mPaint);
			mPaint.setStrokeWidth(1);
			lastX = x;
			lastY = y;
		}
	}
}
