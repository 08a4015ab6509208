/*
 * Custom view that draws 27 labels, A to Z and then #, in equal vertical cells. A touch or drag
 * maps its y position to a label, then asks the attached ListView's SectionIndexer adapter for the
 * first row of that section. Touches do nothing until setListView has been called.
 */
package com.example.courierapp.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 字母索引条：显示A-Z和#，按下某个字母时列表滚动到该字母分组
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private Paint paint = new Paint();
	private ListView mListView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal share of the view's height, and its baseline sits at the bottom
		// of its cell.
		float height = getHeight() / (float) LETTERS.length;
		// 字号随索引条的高度，每个字母占一格
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// With a height of 540, each cell is 20 pixels tall. A y of 100 gives 100/540*27 =
			// 5.0, which is index 5, "F". A y of 540 or more gives 27 or more and is skipped.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index >= 0 && index < LETTERS.length) {
				scrollToLetter(LETTERS[index]);
			}
			return true;
		default:
			return true;
		}
	}

	private void scrollToLetter(String letter) {
		if (mListView == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; i < sections.length; i++) {
			// A letter with no rows in the list matches no section, and the list stays where it
			// is.
			if (letter.equals(sections[i])) {
				mListView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}
}
