package dev.gui;

/**
 * The time of one run of a {@link Timeline}: milliseconds since its start,
 * and the fraction of its duration they make.
 */
public class Clock {

	private final long start = System.currentTimeMillis();
	private final long duration;

	public Clock(long duration) {
		// Zero or negative duration counts as finished; 250 ms of 1000 gives 0.25, capped at 1.
		this.duration = duration;
	}

	public long getTime() {
		return System.currentTimeMillis() - start;
	}

	public float getFraction(long time) {
		return duration <= 0 ? 1f : Math.min(1f, (float) time / duration);
	}
}
