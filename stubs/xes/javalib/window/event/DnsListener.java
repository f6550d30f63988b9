// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window.event;

import java.util.EventListener;

public interface DnsListener extends EventListener {
  void dnsUpdate(DnsEvent e);
}
