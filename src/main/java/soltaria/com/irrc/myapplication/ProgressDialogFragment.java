/*
 * Dialog fragment showing a progress bar from the dialog_progress layout, driven from outside
 * through setProgress on a 0 to 100 scale.
 */
package soltaria.com.irrc.myapplication;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressDialogFragment extends DialogFragment
{
    private ProgressBar progressBar;

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public ProgressDialogFragment()
    {

    }

    public void setProgress(int progress)
    {
        // Calls made before onCreateView has built the bar are dropped, not stored.
        if(progressBar!=null)
            progressBar.setProgress(progress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        View view=inflater.inflate(R.layout.dialog_progress,container,false);
        progressBar=view.findViewById(R.id.myProgressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        return view;
    }
}
