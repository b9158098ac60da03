// Stand-in for the maker's billing product-details type (IUnitySkuDetails).
package com.unity.melteno.iap;

public interface IUnitySkuDetails {
    long getPriceAmountMicros();
    String getPriceCurrencyCode();
}
