/*
 * Converts between stored text with inline [at_...] tags and Spannable text in which each tag
 * becomes a clickable BrokerSpan shown as @name. fromAtString parses the tags recursively through
 * dealExpression, while toAtString walks BrokerSpan boundaries to write tags back out.
 */
package com.dalbevex.xfbroker.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dalbevex.xfbroker.ui.text.BrokerSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtBrokerUtil {
    public static Spannable fromAtString(String atStr,BrokerSpan.OnBrokerClickListener listener){
        // Case-insensitive, so [AT_...] also matches; the tag body cannot contain ']'.
        Pattern faceImgPatter = Pattern.compile("\\[at_[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        dealExpression(spannableString, atStr, faceImgPatter,listener);
        return spannableString;
    }

    private static void dealExpression(SpannableStringBuilder spannableString, String str, Pattern patten,BrokerSpan.OnBrokerClickListener listener) {
        Matcher matcher = patten.matcher(str);
        if (matcher.find()) {
            String gif = matcher.group();
            int start = matcher.start();
            int end = start + gif.length();
            if (start > 0) {
                String msg = str.substring(0, start);
                spannableString.append(msg);
            }
            // tag format: [at_<id>_<name>]
            String[] split = gif.substring(4,gif.length()-1).split("_");
            if (split!=null&&split.length>=2) {
                spannableString.append(getBrokerSpan(split[0], split[1], true, listener));
                // A trailing space follows a span that ends the input, so 'hi [at_7_Li]' becomes
                // 'hi @Li '.
                if (end==str.length()) {
                    spannableString.append(" ");
                }
            }
            if (end < str.length()) {
                String more = str.substring(end);
                // Recurses on the remainder, one level per tag, until no tag is left and the rest
                // is appended as plain text.
                dealExpression(spannableString, more, patten,listener);
            }
        } else {
            spannableString.append(str);

        }
    }



    public static SpannableString getBrokerSpan(String id,String name,boolean atBroker,BrokerSpan.OnBrokerClickListener onBrokerClickListener){
        String text = atBroker ? "@" + name : name;
        SpannableString spanString = new SpannableString(text);
        BrokerSpan span = new BrokerSpan(id, name, onBrokerClickListener);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not covered by
        // the span.
        spanString.setSpan(span, 0, text.length(), 33);
        return spanString;
    }

    public static String toAtString(Spanned spanned){
        StringBuilder sb=new StringBuilder();
        int len = spanned.length();
        int i_next;
        for (int i=0;i<spanned.length();i=i_next){
            i_next=spanned.nextSpanTransition(i, len, BrokerSpan.class);
            // Each range between BrokerSpan transitions is either covered by spans, which are
            // written as [at_<getId_2()>_<getName()>] with the displayed @name discarded, or
            // copied as plain text.
            BrokerSpan[] imgSpans = spanned.getSpans(i, i_next, BrokerSpan.class);
            if (imgSpans!=null&&imgSpans.length>0){
                for (int j=0;j<imgSpans.length;j++){
                    sb.append(String.format("[at_%s_%s]",imgSpans[j].getId_2(),imgSpans[j].getName()));
                }
            }else {
                sb.append(spanned.subSequence(i, i_next));
            }
        }
        return sb.toString();
    }
}
