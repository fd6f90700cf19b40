/*
 * onDraw draws the text itself, using the line breaks from the TextView's layout. A line that ends
 * a paragraph, or has fewer than two characters, is drawn left-aligned as is. Any other line is
 * drawn one character at a time, with equal gaps, so that it ends at the right padding. Because it
 * draws getText().toString(), spans and gravity have no effect on the output.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose lines are justified: every line but the last of a paragraph is spread over the
 * full width. Its text is set through setAlingText.
 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context) {
		super(context);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAlingText(String text) {
		// Null becomes empty text.
		setText(text == null ? "" : text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		// Before the first layout pass there are no line breaks, so the stock drawing is used.
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		String text = getText().toString();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < layout.getLineCount(); i++) {
			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);
			String line = text.substring(start, end);
			float y = top + layout.getLineBaseline(i);
			// A line that ends in a newline closes its paragraph; the newline itself is removed
			// before drawing.
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			String chars = line.replace("\n", "");
			if (lastOfParagraph || chars.length() < 2) {
				canvas.drawText(chars, left, y, paint);
				continue;
			}
			float lineWidth = paint.measureText(chars);
			// For a width of 300 and 5 characters measuring 260 in total, each of the 4 gaps is
			// (300 - 260) / 4 = 10 px.
			float gap = (width - lineWidth) / (chars.length() - 1);
			float x = left;
			for (int c = 0; c < chars.length(); c++) {
				String ch = String.valueOf(chars.charAt(c));
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
			}
		}
	}
}
