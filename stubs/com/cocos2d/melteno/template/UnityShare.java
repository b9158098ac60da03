// Stand-in for the maker's share bridge (UnityShare): holds the callback that reports a share result.
package com.cocos2d.melteno.template;

public class UnityShare {
    public static UnityShareCallback sUnityShareCallback;
}
