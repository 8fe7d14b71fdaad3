/*
 * Holds one monthly target entry (an employee id, branch id, month, billing and retail targets,
 * and a name) as six strings that start null and are stored unchanged.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class TargetModel implements Serializable {
    private String Employee_Id;
    private String BranchId;
    private String month;
    /**
     * The targets are strings, so comparing actual figures against them requires parsing first.
     * With Integer.parseInt or Double.parseDouble, an empty target throws NumberFormatException
     * rather than counting as zero.
     */
    private String billing_target;
    private String retail_target;
    private String Name;

    public String getEmployee_Id() {
        return Employee_Id;
    }

    public void setEmployee_Id(String employee_Id) {
        Employee_Id = employee_Id;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBilling_target() {
        return billing_target;
    }

    public void setBilling_target(String billing_target) {
        this.billing_target = billing_target;
    }

    public String getRetail_target() {
        return retail_target;
    }

    public void setRetail_target(String retail_target) {
        this.retail_target = retail_target;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
