/*
 * Supplies the six fixed icon-and-label cells of the share dialog's grid. The cells hold no data
 * items: ShareItemClickListener acts on the clicked position, so the position order here must
 * match its switch.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class ShareAdapter extends BaseAdapter {
	ShareAdapter(Context aCtx) {
		mCtx = aCtx;
	}

	/**
	 * Returns null, and 0 for the id, because no data backs the cells; clicks are resolved by
	 * position alone.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Must equal the number of cases in getView and in ShareItemClickListener's switch; a
		// larger count would show cells with the layout's default image and text.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a fresh cell; the null parent means
		// the item layout's own root is returned.
		LayoutInflater mInflater = LayoutInflater.from(mCtx);
		View item = mInflater.inflate(R.layout.sharing_dialog_gridview_item,
				null);
		switch (position) {
		// 微信朋友
		case 0:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_weixin);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("微信好友");
			break;
		// 微信朋友圈
		case 1:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_weixin_timeline);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("微信朋友圈");
			break;
		// 新浪微博
		case 2:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_weibo);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("新浪微博");
			break;
		// QQ好友
		case 3:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_qq);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("QQ好友");
			break;
		// 复制链接
		case 4:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_link);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("复制链接");
			break;
		// The last cell opens the system share chooser.
		case 5:
			((ImageView) item.findViewById(R.id.sharing_dialog_gridview_item_image)).setImageResource(R.drawable.share_more);
			((TextView) item.findViewById(R.id.sharing_dialog_gridview_item_text)).setText("更多");
			break;
		default:
			break;
		}
		return item;
	}

	private final Context mCtx;

}
