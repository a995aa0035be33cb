package soltaria.com.irrc.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import soltaria.com.irrc.myapplication.R;

/**
 * The pay screen: signs an order and hands it to the payment SDK's pay task.
 */
public class PayDemoActivity extends Activity {
    /**
     * The merchant's application id and its RSA private key (PKCS#8, Base64); both are set by
     * whoever deploys the app.
     */
    public static String APPID = "";
    public static String RSA2_PRIVATE = "";

    final Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what != 1) return;
            Map<String, String> result = (Map<String, String>) msg.obj;
            String info = "9000".equals(result.get("resultStatus")) ? getString(R.string.str_pay_ok)
                    : getString(R.string.str_pay_fail) + result.get("memo");
            new AlertDialog.Builder(PayDemoActivity.this)
                    .setTitle(getString(R.string.str_pay))
                    .setMessage(info)
                    .setPositiveButton("ok", new FinishOnClickListener(PayDemoActivity.this))
                    .create().show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }

    public void pay(View v) throws UnsupportedEncodingException {
        String orderInfo = "app_id=" + APPID
                + "&biz_content={\"out_trade_no\":\"" + System.currentTimeMillis()
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"subject\":\"IR Remote\",\"total_amount\":\"0.01\"}"
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
        String sign = RsaSigner.sign(orderInfo, RSA2_PRIVATE, true);
        if (sign == null) {
            Toast.makeText(this, getString(R.string.str_pay_nokey), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new PayRunnable(this, orderInfo + "&sign=" + URLEncoder.encode(sign, "UTF-8"))).start();
    }
}
