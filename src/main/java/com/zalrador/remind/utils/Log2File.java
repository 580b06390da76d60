/*
 * Appends text lines to log files in a Logs folder under the app's external files directory, and
 * reads back the folder's file names or the non-empty lines of the default log.log. init must run
 * first because it sets the shared static logPath, which the methods that build their own paths
 * prefix onto each file name.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 说明：输出日志到文件
 */
public class Log2File{
    private static String TAG = "LogToFile";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:as");
    private static Date date = new Date();
    private static String logPath;

	public static void init(Context context){
		// The default log then lives at <files dir>/Logs/log.log.
		logPath = getFilePath(context) + "/Logs";
	}

	private static String getFilePath(Context con) {
		String filePath="";
		// 状态固定视为已挂载，因此始终使用外部存储目录
		String state = Environment.MEDIA_MOUNTED;
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| !Environment.isExternalStorageRemovable()) {
			filePath = con.getExternalFilesDir(null).getPath();
		} else {
			filePath = con.getFilesDir().getPath();
		}
		return filePath;
	}
	
	public static String getLogFilePath(String logFileName) {
        Date tDate = new Date();
        // For logFileName "crash" this returns <logPath>/crash.log; nothing is created on disk.
        return logPath + "/" + logFileName + ".log";
    }
	
	/**
	 * 写内容到log中
	 * @param content
	 */
	public static void writeToFile(String content) {
		// Without init the entry is silently dropped.
		if(logPath == null)
			return;
		String fileName = logPath + "/log.log";
		writeToFile(content,fileName);
	}
	
	/**
	 * 说明：追加内容到指定文件
	 * @param content
	 * @param path
	 */
	public static void writeToFile(String content,String path) {
		// One newline per call keeps each entry on its own line, which readToContent relies on
		// when it splits by line.
		content += "\n";
		FileUtil.createFilePath(new File(path), false);
		BufferedWriter writeBuf = null;
		try {
			// Passing true opens the file in append mode, so earlier entries are kept.
			FileOutputStream fos = new FileOutputStream(path, true);
			// 每次写入内容后自动换行
			writeBuf = new BufferedWriter(new OutputStreamWriter(fos));
			writeBuf.write(content);
		} catch (FileNotFoundException e) {
			// Failures are only printed, so callers get no signal that an entry was lost.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the writer flushes the buffered text to the file.
				if (writeBuf != null)
					writeBuf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * 删除log.log
	 */
	public static void cleanFile(){
		String path = logPath + "/log.log";
		cleanFile(path);
	}
	/**
	 * 删除文件
	 * @param path
	 */
	public static void cleanFile(String path){
		File file = new File(path);
		// A missing file is ignored, and the result of delete is discarded.
		if(file.exists())
			file.delete();
	}
	
	public static String[] readToFile(Context context){
		String[] FileNames = null;
		File file = new File(logPath);
		// File.list returns null when the Logs folder does not exist, so callers can receive null
		// rather than an empty array.
		FileNames = file.list();
		return FileNames;
	}
	/**
	 * 读取log.log的内容
	 * @return java.util.List<java.lang.String> 返回内容列表
	 */
	public static List<String> readToContent(){
		
		List<String> result = new ArrayList<String>();
		result.clear();
		String fileName = logPath + "/log.log";
		BufferedReader buffreader = null;
		try {
			FileInputStream in = new FileInputStream(fileName);
			InputStreamReader inStream = new InputStreamReader(in);
			buffreader = new BufferedReader(inStream);
			String line;
			// 分行读取
			while ((line = buffreader.readLine()) != null) {
				// Blank lines, such as one written for empty content, are skipped.
				if (TextUtils.isEmpty(line)) continue;
				result.add(line);
			}
		} catch (IOException e) {
			// A missing log.log arrives here as FileNotFoundException, so the method returns an
			// empty list.
			e.printStackTrace();
		} finally {
			try {
				if (buffreader != null)
					buffreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
