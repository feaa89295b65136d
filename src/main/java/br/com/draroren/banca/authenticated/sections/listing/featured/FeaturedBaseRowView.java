/*
 * Base of a list row that renders one Featured through the subclass's setItem. The four theme
 * colours are fixed once at construction, are final, and can only be read afterwards through the
 * getters, so every part of a row uses the same colours.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;

/**
 * Base of the rows of the featured list: one row shows one Featured (banner, cards...).
 * The colours are set before the subclass builds its views.
 */
public abstract class FeaturedBaseRowView extends RelativeLayout {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int navBgColor;

    public FeaturedBaseRowView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int navBgColor) {
        super(context);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.navBgColor = navBgColor;
        // RecyclerView.LayoutParams, because the row is added as a RecyclerView item. The row
        // fills the list's width and takes the height its content needs.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public int getNavBgColor() {
        return navBgColor;
    }

    public abstract void setItem(Featured featured);
}
