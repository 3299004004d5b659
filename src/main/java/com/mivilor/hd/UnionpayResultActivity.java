/*
 * Gets a payment signature for an order, hands it to the UnionPay plugin, then reads the plugin's
 * reply and returns to the personal center. onCreate starts the signature task, handleResult
 * receives its string and launches the plugin, and onActivityResult parses respCode from the
 * returned XML. A code of "0000" shows a success toast. Every outcome of onActivityResult,
 * including a null reply, ends by opening HDPersonalCenterActivity and finishing.
 */
package com.mivilor.hd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.mivilor.hd.center.HDPersonalCenterActivity;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.unionpay.Xmlpar;
import com.mivilor.util.User;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UnionpayResultActivity extends MainActivity {
    private String orderId;
    private int orderType;

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unionpay_result);
        setTitle("银联支付");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Read with a default of 1, but nothing later in the class uses it.
        orderType = intent.getIntExtra("orderType", 1);

        // The signature string comes back as a message whose what is order_cupsignature, which
        // handleResult below handles.
        MainAsyncTask mainAsyncTask = new MainAsyncTask("CUPSignature",
                handler, R.id.order_cupsignature, false);
        mainAsyncTask.execute(User.token, orderId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen after it was stopped closes it rather than showing it again.
        finish();
    }

    /**
     * 银联支付接口V2调用
     *
     * @param sign
     */
    private void startUnionPayV2(String sign) {

        Log.i("UnionpayResult", sign);
        // getBytes with no argument uses the platform default charset.
        byte[] to_upomp = sign.getBytes();

        Bundle mBundle = new Bundle();

        mBundle.putByteArray("xml", to_upomp);
        // cmd_pay_plugin 表示银联支付
        mBundle.putString("action_cmd", "cmd_pay_plugin");

        PluginHelper.LaunchPlugin(UnionpayResultActivity.this, mBundle);
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what) {
            case R.id.order_cupsignature:
                // A null signature launches nothing, and the screen stays open.
                if (msg.obj != null) {
                    String sign = (String) msg.obj;
                    startUnionPayV2(sign);
                }
                break;

            default:
                super.handleResult(msg);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent still leads to the personal center, with no result parsed.
        if (data == null) {
            Log.d("UnionpayResult", "data is null");
            startActivity(new Intent(UnionpayResultActivity.this, HDPersonalCenterActivity.class));
            finish();
            return;
        }
        // 如果返回解析数据成功进行下面处理
        byte[] xml = data.getExtras().getByteArray("xml");
        String Sxml = null;
        try {
            // xml是通讯的原始报文，需要自行用xml解析类来解析获取respCode
            Sxml = new String(xml, "utf-8");
            String result = resolverResponse(xml);
            // Any other code, or no respCode at all, shows no message.
            if ("0000".equals(result)) {
                showToast("支付成功");
            }
            new Xmlpar().XMLparser(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            Log.d("UnionpayResult", "这是支付成功后，回调返回的报文，需自行解析" + Sxml);
            Log.d("UnionpayResult", "Exception is " + e);
        }
        startActivity(new Intent(UnionpayResultActivity.this, HDPersonalCenterActivity.class));
        finish();
    }

    /**
     * 用原生xml解析类解析通讯报文，返回respCode
     *
     * @param xml
     * @return
     * @throws Exception
     */
    private String resolverResponse(byte[] xml) throws Exception {
        // 1.取得XmlPullParserFactory的实例
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // 2.从factory获得XmlPullParser的实例并设置输入流
        XmlPullParser pullParser = factory.newPullParser();
        pullParser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        // 3.开始读出xml中的数据
        int eventType = pullParser.getEventType();
        String oldTagName = null;
        String newTagName = null;
        String responexmlend = null;
        // The first respCode start tag marks the tag, and the next text event is returned; for
        // <respCode>0000</respCode> this gives "0000".
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                newTagName = pullParser.getName();
                if ("respCode".equals(newTagName)) {
                    oldTagName = newTagName;
                }
            }

            if ((eventType == XmlPullParser.TEXT) && ("respCode".equals(oldTagName))) {
                responexmlend = pullParser.getText();
                break;
            }

            // 如果文档还没有结束，继续往下探测
            eventType = pullParser.next();
        }

        // Null if the document has no respCode element or no text follows it.
        return responexmlend;
    }
}
