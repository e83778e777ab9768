/*
 * Plain serializable holder for the four text lines of a menu row, each stored and returned as
 * given with no checks, so any line may be null until its setter is called.
 */
package com.talvaza.commerce.activemenu;

import java.io.Serializable;

public class MenuItem2 implements Serializable {
    private String line4;
    private String line1,line3,line2;

    public String getLine4() {
        return line4;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine3() {
        return line3;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    // The invoice PDF reads the lines as name, quantity, price and amount.
    public String getName() { return line1; }
    public String getQuantity() { return line2; }
    public String getPrice() { return line3; }
    public String getAmount() { return line4; }
}
