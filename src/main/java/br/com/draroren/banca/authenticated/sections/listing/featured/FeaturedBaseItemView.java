/*
 * Base of a view that renders one FeaturedItem: the subclass draws it in setItem. The theme
 * colours arrive through setters rather than the constructor, and each holds 0 until set. Callers
 * therefore set the colours before calling setItem if the subclass reads them there.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.melrario.contextfeatured.model.FeaturedItem;

/**
 * Base of the views that show one featured item (a card, a banner page, a shop list item).
 */
public abstract class FeaturedBaseItemView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public FeaturedBaseItemView(Context context) {
        super(context);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public abstract void setItem(FeaturedItem item);
}
