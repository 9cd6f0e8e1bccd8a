// Stand-in for the rockerhieu emojicon library: a plain EditText; the system font draws the emoji.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
