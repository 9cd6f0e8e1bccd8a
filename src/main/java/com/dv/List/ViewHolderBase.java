package com.dv.List;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of one list row: createView builds them once, showData fills them for each item.
 */
public abstract class ViewHolderBase<T> {
    /**
     * The resources of the list's context, set before the row is first shown.
     */
    protected Resources resources;

    public abstract View createView(LayoutInflater layoutInflater, ViewGroup parent);

    public abstract void showData(int position, T itemData);
}
