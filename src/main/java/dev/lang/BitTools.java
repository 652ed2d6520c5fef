package dev.lang;

import dev.BitOps;

/**
 * Bit helpers under the names the protection dialogs use; {@link BitOps} does the work.
 */
public class BitTools {
  /**
   * This class holds static helpers only and is never instantiated.
   */
  private BitTools() {
  }

  /**
   * @return whether all the bits of the mask are set in the value
   */
  public static boolean checkBit(int aValue, int aMask) {
    return BitOps.hasFlag(aValue, aMask);
  }
}
