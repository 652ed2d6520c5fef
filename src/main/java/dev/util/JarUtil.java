package dev.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Jar file helpers.
 */
public class JarUtil {
  private JarUtil() {
  }

  /**
   * Writes the entries into the jar, replacing those of the same names; the jar is created if it does not exist.
   * The jar is written to a temporary file beside it that replaces it once complete, so a failed update leaves it as it was.
   */
  public static void updateJar(File aJarFile, InputStream[] anInputStreams, String[] anEntryNames) throws IOException {
    // The old jar is read fully first because the same path is replaced at the end.
    byte[] old = aJarFile.exists() ? Files.readAllBytes(aJarFile.toPath()) : null;
    List<String> names = Arrays.asList(anEntryNames);
    // The temporary file sits in the jar's own directory so the final move stays on one file
    // system.
    File temp = File.createTempFile(aJarFile.getName() + ".new", ".tmp", aJarFile.getAbsoluteFile().getParentFile());
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(temp))) {
      if (old != null) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(old))) {
          for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            // Entries about to be replaced are skipped, so each name is written once. A repeated
            // name would make the jar stream throw a ZipException.
            if (!names.contains(entry.getName())) {
              out.putNextEntry(new JarEntry(entry.getName()));
              in.transferTo(out);
              out.closeEntry();
            }
          }
        }
      }
      for (int i = 0; i < anEntryNames.length; i++) {
        out.putNextEntry(new JarEntry(anEntryNames[i]));
        // The streams must match the names in order and count. They are read to the end but not
        // closed here.
        anInputStreams[i].transferTo(out);
        out.closeEntry();
      }
    } catch (IOException | RuntimeException e) {
      temp.delete();
      throw e;
    }
    // This is reached only after the output stream has closed without error.
    Files.move(temp.toPath(), aJarFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
