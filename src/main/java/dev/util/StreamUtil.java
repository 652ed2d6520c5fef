package dev.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil {
  /**
   * Only static helpers, so no instance is ever created.
   */
  private StreamUtil() {
  }

  /**
   * @return all the bytes left in the stream; the stream is not closed
   */
  public static byte[] readB(InputStream anInputStream) throws IOException {
    // Reads until end of stream and blocks until then; the caller still owns and closes the
    // stream.
    return anInputStream.readAllBytes();
  }
}
