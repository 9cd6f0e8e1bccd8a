/*
 * Supplies a fresh view holder each time ListViewDataAdapter needs a new row.
 */
package com.dv.List;

public interface ViewHolderCreator<T> {
    ViewHolderBase<T> createViewHolder();
}
