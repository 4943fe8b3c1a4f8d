package com.talvemex.fqgamesdk.bean.req;

/**
 * Body of the request that creates a PayPal order.
 * RequestBuilder signs every field declared here (sorted by name), and Gson sends each under
 * its own name, so the field set is the wire contract.
 */
public class ReqPayPalOrderBody {

    private String payType;

    private String orderPlatform;

    private String orderType;

    private String orderAmount;

    private String isTest;

    private String subject;

    private String roleName;

    private String remark;

    private String cpBillNo;

    private String uid;

    private String serverId;

    private String extraInfo;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
