/*
 * Drives the modal list dialog from outside. pick shows the dialog on the event thread, polls the
 * open windows until it appears, selects rows and closes it through a given action, then returns
 * what showListDialog gave back. OK returns the picked items, cancel returns null, and a
 * double-click acts as OK. A last test sets a static flag and checks that a later dialog still
 * lists all three items with OK enabled.
 */
package dev.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import dev.gui.actions.BasicAction;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ListDialogTest {

	private static Object[] pick(final int[] rows, final Consumer<ListDialog> close) throws Exception {
		final CompletableFuture<Object[]> result = new CompletableFuture<Object[]>();
		// invokeLater rather than invokeAndWait, because showListDialog blocks while the modal
		// dialog is open; the future is completed when it returns.
		SwingUtilities.invokeLater(() -> result.complete(
				ListDialog.showListDialog(null, "Servers", Arrays.asList("alpha", "beta", "gamma"))));
		final ListDialog[] dialog = new ListDialog[1];
		for (int i = 0; i < 200 && dialog[0] == null; i++) { // up to 10 s, looked for on the event thread
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (final Window w : Window.getWindows()) {
					if (w instanceof ListDialog && w.isShowing()) {
						dialog[0] = (ListDialog) w;
					}
				}
			});
		}
		final ListDialog shown = dialog[0];
		// Selecting and closing both happen on the event thread; closing ends the blocking call
		// started above.
		SwingUtilities.invokeAndWait(() -> {
			shown.list.setSelectedIndices(rows);
			close.accept(shown);
		});
		// Waits up to 10 s for the value showListDialog returned.
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void returnsThePickedItemsAndNullOnCancel() throws Exception {
		assertArrayEquals(new Object[] { "alpha", "gamma" }, pick(new int[] { 0, 2 }, d -> d.okButton.doClick()));
		assertNull(pick(new int[] { 1 }, d -> d.cancelButton.doClick()));
		// A MOUSE_CLICKED event with a click count of 2.
		assertArrayEquals(new Object[] { "beta" }, pick(new int[] { 1 }, d -> d.mouseClicked(
				new MouseEvent(d.list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)))); // double-click = OK
	}

	@Test
	public void aLaterDialogListsAllItemsWithOkAfterAUseWhileTheGuardFlagWasSet() throws Exception {
		BasicAction.flag = true;
		try {
			pick(new int[] { 0 }, d -> d.cancelButton.doClick());
			final Object[] seen = new Object[2];
			pick(new int[] { 0 }, d -> {
				seen[0] = d.list.getModel().getSize();
				seen[1] = d.okButton.isEnabled();
				d.cancelButton.doClick();
			});
			assertArrayEquals(new Object[] { 3, true }, seen);
		} finally {
			BasicAction.flag = false;
			// The dialog's static counter is reset with the flag so that later tests start from
			// zero.
			ListDialog.callCount = 0;
		}
	}

}
