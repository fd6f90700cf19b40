/*
 * Converts chat markers in message text. Tokens of the form [em_N] map through a static table to
 * 105 emotion drawables, and [pic_…] and [demand_…] markers can be reduced to plain placeholders
 * for previews. getExpressionString wraps the text in a SpannableString and hands it to the
 * recursive dealExpression. That method overlays emotion tokens and local-file picture tokens with
 * ImageSpans, leaving the text itself unchanged. The table is filled once by the static block, and
 * the lookups in getEmotionResId and dealExpression read it.
 */
package com.dalbevex.xfbroker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.dalbevex.xfbroker.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtil {

    /**
     * Static table from exact token text, brackets included, to a drawable resource id. It is
     * filled at class load and is public and mutable.
     */
    @SuppressLint("UseSparseArrays")
    public static final HashMap<String, Integer> emotionMap = new HashMap<String, Integer>();

    static {
        // Keys are lowercase and matched exactly. The patterns below ignore case, but a token such
        // as [EM_1] is still not found in the table.
        emotionMap.put("[em_1]", R.drawable.em_1);
        emotionMap.put("[em_2]", R.drawable.em_2);
        emotionMap.put("[em_3]", R.drawable.em_3);
        emotionMap.put("[em_4]", R.drawable.em_4);
        emotionMap.put("[em_5]", R.drawable.em_5);
        emotionMap.put("[em_6]", R.drawable.em_6);
        emotionMap.put("[em_7]", R.drawable.em_7);
        emotionMap.put("[em_8]", R.drawable.em_8);
        emotionMap.put("[em_9]", R.drawable.em_9);
        emotionMap.put("[em_10]", R.drawable.em_10);
        emotionMap.put("[em_11]", R.drawable.em_11);
        emotionMap.put("[em_12]", R.drawable.em_12);
        emotionMap.put("[em_13]", R.drawable.em_13);
        emotionMap.put("[em_14]", R.drawable.em_14);
        emotionMap.put("[em_15]", R.drawable.em_15);
        emotionMap.put("[em_16]", R.drawable.em_16);
        emotionMap.put("[em_17]", R.drawable.em_17);
        emotionMap.put("[em_18]", R.drawable.em_18);
        emotionMap.put("[em_19]", R.drawable.em_19);
        emotionMap.put("[em_20]", R.drawable.em_20);
        emotionMap.put("[em_21]", R.drawable.em_21);
        emotionMap.put("[em_22]", R.drawable.em_22);
        emotionMap.put("[em_23]", R.drawable.em_23);
        emotionMap.put("[em_24]", R.drawable.em_24);
        emotionMap.put("[em_25]", R.drawable.em_25);
        emotionMap.put("[em_26]", R.drawable.em_26);
        emotionMap.put("[em_27]", R.drawable.em_27);
        emotionMap.put("[em_28]", R.drawable.em_28);
        emotionMap.put("[em_29]", R.drawable.em_29);
        emotionMap.put("[em_30]", R.drawable.em_30);
        emotionMap.put("[em_31]", R.drawable.em_31);
        emotionMap.put("[em_32]", R.drawable.em_32);
        emotionMap.put("[em_33]", R.drawable.em_33);
        emotionMap.put("[em_34]", R.drawable.em_34);
        emotionMap.put("[em_35]", R.drawable.em_35);
        emotionMap.put("[em_36]", R.drawable.em_36);
        emotionMap.put("[em_37]", R.drawable.em_37);
        emotionMap.put("[em_38]", R.drawable.em_38);
        emotionMap.put("[em_39]", R.drawable.em_39);
        emotionMap.put("[em_40]", R.drawable.em_40);
        emotionMap.put("[em_41]", R.drawable.em_41);
        emotionMap.put("[em_42]", R.drawable.em_42);
        emotionMap.put("[em_43]", R.drawable.em_43);
        emotionMap.put("[em_44]", R.drawable.em_44);
        emotionMap.put("[em_45]", R.drawable.em_45);
        emotionMap.put("[em_46]", R.drawable.em_46);
        emotionMap.put("[em_47]", R.drawable.em_47);
        emotionMap.put("[em_48]", R.drawable.em_48);
        emotionMap.put("[em_49]", R.drawable.em_49);
        emotionMap.put("[em_50]", R.drawable.em_50);
        emotionMap.put("[em_51]", R.drawable.em_51);
        emotionMap.put("[em_52]", R.drawable.em_52);
        emotionMap.put("[em_53]", R.drawable.em_53);
        emotionMap.put("[em_54]", R.drawable.em_54);
        emotionMap.put("[em_55]", R.drawable.em_55);
        emotionMap.put("[em_56]", R.drawable.em_56);
        emotionMap.put("[em_57]", R.drawable.em_57);
        emotionMap.put("[em_58]", R.drawable.em_58);
        emotionMap.put("[em_59]", R.drawable.em_59);
        emotionMap.put("[em_60]", R.drawable.em_60);
        emotionMap.put("[em_61]", R.drawable.em_61);
        emotionMap.put("[em_62]", R.drawable.em_62);
        emotionMap.put("[em_63]", R.drawable.em_63);
        emotionMap.put("[em_64]", R.drawable.em_64);
        emotionMap.put("[em_65]", R.drawable.em_65);
        emotionMap.put("[em_66]", R.drawable.em_66);
        emotionMap.put("[em_67]", R.drawable.em_67);
        emotionMap.put("[em_68]", R.drawable.em_68);
        emotionMap.put("[em_69]", R.drawable.em_69);
        emotionMap.put("[em_70]", R.drawable.em_70);
        emotionMap.put("[em_71]", R.drawable.em_71);
        emotionMap.put("[em_72]", R.drawable.em_72);
        emotionMap.put("[em_73]", R.drawable.em_73);
        emotionMap.put("[em_74]", R.drawable.em_74);
        emotionMap.put("[em_75]", R.drawable.em_75);
        emotionMap.put("[em_76]", R.drawable.em_76);
        emotionMap.put("[em_77]", R.drawable.em_77);
        emotionMap.put("[em_78]", R.drawable.em_78);
        emotionMap.put("[em_79]", R.drawable.em_79);
        emotionMap.put("[em_80]", R.drawable.em_80);
        emotionMap.put("[em_81]", R.drawable.em_81);
        emotionMap.put("[em_82]", R.drawable.em_82);
        emotionMap.put("[em_83]", R.drawable.em_83);
        emotionMap.put("[em_84]", R.drawable.em_84);
        emotionMap.put("[em_85]", R.drawable.em_85);
        emotionMap.put("[em_86]", R.drawable.em_86);
        emotionMap.put("[em_87]", R.drawable.em_87);
        emotionMap.put("[em_88]", R.drawable.em_88);
        emotionMap.put("[em_89]", R.drawable.em_89);
        emotionMap.put("[em_90]", R.drawable.em_90);
        emotionMap.put("[em_91]", R.drawable.em_91);
        emotionMap.put("[em_92]", R.drawable.em_92);
        emotionMap.put("[em_93]", R.drawable.em_93);
        emotionMap.put("[em_94]", R.drawable.em_94);
        emotionMap.put("[em_95]", R.drawable.em_95);
        emotionMap.put("[em_96]", R.drawable.em_96);
        emotionMap.put("[em_97]", R.drawable.em_97);
        emotionMap.put("[em_98]", R.drawable.em_98);
        emotionMap.put("[em_99]", R.drawable.em_99);
        emotionMap.put("[em_100]", R.drawable.em_100);
        emotionMap.put("[em_101]", R.drawable.em_101);
        emotionMap.put("[em_102]", R.drawable.em_102);
        emotionMap.put("[em_103]", R.drawable.em_103);
        emotionMap.put("[em_104]", R.drawable.em_104);
        emotionMap.put("[em_105]", R.drawable.em_105);
    }

    /**
     * Returns 0 for any token not in the table, including null. Zero is not a valid Android
     * resource id, so callers can test for it.
     */
    public static int getEmotionResId(String emo) {
        return emotionMap.containsKey(emo) ? emotionMap.get(emo) : 0;
    }

    /**
     * Replaces every [pic_…] marker, up to its first closing bracket, with a placeholder. For
     * example, "hi [pic_a.jpg]!" becomes "hi [图片]!". Text that StringUtils.isEmpty reports as
     * empty is returned as it was given.
     */
    public static String replacePic(String str) {
        if (!StringUtils.isEmpty(str)) {
            String reg = "\\[pic_[^\\]]+\\]";
            Pattern sinPattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
            str = sinPattern.matcher(str).replaceAll("[图片]");
        }
        return str;
    }

    /**
     * Works the same way for [demand_…] markers, which become a [需求] placeholder.
     */
    public static String replaceDemand(String str) {
        if (!StringUtils.isEmpty(str)) {
            String reg = "\\[demand_[^\\]]+\\]";
            Pattern sinPattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
            str = sinPattern.matcher(str).replaceAll("[需求]");
        }
        return str;
    }

    /**
     * 替换私信表情字符
     */
    public static SpannableString getExpressionString(Context context, String str) {
        // The returned text keeps the original characters, and the images are only spans laid over
        // them.
        SpannableString spannableString = new SpannableString(str);
        // Matches any bracketed run that holds no closing bracket, such as [em_3] or
        // [pic_file:/a.png]. Plain words in brackets also match and are filtered out later.
        String emotionReg = "\\[[^\\]]+\\]";
        Pattern sinPattern = Pattern.compile(emotionReg, Pattern.CASE_INSENSITIVE);
        // Any exception while decoding is swallowed. Spans set before the failure remain, so the
        // result may be only partly decorated.
        try {
            dealExpression(context, spannableString, sinPattern, 0);
        } catch (Exception e) {
        }
        return spannableString;
    }

    /**
     * Scans all bracketed tokens from the start of the text and ignores those before start. After
     * it attaches a span, it calls itself with start set to the end of that token, and the new
     * call builds a fresh matcher. Recursion depth therefore grows by one for each decorated
     * token.
     */
    private static void dealExpression(Context context, SpannableString spannableString, Pattern sinPattern, int start) throws Exception {
        Matcher matcher = sinPattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Tokens before start were already handled by an outer call.
            if (matcher.start() < start) {
                continue;
            }

            // 私信图片
            if (key.startsWith("[pic_")) {
                // Pictures wider than 200 pixels are scaled down to this width.
                int maxWidth = 200;

                Bitmap bm = null;
                // Strips "[pic_" and the closing bracket, then removes double quotes. For example,
                // [pic_"file:/sdcard/a.jpg"] yields file:/sdcard/a.jpg, and so the path
                // /sdcard/a.jpg.
                String value = key.substring(5, key.length() - 1)
                        .replace("\"", "");
                // Only file: values load a bitmap. For any other value bm stays null, and the span
                // is still built, from a drawable made with that null bitmap.
                if (value.startsWith("file:")) {
                    String path = value.substring(5);
                    bm = ImageUtils.loadImage(path, maxWidth);
                    // 截取圆角
                    bm = ImageUtils.toRoundedCornerBitmap(bm, 8);
                }
                // Keeps the aspect ratio by multiplying before dividing. For example, 400×300
                // becomes 200×150. The rounded corners are applied again after clipping.
                if (bm != null && bm.getWidth() > maxWidth) {

                    int height = bm.getHeight() * maxWidth / bm.getWidth();
                    bm = ImageUtils.clipImage(bm, maxWidth, height);
                    // 截取圆角
                    bm = ImageUtils.toRoundedCornerBitmap(bm, 8);
                }

                Drawable drawable = new BitmapDrawable(context.getResources(), bm);
                // An ImageSpan draws its drawable at these bounds, so it needs them set first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, key);
                int end = matcher.start() + key.length();
                // Exclusive on both sides, so text inserted at the token's edges is not covered by
                // the image.
                spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Recursion happens only when text remains after the token.
                if (end < spannableString.length()) {
                    dealExpression(context, spannableString, sinPattern, end);
                }
            } else {
                // Bracketed text that is not an emotion, such as [hello], is left as plain text
                // and the scan moves on.
                if (!emotionMap.containsKey(key)) {
                    continue;
                }
                int resId = emotionMap.get(key);
                if (resId != 0) {
                    // This constructor loads the drawable from the resource id.
                    ImageSpan imageSpan = new ImageSpan(context, resId);
                    int end = matcher.start() + key.length();
                    spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (end < spannableString.length()) {
                        dealExpression(context, spannableString, sinPattern, end);
                    }
                }
                // Ends the scan at this level, because the recursive call has already processed
                // everything after the token. It also ends the scan when the id is 0.
                break;
            }
        }
    }

}
