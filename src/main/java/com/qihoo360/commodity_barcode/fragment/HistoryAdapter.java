/*
 * Binds the scan history list, reading entries straight from the HistoryDBHelper singleton on
 * every count and every row rather than keeping its own copy. Each row shows a picture, a name,
 * the scan date and a not-connected label, plus a checkbox that appears only while the fragment's
 * delete layout is visible and is checked from the fragment's shared selectedPositions. Connected
 * entries load their picture through the fragment's image loader; other entries show the default
 * image and decode the picture value in a PictureLoadTask.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class HistoryAdapter extends BaseAdapter {
    final HistoryFragment fragment;

    HistoryAdapter(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder mHolder;
        // A fresh row inflates history_item and caches its five views in a holder stored as the
        // tag; a recycled row reuses that holder, so every view below must be set again or it
        // keeps an earlier entry's value.
        if (convertView == null) {
            mHolder = new HistoryViewHolder(this);
            convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.history_item, null);
            mHolder.picture = (ImageView) convertView.findViewById(R.id.history_item_picture);
            mHolder.name = (TextView) convertView.findViewById(R.id.history_item_name);
            mHolder.date = (TextView) convertView.findViewById(R.id.history_item_date);
            mHolder.disconnect = (TextView) convertView.findViewById(R.id.history_item_disconnect);
            mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.del_checkbox);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HistoryViewHolder) convertView.getTag();
        }
        // A new listener is made on each bind so a recycled row reports its current position, not
        // the one it was first built for.
        convertView.setOnClickListener(new HistoryItemClickListener(this, position));
        // The checkbox follows delete mode: visible and checked from selectedPositions while
        // deleteLayout is shown, hidden otherwise.
        if (this.fragment.deleteLayout.getVisibility() == View.VISIBLE) {
            mHolder.checkBox.setVisibility(View.VISIBLE);
            if (this.fragment.selectedPositions.contains(position)) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }
        } else {
            mHolder.checkBox.setVisibility(View.GONE);
        }
        // With a null list only the checkbox state is updated and the row's other views keep what
        // they had.
        List<Barcode> dataList = HistoryDBHelper.getInstance().getDataList();
        if (dataList != null) {
            // An index past the list's end throws and is logged, and a null entry is caught here;
            // both return the row with only the checkbox updated.
            try {
                if (dataList.get(position) == null) {
                    return convertView;
                }
            } catch (Exception e) {
                Logger.printException(e);
                return convertView;
            }
            Barcode barcode = dataList.get(position);
            String picture = barcode.getPicture();
            // Connected entries go through the image loader only when the loader and a picture
            // value both exist, with default_img as the loader's fallback; otherwise default_img
            // is shown directly.
            if (barcode.getIs_connected()) {
                if (this.fragment.imageLoader == null || TextUtils.isEmpty(picture)) {
                    mHolder.picture.setImageResource(R.drawable.default_img);
                } else {
                    this.fragment.imageLoader.get(dataList.get(position).getPicture(), new ImageViewLoadListener(mHolder.picture, ImageView.ScaleType.FIT_XY, false, R.drawable.default_img), 0, 0);
                }
            } else {
                // The default image is set first so a recycled row does not keep the previous
                // picture while the background decode runs.
                mHolder.picture.setImageResource(R.drawable.default_img);
                if (!TextUtils.isEmpty(picture)) {
                    new PictureLoadTask(this, picture, mHolder).execute(new Void[0]);
                }
            }
            // Name prefers the title, then the UGC text, then the barcode; if all are empty the
            // name is cleared, so a recycled row keeps no earlier entry's name.
            if (!TextUtils.isEmpty(barcode.getTitle())) {
                mHolder.name.setText(barcode.getTitle());
            } else if (!TextUtils.isEmpty(barcode.getUgc())) {
                mHolder.name.setText(barcode.getUgc());
            } else if (!TextUtils.isEmpty(barcode.getBarCode())) {
                mHolder.name.setText(barcode.getBarCode());
            } else {
                mHolder.name.setText("");
            }
            // A date of zero or less shows the label alone; otherwise the value is read as epoch
            // milliseconds and shown as yyyy-MM-dd.
            if (barcode.getDate() <= 0) {
                mHolder.date.setText("扫描日期：");
            } else {
                Date date = new Date(barcode.getDate().longValue());
                String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mHolder.date.setText("扫描日期：" + dateString);
            }
            // The not-connected label is visible only for entries that are not connected.
            mHolder.connected = barcode.getIs_connected();
            if (mHolder.connected) {
                mHolder.disconnect.setVisibility(View.GONE);
            } else {
                mHolder.disconnect.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Both return placeholders; rows are bound by position directly from the helper's list
     * instead.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final int getCount() {
        List<Barcode> dataList = HistoryDBHelper.getInstance().getDataList();
        return dataList == null ? 0 : dataList.size();
    }
}
