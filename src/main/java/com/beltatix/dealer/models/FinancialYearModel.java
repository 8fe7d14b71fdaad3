/*
 * Serializable pair of an int id and a string code. The id starts at 0 and the code at null, and
 * the code field is declared after its accessors.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class FinancialYearModel  implements Serializable{

    int FinancialYearID;

    public int getFinancialYearID() {
        return FinancialYearID;
    }

    public void setFinancialYearID(int financialYearID) {
        FinancialYearID = financialYearID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String  code;
}
