package com.zalrador.remind.bean;

/**
 * Reply of Order/CreateProOrder.ashx: the new order, with the request string for Alipay (the
 * WeChat request is read from the raw JSON key "wechatPayRequest").
 */
public class OrderInfo {
    private int result;
    private String description;
    private AlipayRequest alipayRequest;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public AlipayRequest getAlipayRequest() {
        return alipayRequest;
    }

    /**
     * The signed order string handed to Alipay's PayTask.
     */
    public static class AlipayRequest {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
