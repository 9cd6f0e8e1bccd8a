/*
 * Turns smiley keys in chat text into images: getSmiledText scans the text with one pattern and,
 * for each match, looks up the drawable named by the key without its brackets and lays an
 * ImageSpan over the key's characters. containsKey tests whether a whole string is exactly one
 * key, and the constants hold the key strings. Keys that have no drawable stay as plain text.
 */
package com.share.MomLove.tools.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in chat text: each key "[f_static_0N]" (N 0..62, one field per key, looked up by name
 * through reflection) shows as the drawable of the same name.
 */
public class SmileUtils {
	/**
	 * Each name is f_static_0 followed by 0..62, so the eleventh key is f_static_010, not
	 * f_static_10; the pattern depends on this form.
	 */
	public static final String f_static_00 = "[f_static_00]", f_static_01 = "[f_static_01]", f_static_02 = "[f_static_02]",
			f_static_03 = "[f_static_03]", f_static_04 = "[f_static_04]", f_static_05 = "[f_static_05]",
			f_static_06 = "[f_static_06]", f_static_07 = "[f_static_07]", f_static_08 = "[f_static_08]",
			f_static_09 = "[f_static_09]", f_static_010 = "[f_static_010]", f_static_011 = "[f_static_011]",
			f_static_012 = "[f_static_012]", f_static_013 = "[f_static_013]", f_static_014 = "[f_static_014]",
			f_static_015 = "[f_static_015]", f_static_016 = "[f_static_016]", f_static_017 = "[f_static_017]",
			f_static_018 = "[f_static_018]", f_static_019 = "[f_static_019]", f_static_020 = "[f_static_020]",
			f_static_021 = "[f_static_021]", f_static_022 = "[f_static_022]", f_static_023 = "[f_static_023]",
			f_static_024 = "[f_static_024]", f_static_025 = "[f_static_025]", f_static_026 = "[f_static_026]",
			f_static_027 = "[f_static_027]", f_static_028 = "[f_static_028]", f_static_029 = "[f_static_029]",
			f_static_030 = "[f_static_030]", f_static_031 = "[f_static_031]", f_static_032 = "[f_static_032]",
			f_static_033 = "[f_static_033]", f_static_034 = "[f_static_034]", f_static_035 = "[f_static_035]",
			f_static_036 = "[f_static_036]", f_static_037 = "[f_static_037]", f_static_038 = "[f_static_038]",
			f_static_039 = "[f_static_039]", f_static_040 = "[f_static_040]", f_static_041 = "[f_static_041]",
			f_static_042 = "[f_static_042]", f_static_043 = "[f_static_043]", f_static_044 = "[f_static_044]",
			f_static_045 = "[f_static_045]", f_static_046 = "[f_static_046]", f_static_047 = "[f_static_047]",
			f_static_048 = "[f_static_048]", f_static_049 = "[f_static_049]", f_static_050 = "[f_static_050]",
			f_static_051 = "[f_static_051]", f_static_052 = "[f_static_052]", f_static_053 = "[f_static_053]",
			f_static_054 = "[f_static_054]", f_static_055 = "[f_static_055]", f_static_056 = "[f_static_056]",
			f_static_057 = "[f_static_057]", f_static_058 = "[f_static_058]", f_static_059 = "[f_static_059]",
			f_static_060 = "[f_static_060]", f_static_061 = "[f_static_061]", f_static_062 = "[f_static_062]";

	/**
	 * After f_static_0 comes one digit, 10-59 or 60-62: "[f_static_062]" matches, "[f_static_063]"
	 * and "[f_static_10]" do not. Group 1 is the name without brackets.
	 */
	private static final Pattern KEY = Pattern.compile("\\[(f_static_0(?:[0-9]|[1-5][0-9]|6[0-2]))\\]");

	public static boolean containsKey(String key) {
		// matches needs the whole string to be one key, so "[f_static_01] hi" gives false; a null
		// key throws.
		return KEY.matcher(key).matches();
	}

	public static Spannable getSmiledText(Context context, String text) {
		// Null text gives an empty Spannable instead of failing.
		Spannable spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = KEY.matcher(spannable);
		while (matcher.find()) {
			// getIdentifier returns 0 when the package has no drawable of that name; the key then
			// stays as text.
			int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			if (resId != 0) {
				// EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the key out of the
				// image span.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
