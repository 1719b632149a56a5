/*
 * Shows the personal page: a title bar with a settings button, a grid of entries, and one of two
 * lazily inflated panels, one for a signed-in user and one for a guest. The signed-in panel fills
 * name, cash figures and avatar from UserManager's user info bean, or falls back to a cached name
 * and portrait. Between onCreateView and onDestroyView it listens on QEventBus and redraws on
 * UserInfoUpdatedEvent. Some returning activities trigger a new user info request over Volley,
 * sent with the host's WebView cookie.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.UserInfoUpdatedEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.oauthlogin.AvatarHelper;
import com.qihoo360.commodity_barcode.oauthlogin.NickNameUtils;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

public class PersonalFragment extends Fragment {
    private final int MODE_NONE = 0;
    private final int MODE_LOGIN = 3;
    private final int MODE_UNPAY = 2;
    private final int MODE_PAID = 1;
    private final int MODE_ALL = 4;
    private LinearLayout unloginView;
    private FrameLayout loginView;
    private ViewStub loginStub;
    private ViewStub unloginStub;
    private TextView nameText;
    private TextView moneyText;
    private TextView unpayMoneyText;
    private ImageView portraitView;
    private GridView gridView;
    private PersonalGridAdapter adapter;
    /**
     * Changed through setCashShown, which also tells the grid adapter to redraw; package-private,
     * so other classes in this package can read it.
     */
    boolean cashShown;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.personal, container, false);
        TextView title = (TextView) root.findViewById(R.id.fragment_title_text);
        title.setText(getString(R.string.home_personal));
        View publish = root.findViewById(R.id.fragment_title_publish);
        publish.setVisibility(View.GONE);
        ImageView setting = (ImageView) root.findViewById(R.id.fragment_title_btn);
        setting.setImageResource(R.drawable.setting_icon);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new SettingsClickListener(this));
        gridView = (GridView) root.findViewById(R.id.personal_gridview);
        // A transparent ColorDrawable (color 0) removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new PersonalGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PersonalGridItemClickListener(this));
        // Each ViewStub can inflate only once, so the show methods keep the inflated panels in
        // fields and inflate only while the field is null.
        loginStub = (ViewStub) root.findViewById(R.id.personal_login_viewstub);
        unloginStub = (ViewStub) root.findViewById(R.id.personal_unlogin_viewstub);
        // The panel is chosen once, when the view is created. After that, a UserInfoUpdatedEvent re-renders
        // the login panel.
        if (UserManager.getInstance().isLoggedIn()) {
            showLoginView();
        } else {
            showUnloginView();
        }
        // Registered after the first panel is drawn and unregistered in onDestroyView, so events
        // arrive only while this view exists.
        QEventBus.getEventBus().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    final void showLoginView() {
        // The first call inflates the stub and wires the portrait and cash buttons; later calls
        // reuse these views and only refresh their contents.
        if (loginView == null) {
            loginView = (FrameLayout) loginStub.inflate();
            nameText = (TextView) loginView.findViewById(R.id.personal_name);
            moneyText = (TextView) loginView.findViewById(R.id.personal_money_text);
            unpayMoneyText = (TextView) loginView.findViewById(R.id.personal_money_unpay_text);
            portraitView = (ImageView)loginView.findViewById(R.id.personal_portrait);
            portraitView.setOnClickListener(new PersonInfoClickListener(this));
            loginView.findViewById(R.id.personal_cash_btn).setOnClickListener(new CashClickListener(this));
        }
        loginView.setVisibility(View.VISIBLE);
        if (unloginView != null) {
            unloginView.setVisibility(View.GONE);
        }
        // The first-money tip shows once: the preference is cleared as soon as the tip is made
        // visible, and this method never hides it again.
        if (PreferenceStore.getInstance().isPersonalMoneyTip()) {
            loginView.findViewById(R.id.personal_first_money_tip).setVisibility(View.VISIBLE);
            PreferenceStore.getInstance().clearPersonalMoneyTip();
        }
        UserInfoJsonBean bean = UserManager.getInstance().getUserInfoBean();
        // With bean data present, figures come from the bean; otherwise only a cached name is
        // shown, plus a portrait if one is cached and an ImageLoader exists, and the money texts
        // keep their old contents.
        if (null != bean && null != bean.getData()) {
            if (null != bean.getData().getUser_info()) {
                UserInfoJsonBean.Data.UserInfo info = bean.getData().getUser_info();
                nameText.setText(NickNameUtils.getNickName(MyApplication.getInstance()));
                float total;
                // The three cash fields are summed and a sum of zero or less becomes 0, e.g. 3.5 +
                // 1 + 0.5 gives 5.0, formatted through R.string.cash_total, while -1 + 0 + 0 shows
                // the fixed zero text.
                if (info.getCash_total() + info.getCash_invite() + info.getInvite_cash() <= 0) {
                    total = 0;
                } else {
                    total = info.getCash_total() + info.getCash_invite() + info.getInvite_cash();
                }
                if (total <= 0) {
                    moneyText.setText("累计红包 0元");
                } else {
                    String text = MyApplication.getInstance().getString(R.string.cash_total);
                    moneyText.setText(String.format(text, total));
                }

                // Unwithdrawn cash of zero or less shows a fixed zero text instead of the
                // formatted R.string.cash_unpay string.
                if (info.getCash() <= 0) {
                    unpayMoneyText.setText("未提现 0元");
                } else {
                    String text = MyApplication.getInstance().getString(R.string.cash_unpay);
                    unpayMoneyText.setText(String.format(text, info.getCash()));
                }
                AvatarHelper.loadAvatar(MyApplication.getInstance(), info.getUserpic(),
                        portraitView);
            }
            // This check needs only bean data, not user_info; setCashShown(true) also redraws the
            // grid.
            if (PreferenceStore.getInstance().isPersonalDownlineNotify()) {
                setCashShown(true);
            }
        } else if (!TextUtils.isEmpty(UserManager.getInstance().getCachedName())) {
            nameText.setText(UserManager.getInstance().getCachedName());
            ImageLoader loader = HttpManager.getInstance().getImageLoader();
            // Width and height 0 ask Volley's ImageLoader for the image with no size limit.
            if (!TextUtils.isEmpty(UserManager.getInstance().getCachedPortrait()) && loader != null) {
                loader.get(UserManager.getInstance().getCachedPortrait(),
                        new ImageViewLoadListener(portraitView, ImageView.ScaleType.FIT_XY,
                                true, R.drawable.default_portrait), 0, 0);
            }
        }
    }

    /**
     * Inflates the guest panel on first use and wires its login button. If the login panel was
     * ever inflated, its three texts are cleared before it is hidden, so no earlier user's data is
     * left in those views.
     */
    public final void showUnloginView() {
        Logger.info("clearUserInfo...");
        if (unloginView == null) {
            unloginView = (LinearLayout) unloginStub.inflate();
            unloginView.findViewById(R.id.personal_login_btn).setOnClickListener(new LoginClickListener(this));
        }
        unloginView.setVisibility(View.VISIBLE);
        if (loginView != null) {
            nameText.setText("");
            moneyText.setText("");
            unpayMoneyText.setText("");
            loginView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders the login panel from the current UserManager data when a UserInfoUpdatedEvent arrives.
     */
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        if (event != null) {
            Logger.info("ApplicationEvents.UserInfoUpdated");
            // The portrait-notify value is read and written back unchanged, then the login panel
            // is redrawn from whatever UserManager now holds.
            boolean b = PreferenceStore.getInstance().isPortraitNotify();
            PreferenceStore.getInstance().setPortraitNotify(b);
            showLoginView();
        }
    }

    void setCashShown(boolean shown) {
        cashShown = shown;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult requestCode=" + requestCode);
        // Codes 0 and 2 open the upload-image page when the result code is 109; codes 0, 1 and 4
        // send a new user info request; code 3 does nothing; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 0:
                if (resultCode == 109) {
                    // With result code 109 the returned intent must not be null, since its
                    // needParam extra is read directly.
                    String needParam = data.getStringExtra("needParam");
                    showUploadImgPage(needParam);
                }
                requestUserInfo();
                break;
            case 1:
                requestUserInfo();
                break;
            case 2:
                if (resultCode == 109) {
                    String needParam = data.getStringExtra("needParam");
                    showUploadImgPage(needParam);
                }
                break;
            case 3:
                break;
            case 4:
                requestUserInfo();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void showUploadImgPage(String needParam){
        if (getActivity() != null) {
            // The cast to Main and the call sit in the try, so any exception from either,
            // including a ClassCastException when the host is not Main, is logged instead of
            // thrown.
            try {
                ((Main) getActivity()).showUploadImgPage(needParam);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * No request is sent when the WebView CookieManager has no cookie for the host; otherwise that
     * cookie is attached by hand as the Cookie header of a GET to the user info URL.
     */
    private void requestUserInfo() {
        String url = UrlHelper.getHost();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            String requestUrl = UrlHelper.getUserInfoUrl();
            Logger.info("requestUserInfo.....:" + requestUrl);
            MSearchStringRequest request = new MSearchStringRequest(Request.Method.GET, requestUrl,
                    new UserInfoResponseListener(this), new UserInfoErrorListener(this));
            request.addheader("Cookie", cookie);
            Logger.debugTagged("PersonFragment:Coookie", "cookie attached");
            HttpManager.getInstance().addToRequestQueue(request);
        }
    }
}
