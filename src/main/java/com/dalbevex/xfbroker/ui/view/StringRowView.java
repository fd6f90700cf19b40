/*
 * Horizontal row that shows strings as equally weighted, single-line, end-ellipsized text views.
 * Every public setter ends in setStrings(String[], int, int), which replaces the row's children.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

import java.util.List;

public class StringRowView extends LinearLayout {
    public StringRowView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
    }

    public StringRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    /**
     * The split argument goes to String.split, so it is a regular expression; "a|b" split by "\\|"
     * gives two 14sp views. Null or empty content returns without clearing the current children.
     */
    public void setSplitString(String content, String split) {
        if (content == null || content.length() <= 0)
            return;

        String[] contents = content.split(split);
        int color = getResources().getColor(R.color.content_text_color);
        setStrings(contents, 14, color);
    }

    /**
     * List input uses 16sp, while the array and split-string paths use 14sp.
     */
    public void setStrings(List<String> contents) {
        setStrings(contents, 16, getResources().getColor(R.color.content_text_color));
    }

    public void setStrings(String[] contents) {
        setStrings(contents, 14, getResources().getColor(R.color.content_text_color));
    }

    public void setStrings(List<String> contents, int textSize, int textColor) {
        if (contents == null || contents.size() <= 0)
            return;

        String[] sArray = new String[contents.size()];
        contents.toArray(sArray);
        setStrings(sArray, textSize, textColor);
    }

    public void setStrings(String[] contents, int textSize, int textColor) {
        // Children are removed first, so each call fully replaces the row.
        removeAllViews();

        setPadding(0, 5, 0, 5);
        TextView tv = null;
        // Null entries are skipped without leaving a gap, so tv ends up as the last view actually
        // added.
        for (String content : contents) {
            if (content == null)
                continue;

            tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(content);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(0, 0, 10, 0);
            addView(tv, lp);
        }
        // Each view got a 10px right margin as spacing, and zeroing it on the last one leaves gaps
        // only between items. tv stays null when every entry is null, leaving the row empty.
        if (tv != null) {
            LinearLayout.LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(lp);
        }
    }

}
