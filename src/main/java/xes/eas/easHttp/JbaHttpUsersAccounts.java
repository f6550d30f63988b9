/*
 * Keeps UserAccts entries in the order they are added, along with a printer name and IP address
 * that callers set separately; addAccount and addUser both append to the same list.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

public class JbaHttpUsersAccounts {
	private Vector useraccounts;
	private String ipAddress = null;
	private String printerName = null;
	private int port = 80;

	public JbaHttpUsersAccounts() {
		useraccounts = new Vector();
	}

	public void addUser(UserAccts someone) {
		useraccounts.addElement(someone);
	}

	public void addAccount(UserAccts someone) {
		this.addUser(someone);
	}

	/**
	 * Vector.firstElement throws NoSuchElementException when no entry has been added.
	 */
	public UserAccts firstUser() {
		return (UserAccts) useraccounts.firstElement();
	}

	public int getNumUsers() {
		return useraccounts.size();
	}

	public Enumeration elements() {

		return useraccounts.elements();
	}

	public void setIpAddress(String ipAddr) {
		ipAddress = ipAddr;
	}

	public void setPrinterName(String name) {
		printerName = name;
	}

	public String getPrinterName() {
		return printerName;
	}

	public String getIpAddress() {
		return ipAddress;
	}
}
