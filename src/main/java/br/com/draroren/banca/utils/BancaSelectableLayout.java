/*
 * LinearLayout whose background is the bg_list_item_container state list, recolored from the
 * navigation background color of ColorUtils. Every constructor calls init, so the colors follow
 * the login state at creation time.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.draroren.banca.R;

import com.draroren.content.base.utils.AppUtils;

public class BancaSelectableLayout extends LinearLayout {

    public BancaSelectableLayout(Context context) {
        super(context);
        init(context);
    }

    public BancaSelectableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BancaSelectableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BancaSelectableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        StateListDrawable stateListDrawable = (StateListDrawable) getResources()
                .getDrawable(R.drawable.bg_list_item_container);
        // Children come back in the order the state list declares them. Children 0, 1 and 2 must
        // each be a LayerDrawable whose first layer is a GradientDrawable, or the casts below
        // throw.
        DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = containerState.getChildren();
        LayerDrawable stateChecked = (LayerDrawable) children[0];
        LayerDrawable statePressed = (LayerDrawable) children[1];
        LayerDrawable stateNormal = (LayerDrawable) children[2];

        Drawable checkedItem = stateChecked.getDrawable(0);
        Drawable pressedItem = statePressed.getDrawable(0);
        Drawable normalItem = stateNormal.getDrawable(0);

        ((GradientDrawable) checkedItem).setColor(
                AppUtils.getDarkenColor(ColorUtils.getNavBgColor(context))
        );
        ((GradientDrawable) pressedItem).setColor(
                AppUtils.getDarkenColor(ColorUtils.getNavBgColor(context))
        );
        ((GradientDrawable) normalItem).setColor(
                ColorUtils.getNavBgColor(context)
        );

        setBackground(stateListDrawable);
    }
}
