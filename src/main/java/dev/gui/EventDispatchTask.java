/*
 * Runnable that writes one value into a binding's target property through the dispatcher's loader
 * and then signals the latch. A waiting caller can go on once the write has been attempted.
 */
package dev.gui;

class EventDispatchTask implements Runnable {

	final Binding target;
	final Object value;
	final Completion latch;
	final BindingContext dispatcher;

	EventDispatchTask(final BindingContext dispatcher, final Binding target,
			final Object value, final Completion latch) {
		this.dispatcher = dispatcher;
		this.target = target;
		this.value = value;
		this.latch = latch;
	}

	@Override
	public void run() {
		
		try {
			// With a transformer, the value is passed to it, and the loader write follows only
			// when Element.flag is non-zero. Without one, the loader write happens directly.
			if (target.getTransformer() != null) {
				
				target.getTransformer().apply(value);
				if (Element.flag != 0) {
					this.dispatcher.getLoader().setValue(target.getTarget(), this.target.property,
							this.value, target.getType());
				}
			} else {
				this.dispatcher.getLoader().setValue(target.getTarget(), this.target.property, this.value,
						target.getType());
			}
		} catch (final Exception e) {
			
			
			e.printStackTrace();
		}
		
		// Reached after success or after a caught exception, so the latch is released either way.
		this.latch.done();
	}
	
	
	
}
