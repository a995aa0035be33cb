/*
 * Click handler that finishes the remote play activity, closing that screen when its view is
 * tapped.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class RemotePlayCloseListener implements View.OnClickListener
{
    final ActivityRemotePlay activity;

    RemotePlayCloseListener(ActivityRemotePlay ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
