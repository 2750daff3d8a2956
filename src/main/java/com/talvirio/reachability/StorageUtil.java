/*
 * Reports free storage in megabytes, preferring mounted external storage and falling back to the
 * internal data partition, and exposes app and storage paths as strings. Paths under external
 * storage come back empty when it is not mounted. It also deletes files or whole trees below the
 * external root and removes matching MediaStore video rows.
 */
package com.talvirio.reachability;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class StorageUtil {
	/**
	 * 1024*1024 = 1,048,576 bytes per megabyte.
	 */
	static final long MEGA_BYTES = 1024*1024;
	
	//GetFreeSpace
	public static long getFreeSpace(){
		long freeSize = getSDCardFreeSpaceInBytes();
		// -1 is the sentinel from getSDCardFreeSpaceInBytes meaning external storage is not
		// mounted.
		if(freeSize == -1){
			freeSize = getSystemFreeSpaceInBytes();
		}
		// Integer division truncates: 5,000,000 bytes gives 4.
		return freeSize / MEGA_BYTES;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	static long getSDCardFreeSpaceInBytes() {
		
		String state = Environment.getExternalStorageState();

		long size = -1;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(path.getPath());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				size = fs.getAvailableBytes();
			} else {
				// The long cast comes before the multiply, so 3,000,000 blocks of 4096 bytes give
				// 12,288,000,000 instead of overflowing int.
				size = (long) fs.getAvailableBlocks() * fs.getBlockSize();
			}
		}
		return size;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	static long getSystemFreeSpaceInBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long size;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			size = stat.getAvailableBytes();
		} else {
			size = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		}
		return size;
	}
	
	public static String getPackageName(){
		return UnityPlayer.currentActivity.getApplicationContext().getPackageName();
	}
	
	public static String getInternalFilesPath(){
		return UnityPlayer.currentActivity.getApplicationContext().getFilesDir().getPath();
	}
	
	public static String getExternalFilesPath(){
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return UnityPlayer.currentActivity.getApplicationContext().getExternalFilesDir("").getPath();
		}
		return "";
	}
	
	public static String getExternalStorageDirectory(){
		String state = Environment.getExternalStorageState();
		String path = "";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File dirctory = Environment.getExternalStorageDirectory();
			path = dirctory.getPath();
		}
		return path;
	}
	
	public static void deletePath(String path){
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File dirctory = Environment.getExternalStorageDirectory();
			// The argument is appended straight to the external root, so it needs a leading
			// separator: "/a/b" becomes root + "/a/b".
			path = dirctory.getPath() + path;
			File deletePath = new File(path);
			if(deletePath.exists()){
				deleteFile(deletePath);
			}
		}
	}
	
	/**
	 * Recurses into directories and deletes the files inside them, then the directories.
	 */
	public static void deleteFile(File file){
		if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                // listFiles() can return null, for example on an I/O error, and the guard treats
                // that as having no children.
                for(int i = 0; files != null && i < files.length; i ++){
                	deleteFile(files[i]);
                }
                // The directory is deleted only after its children, since File.delete() fails on a
                // non-empty directory.
                file.delete();
            }
		}
	}
	
	public static void deleteMediaStoreVideoInfo(Activity activity){
		ContentResolver resolver = activity.getContentResolver();
		// LIKE with % on both sides removes every external video row whose file path contains
		// /werec.tv anywhere.
		resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.MediaColumns.DATA+" like '%/werec.tv%'", null);
	}
}
