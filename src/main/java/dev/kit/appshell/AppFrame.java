/*
 * Builds and runs the application's main window. The constructor routes the close button to the
 * application's exit and links sidebar selection to the screen switch. build() then fills the menu
 * groups, lets each extension install its actions, and lays out the toolbar and sidebar before
 * show() makes the frame visible. Each screen registered through addScreen gets a sidebar page,
 * and selecting that page swaps the screen into the centre of the content pane through
 * setActiveScreen. Menus are rebuilt from their action groups each time they open, so actions
 * added later and the state of updatable actions are current.
 */
package dev.kit.appshell;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;
import dev.kit.appshell.comp.sidebar.DefaultSideBarModel;
import dev.kit.appshell.comp.sidebar.ShortcutsSideBar;
import dev.kit.appshell.comp.sidebar.SideBarItem;
import dev.kit.appshell.comp.toolbar.ActionToolbarHost;
import dev.kit.appshell.mconsole.gui.PowerConsoleMain;
import dev.kit.appshell.mconsole.gui.SummaryManagementScreen;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The application's main window: a frame whose menu bar shows the menu action groups, and a content area. Closing the
 * window exits the application.
 */
public class AppFrame {

    /**
     * Set by each constructor, so getMainFrame returns the frame of the most recently created
     * AppFrame.
     */
    private static AppFrame mainAppFrame;

    /**
     * Public menu groups that extensions can add actions to during install; their order on the
     * menu bar comes from addMenus.
     */
    public final ActionGroup MENU_FILE_ACTION_GROUP = new ActionGroup("File", 'F');

    public final ActionGroup MENU_HELP_ACTION_GROUP = new ActionGroup("Help", 'H');

    /**
     * The top-level group whose children are the menus; build casts each of its actions to
     * ActionGroup, so only groups may be added to it.
     */
    protected final ActionGroup fMenuBarActionGroup = new ActionGroup();

    protected final PowerConsoleMain fApplication;

    protected final JFrame fFrame = new JFrame();

    protected final JPanel fContentPane = new JPanel(new BorderLayout());

    protected final ShortcutsSideBar fSideBar = new ShortcutsSideBar(new DefaultSideBarModel());

    /**
     * Maps each sidebar page item to its screen; selecting an item that is not in this map never
     * changes the active screen.
     */
    protected final Map<SideBarItem, SummaryManagementScreen> fScreens = new HashMap<SideBarItem, SummaryManagementScreen>();

    /**
     * The screen now in the centre of the content pane, or null until the first one is shown.
     */
    protected SummaryManagementScreen fActiveScreen;

    public AppFrame(PowerConsoleMain application, String title) {
        fApplication = application;
        fFrame.setTitle(title);
        // Closing does nothing by itself; the listener below passes the close to the application's
        // exit, so closing runs the same path as File ▸ Exit.
        fFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        fFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                fApplication.exit();
            }
        });
        fFrame.setContentPane(fContentPane);
        fSideBar.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The lowest selected index, or -1 when the selection is cleared; -1, or a page
                // without a registered screen, leaves the current screen in place.
                int index = fSideBar.getSelectionModel().getMinSelectionIndex();
                if (index >= 0 && fScreens.containsKey(fSideBar.getModel().getItem(index))) {
                    setActiveScreen(fScreens.get(fSideBar.getModel().getItem(index)));
                }
            }
        });
        mainAppFrame = this;
    }

    /**
     * @return the main window's frame, or null before one is created
     */
    public static JFrame getMainFrame() {
        return mainAppFrame == null ? null : mainAppFrame.fFrame;
    }

    public JFrame getFrame() {
        return fFrame;
    }

    public PowerConsoleMain getApplication() {
        return fApplication;
    }

    /**
     * Fills the menu groups (File ▸ Exit, the extensions' actions, Help ▸ About) and lays the window out.
     */
    public void build() {
        // Exit goes in first so that it heads the File menu. addMenus puts File and Help on the
        // bar before the extensions install, so any groups they add to the bar come after those
        // two. About is added last so that it ends the Help menu.
        MENU_FILE_ACTION_GROUP.add(new ExitAction());
        addMenus();
        for (AppExtension extension : fApplication.getExtensions()) {
            extension.install(this);
        }
        MENU_HELP_ACTION_GROUP.add(new AboutAction());
        JMenuBar menuBar = new JMenuBar();
        for (Action action : fMenuBarActionGroup.getActions()) {
            menuBar.add(createMenu((ActionGroup) action));
        }
        fFrame.setJMenuBar(menuBar);
        // The toolbar is built from the same top-level group as the menu bar; the centre is left
        // for the active screen.
        fContentPane.add(new ActionToolbarHost(fMenuBarActionGroup), BorderLayout.NORTH);
        fContentPane.add(new JScrollPane(fSideBar), BorderLayout.WEST);
        // Fixed starting size, then centred on the screen because the reference component is null.
        fFrame.setSize(900, 650);
        fFrame.setLocationRelativeTo(null);
    }

    /**
     * Adds the menus of the menu bar, in their order.
     */
    protected void addMenus() {
        fMenuBarActionGroup.add(MENU_FILE_ACTION_GROUP);
        fMenuBarActionGroup.add(MENU_HELP_ACTION_GROUP);
    }

    /**
     * A choice of the installed looks and feels, shown as a sub-menu.
     */
    protected ActionGroup createLookAndFeelActionGroup() {
        // Marked as a popup, so a toolbar or popup menu shows its choices in a sub-menu rather
        // than performing the first one.
        ActionGroup group = new ActionGroup("Look and Feel");
        group.setPopup(true);
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            group.add(new LookAndFeelAction(info));
        }
        return group;
    }

    /**
     * Registers a screen: builds it and adds its page (name, large and rollover icon) to the sidebar. Selecting the
     * page shows the screen; the first screen registered is shown at once.
     */
    public void addScreen(SummaryManagementScreen screen) {
        // The screen builds itself against this frame before its name and icons are read for the
        // page.
        screen.build(this);
        SideBarItem item = new SideBarItem();
        item.setLabel(screen.getScreenName());
        item.setLargeIcon(screen.getLargeIcon());
        item.setLargeRolloverIcon(screen.getLargeRolloverIcon());
        // The item is mapped before it enters the model, so a selection of the new page can
        // already find its screen.
        fScreens.put(item, screen);
        fSideBar.getModel().addItem(item);
        // While no screen is active, the model's last index is selected. For the first screen
        // added to an empty model, size() is 1 and the index is 0. The selection fires the
        // constructor's listener, which calls setActiveScreen.
        if (fActiveScreen == null) {
            int index = fSideBar.getModel().size() - 1;
            fSideBar.getSelectionModel().setSelectionInterval(index, index);
        }
    }

    /**
     * Shows the screen in the content area, in place of the one shown before.
     */
    public void setActiveScreen(SummaryManagementScreen screen) {
        // Reselecting the screen already shown returns here, so it is not deactivated and then
        // activated again.
        if (screen == fActiveScreen) {
            return;
        }
        if (fActiveScreen != null) {
            // The old screen is notified first and then removed, so the centre holds one screen at
            // a time.
            fActiveScreen.onDeactivate();
            fContentPane.remove(fActiveScreen);
        }
        fActiveScreen = screen;
        fContentPane.add(screen, BorderLayout.CENTER);
        screen.onActivate();
        // The content pane may already be on screen when its child changes, so it is laid out and
        // painted again.
        fContentPane.revalidate();
        fContentPane.repaint();
    }

    public void show() {
        fFrame.setVisible(true);
    }

    /**
     * A menu of the group's actions (a sub-menu for each group in it), rebuilt each time it opens.
     */
    protected JMenu createMenu(final ActionGroup group) {
        // The JMenu takes its text and mnemonic from the group action.
        final JMenu menu = new JMenu(group);
        fillMenu(menu, group);
        // Refilled each time the menu opens, so actions added since and the state set by update()
        // are shown; the other two events need no handling.
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                fillMenu(menu, group);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }

    protected void fillMenu(JMenu menu, ActionGroup group) {
        // Emptied first; otherwise each opening would append a second copy of every item.
        menu.removeAll();
        for (Action action : group.getActions()) {
            // Updated before its item is created, so the item starts with the current enabled and
            // selected state.
            if (action instanceof UpdatableBasicAction) {
                ((UpdatableBasicAction) action).update(menu);
            }
            // Nested groups become sub-menus that are built and refilled the same way. An action
            // with any SELECTED_KEY value, such as LookAndFeelAction after its update, gets a
            // radio button item; any other action gets a plain item.
            menu.add(action instanceof ActionGroup ? createMenu((ActionGroup) action)
                    : action.getValue(Action.SELECTED_KEY) != null ? new JRadioButtonMenuItem(action)
                    : new JMenuItem(action));
        }
    }

    class ExitAction extends BasicAction {

        ExitAction() {
            setLabel("Exit");
            setMnemonic(KeyEvent.VK_X);
        }

        @Override
        public void performAction(Object source, String event) {
            fApplication.exit();
        }
    }

    class AboutAction extends BasicAction {

        AboutAction() {
            setLabel("About");
            setMnemonic(KeyEvent.VK_A);
        }

        @Override
        public void performAction(Object source, String event) {
            fApplication.macAbout();
        }
    }

    /**
     * Applies a look and feel to the open windows and keeps it in the application's preferences; marked while it is
     * the current one.
     */
    class LookAndFeelAction extends UpdatableBasicAction {

        /**
         * The fully qualified class name from the installed look-and-feel info, compared with the
         * current look and feel in update.
         */
        final String fClassName;

        LookAndFeelAction(UIManager.LookAndFeelInfo info) {
            setLabel(info.getName());
            fClassName = info.getClassName();
        }

        @Override
        public void update(Object source) {
            // Always stores a Boolean, never null, so fillMenu shows this action as a radio item
            // that is selected only for the current look and feel.
            putValue(SELECTED_KEY, fClassName.equals(UIManager.getLookAndFeel().getClass().getName()));
        }

        @Override
        public void performAction(Object source, String event) {
            // The application switches the look and feel, then every window the application has
            // created is updated so its existing components take the new UI, and the class name is
            // saved under "lookAndFeel".
            fApplication.setLookAndFeel(fClassName);
            for (Window window : Window.getWindows()) {
                SwingUtilities.updateComponentTreeUI(window);
            }
            fApplication.getPreferences().put("lookAndFeel", fClassName);
        }
    }
}
