// Stand-in for the maker's account SDK (cannot be had): lists the accounts this device knows and signs in with the one picked.
package com.qihoo360.commodity_barcode.quc.local;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo360.accounts.QihooAccount;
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

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        QihooAccount account = accounts.get(position);
        new LoginClient().loginWithQihooToken(account.q, account.t, new ShowAccountsLoginCallback(this));
    }
}
