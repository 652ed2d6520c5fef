package com.jp.protection.pub;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the lines a LicenseAdapter would print, one per event.
 */
public class Recorder extends LicenseAdapter {
  /**
   * Messages and errors go into the same list, in the order they occur.
   */
  public final List<String> lines = new ArrayList<String>();

  protected void message(String aMessage) {
    lines.add(aMessage);
  }

  protected void error(String aMessage) {
    lines.add(aMessage);
  }

  /**
   * Matches by prefix, because event lines can carry more text after the part a test checks.
   */
  public boolean has(String aPrefix) {
    return lines.stream().anyMatch(line -> line.startsWith(aPrefix));
  }
}
