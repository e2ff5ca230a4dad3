/*
 * Exposes the VIP price list reply read-only; data is null, not an empty list, when never set.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<VipPriceItemData>}.
 */
public class VipPriceResponse {
    private int code;
    private List<VipPriceItemData> data;

    public int getCode() {
        return this.code;
    }

    public List<VipPriceItemData> getData() {
        return this.data;
    }
}
