// Stand-in for the maker's account SDK (cannot be had): its sign-in/register screen, against the account server at SSO_URL.
package com.qihoo360.commodity_barcode.quc.local;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooAccountManager;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.oauthlogin.LoginClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * POST SSO_URL + "login" or "register", form fields account and password. The reply is JSON:
 * errno (0 = success), errmsg, qid, q, t; q and t are the Q/T cookie values that user/reg accepts.
 */
public class SsoUCActivity extends Activity {

    static final String SSO_URL = "http://account.shop-scan.example/sso/";

    private int action;
    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra(UcIntentKeys.KEY_ACTION, UcIntentKeys.ACTION_LOGIN);
        boolean register = action == UcIntentKeys.ACTION_REGISTER;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(register ? "注册帐号" : "帐号登录");
        layout.addView(title);
        accountInput = new EditText(this);
        accountInput.setId(android.R.id.edit);
        accountInput.setHint("帐号");
        accountInput.setSingleLine(true);
        layout.addView(accountInput);
        passwordInput = new EditText(this);
        passwordInput.setId(android.R.id.input);
        passwordInput.setHint("密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);
        Button submit = new Button(this);
        submit.setId(android.R.id.button1);
        submit.setText(register ? "注册" : "登录");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    void submit() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入帐号和密码");
            return;
        }
        String op = action == UcIntentKeys.ACTION_REGISTER ? "register" : "login";
        new SignInTask(this, account).execute(SSO_URL + op, account, password);
    }

    void onReply(String account, JSONObject reply) {
        if (reply == null || reply.optInt("errno", -1) != 0) {
            String msg = reply == null ? "" : reply.optString("errmsg");
            if (TextUtils.isEmpty(msg)) {
                msg = getString(action == UcIntentKeys.ACTION_REGISTER ? R.string.register_fail : R.string.login_fail);
            }
            ToastUtils.showToast(this, msg);
            return;
        }
        String q = reply.optString("q");
        String t = reply.optString("t");
        // The account is now known on this device, for ShowAccountsActivity next time.
        QihooAccountManager am = new QihooAccountManager(this, null, getMainLooper(), "", "", "");
        am.attachAccount(new QihooAccount(account, reply.optString("qid"), q, t));
        am.close();
        if (action == UcIntentKeys.ACTION_REGISTER) {
            new LoginClient().loginWithQihooToken(q, t, new SsoRegisterCallback(this));
        } else {
            new LoginClient().loginWithQihooToken(q, t, new SsoLoginCallback(this));
        }
    }

    static final class SignInTask extends AsyncTask<String, Void, JSONObject> {
        final SsoUCActivity activity;
        final String account;

        SignInTask(SsoUCActivity activity, String account) {
            this.activity = activity;
            this.account = account;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                String body = "account=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[2], "UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                if (con.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = con.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                return new JSONObject(bytes.toString("UTF-8"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            activity.onReply(account, reply);
        }
    }
}
