/*
 * Opens a bundled SQLite database. On first use, the raw resource is copied byte by byte to a
 * fixed path in the app's data folder, and every later open reuses that copy. Callers construct
 * it, call openDatabase(), read the handle from getDatabase(), and finally call closeDatabase().
 */
package cc.caltetia.yungou.shopping.SQ;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cc.caltetia.yungou.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	
	/**
	 * Built as "/data", then the data directory's absolute path, then the package name.
	 * FileOutputStream does not create parent folders, so this directory must already exist for
	 * the copy to succeed.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()
			+ "/cc.caltetia.yungou";
	
	public static final String PACKAGE_NAME="cc.caltetia.yungou";
	
	public static final String DB_NAME="ss.s3db"; 	//数据库名称
	private SQLiteDatabase database;
	private Context context;

	private File file = null;
	
	private final int BUFFER_SIZE = 1024;
	
	DBManager(Context context) {
		this.context=context;
	}
	public void openDatabase() {	//获得数据库sqlite并打开
		this.database = this.openDatabase(DB_PATH+"/"+DB_NAME);
	}
	
	public SQLiteDatabase getDatabase(){
		return database;
	}
	
	/**
	 * Returns null when copying or opening throws. The public openDatabase stores that result, so
	 * getDatabase then returns null.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			file = new File(dbfile);
			// The copy happens only when the file is missing, so a changed raw resource never
			// replaces an existing copy.
			if (!file.exists()) {
			
				 Log.e("TAG", "444"+file);
                InputStream is = this.context.getResources().openRawResource(R.raw.ss); //欲导入的数据库  
                Log.e("wer","no"+"444"+dbfile);
                FileOutputStream fos = new FileOutputStream(dbfile);  
                byte[] buffer = new byte[BUFFER_SIZE];  
                int count = 0;  
                // read returns -1 at end of stream, ending the loop. Each chunk is at most
                // BUFFER_SIZE bytes: a 2500-byte resource is written as 1024, 1024 and 452.
                while ((count = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, count);  
                    fos.flush();  
                }  
                fos.close();  
                is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
		}
		return null;
	}
	
	public void closeDatabase() { // 关闭数据库
		if (this.database != null) {
			this.database.close();
		}
	}

}
