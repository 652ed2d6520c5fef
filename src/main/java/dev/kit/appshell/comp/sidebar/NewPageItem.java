package dev.kit.appshell.comp.sidebar;

/**
 * A page added by the user: it holds shortcuts, the items dropped on it.
 */
public class NewPageItem extends SideBarItem {

    protected DefaultSideBarModel fShortcuts = new DefaultSideBarModel(this);

    public NewPageItem() {
        super();
    }

    /**
     * Return the model of the shortcuts of this page.
     */
    public SideBarModel getShortcuts() {
        return fShortcuts;
    }

    @Override
    public Object clone() {
        NewPageItem copy = (NewPageItem) super.clone();
        // The copy gets a new, empty shortcuts model that it owns, so the copy and the original
        // never share shortcuts.
        copy.fShortcuts = new DefaultSideBarModel(copy);
        return copy;
    }
}
