package dev.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Answers the modal dialogs that a test's action opens, one answer a dialog, in order, as a user would.
 */
public class DialogAnswers {

    /** Starts answering the dialogs that show from now on; call on the event thread before the action. */
    @SafeVarargs
    public static void answer(Consumer<JDialog>... answers) {
        // Answers are used in order, one per dialog.
        Deque<Consumer<JDialog>> queue = new ArrayDeque<Consumer<JDialog>>(java.util.Arrays.asList(answers));
        // Windows already open count as seen, so only dialogs shown after this call are answered.
        Set<Window> seen = new HashSet<Window>(java.util.Arrays.asList(Window.getWindows()));
        // A Swing timer fires on the event thread, which the modal dialog's own event loop keeps
        // running while the action blocks.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // seen.add is false for a dialog already answered, so a dialog still showing on
                // the next tick is not answered again.
                if (w instanceof JDialog && w.isShowing() && seen.add(w)) {
                    queue.poll().accept((JDialog) w);
                    if (queue.isEmpty()) {
                        // The timer stops after the last answer has been used.
                        timer.stop();
                    }
                    // At most one dialog is answered per tick.
                    return;
                }
            }
        });
        timer.start();
    }

    /** Clicks the dialog's button with the text. */
    public static void click(Container root, String text) {
        find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /** The first component of the type that passes the test, depth first. */
    public static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        // The root itself is never tested, only what it contains.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
