/*
 * Orders strings by their pinyin form from PingYinUtil, after raising a leading lowercase ASCII
 * letter to upper case, then compares the results with String.compareTo. The nested comparator
 * applies the same steps to the names of FacetValue entries.
 */
package com.mivilor.util;

import com.prinevo.mobile.vo.bussiness.FacetValue;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {
    /**
     * Both arguments are cast to String, so a non-String element throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        String str1 = PingYinUtil.getPingYin((String) o1);
        str1 = transLowerToUpper(str1);
        String str2 = PingYinUtil.getPingYin((String) o2);
        str2 = transLowerToUpper(str2);
        return str1.compareTo(str2);
    }
    private String transLowerToUpper(String str) {
        // charAt(0) throws if the pinyin result is empty.
        char[] nc = { str.charAt(0) };
        if (nc[0] >= 'a' && nc[0] <= 'z') {
            String s = new String(nc);
            // The letter is used as a regex, but a plain letter matches itself, and the first
            // match is at index 0. For example, "beijing" becomes "Beijing".
            str = str.replaceFirst(s, s.toUpperCase());
        }
        return str;
    }

    public static class PinyinFacetValueComparator implements Comparator<FacetValue> {
        public int compare(FacetValue o1, FacetValue o2) {
            String str1 = PingYinUtil.getPingYin(o1.getName());
            str1 = transLowerToUpper(str1);
            String str2 = PingYinUtil.getPingYin(o2.getName());
            str2 = transLowerToUpper(str2);
            return str1.compareTo(str2);
        }
        private String transLowerToUpper(String str) {
            char[] nc = { str.charAt(0) };
            if (nc[0] >= 'a' && nc[0] <= 'z') {
                String s = new String(nc);
                str = str.replaceFirst(s, s.toUpperCase());
            }
            return str;
        }
    }
}
