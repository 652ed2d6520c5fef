package dev.kit.appshell.mconsole.gui;

import dev.gui.DividerLabel;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A collapsible panel of a screen: a title that expands or collapses it when clicked, and its content, which shows
 * what it reads from the server connection of the screen.
 */
public class Dashboard extends JPanel {

    static final long serialVersionUID = 1L;

    protected final DividerLabel fTitleLabel;

    protected final JComponent fContent;

    public Dashboard(String title, JComponent content) {
        // The 4-pixel gap separates the title from the content.
        super(new BorderLayout(0, 4));
        fTitleLabel = new DividerLabel(title);
        fTitleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fTitleLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Each click on the title toggles between collapsed and expanded.
                setExpanded(!isExpanded());
            }
        });
        fContent = content;
        setBorder(new EmptyBorder(6, 6, 6, 6));
        add(fTitleLabel, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        // A dashboard starts collapsed.
        setExpanded(false);
    }

    public boolean isExpanded() {
        // The content's visibility is the expanded state; nothing else keeps it.
        return fContent.isVisible();
    }

    public void setExpanded(boolean expanded) {
        fContent.setVisible(expanded);
        // Revalidating lets the layout take up or give back the content's space.
        revalidate();
    }

    /**
     * Reads what the dashboard shows from the server.
     *
     * @param connection the connected server, or null when none is
     */
    public void refresh(ServerConnection connection) {
    }
}
