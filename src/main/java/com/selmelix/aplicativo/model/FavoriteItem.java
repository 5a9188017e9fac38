/*
 * Holds a Drawable and a selected flag for one list item, through plain getters and setters with
 * no logic. The flag starts false and the Drawable starts null.
 */
package com.selmelix.aplicativo.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * This model class is contain the information of list items.
 */
public class FavoriteItem implements Serializable {

    private Drawable drawables;
    private boolean isSelected;

    public Drawable getDrawables() {
        return drawables;
    }

    public void setDrawables(Drawable drawables) {
        this.drawables = drawables;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
