/*
 * Click handler that finishes the feedback activity it was built with, closing that screen when
 * the view is tapped.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener
{
    final ActivityFeedBack activity;

    FeedBackCloseListener(ActivityFeedBack ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
