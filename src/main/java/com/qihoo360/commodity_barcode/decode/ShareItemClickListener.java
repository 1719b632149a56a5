/*
 * Handles taps on the share dialog's grid by dismissing the dialog and then acting on the tapped
 * position. Positions 0 and 1 send a web page through ShareUtil.shareToWeixin. Positions 2 and 3
 * look up a fixed activity's package in the resolved ACTION_SEND list and launch it with an
 * explicit intent. Position 4 copies the link, and position 5 opens the system chooser.
 */
package com.qihoo360.commodity_barcode.decode;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	ShareItemClickListener(
				AlertDialog dialog, 
				Context ctx,
				String wechatTitle,
				String wechatUrl,
				List<ResolveInfo> list, 
				String shareText) {
		mDialog = dialog;
		mCtx = ctx;
		mWechatTitle = wechatTitle;
		mWechatUrl = wechatUrl;
		mList = list;
		mShareText = shareText;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The dialog is dismissed before acting, so it is gone even when the share fails or
		// another activity starts.
		mDialog.dismiss();
		ItemData itemData;
		switch (position) {
		case 0:
            // Uses the private chat scene with a fixed title; the caller's title becomes the
            // description.
            ShareUtil.shareToWeixin(mCtx, "码上买 发红包了！",
                    mWechatTitle, mWechatUrl,
					SendMessageToWX.Req.WXSceneSession);
			break;
		case 1:
            // The timeline scene passes the title as both the title and the description.
            ShareUtil.shareToWeixin(mCtx,
                    mWechatTitle,
                    mWechatTitle, mWechatUrl,
					SendMessageToWX.Req.WXSceneTimeline);
			break;
		case 2:
			// Tries four activity class names in turn, and each lookup runs only while no package
			// has been found. If none is installed, subtitle stays empty and launchShareIntent
			// shows the failure toast.
			itemData = new ItemData();
			itemData.detail = "com.sina.weibo.composerinde.ComposerDispatchActivity";
			itemData.subtitle = ShareUtil.findPackageName(mList,
                    itemData.detail);
			if (TextUtils.isEmpty(itemData.subtitle)) {
				itemData.detail = "com.sina.weibog3.EditActivity";
				itemData.subtitle = ShareUtil.findPackageName(mList, itemData.detail);
			}
			
			if (TextUtils.isEmpty(itemData.subtitle)) {
				itemData.detail = "com.sina.weibo.ComposerDispatchActivity";
				itemData.subtitle = ShareUtil.findPackageName(mList, itemData.detail);
			}
			
			if (TextUtils.isEmpty(itemData.subtitle)) {
				itemData.detail = "com.sina.weibo.EditActivity";
				itemData.subtitle = ShareUtil.findPackageName(mList, itemData.detail);
			}
			ShareUtil.launchShareIntent(itemData, mCtx,
					mShareText);
			break;
		case 3:
			itemData = new ItemData();
			// There is only one candidate activity here; a miss also ends in the failure toast.
			itemData.detail = "com.tencent.mobileqq.activity.JumpActivity";
			itemData.subtitle = ShareUtil.findPackageName(mList, itemData.detail);
			try {
				ShareUtil.launchShareIntent(itemData, mCtx,
						mShareText);
			} catch (Exception e) {
				Logger.e(e);
			}
			break;
		case 4:
            try {
                // Copies the link rather than the share text. SDK 11 and newer use the content
                // ClipboardManager with ClipData, while older releases use the android.text
                // variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getInstance()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("share content", mWechatUrl);
                    clipboardManager.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clip =
                            (android.text.ClipboardManager)MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(mWechatUrl);
                }
                // The success toast shows only once the copy went through.
                Toast.makeText(mCtx,
                        R.string.share_copy_link_successed, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            } catch (Error e) { }
			break;
		case 5:
			// An implicit ACTION_SEND text intent wrapped in a chooser, so the user can pick any
			// handler.
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, mShareText);
			i.setType("text/plain");
			mCtx.startActivity(Intent.createChooser(i, "分享到："));
			break;
		default:
			break;
		}
	}
	
	final Context mCtx;
	final AlertDialog mDialog;
	final String mWechatTitle;
    final String mWechatUrl;
	final String mShareText;
	/**
	 * The ResolveInfo list of ACTION_SEND text/plain handlers, queried by
	 * ShareUtil.showShareDialog.
	 */
	final List<ResolveInfo> mList;

}
