/*
 * Persists a list of objects to a file by Java serialization, defaulting to gps.txt in the app's
 * private files directory when no file is given. getObject returns the stored list, or an empty
 * list when the file is missing, empty, a directory or unreadable. setObject replaces the file's
 * whole contents with the given list.
 */
package wa.android.crm;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadAndWriteObject {

	public static String getFilePath(Context context){
		return context.getFilesDir().getAbsolutePath() + File.separator + "gps.txt";
	}
	
	@SuppressWarnings("unchecked")
	public static  List<Object>getObject(Context context,File file) {
		if(file==null){
			file = new File(getFilePath(context));
		}
		ObjectInputStream ois = null;
		List<Object> list = new ArrayList<Object>();
		// A missing file is created empty, so the length check below returns the empty list; a
		// creation failure is ignored.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		if(file.length()==0){
			return list;
		}
		// Directories are only logged, and the empty list is returned.
		if (file.isDirectory()) {
			Log.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					if (in.available() != 0) {
						ois = new ObjectInputStream(in);
						// The file must hold a single List written by setObject; a failed read or
						// cast is printed, and the empty list is returned.
						list = (List<Object>) ois.readObject();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (ois != null)
						ois.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static  void setObject(Context context, List<Object> list , File file ) {
		if(file==null){
			file = new File(getFilePath(context));
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// FileOutputStream truncates the file, so each call replaces the previous list instead
			// of appending to it.
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(list);
			oos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
