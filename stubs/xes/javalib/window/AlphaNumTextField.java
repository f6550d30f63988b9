// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;

/**
 * A length-limited text field that, with lookup on, resolves the host name typed into it when it
 * loses focus and reports the address to its DnsListeners.
 */
public class AlphaNumTextField extends AlphaNumericTextField {
  private final List<DnsListener> listeners = new CopyOnWriteArrayList<>();
  private volatile boolean lookup;

  public AlphaNumTextField(int maxLen) {
    this(maxLen, false);
  }

  public AlphaNumTextField(int maxLen, boolean dnsLookup) {
    super(maxLen);
    lookup = dnsLookup;
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        lookUp();
      }
    });
  }

  public void addDnsListener(DnsListener l) {
    listeners.add(l);
  }

  public void setEnabledLookup(boolean enabled) {
    lookup = enabled;
  }

  private void lookUp() {
    String name = getText().trim();
    if (!lookup || name.isEmpty())
      return;
    new Thread(() -> {
      try {
        String address = InetAddress.getByName(name).getHostAddress();
        EventQueue.invokeLater(() -> {
          if (!lookup)
            return;
          DnsEvent e = new DnsEvent(this);
          e.setAddress(address);
          for (DnsListener l : listeners)
            l.dnsUpdate(e);
        });
      } catch (UnknownHostException x) {
        // An unknown name leaves the address as it is.
      }
    }, "DNS lookup").start();
  }
}
