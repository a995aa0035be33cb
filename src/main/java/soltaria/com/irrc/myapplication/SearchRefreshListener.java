package soltaria.com.irrc.myapplication;

import android.view.View;

class SearchRefreshListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        activity.showWaitDialog();
        // Uses the same tags as item clicks: MSG_LOADBRANDS for the brand list at depth 0 and
        // MSG_LOADREMOTES for the current brand's list otherwise.
        if(activity.navDepth==0)
            HttpRequester.fetchBytes("acmd=0",activity.resultHandler,ActivitySearch.MSG_LOADBRANDS);
        else
            HttpRequester.fetchBytes("acmd=2\r\nbrand="+activity.currentBrand,
                    activity.resultHandler,ActivitySearch.MSG_LOADREMOTES);
    }

    final ActivitySearch activity;
    SearchRefreshListener(ActivitySearch ac)
    {
        activity=ac;
    }
}
