// Stand-in for the Xiaomi game SDK's purchase (not served): product, quantity and the app's order id.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiBuyInfo {
    private String productCode;
    private int quantity;
    private String cpOrderId;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
