/*
 * Checks that RepeatButtonHandler keeps firing a button's action while it is held, also after the
 * button has been given a new model, and stops firing once the model is disarmed.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RepeatButtonHandlerTest {

	@Test
	public void firesRepeatedlyWhileHeldAndFollowsANewModel() throws Exception {
		final JButton button = new JButton();
		final AtomicInteger fired = new AtomicInteger();
		button.addActionListener(e -> fired.incrementAndGet());
		new RepeatButtonHandler(button);
		final DefaultButtonModel model = new DefaultButtonModel();
		// The model is replaced after the handler is attached, so the handler must follow the new
		// model. Arming and pressing happen on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			button.setModel(model);
			model.setArmed(true);
			model.setPressed(true);
		});
		Thread.sleep(1100); // 300 ms, then every 200 ms
		SwingUtilities.invokeAndWait(() -> model.setArmed(false));
		final int held = fired.get();
		// Fires at about 300, 500, 700 and 900 ms give 4 within 1100 ms; at least 3 are asserted
		// to allow for timer delays.
		assertTrue("fired " + held, held >= 3);
		Thread.sleep(400);
		// Two repeat intervals after the release, the count has not grown.
		assertEquals(held, fired.get());
	}

}
