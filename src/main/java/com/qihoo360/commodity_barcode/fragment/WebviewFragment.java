/*
 * Hosts a NativeWebView page whose base URL comes from the "url" argument and must carry no query
 * string. Each load adds a query made of the network state plus optional key=value pairs, and
 * posts the load to the WebView's own queue. onCreateView wires the chrome client, callback client
 * and injected JS nodes through the host activity, which must be a Main that is also a
 * WebviewListener, and after an upgrade clears the cache and cookies. Showing the fragment to a
 * logged-out user starts LoginActivity.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.LoginActivity;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.NetworkUtils;
import com.qihoo360.commodity_barcode.jsInterface.InjdectJs;
import com.qihoo360.commodity_barcode.jsInterface.WebviewListener;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.view.webview.JsWebChromeClient;
import com.qihoo360.commodity_barcode.view.webview.NativeWebView;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WebviewFragment extends Fragment {
    NativeWebView webView;
    View errorPage;
    private CallbackWebViewClient webViewClient;
    /**
     * Base URL without parameters, set from the arguments in onCreateView; empty means not yet
     * set.
     */
    private String url = "";
    private String jsFunction = "";

    // ---------- 创建 ----------

    public static WebviewFragment newInstance(Bundle bundle) {
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // ---------- url ----------

    public final String getUrl() {
        return url;
    }

    /**
     * The result always starts with ?connected=true or ?connected=false, followed by each entry
     * after an '&' with no encoding, e.g. [a=1, b=2] while online gives ?connected=true&a=1&b=2; a
     * null or empty list yields only the connected flag.
     */
    private static String buildQuery(ArrayList<String> params) {
        StringBuilder query = new StringBuilder("?connected="
                + NetworkUtils.isNetworkConnected(MyApplication.getInstance()));
        if (params == null) {
            return query.toString();
        }
        int size = params.size();
        if (size == 0) {
            return query.toString();
        }

        for (int i = 0; i < size; i++) {
            query.append("&");
            query.append(params.get(i));
        }
        return query.toString();
    }

    public final void loadUrl(final String _url) {
        loadUrlWithParams(_url, new ArrayList<String>());
    }

    private void loadUrlWithParams(String _url, ArrayList<String> params) {
        // A null, empty or already parameterised URL throws only when Logger.isDebug() is true;
        // otherwise the query is still appended to it as given.
        if (TextUtils.isEmpty(_url) || _url.contains("?")) {
            if (Logger.isDebug()) {
                throw new RuntimeException("Url should not contain any parameters.");
            }
        }
        final String fullurl = _url + buildQuery(params);
        // Before onCreateView the WebView is null and the load is dropped; posting runs the load
        // from the view's message queue.
        if (webView != null) {
            webView.post(new WebLoadUrlRunnable(this, fullurl));
        }
    }

    /**
     * Each JSON key becomes key=value with the value's string form, e.g. {"id":5} gives
     * ?connected=true&id=5 when online; any failure, such as invalid JSON, falls back to the bare
     * URL with only the connected flag.
     */
    public final void loadUrlWithJson(final String _url, final String params) {
        try {
            ArrayList<String> list = new ArrayList<String>();
            JSONObject jsonObject = new JSONObject(params);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                list.add(key + "=" + jsonObject.getString(key));
            }
            loadUrlWithParams(_url, list);
        } catch (Throwable e) {
            loadUrl(_url);
        }
    }

    // ---------- 生命周期 ----------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.printTagged("alex moss2", "on attach is added=" + isAdded());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.printTagged("alex moss2", "on create view+is Added=" + isAdded());
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        errorPage = root.findViewById(R.id.fragment_webview_error_page);
        root.findViewById(R.id.fragment_webview_error_page_refresh).setOnClickListener(
                new WebRetryClickListener(this));
        webView = (NativeWebView) root.findViewById(R.id.fragment_native_web_view);
        webView.setWebChromeClient(new JsWebChromeClient());
        webViewClient = new CallbackWebViewClient((Main)getActivity());
        webView.setWebViewClient(webViewClient);
        InjdectJs.InjectAllJsNode(getActivity(), webView, (WebviewListener)getActivity());
        // getAndSet(false) clears the shared flag, so cache and cookie clearing run only in the
        // first view created after the flag was set; errors from cookie removal are ignored.
        if (MyApplication.upgrading.getAndSet(false)) {
            webView.clearCache(true);
            try {
                CookieManager.getInstance().removeAllCookie();
            } catch (Throwable e) {

            }
        }

        TextView title = (TextView) root.findViewById(R.id.fragment_title_text);
        title.setText(getString(R.string.home_money));
        View setting = root.findViewById(R.id.fragment_title_btn);
        setting.setVisibility(View.GONE);
        TextView publish = (TextView) root.findViewById(R.id.fragment_title_publish);
        publish.setVisibility(View.VISIBLE);
        publish.findViewById(R.id.fragment_title_publish).setOnClickListener(new NoticeClickListener(this));
        String local = getArguments().getString("url");
        // url is empty only on this instance's first onCreateView; a later call finds it set,
        // which throws when Logger.isDebug() is true and otherwise keeps the first value.
        if (TextUtils.isEmpty(url)) {
            if (local.contains("?")) {
                if (Logger.isDebug()) {
                    throw new RuntimeException("Url should not contain any parameters.");
                }
            }
            url = local;
        } else {
            if (Logger.isDebug()) {
                throw new RuntimeException("Url should not be set again.");
            }
        }

        String fun = getArguments().getString("jsfun");
        // jsFunction is taken from the "jsfun" argument only when it is still empty and the
        // argument is non-empty.
        if (TextUtils.isEmpty(jsFunction) && !TextUtils.isEmpty(fun)) {
            jsFunction = fun;
        }
        loadUrlWithParams(url, new ArrayList<String>());
        return root;
    }

    /**
     * The string goes to WebView.loadUrl unchanged; webView must already exist, so this needs
     * onCreateView to have run.
     */
    public final void rejectJs(String js) {
        Logger.info("rejectJs = " + js);
        webView.loadUrl(js);
    }

    /**
     * Needs the view to be created, since errorPage is found in onCreateView.
     */
    public final void showErrorPage() {
        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible without a logged-in user, LoginActivity is
        // started through the activity with request code 203, so the result goes to the activity,
        // not to this fragment.
        if (!hidden && !UserManager.getInstance().isLoggedIn()) {
            Logger.debug("showLoginPage..");
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 203);
            }
        }
        super.onHiddenChanged(hidden);
    }
}
