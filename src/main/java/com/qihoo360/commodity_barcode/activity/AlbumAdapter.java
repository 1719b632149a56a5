/*
 * Feeds the album grid with thumbnails for either all images or one chosen folder, reading paths,
 * folders and selection state from the owning AlbumActivity. getView shows a cached bitmap or a
 * placeholder and, when not flinging, starts a background ThumbnailTask for a missing one.
 * preloadImages does the same for a range and paints cached bitmaps into views found by their path
 * tag. Scroll callbacks record the visible range, cancel all queued tasks when a fling starts and
 * reload the visible range once it ends. Loaded bitmaps come back through cacheBitmap into an LRU
 * cache.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.util.BackgroundExecutor;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListSet;

final class AlbumAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    final AlbumActivity activity;
    Context context;
    GridView gridView;
    int pendingPosition;
    /**
     * Tasks started and not yet cancelled, ordered by AlbumSortComparator; cancelPendingTasks
     * drains it.
     */
    ConcurrentSkipListSet<ThumbnailTask> pendingTasks;
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * True only while the grid is flinging; it stops getView from starting per-item loads.
     */
    private boolean scrolling = false;
    private int firstVisible, visibleCount;

    public AlbumAdapter(AlbumActivity activity, GridView gridView, Context ctx) {
        this.activity = activity;
        this.context = ctx;
        this.gridView = gridView;
        this.pendingTasks = new ConcurrentSkipListSet<ThumbnailTask>(
                new AlbumSortComparator(this, activity));
        // The cache budget is a quarter of maxMemory, cast to int; for a 128 MB limit, 134217728 /
        // 4 gives 33554432.
        int memClass = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = memClass / 4;
        this.bitmapCache = new AlbumBitmapCache(this, cacheSize, activity);
        this.gridView.setOnScrollListener(this);
    }

    @Override
    public final int getCount() {
        // Folder index -1 means the unfiltered list of all images.
        return activity.selectedFolder == -1 ? activity.images.size()
                : activity.folders.get(activity.selectedFolder).getEntries()
                .size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.album_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            android.view.ViewGroup.LayoutParams params = holder.imageView
                    .getLayoutParams();
            // Only the height is set, from activity.itemWidth, and only when a view is inflated;
            // recycled views keep it.
            params.height = activity.itemWidth;
            holder.imageView.setLayoutParams(params);
            holder.checkBox = (ToggleButton) convertView
                    .findViewById(R.id.toggle);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        final String path = activity.pathAt(position);
        // The path tag lets preloadImages find this ImageView with findViewWithTag; it is reset on
        // every bind, so a recycled view matches only its new path.
        holder.imageView.setTag(path);

        if (!scrolling) {
            preloadImages(position, 1);
        }
        ImageView iv = holder.imageView;
        Bitmap bitmap = getCachedBitmap(path);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageResource(R.drawable.default_img_rect);
        }

        if (activity.pickOne) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            // The listener is replaced before setChecked, so any callback the restored state
            // triggers refers to this path, not the one the recycled view showed before.
            holder.checkBox
                    .setOnCheckedChangeListener(new AlbumCheckListener(this,
                            path, holder));
            if (activity.selectedPaths.contains(path)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        return convertView;
    }

    public final void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    public final void cacheBitmap(final String path, final Bitmap bitmap) {
        // A path already cached is not replaced, so a second load for the same path keeps the
        // first bitmap.
        if (path != null && getCachedBitmap(path) == null) {
            bitmapCache.put(path, bitmap);
        }
    }

    private Bitmap getCachedBitmap(final String path) {
        return path == null ? null : bitmapCache.get(path);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // During a fling pending loads are cancelled, then restarted for the visible range on idle
        // or touch scroll.
        if (scrollState != SCROLL_STATE_FLING) {
            preloadImages(firstVisible, visibleCount);
            scrolling = false;
        } else {
            scrolling = true;
            cancelPendingTasks();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Saved for onScrollStateChanged, which reloads this range when a fling ends.
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
    }

    public final void preloadImages(int firstItem, int visibleItemCount) {
        try {
            // Covers positions firstItem up to firstItem + visibleItemCount - 1; preloadImages(10,
            // 3) checks 10, 11 and 12.
            for (int i = firstItem; i < firstItem + visibleItemCount; i++) {
                String path = activity.pathAt(i);
                if (path == null) {
                    continue;
                }
                Bitmap bitmap = getCachedBitmap(path);
                if (bitmap == null) {
                    ThumbnailTask task = new ThumbnailTask(this, path);
                    // Registered before it runs, so a fling can cancel it.
                    pendingTasks.add(task);
                    BackgroundExecutor.execute(task);
                    continue;
                }

                // Cached bitmaps are painted straight into the view bound to that path, if one is
                // on screen.
                ImageView iv = (ImageView) gridView.findViewWithTag(path);
                if (iv != null && bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            // Any failure, for instance from pathAt, is printed and ends the loop, so later
            // positions in the range are skipped.
            e.printStackTrace();
        }
    }

    public final void cancelPendingTasks() {
        // The skip-list set's iterator does not throw on concurrent change and supports remove, so
        // tasks are cancelled and dropped one by one while loads may still be adding.
        Iterator<ThumbnailTask> iterator = pendingTasks.iterator();
        ThumbnailTask task;
        while (iterator.hasNext()) {
            task = iterator.next();
            task.cancel();
            iterator.remove();
        }
    }
}
