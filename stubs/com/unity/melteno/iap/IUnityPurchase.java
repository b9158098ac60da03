// Stand-in for the maker's billing purchase type (IUnityPurchase).
package com.unity.melteno.iap;

public interface IUnityPurchase {
    String getSku();
    String getOrderId();
}
