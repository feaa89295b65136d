/*
 * Builds the styled app title as spannable text in a bold font loaded from assets, in a two-colour
 * version and an all-white light version.
 */
package br.com.draroren.banca.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.draroren.content.base.ContextInfo;

public class TitleUtils {
    private static String APP_NAME = "Bancah";

    public static SpannableStringBuilder getSpannableTitle(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(APP_NAME);
        // Loads the typeface from the assets on every call, using the file name from
        // getFontNameBold.
        Typeface font = Typeface.createFromAsset(context.getAssets(), getFontNameBold());
        // The first four characters get a fixed dark colour and the rest get the flavor's primary
        // colour; for the six-character name these are ranges 0–4 and 4–6.
        ssb.setSpan (new ForegroundColorSpan(Color.parseColor("#2f3d48")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan (new ForegroundColorSpan(ContextInfo.getInstance().getFlavorManager().getPrimaryColor()), 4,ssb.length(), Spannable. SPAN_INCLUSIVE_INCLUSIVE);
        // The bold font span covers the whole text, on top of the colour spans.
        ssb.setSpan(new BoldTypefaceSpan(("") ,font),0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder getSpannableTitleLight(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(APP_NAME);
        Typeface font = Typeface.createFromAsset(context.getAssets(), getFontNameBold());
        // A single white span covers the full length.
        ssb.setSpan (new ForegroundColorSpan(Color.WHITE), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new BoldTypefaceSpan(("") ,font),0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static String getFontNameBold(){
        return "Galano_Grotesque_Bold.otf";
    }
}
