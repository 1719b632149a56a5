package com.qihoo360.commodity_barcode.event;

/**
 * 历史删除事件
 */
public final class HistoryDeletedEvent {
}
