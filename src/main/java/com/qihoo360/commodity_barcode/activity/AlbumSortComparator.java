/*
 * Orders ThumbnailTask objects by String.compareTo on their path, a case-sensitive lexicographic
 * order in which two tasks for the same path compare as equal.
 */
package com.qihoo360.commodity_barcode.activity;

import java.util.Comparator;

final class AlbumSortComparator implements Comparator {
    final AlbumAdapter adapter;
    final AlbumActivity activity;

    AlbumSortComparator(AlbumAdapter adapter, AlbumActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ThumbnailTask t1 = (ThumbnailTask) o1;
        ThumbnailTask t2 = (ThumbnailTask) o2;
        return t1.path.compareTo(t2.path);
    }
}
