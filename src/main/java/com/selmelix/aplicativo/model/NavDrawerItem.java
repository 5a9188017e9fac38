/*
 * Fixed once built: MenuAdapter shows the title as the row text and loads the icon as a drawable
 * resource id.
 */
package com.selmelix.aplicativo.model;

/**
 * One row of the navigation drawer: its title and icon resource.
 */
public class NavDrawerItem {
    private String title;
    private int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }//NavDrawerItem

    public String getTitle() {
        return title;
    }//getTitle

    public int getIcon() {
        return icon;
    }//getIcon
}
