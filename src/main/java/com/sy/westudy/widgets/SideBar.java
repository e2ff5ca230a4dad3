/*
 * Draws a vertical A to Z plus # index strip and turns a finger dragged along it into letter
 * selections. dispatchTouchEvent maps the touch y to an index in letters. When that index changes,
 * it notifies the listener, shows the letter in the optional hint TextView and stores it in
 * currentIndex. onDraw reads currentIndex to paint that letter highlighted. Lifting the finger
 * clears the selection and hides the hint.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtil;

public class SideBar extends View
{
	// 触摸事件
	public OnTouchingLetterChangedListener listener;
	// 字母表
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	// 当前选中的字母位置，绘制时高亮
	public int currentIndex = -1;
	public Paint paint = new Paint();
	
	public TextView hintView;

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SideBar(Context context)
	{
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float y = event.getY();
		final int oldCurrentIndex = currentIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Scales y to a slot: with a 540 px height and 27 letters, y = 100 gives 100 / 540 * 27 =
		// 5, which is "F". A y at or below the bottom edge gives 27 or more, which the range check
		// below rejects.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.TRANSPARENT);
			// Callbacks fire only when the slot changes, so sliding within one letter's band does
			// not repeat them.
			if (oldCurrentIndex != c)
			{
				if (c >= 0 && c < letters.length)
				{
					if (listener != null)
					{
						listener.onTouchingLetterChanged(letters[c]);
						
					}
					if(hintView != null) {
						hintView.setText(letters[c]);
						hintView.setVisibility(View.VISIBLE);
					}
					currentIndex = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0));
			// Resetting to -1 removes the highlight on the next draw and makes the next touch on
			// any letter count as a change.
			currentIndex = -1;
			invalidate();
			if(hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		// ACTION_DOWN and every other action land here and select a letter the same way as a move,
		// so a single tap already reports a letter.
		default:
			setBackgroundColor(Color.TRANSPARENT);
			if (oldCurrentIndex != c)
			{
				if (c >= 0 && c < letters.length)
				{
					if (listener != null)
					{
						listener.onTouchingLetterChanged(letters[c]);
						
					}
					if(hintView != null) {
						hintView.setText(letters[c]);
						hintView.setVisibility(View.VISIBLE);
					}
					currentIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes every event, so the rest of the gesture keeps coming to this
		// view.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Each cell is the height share less 2 px; with 540 px and 27 letters that is 18. yPos is
		// the text baseline at the bottom of cell i, which is 18 for A.
		int singleHeight = height / letters.length - 2;// 获取每一个字母的高度
		for (int i = 0; i < letters.length; i++)
		{
			paint.setColor(Color.rgb(33, 33, 33));
			paint.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体
			paint.setAntiAlias(true);// 设置抗锯齿
			paint.setTextSize((float) DensityUtil.dp2px(getContext(), 10.0f));// 设置字体大小
			// 选中的状态
			if (i == currentIndex)
			{
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting after each letter drops the highlight colour and fake bold, so the next
			// letter starts from the plain style set at the top of the loop.
			paint.reset();// 重置画笔
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 向外公开的方法
	 */
	public interface OnTouchingLetterChangedListener
	{
		void onTouchingLetterChanged(String s);
	}
	

	
	public void setTextView(TextView textView) {
		hintView = textView;
	}
	
}
