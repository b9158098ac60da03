// Stand-in for the maker's stats listener type (MeltenoStaListener).
package com.degoo.diguogameshow;

public interface MeltenoStaListener {
    void onIP(String ip, String countryCode, boolean valid);
}
