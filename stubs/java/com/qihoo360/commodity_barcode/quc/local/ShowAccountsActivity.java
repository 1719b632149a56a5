// Stand-in for the maker's account SDK (cannot be had): lists the accounts this device knows and signs in with the one picked.
package com.qihoo360.commodity_barcode.quc.local;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.oauthlogin.LoginCallback;
import com.qihoo360.commodity_barcode.oauthlogin.LoginClient;

import java.util.ArrayList;
import java.util.List;

public class ShowAccountsActivity extends ListActivity {

    private final List<QihooAccount> accounts = new ArrayList<QihooAccount>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        Parcelable[] extra = getIntent().getParcelableArrayExtra("accounts");
        if (extra != null) {
            for (Parcelable p : extra) {
                QihooAccount account = (QihooAccount) p;
                accounts.add(account);
                names.add(account.account);
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /** Signs in with the picked account; on success answers result 1 with it as "selected_account". */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final QihooAccount account = accounts.get(position);
        new LoginClient().loginWithQihooToken(account.q, account.t, new LoginCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(ShowAccountsActivity.this, getString(R.string.login_fail));
            }

            @Override
            public void onSuccess() {
                setResult(1, new Intent().putExtra("selected_account", account));
                finish();
            }
        });
    }
}
