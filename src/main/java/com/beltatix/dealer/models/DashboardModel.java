/*
 * Serializable snapshot of dashboard figures: a title, three category labels, actual and target
 * strings, integer percentages and achieved flags, and amount or count strings for billing,
 * delivery, job cards and one retail amount. All fields are package-private and have defaults:
 * labels start at "", amount and count strings start at "0", ints at 0 and flags at false. Nothing
 * is computed inside the class. Percentages and flags are stored exactly as set, and no setter
 * updates any other field.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class DashboardModel implements Serializable {

    /**
     * Label fields default to the empty string and the amount and count strings below default to
     * "0". A getter therefore returns null only after its setter has been given null.
     */
    String title = "";
    String firstCategory = "";
    String secondCategory = "";
    String firstCategoryActual = "";
    String secondCategoryActual = "";
    String firstCategoryTarget = "";
    String thirdCategory = "";
    /**
     * These counts and amounts are text, not numbers. A caller that parses an unset one gets 0
     * from the default instead of an exception.
     */
    String pdiJobCardCount = "0";
    String billingGrossValue = "0";
    String billingReturnValue = "0";
    String deliveryGrossValue = "0";
    String deliveryReturnValue = "0";


    public String getPdiJobCardCount() {
        return pdiJobCardCount;
    }

    public void setPdiJobCardCount(String pdiJobCardCount) {
        this.pdiJobCardCount = pdiJobCardCount;
    }

    public String getBillingGrossValue() {
        return billingGrossValue;
    }

    public void setBillingGrossValue(String billingGrossValue) {
        this.billingGrossValue = billingGrossValue;
    }

    public String getBillingReturnValue() {
        return billingReturnValue;
    }

    public void setBillingReturnValue(String billingReturnValue) {
        this.billingReturnValue = billingReturnValue;
    }

    public String getDeliveryGrossValue() {
        return deliveryGrossValue;
    }

    public void setDeliveryGrossValue(String deliveryGrossValue) {
        this.deliveryGrossValue = deliveryGrossValue;
    }

    public String getDeliveryReturnValue() {
        return deliveryReturnValue;
    }

    public void setDeliveryReturnValue(String deliveryReturnValue) {
        this.deliveryReturnValue = deliveryReturnValue;
    }

    public String getFirstCategoryTarget() {
        return firstCategoryTarget;
    }

    public void setFirstCategoryTarget(String firstCategoryTarget) {
        this.firstCategoryTarget = firstCategoryTarget;
    }

    /**
     * secondCategoryTarget and xmOilRetailAmount are declared further down. Declaration order does
     * not affect these accessors, but their defaults ("" and "0") come from those later
     * declarations.
     */
    public String getSecondCategoryTarget() {
        return secondCategoryTarget;
    }

    public void setSecondCategoryTarget(String secondCategoryTarget) {
        this.secondCategoryTarget = secondCategoryTarget;
    }

    public String getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(String thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public String getXmOilRetailAmount() {
        return xmOilRetailAmount;
    }

    public void setXmOilRetailAmount(String xmOilRetailAmount) {
        this.xmOilRetailAmount = xmOilRetailAmount;
    }

    String secondCategoryTarget = "";
    String xmOilRetailAmount = "0";
    /**
     * The percentages are plain ints stored as given. Nothing here clamps them to 0–100 or
     * recomputes them when an actual or target changes, so whoever sets actual "45" and target
     * "60" must also call setFirstCatPercentage(75), since 45/60 = 0.75, and set the matching
     * flag.
     */
    int firstCatPercentage = 0;
    int secondCatPercentage = 0;
    /**
     * The fields carry the "is" prefix, but the accessors are isFirstCatTargetAchieved and
     * setFirstCatTargetAchieved. Bean-style tools therefore see properties named
     * firstCatTargetAchieved and secondCatTargetAchieved.
     */
    boolean isFirstCatTargetAchieved = false;
    boolean isSecondCatTargetAchieved = false;



    public boolean isFirstCatTargetAchieved() {
        return isFirstCatTargetAchieved;
    }

    public void setFirstCatTargetAchieved(boolean firstCatTargetAchieved) {
        isFirstCatTargetAchieved = firstCatTargetAchieved;
    }

    public boolean isSecondCatTargetAchieved() {
        return isSecondCatTargetAchieved;
    }

    public void setSecondCatTargetAchieved(boolean secondCatTargetAchieved) {
        isSecondCatTargetAchieved = secondCatTargetAchieved;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getFirstCategoryActual() {
        return firstCategoryActual;
    }

    public void setFirstCategoryActual(String firstCategoryActual) {
        this.firstCategoryActual = firstCategoryActual;
    }

    public String getSecondCategoryActual() {
        return secondCategoryActual;
    }

    public void setSecondCategoryActual(String secondCategoryActual) {
        this.secondCategoryActual = secondCategoryActual;
    }

    public int getFirstCatPercentage() {
        return firstCatPercentage;
    }

    public void setFirstCatPercentage(int firstCatPercentage) {
        this.firstCatPercentage = firstCatPercentage;
    }

    public int getSecondCatPercentage() {
        return secondCatPercentage;
    }

    public void setSecondCatPercentage(int secondCatPercentage) {
        this.secondCatPercentage = secondCatPercentage;
    }

    /**
     * Each JC field pairs an actual with a target as strings that default to "". The target and
     * accidental fields are declared at the end of the class, after the accessors that read them.
     */
    String JCGenCheckupActual = "";

    public String getJCGenCheckupActual() {
        return JCGenCheckupActual;
    }

    public void setJCGenCheckupActual(String JCGenCheckupActual) {
        this.JCGenCheckupActual = JCGenCheckupActual;
    }

    public String getJCGenCheckupTarget() {
        return JCGenCheckupTarget;
    }

    public void setJCGenCheckupTarget(String JCGenCheckupTarget) {
        this.JCGenCheckupTarget = JCGenCheckupTarget;
    }

    public String getJCAccidentalActual() {
        return JCAccidentalActual;
    }

    public void setJCAccidentalActual(String JCAccidentalActual) {
        this.JCAccidentalActual = JCAccidentalActual;
    }

    public String getJCAccidentalTarget() {
        return JCAccidentalTarget;
    }

    public void setJCAccidentalTarget(String JCAccidentalTarget) {
        this.JCAccidentalTarget = JCAccidentalTarget;
    }

    String JCGenCheckupTarget = "";
    String JCAccidentalActual = "";
    String JCAccidentalTarget = "";

}
