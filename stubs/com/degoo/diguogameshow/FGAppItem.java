// Stand-in for the maker's cross-promotion app item (FGAppItem): the promoted app's Adjust tracker data.
package com.degoo.diguogameshow;

public class FGAppItem {
    public String adjust_tracker;
    public String adjust_creative;
}
