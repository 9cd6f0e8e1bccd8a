// Stand-in for the rockerhieu emojicon library: the emoji panel (an EmojiconGridFragment and a backspace key that calls the activity's OnEmojiconBackspaceClickedListener), with the helpers that edit the text.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {
	// Fixed, so a restored grid finds its holder again.
	private static final int GRID_ID = 0x00E1C0;

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	// The stand-in always shows the system's emoji, whatever useSystemDefault says.
	public static EmojiconsFragment newInstance(boolean useSystemDefault) {
		return new EmojiconsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		FrameLayout gridHolder = new FrameLayout(getActivity());
		gridHolder.setId(GRID_ID);
		panel.addView(gridHolder);
		TextView backspace = new TextView(getActivity());
		backspace.setText("\u232B");
		backspace.setTextSize(28);
		backspace.setPadding(16, 16, 16, 16);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
			}
		});
		panel.addView(backspace);
		getChildFragmentManager().beginTransaction().replace(GRID_ID, new EmojiconGridFragment()).commit();
		return panel;
	}

	public static void input(EditText editText, Emojicon emojicon) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
		}
	}

	public static void backspace(EditText editText) {
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
}
