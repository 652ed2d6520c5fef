/*
 * Describes one animated property change and computes its value at a given time. computeValue
 * eases the clock's fraction through the context's mode and, when both ends are numbers,
 * interpolates linearly and converts the result to the declared primitive type. For any other
 * values the start value holds until the fraction reaches 1. The remaining members are state that
 * the animation code reads and writes: the current value, a validity flag, an optional transformer
 * and value supplier, and a start value that can be replaced.
 */
package dev.gui;

/**
 * A property of a target object that a {@link BindingContext} moves from a
 * start value to a target value; numbers are interpolated along the
 * context's easing, other values change at the end.
 */
public class Binding extends Element {

	private final BindingContext context;
	private final Object target;
	/**
	 * Package-private, so other classes in dev.gui can read it directly.
	 */
	final String property;
	private final Class<?> type;
	/**
	 * Not final: setStartValue replaces it, and later computeValue calls interpolate from the new
	 * value.
	 */
	private Object startValue;
	private final Object endValue;
	private Object currentValue;
	private boolean valid;
	private Transformer transformer;
	private ValueSupplier supplier;

	protected Binding(Class<?> type, BindingContext context, Object target, String property, Object oldValue, Object newValue) {
		this.type = type;
		this.context = context;
		this.target = target;
		this.property = property;
		this.startValue = oldValue;
		this.endValue = newValue;
		this.currentValue = oldValue;
	}

	public static Binding create(Class<?> type, BindingContext context, Object target, String property, Object oldValue, Object newValue) {
		return new Binding(type, context, target, property, oldValue, newValue);
	}

	/**
	 * Returns the value at <code>time</code> milliseconds of the clock's run.
	 */
	public Object computeValue(Clock clock, long time) {
		float f = context.getMode().ease(clock.getFraction(time));
		if (!(startValue instanceof Number) || !(endValue instanceof Number)) {
			// Non-numeric values jump; for example, a Color stays at startValue until f reaches 1
			// and then becomes endValue.
			return f < 1 ? startValue : endValue;
		}
		double from = ((Number) startValue).doubleValue();
		// For example, moving from 10 to 20 with f = 0.25 gives 12.5.
		double v = from + (((Number) endValue).doubleValue() - from) * f;
		if (type == Integer.TYPE) {
			// Integral types are rounded, so 12.5 becomes 13 for an int property.
			return (int) Math.round(v);
		} else if (type == Long.TYPE) {
			return Math.round(v);
		} else if (type == Short.TYPE) {
			return (short) Math.round(v);
		} else if (type == Byte.TYPE) {
			return (byte) Math.round(v);
		} else if (type == Float.TYPE) {
			return (float) v;
		}
		// Double, boxed types and any other type receive the raw double.
		return v;
	}

	public Object getTarget() {
		return target;
	}

	public String getProperty() {
		return property;
	}

	public Class<?> getType() {
		return type;
	}

	public void setStartValue(Object value) {
		startValue = value;
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Object value) {
		currentValue = value;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public Transformer getTransformer() {
		return transformer;
	}

	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}

	public ValueSupplier getSupplier() {
		return supplier;
	}

	public void setSupplier(ValueSupplier supplier) {
		this.supplier = supplier;
	}

	@Override
	public String toString() {
		return property + ": " + startValue + " -> " + endValue;
	}
}
