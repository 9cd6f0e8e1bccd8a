/*
 * Builds rows for an ExpandableListView. Group and child rows are inflated once, given a view
 * holder through ButterKnife and reused through the view tag. A group row shows a checked label
 * while its group is open. Expanding or collapsing a group stores its position and calls
 * notifyDataSetChanged, which redraws the group rows so each label picks up its new checked state.
 */
package com.share.MomLove.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Widgets.DvRoundedImageView;
import com.share.MomLove.R;

public class FindAdapter extends BaseExpandableListAdapter {

    /**
     * Position passed to the latest onGroupExpanded call.
     */
    private int lastExpandedGroup;
    /**
     * Position passed to the latest onGroupCollapsed call.
     */
    private int lastCollapsedGroup;
    private LayoutInflater inflater;

    @Override
    public int getGroupCount() {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag, so its views are not looked up
        // again.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_find_ex_group, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Both states are set because a recycled row would otherwise keep the checked state of the
        // group it showed before.
        if (isExpanded) {
            viewHolder.labelName.setChecked(true);
        } else {
            viewHolder.labelName.setChecked(false);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_find_ex_child, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        lastExpandedGroup = groupPosition;
        // The redraw makes getGroupView run again, so the labels follow the new expanded state.
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        lastCollapsedGroup = groupPosition;
        notifyDataSetChanged();
    }

    /**
     * Fields stay package-private because the generated FindAdapter$ViewHolder$$ViewInjector
     * assigns them directly; inject fills them from the row passed in.
     */
    static class ViewHolder {
        CheckedTextView labelName;
        TextView numView;

        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    /**
     * Same pattern as ViewHolder, for child rows, filled by FindAdapter$ChildHolder$$ViewInjector.
     */
    static class ChildHolder {
        DvRoundedImageView userHead;
        TextView momNameView;
        TextView yunTimeView;

        ChildHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
