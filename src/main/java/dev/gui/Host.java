package dev.gui;

/**
 * The demo bean that {@link BindingContext#main(String[])} animates; it
 * prints each value it is given.
 */
public class Host {

	private double x;
	private double y;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
		// Prints every value set, so each animation step shows on the console.
		System.out.println("x = " + x);
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
		System.out.println("y = " + y);
	}
}
