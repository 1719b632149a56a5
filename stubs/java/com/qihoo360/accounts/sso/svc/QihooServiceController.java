// Stand-in for the maker's account SDK (cannot be had): sets up this app's side of the account-sharing service.
package com.qihoo360.accounts.sso.svc;

public class QihooServiceController {

    public static void initSSO(String appId, String appKey, String secret) {
        // The stand-in service (QihooAccountManager over this app's prefs) needs no set-up.
    }
}
