package dev.kit.appshell.comp.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ActionToolbarSeparator extends JComponent {

    static final int THICKNESS = 6;
    static final int LENGTH = 20;
    static final Dimension VERTICAL_SIZE = new Dimension(THICKNESS, LENGTH);
    static final Dimension HORIZONTAL_SIZE = new Dimension(LENGTH, THICKNESS);

    public static final int MARGIN = 1;

    protected ActionToolbar fOwner;
    protected Color fHighlightColor = null;
    protected Color fShadowColor = null;

    static final long serialVersionUID = -120962912965330032L;

	public ActionToolbarSeparator(ActionToolbar owner) {
        super();
        fOwner = owner;
        updateUI();
    }

    @Override
    public Dimension getPreferredSize() {
        return fOwner.getOrientation() == 0 ?
                VERTICAL_SIZE : HORIZONTAL_SIZE;
    }

    @Override
	public void updateUI() {
        super.updateUI();
        fHighlightColor = UIManager.getColor(keys[0]);
        fShadowColor = UIManager.getColor(keys[1]);
    }

    @Override
    public final void paint(Graphics g) {
        Dimension size = getSize();
        if (fOwner.getOrientation() == 0) {
            int startx = (size.width - MARGIN * 2) / 2;
            int starty = MARGIN;
            int endy = getSize().height - MARGIN * 2;
            g.setColor(new Color(fShadowColor.getRed(),
                    fShadowColor.getGreen(),
                    fShadowColor.getBlue(), 200));
            g.drawLine(startx, starty, startx, endy);
            if (fOwner.getHost().getSeparatorStyle() == 2) {
                g.setColor(new Color(fHighlightColor.getRed(),
                        fHighlightColor.getGreen(),
                        fHighlightColor.getBlue(), 200));
                g.drawLine(startx + 1, starty, startx + 1, endy);
            }
            if (!ActionToolbarHost.controlFlag) {
                return;
            }
        }
        int startx = MARGIN;
        int starty = (size.height - MARGIN * 2) / 2;
        int endx = getSize().width - MARGIN * 2;
        g.setColor(new Color(fShadowColor.getRed(), fShadowColor.getGreen(), fShadowColor.getBlue(), 200));
        g.drawLine(startx, starty, endx, starty);
        if (fOwner.getHost().getSeparatorStyle() == 2) {
            g.setColor(new Color(fHighlightColor.getRed(), fHighlightColor.getGreen(), fHighlightColor.getBlue(), 200));
            g.drawLine(startx, starty + 1, endx, starty + 1);
        }
    }

    // Restores a masked string constant
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

	static private final String[] keys = new String[] { unmask("SX\u000bNw_[)NMYP\rVlW_\u0011"), unmask("SX\u000bNw_[6RdTX\u0012") }; // controlLtHighlight, controlShadow
	}
