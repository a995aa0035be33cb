package soltaria.com.irrc.alipay;

import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * Runs the alipay Sdk task and posts the result information to the activity's handler.
 */
class PayRunnable implements Runnable {
    final PayDemoActivity activity;
    final String orderInfo;

    PayRunnable(PayDemoActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // run the alipay sdk task with the order info.
        Map<String, String> result = new com.alipay.sdk.app.d(activity)
                .c(orderInfo, true);

        Log.i("msp", result.toString());

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Posting through the handler hands the result map to the handler's thread instead of
        // touching the activity from this worker thread.
        activity.handler.sendMessage(msg);
    }
}
