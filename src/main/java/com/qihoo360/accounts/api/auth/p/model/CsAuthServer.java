/*
 * A JSON-mapped record of an id, a signature, a package name and a version. from(JSONObject) fills
 * it and toJsonObject writes it back out; toJson turns a list of them into a JSON array string in
 * list order.
 */
package com.qihoo360.accounts.api.auth.p.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"id":"3",	"sig":"9BC7222A35AE28AEF7BDF3C69286392B",	"pkg":"com.qihoo360.i.ioop",	"ver":"2"}
 */
public final class CsAuthServer extends Jsonable {

    private static final String TAG = "ACCOUNT.CsAuthServer";

    /** 版本服务器ID */
    public int id;

    /** 服务器签名 */
    public String sig;

    /** 包名 */
    public String pkg;

    /** 版本号*/
    public String ver; 
    
    /**
     * Used when fields are to be filled later by from.
     */
    public CsAuthServer() {
        
    }
    
    /**
     * id stays 0 with this constructor.
     */
    public CsAuthServer(String sig,
            String pkg, String ver) {
        this.sig = sig;
        this.pkg = pkg;
        this.ver = ver;
    }
    
    /**
     * The opt getters turn missing keys into 0 or an empty string instead of throwing; a null json
     * leaves every field unchanged.
     */
    @Override
    public final void from(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");

            sig = json.optString("sig");
            pkg = json.optString("pkg");
            ver = json.optString("ver");
        }
    }
    
    /**
     * Under org.json, a null string field makes put drop that key, so null fields are left out; a
     * JSONException is swallowed, and the object built so far is returned.
     */
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            
            json.put("sig", sig);
            json.put("pkg", pkg);
            json.put("ver", ver);
        } catch (JSONException e) {
        }
        return json;
    }
    
    /**
     * certs must not be null; each element is written in list order.
     */
    public final static String toJson(List<CsAuthServer> certs) {
        JSONArray array = new JSONArray();
        for (CsAuthServer cert : certs) {
            array.put(cert.toJsonObject());
        }
        return array.toString();
    }
}
