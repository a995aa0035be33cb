/*
 * Closes the main activity when the attached view is clicked, by calling its finish().
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    CloseClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
