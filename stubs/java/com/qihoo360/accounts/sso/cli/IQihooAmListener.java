// Stand-in for the maker's account SDK (cannot be had): callbacks of the account-service connection.
package com.qihoo360.accounts.sso.cli;

public interface IQihooAmListener {

    void onServiceConnected();

    void onServiceDisconnected();

    void onServiceError(int error);
}
