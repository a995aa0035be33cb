/*
 * Click handler that asks the AC player activity to save its state and finish.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class PlayerClickListener implements View.OnClickListener
{
    final ActivityACPlayer activity;
    PlayerClickListener(ActivityACPlayer act)
    {
        activity=act;
    }
    @Override
    public void onClick(View v)
    {
        activity.saveAndFinish();
    }
}
