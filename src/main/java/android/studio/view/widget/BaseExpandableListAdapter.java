/*
 * Keeps groups and their children in two parallel lists aligned by index and answers the
 * expandable list's queries from them.
 */
package android.studio.view.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list adapter over groups, each with its list of children; subclasses make the
 * views.
 */
public abstract class BaseExpandableListAdapter<G, C> extends android.widget.BaseExpandableListAdapter {
    private final List<G> groups = new ArrayList<>();
    private final List<List<C>> children = new ArrayList<>();

    public void addGroup(G group, List<C> groupChildren) {
        groups.add(group);
        // The given list is kept, not copied; a null list makes getChildrenCount throw for this
        // group.
        children.add(groupChildren);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of each is 0), and hasStableIds false
        // tells the view not to rely on ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's listeners.
        return true;
    }
}
