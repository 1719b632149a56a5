/*
 * Shows the scan history list from HistoryDBHelper, with an empty placeholder, and a delete mode
 * opened from the title button. The mode is marked by deleteLayout being visible. While it is
 * visible, item clicks toggle row checkboxes and collect positions in selectedPositions. Otherwise
 * a click turns the record into JSON and opens it in the host Main activity. The adapter,
 * listeners and load task all get this fragment and use its fields. History changes arrive as
 * events on QEventBus and redraw the list through updateView.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.GetHistoryJsonBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.event.HistoryChangedEvent;
import com.qihoo360.commodity_barcode.event.HistoryDeletedEvent;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ParamSplitter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    private ListView listView;
    private View emptyView;
    HistoryAdapter adapter;
    ImageLoader imageLoader;
    RelativeLayout deleteLayout;
    CheckBox delAllCheckBox;
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Static, so it takes the fragment explicitly. In delete mode the row's checkbox flips and its
     * position is added or removed. When the selection count equals the database list size, for
     * example 3 of 3, select-all is checked; otherwise it is unchecked, and it is changed only
     * when its state differs.
     */
    static void onHistoryItemClick(HistoryFragment fragment, View view, int position) {
        Logger.debug("click position = " + position);
        if (fragment.deleteLayout.getVisibility() == View.VISIBLE) {
            // 删除模式下点击切换条目的选中状态
            CheckBox box = (CheckBox) view.findViewById(R.id.del_checkbox);
            if (box != null) {
                box.setChecked(!box.isChecked());
                if (box.isChecked()) {
                    fragment.selectedPositions.add(Integer.valueOf(position));
                } else {
                    // Integer.valueOf selects the remove(Object) overload, which drops the stored
                    // position value rather than the element at that index. With positions [4, 1],
                    // removing 1 leaves [4].
                    fragment.selectedPositions.remove(Integer.valueOf(position));
                }
                if (fragment.selectedPositions.size() == HistoryDBHelper.getInstance().getDataListSize()) {
                    if (!fragment.delAllCheckBox.isChecked()) {
                        fragment.delAllCheckBox.setChecked(true);
                    }
                } else if (fragment.delAllCheckBox.isChecked()) {
                    fragment.delAllCheckBox.setChecked(false);
                }
            }
        } else {
            List<Barcode> dataList = HistoryDBHelper.getInstance().getDataList();
            if (dataList != null) {
                // An index outside the list throws here; the exception is logged and the click is
                // dropped, as is a null entry.
                try {
                    if (dataList.get(position) == null) {
                        return;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    return;
                }
                Barcode barcode = dataList.get(position);
                // The product code is split in two, and parts 0 and 1 fill separate fields of the
                // bean.
                String[] codeParts = ParamSplitter.splitTwoParts(barcode.getProCode());
                GetHistoryJsonBean bean = new GetHistoryJsonBean(barcode.getId().longValue(), barcode.getTitle(),
                        barcode.getPicture(), barcode.getBarCode(), codeParts[0], barcode.getUgc(), codeParts[1]);
                try {
                    String json = new Gson().toJson(bean);
                    Logger.info("click history position: " + position);
                    Logger.info("click history: " + json);
                    // The cast needs the fragment to be hosted by Main; a fragment with no
                    // activity skips opening.
                    if (fragment.getActivity() != null) {
                        ((Main) fragment.getActivity()).openHistoryBrowser(UrlHelper.getSearchResultUrl(MyApplication.getInstance()), json);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history, container, false);
        imageLoader = HttpManager.getInstance().getImageLoader();

        emptyView = view.findViewById(R.id.history_no_history);
        adapter = new HistoryAdapter(this);
        listView = (ListView) view.findViewById(R.id.history_lv);
        listView.setAdapter(adapter);

        view.findViewById(R.id.fragment_title_btn).setOnClickListener(new HistoryDeleteModeClickListener(this));
        ((TextView) view.findViewById(R.id.fragment_title_text)).setText(getString(R.string.home_history));
        ImageView img = (ImageView) view.findViewById(R.id.fragment_title_btn);
        img.setImageResource(R.drawable.clear_history);
        img.setVisibility(View.VISIBLE);

        deleteLayout = (RelativeLayout) view.findViewById(R.id.delall_layout);
        delAllCheckBox = (CheckBox) view.findViewById(R.id.delall_checkbox);
        delAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        Button button = (Button) view.findViewById(R.id.delall_btn);
        button.setOnClickListener(new DeleteSelectedClickListener(this));

        // Registered here and unregistered in onDestroyView, so the event methods below reach this
        // fragment only while its views exist.
        QEventBus.getEventBus().register(this);
        new HistoryListLoadTask(this).execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
    	QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rereads the list from HistoryDBHelper. A null or empty list hides the ListView and shows the
     * placeholder, otherwise the reverse, and either way the adapter refreshes.
     */
    public final void updateView() {
    	List<Barcode> list = HistoryDBHelper.getInstance().getDataList();
    	Logger.info("history size=" + (list == null ? 0 : list.size()));
    	if (list == null || list.isEmpty()) {
    		adapter.notifyDataSetChanged();
    		listView.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	} else {
    		listView.setVisibility(View.VISIBLE);
    		emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
    	}
    }

    /**
     * Leaving delete mode clears the selection and unchecks select-all, so the next entry starts
     * with nothing chosen. Entering needs at least one history record. Nothing happens before
     * onCreateView sets deleteLayout.
     */
    public final void toggleDeleteMode() {
        if (deleteLayout != null) {
            if(deleteLayout.getVisibility() == View.VISIBLE) {
                deleteLayout.setVisibility(View.GONE);
                selectedPositions.clear();
                delAllCheckBox.setChecked(false);
                adapter.notifyDataSetChanged();
            } else if (HistoryDBHelper.getInstance().getDataListSize() != 0) {
                deleteLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when delete mode was open and is now closed, and false when nothing changed.
     */
    public final boolean exitDeleteModeIfActive() {
        if (deleteLayout != null && deleteLayout.getVisibility() == View.VISIBLE) {
            toggleDeleteMode();
            return true;
        }
        return false;
    }

    public void onEventMainThread(HistoryChangedEvent event) {
    	Logger.debug("ApplicationEvents.AddHistoryDone...");
    	updateView();
    }

    public void onEventMainThread(HistoryDeletedEvent event) {
    	Logger.debug("ApplicationEvents.DelHistoryDone...");
    	updateView();
    }
}
