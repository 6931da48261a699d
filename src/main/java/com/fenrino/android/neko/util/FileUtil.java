/*
 * Stores and loads single strings as serialized Java objects, each in a file named name + ".bin"
 * inside the neko directory under /sdcard. Every public call first checks that /sdcard exists and
 * otherwise does nothing, and a read then returns null. saveStringToFile creates the directory,
 * deletes any old file, then writes with ObjectOutputStream; readStringFromFile reads back with
 * ObjectInputStream and deletes the file if that fails. Errors are swallowed, so callers can see a
 * failure only as a null result from a read.
 */
package com.fenrino.android.neko.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileUtil {
	
	public static final String SDCARD;
	
	public static final String FILEDIR;
	
	public static final String BIN = ".bin";
	
	static {
		SDCARD = File.separator + "sdcard";
		FILEDIR = SDCARD + File.separator + "neko";
	}
	
	private FileUtil() {
		
	}
	
	public static void saveStringToFile(final String filename, final String msg) {
		if(!hasSDCard())
			return;
		ObjectOutputStream out = null;
		try {
			generateDir();
			delete(filename);
			// Example: filename "stdtrace" gives /sdcard/neko/stdtrace.bin.
			final File f = new File(FILEDIR + File.separator + filename + BIN);
			out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
			out.writeObject(msg);
			out.flush();
		} catch (Throwable e) {
			
		} finally {
			try {
				if(out != null)
					out.close();
			} catch (Throwable e) {
				
			}
		}
	}
	
	public static void delete(final String str) {
		if(!hasSDCard())
			return;
		try {
			final File file = new File(FILEDIR + File.separator + str + BIN);
			if(file.exists())
				file.delete();
		} catch (Throwable e) {
			
		}
	}
	
	public static String readStringFromFile(final String filename) {
		if(!hasSDCard())
			return null;
		ObjectInputStream in = null;
		String ret = null;
		try {
			final File file = new File(FILEDIR + File.separator + filename + BIN);
			if(!file.exists())
				return null;
			in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
			// A file holding something other than a String fails this cast, which also leads to
			// the file being deleted.
			ret = (String) in.readObject();
		} catch (Throwable e) {
			// Drop a file that can't be read.
			delete(filename);
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (Throwable e) {
				
			}
		}
		return ret;
	}
	
	private static boolean hasSDCard() {
		try{
			File f = new File(SDCARD);
			return f.exists();
		}catch(Throwable t){}
		return false;
	}
	
	private static boolean generateDir() {
		if (!hasSDCard())
			return false;
		File f = null;
		try {
			f = new File(FILEDIR);
			// The mkdirs result is not checked, so true means only that no exception was thrown.
			f.mkdirs();
		}catch(Throwable t) {
			return false;
		}
		return true;
	}
}
