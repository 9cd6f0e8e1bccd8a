// Stand-in for the rockerhieu emojicon library: a grid of a few emoji built in code; a tap hands the emoji to the activity's OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
	private static final String[] EMOJI = {
			"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDE20",
			"\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764", "\uD83C\uDF39", "\uD83C\uDF82",
	};

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridLayout grid = new GridLayout(getActivity());
		grid.setColumnCount(6);
		for (final String emoji : EMOJI) {
			TextView item = new TextView(getActivity());
			item.setText(emoji);
			item.setTextSize(28);
			item.setPadding(16, 16, 16, 16);
			item.setOnClickListener(new View.OnClickListener() {
				// The library checks in onAttach that the activity implements the listener; this
				// stub casts only on a tap, so a missing listener fails then.
				@Override
				public void onClick(View v) {
					((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(emoji));
				}
			});
			grid.addView(item);
		}
		return grid;
	}
}
