/*
 * Receipt types with fixed integer codes 1, 2 and 3, exposed through getValue.
 */
package com.lanlelor.android.service;

public enum RegisterReceiptEnum {

    Consumable(1), NoneConsumable(2), Subscription(3);

    private int value;
    RegisterReceiptEnum(int val)
    {
        this.value = val;
    }
    public int getValue() { return  value; }
}
