/*
 * Feeds an ExpandableListView with knowledge groups, each an Obstetric whose ObstetricList entries
 * are its child rows. Group rows show the group name with an arrow icon, swapped for a vertical
 * icon on the group last expanded. onGroupExpanded and onGroupCollapsed track that group and
 * redraw the list. Tapping a child row opens WebActivity on a path built from the child's Id. Both
 * row kinds reuse recycled views through holders kept in the view tag and filled by ButterKnife.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.Entity.Obstetric;
import com.share.MomLove.R;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;

/**
 * 知识库ExpandableListView 的引配器
 */
public class ObstetricsAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts empty so every count is zero before data arrives; setGroups replaces it wholesale.
     */
    private ArrayList<Obstetric> groups;
    private LayoutInflater inflater;
    /**
     * Position of the last group expanded, -1 while none is open; it decides which group shows the
     * vertical icon.
     */
    private int expandedGroup = -1;
    private int collapsedGroup = -1;

    public ObstetricsAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<Obstetric>();
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    public void setGroups(ArrayList<Obstetric> groups) {
        // Kept by reference, not copied. It must not be null, because getGroupCount reads its
        // size.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null ObstetricList counts as zero children instead of failing.
        return groups.get(groupPosition).ObstetricList == null ? 0
                : groups.get(groupPosition).ObstetricList.size();
    }

    public Obstetric getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Obstetric.ObstetricList getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).ObstetricList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they follow the position rather than the item, and the
        // adapter reports them as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag. Only a fresh inflate creates a
        // holder and attaches it.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_obstetrics_group,
                    parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(getGroupItem(groupPosition).Name);
        // The icon is set on every bind because a recycled row may still show the other icon.
        // isExpanded is not consulted. For example, if group 1 is open and then group 2 expands,
        // only position 2 gets btn_vertical. Group 1 gets btn_arrow even though it is still open.
        if (expandedGroup == groupPosition) {
            viewHolder.imageView.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.btn_vertical));
        } else {
            viewHolder.imageView.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.btn_arrow));
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ChildHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_obstetrics_child,
                    parent, false);
            viewHolder = new ChildHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(getChildItem(groupPosition, childPosition).Title);
        // The listener is set again on each bind, so a recycled row opens the child at its current
        // positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child is looked up again at tap time, and its Id fills the path. For
                // example, Id 15 gives /PhoneDisplay/KnowledgeObstetricInfo/15, which is passed as
                // a relative path under "net_address".
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("net_address", String.format("/PhoneDisplay/KnowledgeObstetricInfo/%s",
                                getChildItem(groupPosition, childPosition).Id)));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as unselectable. Taps reach them through each row's own click listener
        // instead.
        return false;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView imageView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class ChildHolder {
        TextView titleView;

        ChildHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // The redraw lets getGroupView move the vertical icon to this group, and the previous
        // group falls back to the arrow.
        expandedGroup = groupPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        collapsedGroup = groupPosition;
        // The field is cleared only when the tracked group itself closes. When some other group
        // collapses, the vertical icon stays where it is.
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
        }
        notifyDataSetChanged();
    }
}
