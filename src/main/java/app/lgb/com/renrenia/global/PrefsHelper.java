/*
 * Singleton wrapper over named SharedPreferences files, offering typed reads with defaults and
 * writes. Every write commits synchronously and shows a toast if the commit fails, so callers get
 * no return value. Objects are stored as strings: Gson JSON encoded in Base64 by putObject and
 * decoded by getObject. The application context is taken from GoApplication on the first
 * getInstance call, so that call needs GoApplication.onCreate to have run.
 */
package app.lgb.com.renrenia.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;

public class PrefsHelper {
	/**
	 * Holds the application context, not an activity context. It is shared by every method.
	 */
	private static Context context;
	private static PrefsHelper instance;
	
	private PrefsHelper() {
	}
	
	public static synchronized PrefsHelper getInstance() {
		// Resolved once and reused on every later call.
		if(context == null) {
			context = GoApplication.getInstance().getApplicationContext();
		}
		if (instance == null) {
			instance = new PrefsHelper();
		}
		return instance;
	}
	
	/**
	 * 读取字符串数据
	 * @param name 文件名
	 * @param key 键名
	 */
	public String getString(String name, String key) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// A missing key reads as an empty string.
		return prefs.getString(key, "");
	}
	
	/**
	 * 写入字符串数据
	 * @param name 文件名
	 * @param key 键名
	 * @param value 键值
	 */
	public void putString(String name, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes to disk before returning and returns false on failure. Only a toast
		// reports it.
		if(!editor.commit()){
			Toast.makeText(context, "数据写入失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 读取整型数据
	 * @param name 文件名
	 * @param key 键名
	 * @param defValue 默认值
	 */
	public int getInt(String name, String key, int defValue) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * 写入整型数据
	 * @param name 文件名
	 * @param key 键名
	 * @param value 键值
	 */
	public void putInt(String name, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		if(!editor.commit()){
			Toast.makeText(context, "数据写入失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 读取布尔型数据
	 * @param name 文件名
	 * @param key 键名
	 */
	public boolean getBoolean(String name, String key) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return prefs.getBoolean(key, false);
	}
	
	/**
	 * 写入布尔型数据
	 * @param name 文件名
	 * @param key 键名
	 * @param value 键值
	 */
	public void putBoolean(String name, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		if(!editor.commit()){
			Toast.makeText(context, "数据写入失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void clearAll(String name) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		// Removes every key, but only in the named file.
		editor.clear();
		if(!editor.commit()){
			Toast.makeText(context, "数据清空失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObject(String name, String key, Class<T> clz) {
		Object newObj = null;
		String jsonStr = getString(name, key);
		// A missing or empty entry returns null, so callers test for null before use.
		if (!TextUtils.isEmpty(jsonStr) && clz != null) {
			Gson gson = new Gson();
			// Reverses putObject: the Base64 text is decoded back to JSON bytes, which are parsed
			// into the class.
			byte[] chars = Base64.decode(jsonStr, Base64.DEFAULT);
			newObj = gson.fromJson(new String(chars), clz);
			if(newObj == null){
				newObj = new Object();
			}
		}
		return (T) newObj;
	}
	
	public void putObject(String name, String key, Object obj) {
		if(obj == null){
			// A null object is stored as "{}", which getObject reads back as an instance with
			// default field values.
			obj = new Object();
		}
		Gson gson = new Gson();
		// Encodes the JSON bytes with DEFAULT flags, matching the decode in getObject.
		String bytesStr = Base64.encodeToString(gson.toJson(obj).getBytes(), Base64.DEFAULT);
		putString(name, key, bytesStr);
	}
}
