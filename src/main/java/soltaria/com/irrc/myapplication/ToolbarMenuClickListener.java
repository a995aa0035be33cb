/*
 * Turns a toolbar menu choice into a kind filter on the search screen. The item id minus one
 * becomes selectedKind, so id 3 selects kind 2, and then applyKindFilter runs and the click is
 * consumed.
 */
package soltaria.com.irrc.myapplication;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
    final ActivitySearch activity;
    ToolbarMenuClickListener(ActivitySearch _activity) {
        activity = _activity;
    }
    @Override
            public boolean onMenuItemClick(MenuItem item) {
        activity.selectedKind = item.getItemId() - 1;

        activity.applyKindFilter();
        return true;
    }
}
