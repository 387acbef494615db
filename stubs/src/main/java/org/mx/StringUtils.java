package org.mx;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework class of this name: only the members this project calls.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Splits comma-separated text into trimmed items; empty items are dropped.
     */
    public static List<String> split(String str) {
        List<String> items = new ArrayList<>();
        if (str != null) {
            for (String item : str.split(",")) {
                if (!isBlank(item)) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /**
     * A shape check, not a parser: the trimmed text is wrapped in braces.
     */
    public static boolean isJSON(String str) {
        return isWrapped(str, '{', '}');
    }

    /**
     * A shape check, not a parser: the trimmed text is wrapped in angle brackets.
     */
    public static boolean isXML(String str) {
        return isWrapped(str, '<', '>');
    }

    private static boolean isWrapped(String str, char first, char last) {
        String text = str == null ? "" : str.trim();
        return text.length() > 1 && text.charAt(0) == first && text.charAt(text.length() - 1) == last;
    }
}
