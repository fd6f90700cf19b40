/*
 * addLinks lets Linkify find links, then swaps each plain URLSpan it made for a SyUrlSpan over the
 * same range with the same flags. When drawn, the span drops the underline. When tapped, it starts
 * an ACTION_VIEW activity for its address. The TextView still needs a movement method such as
 * LinkMovementMethod for taps to reach onClick.
 */
package com.dalbevex.xfbroker.ui.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;


/**
 * Link, not underlined, that opens its address in the browser.
 */
public class SyUrlSpan extends URLSpan {

	public SyUrlSpan(String url) {
		super(url);
	}

	/**
	 * Finds the links of the given Linkify kinds in text and marks them with SyUrlSpan.
	 */
	public static void addLinks(Spannable text, int mask) {
		Linkify.addLinks(text, mask);
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : spans) {
			// Spans already swapped by an earlier call are left in place, so addLinks can run
			// twice on one text.
			if (span instanceof SyUrlSpan)
				continue;
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// Copying the flags keeps the new span's behaviour when text is inserted at its edges.
			int flags = text.getSpanFlags(span);
			text.removeSpan(span);
			text.setSpan(new SyUrlSpan(span.getURL()), start, end, flags);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
		// The widget's context may not be an activity, and starting an activity from another
		// context needs this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No browser on the device: the link does nothing.
		}
	}
}
