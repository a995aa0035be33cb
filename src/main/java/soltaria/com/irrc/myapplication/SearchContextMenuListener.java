/*
 * Builds the long-press menu for rows of the search list, adding a single item with id RC_HT_ID in
 * group 1.
 */
package soltaria.com.irrc.myapplication;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class SearchContextMenuListener implements View.OnCreateContextMenuListener
{
    @Override
    public void onCreateContextMenu(ContextMenu menu,View view, ContextMenu.ContextMenuInfo cmi)
    {
        // The menu is only offered at navDepth 1, with the one item that onContextItemSelected
        // handles.
        if(activity.navDepth!=1)
            return;
        // The info carries the row position because the menu is raised from an AdapterView list.
        AdapterView.AdapterContextMenuInfo acmi=(AdapterView.AdapterContextMenuInfo)cmi;
        int position=acmi.position;
        // A position at or beyond the end of visibleItems leaves the menu empty.
        if(position>=activity.visibleItems.size())
            return;
        menu.add(1,activity.RC_HT_ID,0,activity.getString(R.string.homestr_remote_addmy));
    }

    final ActivitySearch activity;
    SearchContextMenuListener(ActivitySearch ac)
    {
        activity=ac;
    }
}
