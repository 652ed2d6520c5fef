/*
 * Turns model notifications into changes to the SideBar's pages. A changed item causes a repaint
 * of its page's repaint bounds. Added items get pages through addPage, and removed ones lose them
 * through removePage, each followed by revalidate so the layout is recomputed. The bulk callbacks
 * handle the whole collection and revalidate once at the end.
 */
package dev.kit.appshell.comp.sidebar;

import java.util.Collection;
import java.util.Iterator;

/**
 * SideBar model handler.
 */
class SideBarModelHandler implements SideBarModelListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final SideBar bar;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    SideBarModelHandler(SideBar bar) {
        super();
        this.bar = bar;
    }

    // ------------------------------------------------------------------------------------------
    // SideBarModelListener implementation
    // ------------------------------------------------------------------------------------------
    @Override
    public void elementChanged(SideBarModel model, SideBarItem item) {
        // repaint item page
        SideBarPage page = bar.getPage(item);
        // If getPage returns null for the item, this line throws NullPointerException.
        page.repaint(page.getRepaintBounds());
    }

    @Override
    public void elementAdded(SideBarModel model, SideBarItem item) {
        // The originating model is passed along with the item, so the bar knows which model the
        // page belongs to.
        bar.addPage(item, model);
        bar.revalidate();
    }

    @Override
    public void elementsAdded(SideBarModel model, Collection items) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            SideBarItem item = (SideBarItem) i.next();
            bar.addPage(item, model);
        }

        // There is a single revalidate after the loop, so adding 5 items makes 5 addPage calls but
        // only one layout request.
        bar.revalidate();
    }

    @Override
    public void elementRemoved(SideBarModel model, SideBarItem item) {
        bar.removePage(item, model);
        bar.revalidate();
    }

    @Override
    public void elementsRemoved(SideBarModel model, Collection items) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            SideBarItem item = (SideBarItem) i.next();
            bar.removePage(item, model);
        }

        // As with adds, a bulk removal asks for layout once, after every page has been removed.
        bar.revalidate();
    }
}
