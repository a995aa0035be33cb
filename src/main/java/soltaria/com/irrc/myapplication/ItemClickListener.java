/*
 * Handles taps on the device list. The last row opens the search screen when an IR emitter exists.
 * A device row opens the AC player for remote id 0, or the generic remote player otherwise, and
 * passes its index as pos.
 */
package soltaria.com.irrc.myapplication;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * 遥控器项单击处理逻辑
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it;
        String info;
        Toast toast;
        // Clicks are ignored while activity.irInitResult is negative.
        if(activity.irInitResult<0) return;

        //最后一个是添加按钮
        if(position+1 == activity.deviceList.getCount())
        {
            if(activity.hasIrEmitter)
            {
                it=new Intent();
                it.setClass(activity,ActivitySearch.class);
                activity.startActivityForResult(it,1);
            }
            else
            {
                info = Build.MANUFACTURER+":" +Build.MODEL+":"+ activity.getString(R.string.str_noir);
                toast = Toast.makeText(activity, info, Toast.LENGTH_SHORT);
                toast.show();
            }
            return;
        }
        if(position >= DeviceStorage.devices.size()) return;
        if(DeviceStorage.devices.get(position).getRemote().getId() == 0)
        {
            it=new Intent();
            it.setClass(activity,ActivityACPlayer.class);
        }
        else
        {
            it=new Intent();
            it.setClass(activity,ActivityRemotePlay.class);
        }
        it.putExtra("pos",position);
        activity.startActivity(it);
    }
}
