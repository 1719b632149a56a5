/*
 * Checks that a package carries a valid signature file. The file "qihoo360account.sig" in the
 * package's assets gives a version code, flags, level, permission string and signature bytes.
 * These fields are joined with a key into a source string, digested, and checked with RSAUtil
 * against its built-in public key and the signature bytes. The key is the package's first
 * certificate public key in verify, or the fixed debug key in verifyDebugCert. Parsing also builds
 * the AppPermissionInfo, which holds data only after a successful parse.
 */
package com.qihoo360.accounts.sso.extra;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo360.accounts.base.utils.CertUtils;
import com.qihoo360.accounts.base.utils.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class SignatureParser {
    
    private static final String DEBUG_KEY = "55AA55AADEBUGCERTIFICATEAA55AA55";
    
    private static final String TAG = "ACCOUNT.SignatureParser";
    
    private final String mPackageName;
    
    private AppPermissionInfo mAppPermissionInfo;
    
    private int mVersionCode;
    private int mFlags;
    private int mLevel;
    private String mPermissions;
    private byte[] mSigData;
    
    public SignatureParser(String pkg) {
        this.mPackageName = pkg;
    }
    
    public boolean verify(Context ctx) {
        boolean r = false;
        
        try {
            // With no keys, no check is made and the result stays false.
            String[] keys =CertUtils.getPublicKeys(ctx, mPackageName);
            if (keys != null && keys.length > 0) {
                parser(ctx.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY)
                        .getResources().getAssets().open("qihoo360account.sig"));
                
                byte[] plain = RSAUtil.MdigestSHA(getSource(keys[0]));
                
                // Any of the caught exceptions also leaves the result false.
                r = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, plain, getSigData());
            }
            
        } catch (PackageManager.NameNotFoundException | IOException 
                | InvalidKeyException | NoSuchAlgorithmException 
                | InvalidKeySpecException | SignatureException e) {
        }
        
        return r;
    }

    public boolean verifyDebugCert(Context ctx) {
        boolean r = false;
        
        try {
            parser(ctx.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY)
                    .getResources().getAssets().open("qihoo360account.sig"));
            
            byte[] plain = RSAUtil.MdigestSHA(getSource(DEBUG_KEY));
            
            r = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, plain, getSigData());
            
        } catch (Exception e) {
        }
        return r;
    }
    
    /**
     * Does not read the file. It reuses the fields set by an earlier verify or verifyDebugCert, so
     * one of those must run first.
     */
    public boolean continueVerifyDebugCert() {
        boolean r = false;
        try {
            byte[] plain = RSAUtil.MdigestSHA(getSource(DEBUG_KEY));
            r = RSAUtil.decryptByPublicKey(RSAUtil.PUBLIC_KEY_IN_BYTES, plain, getSigData());
        } catch (Exception e) {
        }
        return r;
    }
    
    /**
     * The field order must match the file layout exactly: three big-endian ints, a modified-UTF-8
     * string, then an int length followed by that many signature bytes.
     */
    private void parser(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        mVersionCode = dis.readInt();
        mFlags = dis.readInt();
        mLevel = dis.readInt();;
        mPermissions = dis.readUTF();
        mSigData = readSigData(dis, dis.readInt());
        
        // The AppPermissionInfo is keyed by the hash of the package name.
        mAppPermissionInfo = new AppPermissionInfo(mPackageName.hashCode(), mFlags, mLevel, mPermissions);
    }
    
    private static byte[] readSigData(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid signature length: " + length);
        }
        // The initial capacity is capped, so a large declared length does not allocate memory up
        // front; the buffer grows only as bytes actually arrive.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked for, so the loop counts down the remainder.
            // For example, a length of 10000 takes one 8192-byte read and one 1808-byte read when
            // each read fills its request. A stream that ends early throws rather than returning a
            // short array.
            int n = dis.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }
    
    /**
     * Numbers are appended in decimal with no separators. For example, version 3, flags 0, level 2
     * and permissions "a" give "302a" followed by the key.
     */
    public String getSource(String key) {
        StringBuffer sb = new StringBuffer();
        sb.append(mVersionCode).append(mFlags).append(mLevel)
            .append(mPermissions).append(key);
        return sb.toString();
    }
    
    public byte[] getSigData() {
        return mSigData;
    }
    
    public AppPermissionInfo getAppPermissionInfo() {
        return mAppPermissionInfo;
    }
}
