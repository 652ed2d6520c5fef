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
			if (target.getCallback() != null) {
				
				target.getCallback().invoke(value);
				if (Element.flag != 0) {
					BindingContext.loaderOf(this.dispatcher).setValue(target.getSource(), this.target.property,
							this.value, target.getTarget());
				}
			} else {
				BindingContext.loaderOf(this.dispatcher).setValue(target.getSource(), this.target.property, this.value,
						target.getTarget());
			}
		} catch (final Exception E) {
			
			
			E.printStackTrace();
		}
		
		this.latch.done();
	}
	
	
	
}
