/*
 * Callbacks for a drag entering, moving over and leaving a Controller's item view.
 */
package dev.gui;

import java.awt.Point;
import java.util.EventListener;

public interface ItemDragListener extends EventListener {
	void onDragOver(Controller itemView, Point point);
	void onDragEnter(Controller itemView);
	void onDragExit(Controller itemView);
}
