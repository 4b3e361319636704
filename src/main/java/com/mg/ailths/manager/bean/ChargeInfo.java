/*
 * Holds one purchasable VIP product from the server's product list. Every value, price and
 * quantity included, stays text, so callers parse numbers themselves and get null for any field
 * the reply leaves out.
 */
package com.mg.ailths.manager.bean;

/**
 * A VIP product; prices and quantity (days, 360 and up for lifetime) come as text.
 */
public class ChargeInfo {
    public String productId;
    public String price;
    public String promotionPrice;
    public String quantity;
    public String title;
    public String productType;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public String getProductType() {
        return productType;
    }
}
