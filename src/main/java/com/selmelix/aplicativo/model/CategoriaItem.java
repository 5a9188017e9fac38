/*
 * Holds one list item's state: a Drawable, an array of strings and a selected flag. Each has a
 * plain getter and setter with no logic.
 */
package com.selmelix.aplicativo.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * This model class is contain the information of list items.
 */
public class CategoriaItem implements Serializable {

    /**
     * The array is kept by reference. setStrDrawables stores the caller's array and
     * getStrDrawables returns that same array, so an edit made through either side is shared.
     */
    private String[] strDrawables;

    private Drawable drawables;
    /**
     * Starts false until setSelected is called.
     */
    private boolean isSelected;

    public Drawable getDrawables() {
        return drawables;
    }

    public void setDrawables(Drawable drawables) {
        this.drawables = drawables;
    }

    public void setStrDrawables(String[] strdrawables) {
        this.strDrawables = strdrawables;
    }
    public String[] getStrDrawables() {
        return strDrawables;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
