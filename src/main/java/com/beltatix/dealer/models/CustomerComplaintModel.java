/*
 * Serializable grid of fifteen int complaint counts: five stages (open, WIP, CLose, hoClosed,
 * totalComp), each split into red, yellow and green. Every count has a plain getter and setter,
 * starts at 0 and is never computed from the others.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class CustomerComplaintModel implements Serializable {
    /**
     * No setter rejects negative values or checks that one colour's counts agree across stages.
     */
    private int openRed,openYellow,openGreen,WIPRed,WIPYellow,WIPGreen,CLoseRed,CLoseYellow,CLoseGreen,
    hoClosedRed,hoClosedYellow,hoClosedGreen,totalCompRed,totalCompYellow,totalCompGreen;

    public int getOpenRed() {
        return openRed;
    }

    public void setOpenRed(int openRed) {
        this.openRed = openRed;
    }

    public int getOpenYellow() {
        return openYellow;
    }

    public void setOpenYellow(int openYellow) {
        this.openYellow = openYellow;
    }

    public int getOpenGreen() {
        return openGreen;
    }

    public void setOpenGreen(int openGreen) {
        this.openGreen = openGreen;
    }

    public int getWIPRed() {
        return WIPRed;
    }

    public void setWIPRed(int WIPRed) {
        this.WIPRed = WIPRed;
    }

    public int getWIPYellow() {
        return WIPYellow;
    }

    public void setWIPYellow(int WIPYellow) {
        this.WIPYellow = WIPYellow;
    }

    public int getWIPGreen() {
        return WIPGreen;
    }

    public void setWIPGreen(int WIPGreen) {
        this.WIPGreen = WIPGreen;
    }

    /**
     * The CLose prefix keeps its capital L in field and accessor names. These counters are
     * distinct from the hoClosed ones.
     */
    public int getCLoseRed() {
        return CLoseRed;
    }

    public void setCLoseRed(int CLoseRed) {
        this.CLoseRed = CLoseRed;
    }

    public int getCLoseYellow() {
        return CLoseYellow;
    }

    public void setCLoseYellow(int CLoseYellow) {
        this.CLoseYellow = CLoseYellow;
    }

    public int getCLoseGreen() {
        return CLoseGreen;
    }

    public void setCLoseGreen(int CLoseGreen) {
        this.CLoseGreen = CLoseGreen;
    }

    public int getHoClosedRed() {
        return hoClosedRed;
    }

    public void setHoClosedRed(int hoClosedRed) {
        this.hoClosedRed = hoClosedRed;
    }

    public int getHoClosedYellow() {
        return hoClosedYellow;
    }

    public void setHoClosedYellow(int hoClosedYellow) {
        this.hoClosedYellow = hoClosedYellow;
    }

    public int getHoClosedGreen() {
        return hoClosedGreen;
    }

    public void setHoClosedGreen(int hoClosedGreen) {
        this.hoClosedGreen = hoClosedGreen;
    }

    /**
     * Totals are stored values, not sums. With openRed 2 and WIPRed 3 set, getTotalCompRed still
     * returns 0 until setTotalCompRed is called.
     */
    public int getTotalCompRed() {
        return totalCompRed;
    }

    public void setTotalCompRed(int totalCompRed) {
        this.totalCompRed = totalCompRed;
    }

    public int getTotalCompYellow() {
        return totalCompYellow;
    }

    public void setTotalCompYellow(int totalCompYellow) {
        this.totalCompYellow = totalCompYellow;
    }

    public int getTotalCompGreen() {
        return totalCompGreen;
    }

    public void setTotalCompGreen(int totalCompGreen) {
        this.totalCompGreen = totalCompGreen;
    }
}
