/*
 * Logs entry to and exit from the calling method, with elapsed milliseconds, and does nothing
 * while Logger is disabled. The constructor records the start time and takes the caller from the
 * stack; logExit must later be called on the same instance.
 */
package com.qihoo360.commodity_barcode.decode;

import android.util.Log;

public final class FunctionTracer {  
    private String traceLabel = null;
    private String methodLabel = null;
    private long startTime = 0;  
    private long lastTime = 0;  
    private long lineNumber = 0;
      
    public FunctionTracer() {  
        if (!Logger.isEnabled()) {
            return;  
        } 
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        // 下标 4 为调用构造函数的方法
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();  
        // This relies on a fixed call depth; a trace shorter than five frames throws
        // ArrayIndexOutOfBoundsException.
        StackTraceElement caller = trace[4];  
        lineNumber = caller.getLineNumber();
        traceLabel = caller.toString();
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        methodLabel = String.format("%s.%s", className, caller.getMethodName());
        Log.i("FunctionTracer", "进入 " + traceLabel);  
    }  
  
    public final void logExit() {  
        if (!Logger.isEnabled()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Measured from construction, so creating the tracer at method entry times the whole
        // method.
        long totalTime = nowTime - startTime;
        Log.i("FunctionTracer", "离开 " + traceLabel + "，函数运行了"+totalTime+"毫秒");  
    }
}
