package com.qihoo360.commodity_barcode.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;

/**
 * Fixed grid of four entries. Each position's icon and label must match the action for that
 * position in PersonalGridItemClickListener.
 */
final class PersonalGridAdapter extends BaseAdapter {

    final PersonalFragment fragment;

    PersonalGridAdapter(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Object getItem(final int position) {
        // Entries carry no data objects; the position alone identifies each entry.
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // Icon and label are set on every call: a recycled view may come from another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.personal_gridview, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.personal_gridview_img);
        TextView text = (TextView) convertView.findViewById(R.id.personal_gridview_text);
        switch (position) {
            case 0:
                img.setImageResource(R.drawable.personal_list);
                text.setText(R.string.personal_list);
                break;
            case 1:
                img.setImageResource(R.drawable.personal_friend);
                text.setText(R.string.personal_friend);
                break;
            case 2:
                img.setImageResource(R.drawable.personal_draft);
                text.setText(R.string.personal_draft);
                break;
            case 3:
                img.setImageResource(R.drawable.personal_favor);
                text.setText(R.string.personal_favor);
                break;
        }
        // The dot is checked on every call, so refreshing the adapter shows or hides it according
        // to fragment.cashShown. A view recycled from the friend entry loses the dot elsewhere.
        if (position == 1) {//red notify dot on the friend entry
            img = (ImageView) convertView.findViewById(R.id.personal_gridview_notify);
            if (fragment.cashShown) {
                // The drawable is assigned once and then reused on later refreshes.
                if (img.getDrawable() == null) {
                    img.setImageResource(R.drawable.red_notify);
                }
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        } else {
            convertView.findViewById(R.id.personal_gridview_notify).setVisibility(View.GONE);
        }
        return convertView;
    }
}
