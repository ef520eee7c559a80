package com.belbebex.models;

/**
 * An item of the drawer menu.
 */
public class NavigationItem {
    private String text;

    public NavigationItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
