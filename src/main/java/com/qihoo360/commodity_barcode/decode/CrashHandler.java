/*
 * Records uncaught exceptions to private crash files and reports them to a remote service over
 * HTTP GET. init installs the singleton as the process-wide default handler and keeps the previous
 * one. On a crash, uncaughtException writes a properties file with the stack trace, version, time
 * and process name, then kills the process. On a later run reportCrash uploads the newest saved
 * file and deletes all of them, while sendException reports a caught problem at once without
 * writing a file. Both upload paths share one query layout, go through the shared request queue
 * and ignore the response.
 */
package com.qihoo360.commodity_barcode.decode;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {   
      
    /**
     * Created on the first getInstance call; every caller shares this one handler and its
     * crashProperties.
     */
    private static CrashHandler instance;         
    private Context context;//程序Context对象   
    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类    
    /**
     * Shared by saveCrashLog and reportCrash: saving puts keys into it, and loading a file merges
     * that file's keys over any already present.
     */
    private Properties crashProperties = new Properties();   
    private CrashHandler() {   
    }   
       
    public static CrashHandler getInstance() {   
        if (instance == null)   
            instance = new CrashHandler();   
        return instance;   
    }   
       
    /**  
     * 初始化  
     *   
     * @param context  
     */   
    public final void init(Context context) {   
        // Must run before a crash for the handler to take effect; the context is later used for
        // file access and device details, and the previously installed handler is kept for
        // delegation.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();   
        Thread.setDefaultUncaughtExceptionHandler(this);   
    }
       
    /**  
     * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.  
     *   
     * @param thread  
     * @param ex  
     */   
    @Override   
    public void uncaughtException(Thread thread, Throwable ex) {  
    	boolean waitFlag = false;
    	if (ex == null) {
			waitFlag  = false;
        } else {
        	// 保存异常信息
	        String fileName = saveCrashLog(ex);
	        Logger.debug(CrashHandler.class.getName(), "crash fileName = " + fileName); 
	        //复制一份到外部存储中
	        if (Logger.isDebug() && !TextUtils.isEmpty(fileName)) {
	        	Logger.debug("copy crash file");
	        	String oldPath0 = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + fileName;
	        	String newPath0 = "";
	        	File dir = Environment.getExternalStorageDirectory();
				String rootPath = null;
				if(dir != null){
					rootPath = dir.toString() + "/";
				}
				if (rootPath != null) {
					newPath0 = rootPath + fileName;
				}
	        	FileUtil.copyFile(oldPath0, newPath0);
	        	//复制crash文件后,删除掉crash文件
	        	File crashFile = new File(MyApplication.getInstance().getFilesDir(), fileName);
				if (crashFile.exists()) {
					crashFile.delete();
				}
	        }
	        ex.printStackTrace();   
	        waitFlag = true;
	        android.os.Process.killProcess(android.os.Process.myPid());			
        }
        // When a log was written, waits one second instead of delegating; otherwise passes the
        // throwable to the handler saved by init.
        if (waitFlag && defaultHandler != null) {   
            try {   
                Thread.sleep(1000);   
            } catch (InterruptedException e) {   
            	Logger.debug(CrashHandler.class.getName(), e.toString());
            }   
        }else {
        	defaultHandler.uncaughtException(thread, ex);
		}
    }   
    
    /**
     * Requires init to have run, since it reads files through the stored context; returns at once
     * when no file ends in .cr.
     */
    public final void reportCrash() {
    	Context myCtx = context;
    	File filesDir = myCtx.getFilesDir();
		FilenameFilter filter = new CrashFileFilter(this);//过滤文件 .cr
	    String[] files = filesDir.list(filter);	
	    if (files == null || files.length <= 0) {
			return;
		}
	    //用TreeSet按文件名排序
	    TreeSet<String> fileNames = new TreeSet<String>();
	    try {
			fileNames.addAll(Arrays.asList(files));
		} catch (Exception e) {
			Logger.debug(CrashHandler.class.getName(), e.toString());
			for (String string : files) {
				fileNames.add(string);
			}
		}
		//只需要上报一个并删除所有	    
	    String fileName = fileNames.last();
	    Logger.debug(CrashHandler.class.getName(), "report crash file : " + fileName);
	    File crashFile = new File(filesDir, fileName);	    
	    try {
			FileInputStream crashIn = new FileInputStream(crashFile);
			try {
				// Values from the newest file overwrite the shared properties before they are read
				// below.
				crashProperties.load(crashIn);
			} finally {
				crashIn.close();
			}
			Properties prop = crashProperties;
			String exception_message = prop.getProperty("STACK_TRACE");
			String dates            = prop.getProperty("STACK_DATE");
			String code_version     = prop.getProperty("STACK_VERSION_CODE");
			String version_name     = prop.getProperty("STACK_VERSION_NAME");
			String process_name  	= prop.getProperty("STACK_PROCESS_NAME");
			Logger.debug(CrashHandler.class.getName(), exception_message);    
			try {    		
				// The message is URL-encoded and the phone model only has spaces replaced with +;
				// the other values are inserted as they are.
				String urlFormat = "http://crash-report.example/app/crash.htm?userid=%s&dates=%s&deviceid=%s&device_software_version=%s"
					    +"&code_version=%s&version_name=%s&exception_message=%s&phone_type=%s&network_type=%s&process_name=%s";
				String url = String.format(urlFormat, 
						    AccountUtils.getUserId(this.context), 
					    	dates, 
							AccountUtils.getDeviceId(this.context), 						
							AccountUtils.getOsVersion(), 
							code_version,
							version_name, 
							URLEncoder.encode(exception_message, "utf-8"),
							AccountUtils.getPhoneModel().replace(" ", "+"),
							AccountUtils.getNetworkType(this.context), 
							process_name);		
				Logger.debug("crash", "crash url=" + url);
				MSearchStringRequest reqCrashUpload = new MSearchStringRequest(Request.Method.GET, 
	        			url,
						new Listener<String>() {
							@Override
							public void onResponse(String response) {	
							}
						}, 
						new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
	    		// Queued asynchronously with both listeners empty, so the files are deleted below
	    		// whether or not the upload succeeds.
	    		HttpManager.getInstance().addToRequestQueue(reqCrashUpload);
			} catch (UnsupportedEncodingException e) {
				Logger.debug(CrashHandler.class.getName(), e.toString());
			}
		} catch (Exception e) {
			Logger.debug(CrashHandler.class.getName(), e.toString());
		}
	    
	    // Deletes every listed file, the reported one included, so older crashes are dropped
	    // rather than sent.
	    Iterator<String> iterator = fileNames.iterator();
	    while (iterator.hasNext()) {
			String delFileName = (String) iterator.next();
			Logger.debug(CrashHandler.class.getName(), "report crash file : " + delFileName);
			//删除crash文件
			File delFile = new File(filesDir, delFileName);
			delFile.delete();
		}
	    
    }
    /**
     * Finds the running process whose pid is this one's; returns an empty string for a null
     * context or no match, which saveCrashLog turns into unknown.
     */
    private static String getCurrentProcessName(Context context){
    	if (context==null){
    		return "";
    	}
    	int pid = android.os.Process.myPid();
    	ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	for (ActivityManager.RunningAppProcessInfo process:manager.getRunningAppProcesses()){
    		if (process.pid==pid){
    			return process.processName;
    		}
    	}
    	return "";
    }
	/**
	 * Writes ex and its cause chain as text, plus version, time and process name, into
	 * crashProperties, then stores all of its keys in a private file named
	 * crash-<yyyyMMddHHmmss>-msm.cr. Returns that name, or null if opening or storing fails.
	 */
	@SuppressLint("SimpleDateFormat")
	private String saveCrashLog(Throwable ex) {
		Writer mwriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(mwriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks the cause chain to its end; a throwable with no cause adds nothing here.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}	
		String crashLog = mwriter.toString();
		printWriter.close();		
		String fileName = null;
		crashProperties.put("STACK_TRACE", crashLog);
		crashProperties.put("STACK_VERSION_CODE",String.valueOf(AccountUtils.getVersionCode(context)));
		crashProperties.put("STACK_VERSION_NAME",AccountUtils.getVersionName(context));
		Format formatterDate = new SimpleDateFormat("yyyyMMddHHmmss");
		String dates = formatterDate.format(new Date());
		crashProperties.put("STACK_DATE",dates);
		
		String processName = getCurrentProcessName(context);
		if (TextUtils.isEmpty(processName)){
			processName = "unknown";
		}
		crashProperties.put("STACK_PROCESS_NAME", processName);
		try {
			 Format formatter = new SimpleDateFormat(   "yyyyMMddHHmmss");	
			 String time = formatter.format(new Date()); 
	         // The 14-digit timestamp lets reportCrash sort names by time; two crashes within one
	         // second share a name, and the later file replaces the earlier.
	         fileName = "crash" + "-" + time + "-" + "msm" +".cr";
			FileOutputStream trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			crashProperties.store(trace, "");
			trace.flush();
			trace.close();
		} catch (Exception ex1) {
			fileName = null;
			Logger.debug(CrashHandler.class.getName(), "report crash file error");
		}
		return fileName;
	}
    /**
     * Reports a handled problem at once with the same query as reportCrash; details and posDesp
     * are joined by a newline, prefixed with DBG in debug builds, and nothing is saved to disk.
     * Requires init for the context.
     */
    public final void sendException(String details,String posDesp) {
 		StringBuilder sb = new StringBuilder(details);
 		if (Logger.isDebug()) {
 			sb.insert(0, "DBG ");
		}
 		String crashlog = sb.append("\n").append(posDesp).toString();
	    Format formatter = new SimpleDateFormat(   "yyyyMMddHHmmss");   	
 		String dates = formatter.format(new Date()); 
 		String code_version=String.valueOf(AccountUtils.getVersionCode(context));
 		String version_name=AccountUtils.getVersionName(context);
 		String process_name=getCurrentProcessName(context);
 		Logger.debug(CrashHandler.class.getName(), crashlog);
 		try {    		
 			String urlFormat = "http://crash-report.example/app/crash.htm?userid=%s&dates=%s&deviceid=%s&device_software_version=%s"
				    +"&code_version=%s&version_name=%s&exception_message=%s&phone_type=%s&network_type=%s&process_name=%s";
 			String url = String.format(urlFormat, 
				    AccountUtils.getUserId(this.context), 
			    	dates, 
					AccountUtils.getDeviceId(this.context), 
					AccountUtils.getOsVersion(), 
					code_version,
					version_name, 
					URLEncoder.encode(crashlog, "utf-8"),
					AccountUtils.getPhoneModel().replace(" ", "+"),
					AccountUtils.getNetworkType(this.context), 
					process_name);			
 			Logger.debug("sendException", crashlog);
	    	MSearchStringRequest reqCrashUpload = new MSearchStringRequest(Request.Method.GET, 
	    			url,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {

						}
					}, 

					new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
	    	HttpManager.getInstance().addToRequestQueue(reqCrashUpload);
		} catch (UnsupportedEncodingException e) {
			Logger.debug(CrashHandler.class.getName(), e.toString());
		}
 	}
}
