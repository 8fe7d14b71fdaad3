/*
 * Serializable ledger record: string amounts (debit, credit, total, balance and others), document
 * fields (description, number, date, text, claim number), an int id and a list of
 * LedgerFilterModel entries. Only the list is initialised, so every other String starts null and
 * the id starts at 0. Values are stored as given, and nothing is calculated between debit, credit
 * and balance.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DealerLedgerModel implements Serializable  {

    /**
     * DebitAmount/CreditAmount and Debit/Credit are separate, independent pairs. Setting one never
     * changes the other, so a reader must use the same pair the writer filled.
     */
    private String DebitAmount;
    private String CreditAmount;
    /**
     * Id is a primitive int, so an entry whose id was never set reports 0 rather than null.
     */
    private int Id;
    private String Debit;
    private String Credit;
    private String SWSpares;
    private String TotalAmount;
    /**
     * The balance is stored text. It is not derived from the debit or credit fields and stays
     * whatever was last set.
     */
    private String LedgerBalance;
    private String Trans;

    /**
     * Created empty in the constructor, so getListFilterTypes returns null only after
     * setListFilterTypes is given null. The setter keeps the caller's list reference, so outside
     * changes to that list show up here.
     */
    private ArrayList<LedgerFilterModel> listFilterTypes;



    private String docDesc;
    private String docNo;
    private String docDate;
    private String docText;
    private String claimNo;

    public DealerLedgerModel() {
        listFilterTypes = new ArrayList<>();
    }

    public String getLedgerBalance() {
        return LedgerBalance;
    }

    public void setLedgerBalance(String ledgerBalance) {
        LedgerBalance = ledgerBalance;
    }

    public ArrayList<LedgerFilterModel> getListFilterTypes() {
        return listFilterTypes;
    }

    public void setListFilterTypes(ArrayList<LedgerFilterModel> listFilterTypes) {
        this.listFilterTypes = listFilterTypes;
    }

    public String getTrans() {
        return Trans;
    }

    public void setTrans(String trans) {
        Trans = trans;
    }

    public String getDocDesc() {
        return docDesc;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDocText() {
        return docText;
    }

    public void setDocText(String docText) {
        this.docText = docText;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getDebit() {
        return Debit;
    }

    public void setDebit(String debit) {
        Debit = debit;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getSWSpares() {
        return SWSpares;
    }

    public void setSWSpares(String SWSpares) {
        this.SWSpares = SWSpares;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }



    public String getDebitAmount() {
        return DebitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        DebitAmount = debitAmount;
    }

    public String getCreditAmount() {
        return CreditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        CreditAmount = creditAmount;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
