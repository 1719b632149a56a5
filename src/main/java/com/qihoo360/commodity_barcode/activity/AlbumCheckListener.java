/*
 * Keeps the activity's shared selectedPaths list in step with an album grid checkbox. A check is
 * reverted with a toast when the file is gone or when the limit of eight would be passed.
 * Otherwise the check adds the path once, and an uncheck removes it. Each accepted change ends
 * with the activity refreshing its finish button.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;

import java.io.File;

final class AlbumCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlbumAdapter adapter;
    final String path;
    final AlbumViewHolder holder;

    AlbumCheckListener(AlbumAdapter adapter, String path, AlbumViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            boolean fileExists = new File(path.substring(7)).exists();
            if (!fileExists) {
                holder.checkBox.setChecked(false);
                Toast.makeText(adapter.context, "图片已经不存在。", Toast.LENGTH_SHORT).show();
                return;
            }

            // The limit adds adapter.pendingPosition to the current selection size. With
            // pendingPosition 3 and five paths selected, a new path gives 3 + 5 = 8 and is
            // refused. A path already in the list always passes this test.
            if (!adapter.activity.selectedPaths.contains(path)
                    && adapter.pendingPosition + adapter.activity.selectedPaths.size() >= 8) {
                holder.checkBox.setChecked(false);
                Toast.makeText(adapter.context,
                        String.format(adapter.context.getString(R.string.album_number_max), String.valueOf(8)),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                buttonView.setBackgroundResource(R.drawable.checkbox_hover);
                // The contains check keeps the list free of duplicates when a box is checked
                // again.
                if (!adapter.activity.selectedPaths.contains(path))
                    adapter.activity.selectedPaths.add(path);
            }
        } else {
            buttonView.setBackgroundResource(R.drawable.checkbox);
            adapter.activity.selectedPaths.remove(path);
        }
        adapter.activity.updateFinishButton();
    }
}
