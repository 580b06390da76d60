package com.zalrador.remind.bean;

/**
 * Reply of Product/GetProductByTag.ashx; result 0 means product is set.
 */
public class ProductByAuthKind {
    private int result;
    private String description;
    private Product product;

    public int getResult() {
        return result;
    }

    public Product getProduct() {
        return product;
    }

    public String getDescription() {
        return description;
    }
}
