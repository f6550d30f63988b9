/*
 * Pairs an array of user names with an array of account names, plus a printer id that starts as
 * null; both arrays are stored as passed in, not copied.
 */
package xes.eas.easHttp;

public class UserAccts {
	String[] users;
	String[] accounts;
	String printerId;

	public UserAccts(String[] users, String[] accounts) {
		this.users = users;
		this.accounts = accounts;
		this.printerId = null;
	}

	public String[] getUsers() {
		return users;
	}

	public String[] getAccounts() {
		return accounts;
	}

	public String getPrinterId() {
		return this.printerId;
	}

	public void setPrinterId(String value) {
		this.printerId = value;
	}

	public String toString() {
		String heading = "";
		String names = "";

		// One user lists that user's accounts, so users {a} and accounts {x, y} give "user: a
		// accounts: x y "; any other user count lists all users under accounts[0].
		if (users.length == 1) {
			heading = "user: " + users[0] + " accounts: ";
			for (int i = 0; i < accounts.length; i++) {
				names += accounts[i] + " ";
			}
		} else {
			heading = "account: " + accounts[0] + " uesrs: ";
			for (int i = 0; i < users.length; i++) {
				names += users[i] + " ";
			}
		}

		return heading + names;
	}
}
