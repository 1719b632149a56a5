/*
 * Backs the name-card ListViews with one row per string. Each call to getView inflates one of two
 * row layouts: with a button when withButton is set, plain otherwise. It puts items[position] in
 * the row's text view and attaches a long-press copy listener. The listeners read activity and
 * items back through this adapter, which is why those two fields are package-visible, and they
 * look up the row by the position given here.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class TextListAdapter extends BaseAdapter {
	
	/**
	 * The activity provides the context for inflating rows and for the listeners' clipboard and
	 * toast calls.
	 */
	final NameCardActivity activity;
	private boolean withButton = false;
	String[] items;
	
	public TextListAdapter(NameCardActivity activity, String[] items) {
		super();
		this.activity = activity;
		this.items = items;
		withButton = false;
	}
	
	/**
	 * withButton is true for phone lists, which chooses the row layout that has a button.
	 */
	public TextListAdapter(NameCardActivity activity, String[] items,
			boolean withButton) {
		this.activity = activity;
		this.items = items;
		this.withButton = withButton;
	}
	
	@Override
	public final int getCount() {
		// The count is the array length, so a one-element array holding null still yields one row,
		// with empty text.
		return items.length;
	}
	
	@Override
	public final Object getItem(int position) {
		return items[position];
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each row gets new listener objects bound to its own position.
		View view = null;
		if (withButton) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.namecard_listview_item_with_button, null);
			((TextView) view
					.findViewById(R.id.namecard_listview_item_with_button_tv))
					.setText(items[position]);
			
			((TextView) view
					.findViewById(R.id.namecard_listview_item_with_button_tv))
					.setOnLongClickListener(new AdapterItemLongClickListener(
							this, position));
			view.findViewById(R.id.namecard_listview_item_with_button_bn)
					.setOnClickListener(
							new ButtonItemClickListener(this, position));
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.namecard_listview_item, null);
			((TextView) view.findViewById(R.id.namecard_listview_item_tv))
					.setText(items[position]);
			((TextView) view.findViewById(R.id.namecard_listview_item_tv))
					.setOnLongClickListener(new AdapterTextLongClickListener(
							this, position));
		}
		
		return view;
	}
	
}
