/*
 * Joins the Wi-Fi network described by a scanned WifiParsedResult on a background thread and
 * reports the outcome to a WifiConnectCallback. connectWifi turns Wi-Fi on if needed and waits up
 * to ten seconds, then maps the encryption string to a WifiSecurity value. It builds a
 * WifiConfiguration for an open, WEP or WPA network through createConfiguration and formatWifiKey
 * and hands it to addNetwork. Only when addNetwork returns 0 does it poll connectivity for up to
 * ten more seconds. The numeric code travels from doInBackground to onPostExecute, where 6 means
 * connected and any other code means failed.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.zxing.client.result.WifiParsedResult;

import java.util.regex.Pattern;

/**
 * Task to connect to a wireless network access point.
 */
public final class WifiConnectTask extends AsyncTask<WifiParsedResult, Void, Integer> {

    private static final String TAG = WifiConnectTask.class.getSimpleName();
    /**
     * Checked with matches(), so the whole string must be hex digits; an empty string does not
     * match.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]+");

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * May be null, and onPostExecute then reports nothing.
     */
    private final WifiConnectCallback callback;


    public WifiConnectTask(Context context, WifiManager wifiManager,
                           WifiConnectCallback callback) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(WifiParsedResult... params) {
        // Runs off the main thread because connectWifi blocks in one-second sleeps, up to about
        // twenty seconds in total.
        return connectWifi(params);
    }

    /**
     * @param params wifi items, only the first one is used
     * @return 1: WIFI_STATE_ERROR
     * 2: WIFI_SECURITY_TYPE_ERROR
     * 3: WIFI_NET_ENABLE_FAILED
     * 4: WIFI_NET_ADD_FAILED
     * 5: no network added (empty password or unsupported security type)
     * 6: WIFI CONNECT SUCCESS
     * 7: WIFI CONNECT FAILED
     */
    private Integer connectWifi(WifiParsedResult... params) {
        WifiParsedResult wifiItem = params[0];
        //如果WIFI没有被打开
        if (!wifiManager.isWifiEnabled()) {
            // A refused enable request returns 1 at once without waiting.
            if (wifiManager.setWifiEnabled(true)) {
                //等待WIFI被打开
                int waitBegin = 0;
                // Polls once a second and gives up with 1 after ten sleeps without Wi-Fi on; an
                // interrupted sleep still counts as one of the ten.
                while (!wifiManager.isWifiEnabled()) {
                    if (waitBegin >= 10) {//10秒
                        return 1;//wifi state error
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        // continue
                    }
                    waitBegin++;
                }
            } else {
                return 1;//wifi state error
            }
        }

        String securityTypeString = wifiItem.getNetworkEncryption();
        WifiSecurity security;
        try {
            // An encryption string that parse rejects with IllegalArgumentException ends the task
            // with 2 before any configuration is built.
            security = WifiSecurity.parse(securityTypeString);
        } catch (IllegalArgumentException e) {
            return 2;//security type error
        }


        WifiConfiguration wifiConfig;
        // 5 survives when the password is null or empty, or when security is neither open, WEP nor
        // WPA, because no network is added then.
        int result = 5;
        if (security == WifiSecurity.NO_PASSWORD) {
            //open
            wifiConfig = createConfiguration(wifiItem);
            // An open network uses no key management and no key.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            result = addNetwork(wifiManager, wifiConfig);
        } else {
            String password = wifiItem.getPassword();
            if (password != null && !TextUtils.isEmpty(password)) {
                if (security == WifiSecurity.WEP) {
                    wifiConfig = createConfiguration(wifiItem);
                    // A WEP key of 10, 26 or 58 hex digits is stored raw; anything else is wrapped
                    // in double quotes as text, so 5 hex digits such as abc12 are quoted too.
                    wifiConfig.wepKeys[0] = formatWifiKey(wifiItem.getPassword(), 10, 26, 58);
                    wifiConfig.wepTxKeyIndex = 0;
                    // Shared-key authentication, with all four group ciphers allowed.
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.WEP40);
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.WEP104);
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.TKIP);
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.CCMP);
                    result = addNetwork(wifiManager, wifiConfig);

                } else if (security == WifiSecurity.WPA) {
                    // WPA and WPA2
                    wifiConfig = createConfiguration(wifiItem);
                    // A PSK of exactly 64 hex digits is passed raw; any other passphrase,
                    // including a shorter hex string, is wrapped in double quotes.
                    wifiConfig.preSharedKey = formatWifiKey(wifiItem.getPassword(), 64);
                    // 认证算法
                    // Open  OPEN == 0
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    // 允许的协议
                    // WPA == 0
                    // RSN (WPA2) == 1
                    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

                    // 允许的密钥管理
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

                    // 允许的单播加密算法
                    // TKIP == 1
                    // CCMP == 2
                    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

                    // 允许的组加密算法
                    // TKIP == 2
                    // CCMP == 3
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.TKIP);
                    wifiConfig.allowedGroupCiphers.set(
                            WifiConfiguration.GroupCipher.CCMP);
                    result = addNetwork(wifiManager, wifiConfig);
                }
            }

        }

        // Only a successful add (0) leads to the connection wait; 3 and 4 from addNetwork are
        // returned unchanged.
        if (result == 0) {
            if (waitForWifiConnected()) {
                result = 6;
            } else {
                result = 7;
            }
        }
        return result;
    }

    /**
     * Replaces any saved network with the same SSID and enables the new one.
     *
     * @return 0: success; 3: WIFI_NET_ENABLE_FAILED; 4: WIFI_NET_ADD_FAILED
     */
    private static int addNetwork(WifiManager wifiManager, WifiConfiguration wifiConfig) {
        // Adding a WifiConfiguration
        int networkId;
        // Stays -1 when no saved network has the same SSID.
        int netId = -1;
        String ssid = wifiConfig.SSID;

        // SSIDs compare as exact strings, including the quotes createConfiguration adds; only the
        // first match is removed, and the removal is saved before the new network is added.
        for (WifiConfiguration existingConfig : wifiManager.getConfiguredNetworks()) {
            if (existingConfig.SSID.equals(ssid)) {
                netId = existingConfig.networkId;
                break;
            }
        }
        if (netId != -1) {

            wifiManager.removeNetwork(netId);
            wifiManager.saveConfiguration();
        }
        networkId = wifiManager.addNetwork(wifiConfig);

        if (networkId >= 0) {
            // Try to connect to the network
            if (wifiManager.enableNetwork(networkId, true)) {
                wifiManager.saveConfiguration();
                return 0;
            } else {
                return 3;
            }

        } else {
            return 4;
        }
    }

    /**
     * Checks the Wi-Fi NetworkInfo state before each sleep, so an existing connection returns true
     * at once; after ten checks a second apart without CONNECTED it returns false.
     */
    private boolean waitForWifiConnected() {
        //make sure connected
        boolean result;
        int waitSecond = 0;
        while (true) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (NetworkInfo.State.CONNECTED == mWifi) {
                result = true;
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }

                waitSecond++;
                if (waitSecond >= 10) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Runs on the main thread with the code from connectWifi; a null code calls nothing, 6 calls
     * onConnected and every other code calls onFailed.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);


        if (result == null) {
            return;
        }


        if (callback != null) {
            if (result == 6) {
                callback.onConnected();
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * Clears all five cipher, protocol and key bitsets so that only the flags the caller sets
     * afterwards apply. The SSID goes through formatWifiKey with no lengths, so an all-hex SSID
     * such as CAFE stays unquoted while Home is wrapped in double quotes, and an empty SSID
     * becomes null.
     */
    private static WifiConfiguration createConfiguration(WifiParsedResult wifiItem) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        wifiConfig.SSID = formatWifiKey(wifiItem.getSsid());
        wifiConfig.hiddenSSID = wifiItem.isHidden();
        return wifiConfig;
    }

    /**
     * Prepends double quotes to string, unless it's already surrounded by double quotes.
     *
     * @param string        input string
     * @param hexDesiredLen Desired hex string lengths. A hex string of one of these lengths
     *                      (or of any length if none are given) is returned unquoted.
     * @return string quoted, or null for an empty string
     */
    private static String formatWifiKey(String string, int... hexDesiredLen) {
        // Wrap in quotes, unless it's already been done or is a hex string
        boolean hex = true;
        // A null or non-hex string is never treated as hex and goes on to quoting.
        if (string != null && HEX_PATTERN.matcher(string).matches()) {
            // With lengths given, a hex string counts as hex only at one of them; with lengths 10,
            // 26 and 58, 10 hex digits stay raw and 12 do not.
            if (hexDesiredLen.length != 0) {
                boolean match = false;
                for (int len : hexDesiredLen) {
                    if (string.length() == len) {
                        match = true;
                        break;
                    }
                }
                hex = match;
            }
        } else {
            hex = false;
        }

        if (!hex) {
            // Null or empty input yields null, not an empty quoted string.
            if (string == null || TextUtils.isEmpty(string)) {
                return null;
            } else {
                // A string that already starts and ends with a double quote is kept as is; this
                // includes a lone double-quote character, since its first and last characters are
                // the same.
                if ((string.charAt(0) != '"' || string.charAt(string.length() - 1) != '"')) {
                    string = '\"' + string + '\"';
                }
            }
        }

        return string;
    }


}
