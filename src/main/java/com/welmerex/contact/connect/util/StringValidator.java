/*
 * Static string checks: a test for an optionally negative run of digits, and blank tests built on
 * Character.isWhitespace.
 */
package com.welmerex.contact.connect.util;

public abstract class StringValidator {
    public static boolean isNumeric(Object rawValue) {
    	if(rawValue==null){
    		return false;
    	}
        char[] cs = rawValue.toString().toCharArray();
        int n = cs.length;
        if (n < 1) {
            return false;
        }
        int i = 0;
        // A lone "-" has n of 1, so the sign is kept, tested as a digit and rejected, while "-12"
        // skips the sign and passes. Character.isDigit accepts any Unicode digit, and there is no
        // length limit.
        if (n > 1 && cs[0] == '-') {
            i = 1;
        }
        for (; i < n; i++) {
            if (!Character.isDigit(cs[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String s) {
        if (s != null) {
            int n = s.length();
            if (n != 0) {
                for (int i = 0; i < n; i++) {
                    if (!Character.isWhitespace(s.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // NOTE: 内部调用isBlank方法判断字符串是否为非空
    public static boolean allNotBlank(String... strings) {
        // With no arguments, or a null array, the result is false rather than vacuously true.
        if ((strings == null) || (strings.length == 0)) {
            return false;
        }
        boolean result = true;
        for (String str : strings) {
            result &= (!isBlank(str));
        }
        return result;
    }
}
