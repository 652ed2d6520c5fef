/*
 * Checks the pane's message queue. The pane is hidden while the list is empty and shows the first
 * message once messages are added. Each close click moves on to the next message until none are
 * left and the pane hides.
 */
package dev.gui.pane;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InplaceMessagePaneTest {

	@Test
	public void showsTheFirstMessageTheNextOnCloseAndHidesWhenNoneIsLeft() {
		final InplaceMessagePane pane = new InplaceMessagePane();
		assertFalse(pane.isVisible());
		final MessageInfo stopped = new MessageInfo("Server stopped");
		final MessageInfo expired = new MessageInfo("Licence expires in 3 days");
		// Adding to the returned list directly is enough for the pane to react.
		pane.getMessageInfos().add(stopped);
		pane.getMessageInfos().add(expired);
		assertTrue(pane.isVisible());
		assertSame(stopped, pane.fCurrentMessageInfo);
		pane.fCloseButton.doClick();
		assertSame(expired, pane.fCurrentMessageInfo);
		pane.fCloseButton.doClick();
		assertFalse(pane.isVisible());
	}

}
