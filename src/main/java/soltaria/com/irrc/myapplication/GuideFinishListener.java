/*
 * Handles the guide banner's enter or skip action by starting MainActivity and then finishing the
 * guide, so back does not return to it.
 */
package soltaria.com.irrc.myapplication;

import android.content.Intent;

import soltaria.com.irrc.myapplication.bgabanner.BGABanner;

class GuideFinishListener implements BGABanner.GuideDelegate
{
    @Override
    public void onClickEnterOrSkip()
    {
        activity.startActivity(new Intent(activity,MainActivity.class));
        activity.finish();
    }

    final ActivityGuide activity;
    GuideFinishListener(ActivityGuide ac)
    {
        activity=ac;
    }
}
