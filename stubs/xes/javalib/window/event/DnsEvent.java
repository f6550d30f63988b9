// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.window.event;

import java.util.EventObject;

/** The address a host name resolved to. */
public class DnsEvent extends EventObject {
  private String address;

  public DnsEvent(Object source) {
    super(source);
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }
}
