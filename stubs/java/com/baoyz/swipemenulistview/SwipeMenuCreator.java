// Small stand-in replacing com.baoyz.swipemenulistview (not served by any registry), written from
// the app's calls: fills the menu that SwipeMenuListView shows beside each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
