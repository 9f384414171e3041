/*
 * The list of school accounts this device has logged in to, saved by LocalDB as one JSON object.
 */
package com.welvatia.app.network.response;

import java.util.List;

public class Accounts {
    List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
