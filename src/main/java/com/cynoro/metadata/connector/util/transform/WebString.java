/*
 * Replaces every newline in a string with a space and passes null through as null.
 */
package com.cynoro.metadata.connector.util.transform;

public class WebString {
    public static String transform(String str) {
        if (str != null) {
            return str.replace('\n', ' ');
        } else {
            return null;
        }
    }

}
