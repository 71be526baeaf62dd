// Stand-in for Samsung Accessory SDK's SAPeerAccessory (not served here): the device a peer agent runs on.
package com.samsung.android.sdk.accessory;

public class SAPeerAccessory {
    private final String vendorId;
    private final String productId;

    public SAPeerAccessory(String vendorId, String productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getProductId() {
        return productId;
    }
}
