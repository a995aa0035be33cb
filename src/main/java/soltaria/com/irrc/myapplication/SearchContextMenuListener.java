package soltaria.com.irrc.myapplication;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class SearchContextMenuListener implements View.OnCreateContextMenuListener
{
    @Override
    public void onCreateContextMenu(ContextMenu menu,View view, ContextMenu.ContextMenuInfo cmi)
    {
        // The menu is only offered at navDepth 1. Group 1, item 15 must match whatever handles the
        // selected item.
        if(activity.navDepth!=1)
            return;
        AdapterView.AdapterContextMenuInfo acmi=(AdapterView.AdapterContextMenuInfo)cmi;
        int position=acmi.position;
        // Positions past the visible list get no menu.
        if(position>=activity.visibleItems.size())
            return;
        menu.add(1,15,0,activity.getString(R.string.homestr_remote_addmy));
    }

    final ActivitySearch activity;
    SearchContextMenuListener(ActivitySearch ac)
    {
        activity=ac;
    }
}
