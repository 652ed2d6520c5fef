/*
 * Tests BindingContext, which moves bound properties of a bean or Swing component from their value
 * at bind time toward a target over a duration. update at a given elapsed time applies the easing
 * directly. start runs frames on the event thread until the state becomes Stopped. Unknown
 * properties, double bindings and values of mismatched types are refused with exceptions.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BindingContextTest {

	/**
	 * Records every value set, so the test can check that an animation never moves backwards.
	 */
	public static class Bean {
		final List<Double> values = new ArrayList<Double>();
		double x;

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
			values.add(x);
		}
	}

	@Test
	public void bindingFollowsEasingAndReachesTargetAfterDuration() throws Exception {
		Bean bean = new Bean();
		BindingContext context = new BindingContext(bean, 1000);
		context.bind("x", 100d);
		// Elapsed 250 of 1000 ms gives t = 0.25. The default easing t*t*(3-2t) gives 0.0625 * 2.5
		// = 0.15625, so x = 15.625.
		context.update(new Clock(1000), null, 250);
		assertEquals(100 * 0.25 * 0.25 * (3 - 2 * 0.25), bean.x, 1e-4);
		context.setMode(new LinearEasing());
		// Linear easing at t = 0.25 gives 25, not a step from the current 15.625, so the start
		// value is the one captured at bind.
		context.update(new Clock(1000), null, 250);
		assertEquals(25, bean.x, 1e-4);

		bean.values.clear();
		BindingContext run = new BindingContext(bean, 300);
		run.setMode(new LinearEasing());
		// bind returns the context, so start can be chained on it.
		run.bind("x", 40d).start();
		assertEquals(AnimationState.Animating, run.getState());
		final AnimationState[] state = new AnimationState[1];
		long end = System.currentTimeMillis() + 5000;
		do { // the frames run on the event thread: read what they left there
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() -> state[0] = run.getState());
		} while (state[0] == AnimationState.Animating && System.currentTimeMillis() < end);
		// The run ends Stopped, exactly on the target and after more than one frame, with values
		// that never decrease.
		assertEquals(AnimationState.Stopped, state[0]);
		assertEquals(40, bean.x, 0);
		assertTrue(bean.values.size() > 1);
		for (int i = 1; i < bean.values.size(); i++) {
			assertTrue(bean.values.get(i) >= bean.values.get(i - 1));
		}
	}

	@Test
	public void componentValuesAreAppliedOnEventThread() throws Exception {
		final JSlider slider = new JSlider(0, 100, 10);
		final List<Object> seen = new ArrayList<Object>();
		BindingContext context = new BindingContext(slider, 1000);
		context.bind("value", 80);
		context.bind(slider, "minimum", -20, new Transformer() {
			public void apply(Object value) {
				seen.add(value);
			}
		});
		// At elapsed 1000 of 1000 ms the update is complete and returns false.
		assertFalse(context.update(new Clock(1000), null, 1000));
		// An empty task on the event thread waits until the property changes queued there have
		// been applied.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(80, slider.getValue());
		// With a Transformer, the value -20 goes to the transformer instead of the slider, so the
		// minimum stays 0.
		assertEquals(0, slider.getMinimum());
		assertEquals(-20, seen.get(0));
	}

	@Test
	public void badBindingsAreRefused() {
		BindingContext context = new BindingContext(new Bean(), 100);
		try {
			// An unknown property is refused at bind time, with a message that starts with its
			// name.
			context.bind("missing", 1d);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read property missing: "));
		}
		context.bind("x", 1d);
		try {
			// Binding the same property twice is refused.
			context.bind("x", 2d);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("already bound"));
		}
		try {
			// A Double and a String as the two values of one binding are refused as incompatible.
			new BindingContext(new Bean()).bind("x", 1d, "one");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Old and new values are of incompatible types", e.getMessage());
		}
	}
}
