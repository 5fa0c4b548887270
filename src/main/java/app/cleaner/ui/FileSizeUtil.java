/*
 * Lazily created single instance offering byte-size formatting, recursive deletion that records
 * deleted names in CleanJunkFragment.lastDeletedName, and recursive directory size totals.
 */
package app.cleaner.ui;

import app.solrilor.CleanJunkFragment;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {
	private static FileSizeUtil instance = null;
	
	//获取实例
    public static FileSizeUtil getInstance() {
        if (instance == null) {
            instance = new FileSizeUtil();
        }
        return instance;
    }
	
	/**
	 * Uses powers of 1024 with the pattern "#.0", which always prints one decimal: 500 gives
	 * "500.0B" and 1,572,864 gives "1.5M"; zero is special-cased to "0B".
	 */
	public String formatSize(long size){
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "" ;
		if(size == 0) {
			fileSizeString = "0B";
		}else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
		return fileSizeString;
	}
	
	//递归删除文件夹 
    public void deleteFile(File file) { 
        // Plain files, empty folders and folders whose listing is null fall through to record
        // their name and be deleted; paths that are neither file nor folder are left alone.
        if (!file.isFile()) { 
            if (!file.isDirectory()) { 
                return; 
            } 
            File[] childFiles = file.listFiles(); 
            if (childFiles != null && childFiles.length != 0) { 
                for (int i = 0; i < childFiles.length; i++) { 
                    deleteFile(childFiles[i]); 
                } 
                // A non-empty folder is removed after its children and returns early, so its own
                // name is not recorded.
                file.delete(); 
                return; 
            } 
        } 
        CleanJunkFragment.lastDeletedName = file.getName();
        file.delete(); 
    } 
    /**
     * Adds file lengths recursively. listFiles returns null for a plain file or unreadable folder,
     * which counts as zero here.
     */
    public long getDirSize(File file) { 
        File[] children = file.listFiles(); 
        long size = 0; 
        if (children == null) 
            return size; 
        //如果是文件夹，递归获取里面的文件
        for (int f = 0; f < children.length; f++) 
            size += children[f].isDirectory() ? getDirSize(children[f]) : children[f].length(); 
        return size; 
    } 
    }
