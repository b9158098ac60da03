// Stand-in for the maker's A/B-test helper (ABTest): codes parsed from Adjust adgroup/creative, kept in SharedPreferences.
package com.unity.melteno;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cocos2d.melteno.template.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Code pattern (chosen here): the adgroup or creative carries tokens "ab&lt;N&gt;" (A/B code) and
 * "b&lt;N&gt;" (build code), each at the start or after a non-alphanumeric character, e.g.
 * "spring_ab2_b105" gives A/B code 2 and build code 105. The first string holding a token wins; none: 0.
 */
public class ABTest {
    private static final Pattern AB = Pattern.compile("(?:^|[^A-Za-z0-9])ab(\\d+)");
    private static final Pattern BUILD = Pattern.compile("(?:^|[^A-Za-z0-9])b(\\d+)");

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("ABTest", Context.MODE_PRIVATE);
    }

    public static void onAppOpen() {
        Log.d("ABTest", "onAppOpen ab_code=" + prefs().getInt("ab_code", 0));
    }

    /** An A/B group is acknowledged once a code was set. */
    public static boolean hasAckGroup() {
        return prefs().contains("ab_code");
    }

    public static int parseABCode(String[] values) {
        return parse(AB, values);
    }

    public static int parseBuildCode(String[] values) {
        return parse(BUILD, values);
    }

    private static int parse(Pattern pattern, String[] values) {
        for (String value : values) {
            if (value == null) continue;
            Matcher m = pattern.matcher(value);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        return 0;
    }

    public static void setABCode(int abCode, int buildCode) {
        prefs().edit().putInt("ab_code", abCode).putInt("build_code", buildCode).apply();
    }

    /** {"ab_code": N, "build_code": M} */
    public static JSONObject getCode() {
        Map<String, Object> code = new HashMap<>();
        code.put("ab_code", prefs().getInt("ab_code", 0));
        code.put("build_code", prefs().getInt("build_code", 0));
        return new JSONObject(code);
    }
}
