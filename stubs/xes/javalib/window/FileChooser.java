// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.io.File;
import javax.swing.JFileChooser;

/** A file chooser starting at a file or folder; getFullPath gives the chosen path or null. */
public class FileChooser extends JFileChooser {
  /** Arguments 3 to 6 of the library's constructor are not used. */
  public FileChooser(String title, String startPath, Object arg3, Object arg4, int arg5,
                     boolean arg6) {
    setDialogTitle(title);
    if (startPath != null && !startPath.isEmpty()) {
      File start = new File(startPath);
      if (start.isDirectory())
        setCurrentDirectory(start);
      else
        setSelectedFile(start);
    }
  }

  public String getFullPath() {
    File f = getSelectedFile();
    return f == null ? null : f.getPath();
  }
}
