/*
 * A base for list row views that holds three colors, an edit-mode flag with its listener, and a
 * transition name unique to each instance. Subclasses bind their data through setContent and can
 * supply launch options through getOptionsCompat. The colors and edit-mode state are only stored
 * here; the shown code does not use them to draw anything.
 */
package br.com.draroren.banca.authenticated.sections.listing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityOptionsCompat;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;
import java.util.UUID;

public abstract class BaseListItemView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private String transitionName;

    /**
     * Stored for subclasses; nothing shown here calls it.
     */
    private OnEditModeListener editModeListener;
    private boolean isOnEditMode;

    public BaseListItemView(Context context) {
        super(context);
        init();
    }

    public BaseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A random UUID gives every row a distinct transition name, so a shared-element transition
        // matches exactly one view.
        transitionName = UUID.randomUUID().toString();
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

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    /**
     * Basic options carry no shared-element pairing; subclasses override this to animate into a
     * details screen.
     */
    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

    /**
     * Overrides View's getter, so the name returned is always the generated UUID, even after
     * setTransitionName.
     */
    @Override
    public String getTransitionName() {
        return transitionName;
    }

    public OnEditModeListener getEditModeListener() {
        return editModeListener;
    }

    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public boolean isOnEditMode() {
        return isOnEditMode;
    }

    /**
     * Only stores the flag; no redraw or listener call happens here.
     */
    public void setOnEditMode(boolean onEditMode) {
        isOnEditMode = onEditMode;
    }

    /**
     * Binds one item; the task and the full list are passed along with it for subclasses that need
     * them.
     */
    public abstract void setContent(ContentTask contentTask, Content content, List<Content> contents);
}
