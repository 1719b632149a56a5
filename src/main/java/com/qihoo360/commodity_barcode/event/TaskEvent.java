/*
 * Event handing a Runnable to its receiver; the event itself never runs the task.
 */
package com.qihoo360.commodity_barcode.event;

/**
 * 任务事件
 */
public final class TaskEvent {
    public Runnable task;

    public TaskEvent(Runnable task) {
        this.task = task;
    }
}
