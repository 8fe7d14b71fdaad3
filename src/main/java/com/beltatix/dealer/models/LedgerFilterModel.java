/*
 * Holds a ledger filter as two strings, a type and a code, which the constructor starts as empty
 * text.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class LedgerFilterModel implements Serializable {
    private String Type, Code;

    public LedgerFilterModel() {
        Type = "";
        Code = "";
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
