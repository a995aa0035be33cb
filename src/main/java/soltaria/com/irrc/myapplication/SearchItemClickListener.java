/*
 * Handles taps on search list rows according to navDepth. At depth 0 a row is a brand: tapping it
 * moves to depth 1 and loads that brand's list. At depth 1 a row requests a remote by one of two
 * paths, chosen by its id.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        // Empty lists and positions past the end are ignored.
        if(activity.visibleItems.size()<1) return;
        if(pos>=activity.visibleItems.size())
            return;
        RemoteEntry item=activity.visibleItems.get(pos);
        switch(activity.navDepth)
        {
            case 0:
                activity.currentBrand=item.getBrand();
                activity.toolbar.setTitle(activity.currentBrand+"/");
                // The flag makes SearchTextWatcher skip this programmatic clear, so it does not
                // refilter at the old depth.
                activity.suppressTextChange=true;
                activity.searchBox.setText("");
                activity.suppressTextChange=false;
                // navDepth is set before the fetch so the text watcher and the refresh button act
                // on the brand's list.
                activity.navDepth=1;
                activity.showWaitDialog();
                // MSG_LOADREMOTES marks a brand's list. SearchRefreshListener uses the same tag.
                HttpRequester.fetchBytes("acmd=2\r\nbrand="+activity.currentBrand,
                        activity.resultHandler,ActivitySearch.MSG_LOADREMOTES);
                break;
            case 1:
                // Id 0 goes to requestRemoteToggled and any other id to requestRemoteHttp; both
                // get the tapped view.
                if(item.getId()==0)
                    activity.requestRemoteToggled(item,view);
                else
                    activity.requestRemoteHttp(item,view);
                break;
            default:
                break;
        }
    }

    final ActivitySearch activity;
    SearchItemClickListener(ActivitySearch ac)
    {
        activity=ac;
    }
}
