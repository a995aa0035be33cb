/*
 * Click handler that routes a tap to the search activity's onBackPressed, so it acts like the
 * system back key.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class SearchBackListener implements View.OnClickListener
{
    final ActivitySearch activity;
    SearchBackListener(ActivitySearch ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
