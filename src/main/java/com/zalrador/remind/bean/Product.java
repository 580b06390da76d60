/*
 * Holds the Pro product read from the server reply, exposed through getters only: external id,
 * price label, days valid and the feature lines for the buy screen.
 */
package com.zalrador.remind.bean;

import java.util.List;

/**
 * The Pro product offered for sale (Product/GetProductByTag.ashx).
 */
public class Product {
    private String externalID;
    private String priceTag;
    private int validDays;
    private List<Details> details;

    public String getPriceTag() {
        return priceTag;
    }

    public List<Details> getDetails() {
        return details;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getExternalID() {
        return externalID;
    }
}
