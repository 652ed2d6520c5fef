package dev.gui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.UIResource;

public class DropAutoScroller implements DropTargetListener, UIResource,
		ActionListener {

	private Timer timer;
	private Point lastPoint;
	private Rectangle visibleBounds;
	private Rectangle innerBounds;
	private int scrollThreshold;
	private boolean dragging;
	private JComponent component;
	private static final String[] strings = { decode("\u0002RRf\u000b3Hy;)4Sz$d/R\u007f<#'PR-&'E"), decode("\u0002RRf\u000b3Hy;)4Sz$d%Id;%4to;>#Ns;#5"), // DnD.Autoscroll.initialDelay, DnD.Autoscroll.cursorHysteresis
			decode("\u0002RRf\u000b3Hy;)4Sz$d/Rb-80]z"), }; // DnD.Autoscroll.interval

	// reverses the XOR encoding of an embedded string
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected DropAutoScroller() {
		this.visibleBounds = new Rectangle();
		this.innerBounds = new Rectangle();
		this.scrollThreshold = 10;
	}

	protected void onDragEnter(JComponent target) {

	}

	protected void onDragExit(JComponent target) {

	}

	protected void onDrop(JComponent target) {

	}

	protected void onDragOver(JComponent target, Point location) {

	}

	void updateBounds(final JComponent comp) {
		final Rectangle visible = comp.getVisibleRect();
		this.visibleBounds.setBounds(visible.x, visible.y, visible.width, visible.height);

		final Insets insets = new Insets(0, 0, 0, 0);

		if (comp instanceof Scrollable) {
			final Scrollable scrollable = (Scrollable) comp;
			insets.left = scrollable.getScrollableUnitIncrement(visible, SwingConstants.HORIZONTAL, 1);
			insets.top = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1);
			insets.right = scrollable.getScrollableUnitIncrement(visible, SwingConstants.HORIZONTAL, 1);
			insets.bottom = scrollable.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1);
		}

		this.innerBounds.setBounds(visible.x + insets.left, visible.y + insets.top, visible.width
				- (insets.left + insets.right), visible.height - (insets.top + insets.bottom));
	}

	void autoScroll(final JComponent comp, final Point point) {
		final boolean flagged = Flags.mode != 0;
		if (comp instanceof Scrollable) {
			final Scrollable scrollable = (Scrollable) comp;

			do {
				if (point.y < this.innerBounds.y) {
					final int increment = scrollable.getScrollableUnitIncrement(this.visibleBounds,
							SwingConstants.VERTICAL, 1);
					comp.scrollRectToVisible(new Rectangle(this.innerBounds.x,
							this.visibleBounds.y - increment, this.innerBounds.width, increment));
					if (!flagged) {
						break;
					}
				}
				if (point.y > this.innerBounds.y + this.innerBounds.height) {
					final int increment = scrollable.getScrollableUnitIncrement(this.visibleBounds,
							SwingConstants.VERTICAL, 1);
					comp.scrollRectToVisible(new Rectangle(this.innerBounds.x,
							this.visibleBounds.y + this.visibleBounds.height,
							this.innerBounds.width, increment));
				}
			} while (false);

			if (point.x < this.innerBounds.x) {
				final int increment = scrollable.getScrollableUnitIncrement(this.visibleBounds,
						SwingConstants.HORIZONTAL, 1);
				comp.scrollRectToVisible(new Rectangle(this.visibleBounds.x - increment,
						this.innerBounds.y, increment, this.innerBounds.height));
				if (!flagged) {
					return;
				}
			}
			if (point.x > this.innerBounds.x + this.innerBounds.width) {
				final int increment = scrollable.getScrollableUnitIncrement(this.visibleBounds,
						SwingConstants.HORIZONTAL, 1);
				comp.scrollRectToVisible(new Rectangle(this.visibleBounds.x
						+ this.visibleBounds.width, this.innerBounds.y, increment,
						this.innerBounds.height));
			}
		}
	}

	private void initTimer() {
		if (this.timer == null) {
			final Toolkit toolkit = Toolkit.getDefaultToolkit();
			Integer initialDelay = new Integer(100);
			Integer interval = new Integer(100);
			try {
				initialDelay = (Integer) toolkit
						.getDesktopProperty(DropAutoScroller.strings[0]);
			} catch (final Exception ex) {
			}
			try {
				interval = (Integer) toolkit
						.getDesktopProperty(DropAutoScroller.strings[2]);
			} catch (final Exception ex) {
			}
			this.timer = new Timer(interval == null ? 100 : interval.intValue(), this);
			this.timer.setCoalesce(true);
			this.timer.setInitialDelay(initialDelay == null ? 100 : initialDelay.intValue());
			try {
				this.scrollThreshold = ((Integer) toolkit
						.getDesktopProperty(DropAutoScroller.strings[1]))
						.intValue();
			} catch (final Exception ex) {
			}
		}
	}

	static JComponent getComponent(final DropTargetEvent e) {
		return (JComponent) e.getDropTargetContext().getComponent();
	}

	public synchronized void actionPerformed(final ActionEvent e) {
		updateBounds(this.component);
		if (this.visibleBounds.contains(this.lastPoint)
				&& !this.innerBounds.contains(this.lastPoint)) {
			autoScroll(this.component, this.lastPoint);
		}
	}

	public void dragEnter(final DropTargetDragEvent e) {
		this.component = getComponent(e);
		this.dragging = this.component.getTransferHandler().canImport(
				this.component, e.getCurrentDataFlavors());
		if (!this.dragging) {
			return;
		} else {
			onDragEnter(this.component);
			this.lastPoint = e.getLocation();
			updateBounds(this.component);
			initTimer();
			return;
		}
	}

	public void dragOver(final DropTargetDragEvent e) {
		if (this.dragging) {
			final Point point = e.getLocation();
			onDragOver(this.component, point);
			synchronized (this) {
				checkTimer: {
					// moving beyond the threshold stops scrolling, hovering starts it
					if (Math.abs(point.x - this.lastPoint.x) > this.scrollThreshold
							|| Math.abs(point.y - this.lastPoint.y) > this.scrollThreshold) {
						if (!this.timer.isRunning()) {
							break checkTimer;
						}
						this.timer.stop();
						if (Flags.mode == 0) {
							break checkTimer;
						}
					}
					if (!this.timer.isRunning()) {
						this.timer.start();
					}
				}
				this.lastPoint = point;
			}
		}
	}

	public void dragExit(final DropTargetEvent e) {
		if (this.dragging) {
			onDragExit(this.component);
		}
		reset();
	}

	public void drop(final DropTargetDropEvent e) {
		if (this.dragging) {
			onDrop(this.component);
		}
		reset();
	}

	public void dropActionChanged(final DropTargetDragEvent e) {
	}

	private void reset() {
		if (this.timer != null) {
			this.timer.stop();
		}
		this.component = null;
		this.lastPoint = null;
	}

}
