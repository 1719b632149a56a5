package com.qihoo360.commodity_barcode.event;

/**
 * 历史修改事件
 */
public final class HistoryChangedEvent {
}
