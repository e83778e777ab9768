/*
 * Holds a payment result's five string fields, which are set only by the constructor. Only status
 * has a getter, and toString prints all five.
 */
package com.talvaza.ggmsmultigym.upi;

public class PaymentResponse {
    private String transactionId;
    private String responseCode;
    private String approvalRefNo;
    private String status;
    private String transactionRefId;

    public PaymentResponse(String transactionId,String responseCode,String approvalRefNo,String status,String transactionRefId){
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Prints transactionRefId before approvalRefNo, which differs from the constructor order;
        // for example, transactionId "T1" and status "S" give "transactionId:T1, responseCode:…,
        // transactionRefId:…, approvalRefNo:…, status:S".
        return "transactionId:" + transactionId + ", responseCode:" + responseCode + ", transactionRefId:"+transactionRefId+
                ", approvalRefNo:" + approvalRefNo + ", status:" + status;
    }
}
