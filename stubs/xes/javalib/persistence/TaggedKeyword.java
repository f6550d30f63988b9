// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.persistence;

import java.util.Properties;
import xes.javalib.error.AppException;

/** Keyword values grouped in sections, kept as "section.keyword" entries of a Properties file. */
public class TaggedKeyword {
  final Properties props = new Properties();
  private String section = "";

  TaggedKeyword() {}

  /** Starts the section afresh, dropping what it held. */
  public void createSection(String name) {
    props.keySet().removeIf(k -> ((String) k).startsWith(name + "."));
  }

  public void selectSection(String name) {
    section = name;
  }

  private String get(String key) throws AppException {
    String value = props.getProperty(section + "." + key);
    if (value == null) {
      AppException e = new AppException(4);
      e.appendMsg("No " + key + " in section " + section);
      throw e;
    }
    return value;
  }

  public int getInteger(String key) throws AppException {
    try {
      return Integer.parseInt(get(key));
    } catch (NumberFormatException x) {
      AppException e = new AppException(4);
      e.appendMsg("Bad number for " + key + " in section " + section);
      throw e;
    }
  }

  public void setInteger(String key, int value) {
    props.setProperty(section + "." + key, Integer.toString(value));
  }

  public boolean getBoolean(String key) throws AppException {
    return Boolean.parseBoolean(get(key));
  }

  public void setBoolean(String key, boolean value) {
    props.setProperty(section + "." + key, Boolean.toString(value));
  }
}
