/*
 * Serializable holder for one billing and sales report row, with eight String fields and an int
 * Ageing. Each field has a plain getter and setter with no validation or derivation.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class BillingAndSalesReportType1Modle implements Serializable {
    /**
     * Package-private fields that start as null, so callers must null-check strings that were
     * never set. Dates stay as unparsed text.
     */
    String  Model,InvoiceNo,ChessisNumber,engine_no,Colour,MaterialCode,InvoiceDate,DeliveryDate;
    /**
     * Stored as given, not computed from InvoiceDate or DeliveryDate, and defaults to 0.
     */
    int Ageing;

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }



    public String getChessisNumber() {
        return ChessisNumber;
    }

    public void setChessisNumber(String chessisNumber) {
        ChessisNumber = chessisNumber;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }



    public String getEngine_no() {
        return engine_no;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public String getColour() {
        return Colour;
    }

    public void setColour(String colour) {
        Colour = colour;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public int getAgeing() {
        return Ageing;
    }

    public void setAgeing(int ageing) {
        Ageing = ageing;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }
}
