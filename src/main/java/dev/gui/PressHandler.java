package dev.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A simple Swing MouseListener that forwards
 * mousePressed events to a Controller.
 * 
 */
class PressHandler extends MouseAdapter {
    final Controller target;
    
    /**
     * Creates a new PressHandler that delegates to the specified target.
     * 
     * @param target The target Controller instance
     */
    PressHandler(Controller target) {
        super();
        this.target = target;
    }
    
    /**
     * Forwards the press to the target.
     * @param e The MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e) {
        target.handlePress(false);
    }

}
