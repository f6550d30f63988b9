// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.persistence;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import xes.javalib.error.AppException;

/**
 * Data kept across runs in a tagged keyword file. Subclasses read and write their values in
 * load(TaggedKeyword, int) and store(TaggedKeyword, int); this class reads and writes the file.
 */
public abstract class PersistentData {
  public abstract void load(TaggedKeyword tk, int iteration) throws AppException;

  public abstract void store(TaggedKeyword tk, int iteration) throws AppException;

  /** Section name for one set of values: the base name followed by the iteration. */
  public static String sectionIteration(String base, int iteration) {
    return base + iteration;
  }

  public void load(String filePath) throws AppException {
    TaggedKeyword tk = new TaggedKeyword();
    try (InputStream in = new FileInputStream(filePath)) {
      tk.props.load(in);
    } catch (IOException x) {
      throw failure(filePath, x);
    }
    load(tk, 0);
  }

  public void store(String filePath) throws AppException {
    TaggedKeyword tk = new TaggedKeyword();
    store(tk, 0);
    try (OutputStream out = new FileOutputStream(filePath)) {
      tk.props.store(out, null);
    } catch (IOException x) {
      throw failure(filePath, x);
    }
  }

  private static AppException failure(String filePath, IOException x) {
    AppException e = new AppException(4);
    e.appendMsg(filePath + ": " + x.getMessage());
    e.initCause(x);
    return e;
  }
}
