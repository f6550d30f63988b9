// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.connection;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry of a dotted IPv4 address. The text is kept as given, so extractIPAddress returns exactly
 * what updateIPAddress set; an IPv6 address is held beside it, and follows what the user types.
 */
public class IPAddress extends JPanel {
  private final JTextField field = new JTextField(15);
  private String ipv6 = "";

  private boolean updating;

  public IPAddress() {
    add(field);
    field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      public void insertUpdate(javax.swing.event.DocumentEvent e) { typed(); }
      public void removeUpdate(javax.swing.event.DocumentEvent e) { typed(); }
      public void changedUpdate(javax.swing.event.DocumentEvent e) {}
    });
  }

  private void typed() {
    if (!updating)
      ipv6 = field.getText();
  }

  public void updateIPAddress(String address) {
    updating = true;
    field.setText(address);
    updating = false;
  }

  public String extractIPAddress() {
    return field.getText();
  }

  public void setIPv6Addr(String address) {
    ipv6 = address;
  }

  public String getIPv6Addr() {
    return ipv6;
  }

  /** Four dot-separated numbers 0-255, or an IPv6 address (one with a colon). */
  public boolean isValidAddress() {
    String text = field.getText().trim();
    return text.indexOf(':') != -1
        || text.matches("((25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)");
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    field.setEnabled(enabled);
  }

  public void requestFocus() {
    field.requestFocus();
  }
}
