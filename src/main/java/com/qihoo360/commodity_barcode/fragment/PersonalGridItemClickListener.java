/*
 * Routes taps on the personal grid to their pages, in the order PersonalGridAdapter draws its four
 * entries: posted list, friends, drafts, favourites. Every entry needs a signed-in user; otherwise
 * a toast asks the user to log in and nothing opens. Each page gets its URL with the user's qid as
 * a query parameter, a title from the matching string resource and the local flag. Each starts for
 * result with the grid position as its request code, so PersonalFragment can tell which page
 * returned. Positions other than 0 to 3 do nothing.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.CollectionActivity;
import com.qihoo360.commodity_barcode.activity.DownlineActivity;
import com.qihoo360.commodity_barcode.activity.DraftActivity;
import com.qihoo360.commodity_barcode.activity.SubmitActivity;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.event.PortraitNotifyEvent;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;

import java.net.URLEncoder;

final class PersonalGridItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalFragment fragment;

    PersonalGridItemClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // The toast needs an attached fragment for its context and resources, so it is skipped
            // when the fragment is detached.
            if (fragment.getActivity() != null) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getResources()
                        .getString(R.string.should_login_first));
            }
            return;
        }
        // qid is read once and then appended to whichever URL the tapped entry builds.
        String qid = UserManager.getInstance().getQid();
        switch (position) {
            case 0:
                Intent releasedIntent = new Intent(MyApplication.getInstance(), SubmitActivity.class);
                releasedIntent.putExtra("url", UrlHelper.getPostListUrl(MyApplication.getInstance()) + "?qid=" + qid);
                releasedIntent.putExtra("title", MyApplication.getInstance().getString(R.string.personal_list));
                releasedIntent.putExtra("local", true);
                fragment.startActivityForResult(releasedIntent, 0);
                break;
            case 1:
                // Only the friend page also receives the serialized user info, URL-encoded as the
                // message parameter. A failure in either step is only logged, and the page still
                // opens.
                String message = null;
                try {
                    message = new Gson().toJson(UserManager.getInstance().getUserInfoBean());
                    message = URLEncoder.encode(message, "UTF-8");
                } catch (Exception e) {
                    Logger.logException(e);
                }
                Intent downlineIntent = new Intent(MyApplication.getInstance(), DownlineActivity.class);
                downlineIntent.putExtra("url", UrlHelper.getMyInviteUrl(MyApplication.getInstance()) + "?qid=" + qid
                                + "&message=" + message);
                downlineIntent.putExtra("title", MyApplication.getInstance().getString(R.string.personal_friend));
                downlineIntent.putExtra("local", true);
                fragment.startActivityForResult(downlineIntent, 1);
                // Opening the friend entry clears its red dot in three places: this view, the
                // stored flag, and listeners of PortraitNotifyEvent.
                fragment.setCashShown(false);
                PreferenceStore.getInstance().setPersonalDownlineNotify(false);
                QEventBus.getEventBus().post(new PortraitNotifyEvent(false));
                break;
            case 2:
                Intent draftIntent = new Intent(MyApplication.getInstance(), DraftActivity.class);
                draftIntent.putExtra("url", UrlHelper.getDraftUrl(MyApplication.getInstance()) + "?qid=" + qid);
                draftIntent.putExtra("title", MyApplication.getInstance().getString(R.string.personal_draft));
                draftIntent.putExtra("local", true);
                fragment.startActivityForResult(draftIntent, 2);
                break;
            case 3:
                Intent favouriteIntent = new Intent(MyApplication.getInstance(), CollectionActivity.class);
                favouriteIntent.putExtra("url", UrlHelper.getCollectUrl(MyApplication.getInstance()) + "?qid=" + qid);
                favouriteIntent.putExtra("title", MyApplication.getInstance().getString(R.string.personal_favor));
                favouriteIntent.putExtra("local", true);
                fragment.startActivityForResult(favouriteIntent, 3);
                break;
        }
    }
}
