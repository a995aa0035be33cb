/*
 * Turns an AC remote button press into an update of the activity's irCode counters and a
 * transmission. The pressed view's tag holds the key number as text. The key is recorded and the
 * counters changed, key 0 refreshes the power button image, the transmitted bytes are written back
 * as counts, and the AC view animates.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class PlayerButtonListener implements View.OnClickListener
{
    final ActivityACPlayer activity;

    PlayerButtonListener(ActivityACPlayer act)
    {
        activity=act;
    }

    @Override
    public void onClick(View v)
    {
        String str=(String)v.getTag();
        // Integer.valueOf throws NumberFormatException on a non-numeric tag, so each button wired
        // here needs a numeric tag.
        int i=0,code=Integer.valueOf(str);
        activity.irCode.setLast(code);
        // Key 88 is sent as key 1 with mode 0 and increment(1,false), while key 1 itself uses mode
        // 1 and decrement(1); e.g. tag "88" ends with code=1.
        if(code==88)
        {
            activity.irCode.setMode(0);
            activity.irCode.setLast(1);
            code=1;
            activity.irCode.increment(1,false);
        }
        else if(code==1)
        {
            activity.irCode.setMode(1);
            activity.irCode.setLast(1);
            activity.irCode.decrement(1);
        }
        else
        {
            activity.irCode.setMode(0);
            activity.irCode.increment(code,true);
        }

        if(code==0)
        {
            // A zero count 0 picks the selected power image, any other value the unselected one.
            if(activity.irCode.getCount(0)==0)
                activity.powerButton.setBackground(
                        activity.getResources().getDrawable(R.drawable.btn_selected_power));
            else
                activity.powerButton.setBackground(
                        activity.getResources().getDrawable(R.drawable.btn_unselected_power));
        }

        byte[] bytes=activity.transmitIrCode(code);
        if(bytes!=null)
        {
            // Each returned byte overwrites the count at its own index.
            for(i=0;i<bytes.length;i++)
                activity.irCode.setCount(i,bytes[i]);
        }
        activity.changed=true;
        activity.acView.startAnimation(true);
    }
}
