/*
 * Serializable set of long enquiry counts: actual against target, and a hot, warm and cold split.
 * All start at 0 and are stored as given, and no total or percentage is computed here.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class EnquiryModel implements Serializable {

    /**
     * Dividing these longs directly is integer division: 45 / 60 gives 0, and a zero targetCount
     * throws ArithmeticException. A ratio needs a conversion to double and a guard against zero.
     */
    long actualCount = 0;
    long targetCount = 0;
    long hotEnquiryCount = 0;
    long warmEnquiryCount = 0;
    long coldEnquiryCount = 0;

    public long getActualCount() {
        return actualCount;
    }

    public void setActualCount(long actualCount) {
        this.actualCount = actualCount;
    }

    public long getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(long targetCount) {
        this.targetCount = targetCount;
    }

    public long getHotEnquiryCount() {
        return hotEnquiryCount;
    }

    public void setHotEnquiryCount(long hotEnquiryCount) {
        this.hotEnquiryCount = hotEnquiryCount;
    }

    public long getWarmEnquiryCount() {
        return warmEnquiryCount;
    }

    public void setWarmEnquiryCount(long warmEnquiryCount) {
        this.warmEnquiryCount = warmEnquiryCount;
    }

    public long getColdEnquiryCount() {
        return coldEnquiryCount;
    }

    public void setColdEnquiryCount(long coldEnquiryCount) {
        this.coldEnquiryCount = coldEnquiryCount;
    }
}
