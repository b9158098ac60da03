// Stand-in for the maker's game template helper com.cocos2d.melteno.template.NativeHelper (native ad animations).
package com.cocos2d.melteno.template;

public class NativeHelper {
    /** How a native ad is animated in. */
    public enum NativeAnimation { NONE }
}
