/*
 * Filled only by classes in this package; getAllPurchases returns a copy, so callers cannot change
 * the held list.
 */
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import java.util.ArrayList;
import java.util.List;

/****
 * 已购买(未消耗)的商品
 */
public class Inventory {

    private List<Purchase> purchases = new ArrayList<>();

    void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
