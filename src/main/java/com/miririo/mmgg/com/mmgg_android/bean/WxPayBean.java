/*
 * Reply for starting a phone payment. It holds the status code, an error text, and in data the
 * signed payment fields such as appId, partnerId, prepayId, nonceStr and timeStamp.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

public class WxPayBean {

    /**
     * 1 pay, 2 paid from balance, -1 error, -2 already paid.
     */
    public int status;
    public String error;
    public PhonePay data;

    public class PhonePay {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packAgeStr;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
