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
		final Rectangle R = comp.getVisibleRect();
		this.visibleBounds.setBounds(R.x, R.y, R.width, R.height);

		final Insets I = new Insets(0, 0, 0, 0);

		if (comp instanceof Scrollable) {
			final Scrollable S = (Scrollable) comp;
			I.left = S.getScrollableUnitIncrement(R, SwingConstants.HORIZONTAL, 1);
			I.top = S.getScrollableUnitIncrement(R, SwingConstants.VERTICAL, 1);
			I.right = S.getScrollableUnitIncrement(R, SwingConstants.HORIZONTAL, 1);
			I.bottom = S.getScrollableUnitIncrement(R, SwingConstants.VERTICAL, 1);
		}

		this.innerBounds.setBounds(R.x + I.left, R.y + I.top, R.width
				- (I.left + I.right), R.height - (I.top + I.bottom));
	}

	void autoScroll(final JComponent comp, final Point P) {
		final boolean flagged = Flags.mode != 0;
		if (comp instanceof Scrollable) {
			final Scrollable S = (Scrollable) comp;

			do {
				if (P.y < this.innerBounds.y) {
					final int A = S.getScrollableUnitIncrement(this.visibleBounds,
							SwingConstants.VERTICAL, 1);
					comp.scrollRectToVisible(new Rectangle(this.innerBounds.x,
							this.visibleBounds.y - A, this.innerBounds.width, A));
					if (!flagged) {
						break;
					}
				}
				if (P.y > this.innerBounds.y + this.innerBounds.height) {
					final int A = S.getScrollableUnitIncrement(this.visibleBounds,
							SwingConstants.VERTICAL, 1);
					comp.scrollRectToVisible(new Rectangle(this.innerBounds.x,
							this.visibleBounds.y + this.visibleBounds.height,
							this.innerBounds.width, A));
				}
			} while (false);

			if (P.x < this.innerBounds.x) {
				final int A = S.getScrollableUnitIncrement(this.visibleBounds,
						SwingConstants.HORIZONTAL, 1);
				comp.scrollRectToVisible(new Rectangle(this.visibleBounds.x - A,
						this.innerBounds.y, A, this.innerBounds.height));
				if (!flagged) {
					return;
				}
			}
			if (P.x > this.innerBounds.x + this.innerBounds.width) {
				final int A = S.getScrollableUnitIncrement(this.visibleBounds,
						SwingConstants.HORIZONTAL, 1);
				comp.scrollRectToVisible(new Rectangle(this.visibleBounds.x
						+ this.visibleBounds.width, this.innerBounds.y, A,
						this.innerBounds.height));
			}
		}
	}

	private void initTimer() {
		if (this.timer == null) {
			final Toolkit T = Toolkit.getDefaultToolkit();
			Integer D = new Integer(100);
			Integer D2 = new Integer(100);
			try {
				D = (Integer) T
						.getDesktopProperty(DropAutoScroller.strings[0]);
			} catch (final Exception ex) {
			}
			try {
				D2 = (Integer) T
						.getDesktopProperty(DropAutoScroller.strings[2]);
			} catch (final Exception ex) {
			}
			this.timer = new Timer(D2 == null ? 100 : D2.intValue(), this);
			this.timer.setCoalesce(true);
			this.timer.setInitialDelay(D == null ? 100 : D.intValue());
			try {
				this.scrollThreshold = ((Integer) T
						.getDesktopProperty(DropAutoScroller.strings[1]))
						.intValue();
			} catch (final Exception ex) {
			}
		}
	}

	static JComponent getComponent2(final DropTargetEvent EVT) {
		return (JComponent) EVT.getDropTargetContext().getComponent();
	}

	public synchronized void actionPerformed(final ActionEvent ACT) {
		updateBounds(this.component);
		if (this.visibleBounds.contains(this.lastPoint)
				&& !this.innerBounds.contains(this.lastPoint)) {
			autoScroll(this.component, this.lastPoint);
		}
	}

	public void dragEnter(final DropTargetDragEvent E) {
		this.component = getComponent2(E);
		this.dragging = this.component.getTransferHandler().canImport(
				this.component, E.getCurrentDataFlavors());
		if (!this.dragging) {
			return;
		} else {
			onDragEnter(this.component);
			this.lastPoint = E.getLocation();
			updateBounds(this.component);
			initTimer();
			return;
		}
	}

	public void dragOver(final DropTargetDragEvent E) {
		if (this.dragging) {
			final Point P = E.getLocation();
			onDragOver(this.component, P);
			synchronized (this) {
				checkTimer: {
					// moving beyond the threshold stops scrolling, hovering starts it
					if (Math.abs(P.x - this.lastPoint.x) > this.scrollThreshold
							|| Math.abs(P.y - this.lastPoint.y) > this.scrollThreshold) {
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
				this.lastPoint = P;
			}
		}
	}

	public void dragExit(final DropTargetEvent EVT) {
		if (this.dragging) {
			onDragExit(this.component);
		}
		reset();
	}

	public void drop(final DropTargetDropEvent E) {
		if (this.dragging) {
			onDrop(this.component);
		}
		reset();
	}

	public void dropActionChanged(final DropTargetDragEvent EVT) {
	}

	private void reset() {
		if (this.timer != null) {
			this.timer.stop();
		}
		this.component = null;
		this.lastPoint = null;
	}

}
