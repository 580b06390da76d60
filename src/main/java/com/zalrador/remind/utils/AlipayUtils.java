/*
 * Runs an Alipay payment off the main thread and reports the outcome as a toast. sendData calls
 * PayTask.payV2 on a new thread, which blocks until the payment flow ends. It then posts the
 * result map to the static handler. The handler reads the result status and shows a success,
 * failure or cancel toast on the application context.
 */
package com.zalrador.remind.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalrador.remind.RemindApplication;
import com.zalrador.remind.bean.PayResult;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {
    /**
     * This what code marks pay-result messages in handleMessage; other codes are ignored.
     */
    private static final int ALIPAY_FLAG = 1;


    public static void sendData(final String orderInfo, final AppCompatActivity context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // obj carries the result map from the worker thread to the handler's thread.
                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so handleMessage runs on that thread, and that thread must have a Looper.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALIPAY_FLAG: {
                    // The cast expects payV2 to return a HashMap. Only status 9000 shows success
                    // and 8000 shows failure; any other status, including a missing one (null),
                    // falls through to the cancel toast.
                    PayResult payResult = new PayResult((HashMap<String, String>) msg.obj);
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast(RemindApplication.getInstance(), "支付成功");
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtils.showToast(RemindApplication.getInstance(), "支付失败");
                    } else {
                        ToastUtils.showToast(RemindApplication.getInstance(), "取消支付");
                    }

                }
                break;
                default:
                    break;
            }
        }
    };
}
