/*
 * Carries one inventory line as a serializable bean: name, code, price, type and a long quantity,
 * plus three text fields used for transit stock.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class InventoryModel implements Serializable {
    /**
     * Price is kept as text, so arithmetic needs parsing by the caller. These four fields have no
     * initializer and start null, and Quantity starts at 0.
     */
    String Name, Code, Price, type;
    long Quantity;
    /**
     * The two amounts start as the text 0, so parsing an untouched instance yields zero rather
     * than failing.
     */
    String title = "", amountIntransit = "0", amountStock = "0"; //for transit stock

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getQuantity() {
        return Quantity;
    }

    public void setQuantity(long quantity) {
        Quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmountIntransit() {
        return amountIntransit;
    }

    public void setAmountIntransit(String amountIntransit) {
        this.amountIntransit = amountIntransit;
    }

    public String getAmountStock() {
        return amountStock;
    }

    public void setAmountStock(String amountStock) {
        this.amountStock = amountStock;
    }


}
