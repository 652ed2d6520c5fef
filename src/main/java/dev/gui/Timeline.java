package dev.gui;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Animates its elements over a duration: once started, it calls
 * {@link #update(Clock, Completion, long)} on the event thread every frame
 * until the duration has passed and the last frame has been applied.
 */
public abstract class Timeline {

	/**
	 * A frame every 40 ms, or 25 frames per second.
	 */
	private static final int FRAME = 40;

	private final long defaultDuration;
	/**
	 * The copy-on-write list lets elements be added while a frame iterates over them.
	 */
	private final List<Element> elements = new CopyOnWriteArrayList<Element>();
	private AnimationState state = AnimationState.Stopped;
	private String name;
	private Clock clock;
	private Timer timer;

	public Timeline(long defaultDuration) {
		this.defaultDuration = defaultDuration;
	}

	public List<Element> getElements() {
		return elements;
	}

	public void addElement(Element element) {
		elements.add(element);
	}

	/**
	 * Called by {@link #start()} before the first frame: starts a new clock.
	 */
	public void prepare() {
		clock = new Clock(defaultDuration);
	}

	/**
	 * Applies the frame at <code>time</code> milliseconds after the start.
	 * Returns false when the frame is applied later; then
	 * <code>state.done()</code> is called once it is.
	 */
	public abstract boolean update(Clock clock, Completion state, long time);

	public synchronized void start() {
		// Restarting stops the running timer first, so only one timer ever drives the timeline.
		stop();
		prepare();
		state = AnimationState.Animating;
		timer = new Timer(FRAME, this::tick);
		// With no initial delay, the first frame follows start() without waiting.
		timer.setInitialDelay(0);
		timer.start();
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		state = AnimationState.Stopped;
	}

	private void tick(ActionEvent e) {
		// Events still queued from a timer that was stopped or replaced are ignored.
		if (e.getSource() != timer) {
			return;
		}
		// The time is clamped, so the last frame is applied at exactly the duration, never past
		// it.
		final long time = Math.min(clock.getTime(), defaultDuration);
		Completion frame = () -> {
			// The timeline stops only after the frame at the full duration has been applied,
			// whether now or later.
			if (time >= defaultDuration) {
				stop();
			}
		};
		if (update(clock, frame, time)) {
			frame.done();
		}
	}

	public AnimationState getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
