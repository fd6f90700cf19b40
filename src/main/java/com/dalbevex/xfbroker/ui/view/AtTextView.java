/*
 * setSpecifiedTextsColor searches the plain string for each non-overlapping occurrence of the
 * sub-text. It puts a colour span and an absolute size span on the same range of the given
 * builder, then shows the builder. The indices come from text, so text must match the builder's
 * characters for the spans to land on the right words.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that marks given parts of its text in another colour and size.
 */
public class AtTextView extends TextView {

	public AtTextView(Context context) {
		super(context);
	}

	public AtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Colours every occurrence of specifiedTexts in text (the plain text of styledText) with
	 * color at textSize px, and shows styledText. Calls add up on the same builder.
	 */
	public void setSpecifiedTextsColor(SpannableStringBuilder styledText, String text, String specifiedTexts,
			int color, int textSize) {
		// With any null argument or an empty sub-text, no span is added, but styledText is still
		// shown.
		if (styledText != null && text != null && specifiedTexts != null && specifiedTexts.length() > 0) {
			int start = text.indexOf(specifiedTexts);
			while (start >= 0) {
				int end = start + specifiedTexts.length();
				styledText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// AbsoluteSizeSpan(int) takes pixels, so 28 gives 28 px whatever the screen
				// density.
				styledText.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes at end, so matches never overlap: "aaa" searched for "aa"
				// marks only the first two characters.
				start = text.indexOf(specifiedTexts, end);
			}
		}
		setText(styledText);
	}
}
