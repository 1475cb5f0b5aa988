/*
 * Static string helpers. Most copy the source into a StringBuffer, apply one edit and return a new
 * String. Positions follow StringBuffer's rules, so an out-of-range start, end or index throws
 * StringIndexOutOfBoundsException, and a null source throws NullPointerException when the buffer
 * is built.
 */
package com.drabevo.utils;

public class StringUtil {

    /**
     * A null str2 is appended as the text "null". A call with exactly two strings picks this
     * overload rather than the varargs one.
     */
    public static String appand(String str1, String str2) {
        StringBuffer buffer = new StringBuffer(str1);
        return buffer.append(str2).toString();
    }

    /**
     * Returns null for a null or empty array. Otherwise it concatenates the elements in order, and
     * a null element is appended as "null".
     */
    public static String appand(String... strings) {
        if (strings != null) {
            StringBuffer buffer = new StringBuffer("");
            if (strings.length > 0) {
                for (String mString :
                        strings) {
                    buffer.append(mString);
                }
                return buffer.toString();
            }
        }
        return null;
    }

    public static String insert(String sourceString, int index,
                                String insertString) {
        StringBuffer buffer = new StringBuffer(sourceString);
        return buffer.insert(index, insertString).toString();
    }

    public static String reverse(String string) {
        StringBuffer buffer = new StringBuffer(string);
        return buffer.reverse().toString();
    }

    public static String replace(String sourceString, int start, int end,
                                 String replaceString) {
        StringBuffer buffer = new StringBuffer(sourceString);
        return buffer.replace(start, end, replaceString).toString();
    }

    public static String sub(String sourceString, int start, int end) {
        StringBuffer buffer = new StringBuffer(sourceString);
        return buffer.substring(start, end).toString();
    }

    public static String delete(String sourceString, int start, int end) {
        StringBuffer buffer = new StringBuffer(sourceString);
        return buffer.delete(start, end).toString();
    }

    public static int index(String sourceString, String findString) {
        StringBuffer buffer = new StringBuffer(sourceString);
        return buffer.indexOf(findString);
    }

    /**
     * 获取扩展名
     */
    public static String getExtend(String imagePath) {
        // When there is no dot, lastIndexOf gives -1, so the start is 0 and the whole string comes
        // back. For example, "a/b.jpg" gives "jpg".
        return sub(imagePath, imagePath.lastIndexOf(".") + 1, imagePath.length());
    }

    public static boolean isEmpty(String string) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        return string==null||"".equals(string);
    }
}
