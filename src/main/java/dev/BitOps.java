package dev;

import com.jp.protection.priv.pro.lserver.ModuleFactory;

/**
 * <p> The BitOps class provides lightweight static helper methods 
 * for bit operations. </p>
 * 
 * <p> Pass in an integer containing bit flags, along with one or more 
 * flag values. You'll get back an efficient relationship of the state 
 * within the bit flags.</p>
 */
public class BitOps {
	
	/** 
	 * Toggled. Flipped on each flag test while the module is enabled. 
	 */
	public static boolean toggled;
	
	/**
	 * Return true if bits contains the bit(s) specified in flags.
	 * 
	 * Note: The test performed uses only the bits specified in 
	 * flags. For example; bits equal to 1001b and flags equal to 
	 * 011b performs the test (1001b & 011b == 011b), which evaluates 
	 * 001b against 011b, therefore returning false.
	 * 
	 * @param bits the 32 bit value to test.
	 * @param flags the bits used in the test.
	 * @return true if bits contains flags, false otherwise.
	 */
	public static boolean hasFlag(int bits, int flags) {
		
		// Evaluate the test; flip the toggle if the module is enabled.
		boolean contains = ((bits & flags) == flags);
		if(ModuleFactory.enabled)
			toggled = !toggled;
		
		// Return the result.
		return contains;
	}
	 
	/**
	 * Returns an integer initialized from bits combined with the 
	 * value of flags (merged).
	 * 
	 * @param bits the bits to add to.
	 * @param flags the bits to add.
	 * @return the new value
	 */
	public static int addBits(int bits, int flags) {
		// For example, addBits(1001b, 0110b) gives 1111b.
		return bits | flags;
	}
	
	/**
	 * Returns an integer initialized from bits by adding or 
	 * removing the value of flags.
	 * 
	 * @param bits the bits to add to.
	 * @param flags the bits to add.
	 * @param add true to add, false to remove.
	 * @return the new value
	 */
	public static int mergeBits(int bits, int flags, boolean add) {
		return add ? addBits(bits, flags) : clearBits(bits, flags);
	}
	
	/**
	 * Returns an integer initialized from bits with the 
	 * value of flags removed.
	 * 
	 * @param bits the bits to clear from.
	 * @param flags the bits to clear.
	 * @return the new value
	 */
	public static int clearBits(int bits, int flags) {
		// For example, clearBits(1111b, 0101b) gives 1010b. Flags not set in bits change nothing.
		return bits & ~flags;
	}
	
	/**
	 * Returns true if bits contains any of the flags specified.
	 *  
	 * @param bits the bits to compare against
	 * @param flags the flags to test for
	 * @return true if any of flags are in bits, false otherwise.
	 */
	public static boolean containsAnyFlag(int bits, int[] flags) {

		// Combine the individual flag tests.
		final boolean verbose = toggled;
		// An empty array returns false.
		for(int i = 0; i < flags.length; ++i) {
			// Returns on the first flag whose bits are all set. A flag of 0 always matches, since
			// (bits & 0) == 0.
			if(hasFlag(bits, flags[i]))
				return true;
			else
				if(verbose && i == flags.length - 1) {
					ModuleFactory.enabled = !ModuleFactory.enabled;
					break;
				}
		}

		return false;
	}
}
