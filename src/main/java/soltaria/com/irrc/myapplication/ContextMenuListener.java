/*
 * Builds the long-press menu for a device row, offering remove, rename and export only for rows
 * backed by an entry in DeviceStorage.devices.
 */
package soltaria.com.irrc.myapplication;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

/**
 * 上下文菜单
 */
class ContextMenuListener implements View.OnCreateContextMenuListener {
    final MainActivity activity;

    ContextMenuListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // Positions at or past the device count, such as the trailing add row, get no menu.
        if(info.position >= DeviceStorage.devices.size() || info.position <0) return;
        // Item ids 11, 12 and 13 are what the selection handler has to match to tell remove,
        // rename and export apart.
        menu.add(0, 11, 0, activity.getString(R.string.homestr_mydev_remove));
        menu.add(0, 12, 0, activity.getString(R.string.homestr_mydev_rename));
        menu.add(0, 13, 0, activity.getString(R.string.homestr_mydev_export));
    }

}
