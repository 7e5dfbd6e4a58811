/*
 * Reads a character counted from the string's end: offset 1 gives the last.
 */
package app.text;

final public class CharUtils {
    public static char charFromEnd(String str, int offset) {
        return str.charAt(str.length() - offset);
    }
}
