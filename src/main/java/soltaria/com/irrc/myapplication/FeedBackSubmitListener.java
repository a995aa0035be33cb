/*
 * Checks the typed feedback and sends it to the server, handing the reply to
 * FeedBackResponseHandler.
 */
package soltaria.com.irrc.myapplication;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener
{
    final ActivityFeedBack activity;

    FeedBackSubmitListener(ActivityFeedBack ac)
    {
        activity=ac;
    }

    @Override
    public void onClick(View view)
    {
        String str=activity.feedbackEdit.getText().toString();
        // Texts shorter than four characters, including an empty one, get a hint dialog and no
        // request.
        if(str.length()<4)
        {
            activity.showMessageDialog(activity.getString(R.string.str_tip_nofedback));
            return;
        }
        HttpRequester http=new HttpRequester(activity);
        // The progress dialog is shown before the fetch so the response handler finds one to
        // dismiss.
        activity.showProgressDialog();
        // The text travels as the brand field of an acmd=51 request.
        http.fetch("acmd=51\r\nbrand="+str,-1,new FeedBackResponseHandler(this));
    }
}
