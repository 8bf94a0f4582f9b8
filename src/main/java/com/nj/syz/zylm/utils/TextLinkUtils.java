/*
 * Scans the text with one pattern and puts a clickable span over each phone number it finds. Each
 * span dials its own number when tapped. A null text gives an empty result with no spans.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the phone numbers in a courier's tracking text tappable: a tap opens the dialler.
 */
public class TextLinkUtils {

    /**
     * The pattern has three alternatives: an 11-digit mobile number such as 13800138000; a 0-led
     * area code of 3 or 4 digits, an optional hyphen and 7 or 8 digits, such as 010-12345678; or a
     * 400 number in 3-3-4 groups. It has no anchors, so digits inside a longer run can still
     * match.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4}");

    public static CharSequence getLinkText(final Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = PHONE.matcher(spannable);
        while (matcher.find()) {
            final String number = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // number is captured per match, so each span keeps its own digits, hyphens
                    // included. ACTION_DIAL only opens the dialler with the number filled in.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    // The context need not be an activity, and starting an activity from a
                    // non-activity context needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
