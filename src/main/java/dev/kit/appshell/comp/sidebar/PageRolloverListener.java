/*
 * Reacts to changes in a SideBarPage's button model by repainting the page's repaint bounds and
 * swapping the mouse cursor. While the page is rolled over it shows the hand cursor and remembers
 * the previous cursor in the page's fSavedCursor. When rollover ends, it puts that saved cursor
 * back.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SideBarPage rollover listener.
 *
 */
class PageRolloverListener implements ChangeListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final SideBarPage page;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    /**
     * Constructor.
     */
    PageRolloverListener(SideBarPage page) {
        super();
        this.page = page;
    }

    // ------------------------------------------------------------------------------------------
    // Change listener
    // ------------------------------------------------------------------------------------------

    /**
     * Fired when the state changes.
     */
    public void stateChanged(ChangeEvent e) {
        page.repaint(page.getRepaintBounds());

        // modify the cursor
        if (page.fButtonModel.isRollover()) {
            Cursor cur = page.getCursor();
            // The guard keeps repeated rollover events from saving the hand cursor itself, which
            // would otherwise be restored later as the previous cursor.
            if (cur != Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)) {
                page.fSavedCursor = cur;
                page.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        } else {
            Cursor cur = page.getCursor();
            // The cursor is restored only if the hand cursor is still showing, so a cursor set
            // elsewhere in the meantime is kept; clearing fSavedCursor drops the stored reference.
            if (cur == Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)) {
                page.setCursor(page.fSavedCursor);
                page.fSavedCursor = null;
            }
        }
    }
}
