// Stand-in for the Weibo SDK (not on Maven Central): an access token with its expiry.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String token = "";
    private long expiresTime;

    /** Reads access_token and expires_in (seconds from now) as the sign-in answer gives them. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            // Only token and expiry are read; the SDK also takes uid and refresh_token from the
            // bundle.
            accessToken.token = bundle.getString("access_token", "");
            try {
                accessToken.expiresTime = System.currentTimeMillis()
                        + Long.parseLong(bundle.getString("expires_in", "0")) * 1000;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }
}
