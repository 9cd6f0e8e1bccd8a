/*
 * Shows each expression item as an image. Each item is a drawable resource name, and getView
 * resolves that name to a resource id in the app's own package each time the row is drawn.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.share.MomLove.R;

import java.util.List;

/**
 * 表情adapter
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	Context context;
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise inflates row_expression without a
        // parent.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));
        return convertView;
    }
}
