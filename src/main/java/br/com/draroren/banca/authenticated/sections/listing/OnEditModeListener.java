package br.com.draroren.banca.authenticated.sections.listing;

public interface OnEditModeListener {

    /**
     * Called when the items must enter edit mode.
     * @param position Position of the item that triggered it.
     */
    void onEnterEditMode(int position);

}
