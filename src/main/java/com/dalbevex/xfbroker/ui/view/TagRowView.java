package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandTag;
import com.dalbevex.xfbroker.R;

import java.util.List;

public class TagRowView extends LinearLayout {
    public TagRowView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
    }

    public TagRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    /**
     * Expects a non-null list. Only the first five non-null tags are shown, and null entries do
     * not use up a slot.
     */
    public void setDemandTags(List<SyDemandTag> tags, boolean hasBackground) {
        removeAllViews();

        TextView tv = null;
        int count = 0;
        for(SyDemandTag demandTag : tags) {
            if (demandTag == null)
                continue;
            count++;

            tv = new TextView(getContext());
            tv.setMaxLines(1);
            tv.setText(demandTag.getText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (hasBackground) {
                // The 8px inner padding is applied only when a background drawable will be drawn
                // behind the text.
                int padding = 8;
                tv.setPadding(padding, padding, padding, padding);
            }

            setTagStyle(tv, demandTag.getCode(), hasBackground);

            addView(tv);

            // Layout params are replaced after addView; the 10px right margin separates
            // neighbouring tags.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 10, 0);
            tv.setLayoutParams(lp);
            
            // count is raised before the view is added, so breaking at 5 leaves exactly five tags.
            // With seven non-null tags, the sixth and seventh are never read.
            if (count >= 5)
            	break;
        }
        // Clears the trailing margin on the last added tag, so the row has no spacing after its
        // final item.
        if (tv != null) {
            LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(lp);
        }
    }

    private void setTagStyle(TextView tv, int tag, boolean hasBackground) {
        // Codes outside 1 to 8, such as 0 or 9, fall back to style 1, so each tag still gets a
        // text colour.
        if (tag < 1 || tag > 8)
            tag = 1;

        if (tag == 1) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag1_bg);
            tv.setTextColor(getResources().getColor(R.color.tag1_text_color));
        } else if (tag == 2) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag2_bg);
            tv.setTextColor(getResources().getColor(R.color.tag2_text_color));
        } else if (tag == 3) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag3_bg);
            tv.setTextColor(getResources().getColor(R.color.tag3_text_color));
        } else if (tag == 4) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag4_bg);
            tv.setTextColor(getResources().getColor(R.color.tag4_text_color));
        } else if (tag == 5) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag5_bg);
            tv.setTextColor(getResources().getColor(R.color.tag5_text_color));
        } else if (tag == 6) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag6_bg);
            tv.setTextColor(getResources().getColor(R.color.tag6_text_color));
        } else if (tag == 7) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag7_bg);
            tv.setTextColor(getResources().getColor(R.color.tag7_text_color));
        } else if (tag == 8) {
            if (hasBackground)
                tv.setBackgroundResource(R.drawable.tag8_bg);
            tv.setTextColor(getResources().getColor(R.color.tag8_text_color));
        }
    }
}
