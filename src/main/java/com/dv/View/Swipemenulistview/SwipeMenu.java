package com.dv.View.Swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items that a swiped row reveals. */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
