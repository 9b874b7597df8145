/*
 * Kinds of number a transaction inquiry can look up by, each carrying the int code txnInquiry
 * sends.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

import java.io.Serializable;

public enum TxnInquiryType implements Serializable {
    
    INVOICE_NUMBER(0),
    TRACE_NUMBER(1),
    REFERENCE_NUMBER(2);
    
    public int value;
    
    TxnInquiryType(int value) {
        this.value = value;
    }
    
}
