/*
 * Renders one note row for a list built on ViewHolderBase: createView inflates the row and caches
 * its views, then showData casts each item to Note and bindNote fills them. The content line is
 * the note's add time as a colored span, then a space, then the note text. A click on that line
 * opens NoteInfoActivity for the note's id. bindNote writes into the views cached by createView,
 * so it relies on createView having run for the row first.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.List.ViewHolderBase;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.R;
import com.share.MomLove.ui.tool.NoteInfoActivity;

public class NoteAdapter extends ViewHolderBase {

    TextView tagView;
    TextView contentView;
    LinearLayout tagLayout;
    SpannableStringBuilder contentBuilder = null;
    SpannableString dateSpan;
    Context context;

    @Override
    public void showData(int position, Object itemData) {
        bindNote(position, (Note) itemData);
    }

    public NoteAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.view_note_item, parent,
                false);
        tagView = (TextView) view.findViewById(R.id.tv_note_tag);
        contentView = (TextView) view.findViewById(R.id.tv_note_context);
        tagLayout = (LinearLayout) view.findViewById(R.id.ly_tag);
        return view;
    }

    public void bindNote(int po, final Note note) {
        tagView.setText(note.NotesTag);
        contentBuilder = new SpannableStringBuilder();
        // AddTime must be non-null, since its length also bounds the span below.
        dateSpan = new SpannableString(note.AddTime);
        dateSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.title_bar));
                ds.setUnderlineText(false);
            }
        }, 0, note.AddTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentBuilder.append(dateSpan).append(" ").append(note.NotesInfo);
        contentView.setText(contentBuilder);
        // LinkMovementMethod routes touches on the text to its clickable spans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoteInfo(note.Id);
            }
        });
    }

    private void openNoteInfo(String id) {
        Intent intent = new Intent(context, NoteInfoActivity.class);
        // The note id travels under the extra key "id", so the opened activity has to read that
        // same key.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
