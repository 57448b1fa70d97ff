/*
 * Names the page kinds by lowercase codes and resolves a code back to its kind through a map built
 * when the class loads.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PageType {
    Content("content"),
    Details("details"),
    List("list"),
    Player("player"),
    Error("error"),
    DeepLink("deeplink");


    private static Map<String, PageType> typesByValue = new HashMap<>();

    static {
        for (PageType s : PageType.values())
            typesByValue.put(s.getValue(), s);
    }

    /**
     * Case-sensitive: "content" yields Content, but "Content" or any unknown code yields null.
     */
    public static PageType getType(String value) {
        return typesByValue.get(value);
    }

    String value;

    PageType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }

}
