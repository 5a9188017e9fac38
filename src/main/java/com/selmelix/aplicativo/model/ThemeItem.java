/*
 * Pairs a theme title with an int resource id, with plain getters and setters.
 */
package com.selmelix.aplicativo.model;

import java.io.Serializable;

/**
 * This model class is contain the information of theme items.
 */
public class ThemeItem implements Serializable {

    private String themeTitleName;
    /**
     * A primitive int, so an item whose id was never set reads 0, while an unset title reads null.
     */
    private int themeResId;

    public String getThemeTitleName() {
        return themeTitleName;
    }

    public void setThemeTitleName(String themeTitleName) {
        this.themeTitleName = themeTitleName;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

}
