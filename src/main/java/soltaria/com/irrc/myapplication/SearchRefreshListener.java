package soltaria.com.irrc.myapplication;

import android.view.View;

class SearchRefreshListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        activity.showWaitDialog();
        // Uses the same tags as item clicks: 8001 for the brand list at depth 0 and 8002 for the
        // current brand's list otherwise.
        if(activity.navDepth==0)
            HttpRequester.fetchBytes("acmd=0",activity.resultHandler,8001);
        else
            HttpRequester.fetchBytes("acmd=2\r\nbrand="+activity.currentBrand,
                    activity.resultHandler,8002);
    }

    final ActivitySearch activity;
    SearchRefreshListener(ActivitySearch ac)
    {
        activity=ac;
    }
}
