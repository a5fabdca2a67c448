/*
 * Hands out increasing numeric ids as strings by keeping a counter in the "defaultcfg"
 * preferences.
 */
package com.galdedex.scantranslation.b;

import com.galdedex.scantranslation.util.StringUtil;

public class IdGenerator {
    public static String nextId() {
        String id = SharedPrefsHelper.getInstance().getString("defaultcfg", "GeneratorID");
        String res= "";
        int num = 100;
        // With no stored value the count starts at 100, so the first id is "101" and the next call
        // returns "102".
        if(StringUtil.isEmpty(id)) {
            num = 100;
        }else {
            num = Integer.parseInt(id);
        }
        num ++;
        res = Integer.toString(num);
        SharedPrefsHelper.getInstance().putString("defaultcfg", "GeneratorID", res);
        return res;
    }
}
