/*
 * Collects writable storage paths into a TestConfig: writable removable volume paths go into
 * values, writable non-removable ones into names, and enabled and label record the primary
 * external storage state and path. On API 12 and later, volumes are enumerated by reflection on
 * the storage service; if that is not available or fails, only the primary external directory is
 * used. Both paths finish with addPrimaryStorage, which places a writable primary path at the
 * front of values unless names already holds it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 提供存储相关的支持 
 * 
 * <ul>
 * <li> 查询存储器状态 </li>
 * <li> 获取存储设备列表 </li>
 * <li> 查询存储设备信息 </li>
 * </ul>
 * 
 *
 */
final public class StorageInfoProvider {

	
	
	
	/**
     * 获取存储设备信息,所有存储路径都可以写入
     * @param context
     * @return
     */
	public static TestConfig getStorageInfo(Context context) {
		// Selects reflective enumeration from API 12 on, or the primary-only fallback on older
		// systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return getStorageInfoApi12(context);
		} else {
			return getStorageInfoFallback();
		}
	}

	 @TargetApi(12)
	 private static TestConfig getStorageInfoApi12(Context context){
		 
		 TestConfig info = new TestConfig();
		 
		 try {
			 // external storage
			 Object service = context.getSystemService(Context.STORAGE_SERVICE);
			 
			 Class<?> volClazz = Class.forName("android.os.storage.StorageVolume");  
			 // Hidden methods are reached by reflection; any exception anywhere in this block
			 // discards partial results and returns the fallback.
			 Method getVolumeList = service.getClass().getDeclaredMethod("getVolumeList");
			 getVolumeList.setAccessible(true);
			 
			 Object[] arrayObj = (Object[]) getVolumeList.invoke(service);
			 Method getPath = volClazz.getMethod("getPath");
			 getPath.setAccessible(true);
			 Method isRemovable = volClazz.getMethod("isRemovable"); 
			 isRemovable.setAccessible(true);
			 
			 // use reflect to get path
			 for (int i = 0; i < arrayObj.length; i++) {  
				 String path = (String) getPath.invoke(arrayObj[i]); 
				 boolean removable = (Boolean) isRemovable.invoke(arrayObj[i]);
				 
				 // Only paths writable now are recorded, so an unmounted or read-only volume is
				 // left out of both lists.
				 if(removable){
					 if(new File(path).canWrite()){
						 info.values.add(path);
					 }
				 } else{
					 if(new File(path).canWrite()){
						 info.names.add(path);
					 }
				 }
			 }
			 
			 info.enabled = isExternalStorageMounted();
			 info.label = Environment.getExternalStorageDirectory().getAbsolutePath();
			 
			 addPrimaryStorage(info);
			 
		} catch (Exception e) {
			return getStorageInfoFallback();
		}
		 
		return info;
	}

	/**
	 * After this step the primary path appears in values only if it is writable and absent from
	 * names. Example: a primary path already in names is inserted into values, then removed again,
	 * so it stays only in names.
	 */
	private static void addPrimaryStorage(TestConfig info){
		// 主存储设备加入外置存储列表中
		if (!TextUtils.isEmpty(info.label) && new File(info.label).canWrite()) {
			if (!info.values.contains(info.label)) {
				 info.values.add(0, info.label);
			}
			if (info.names.contains(info.label)) {
				info.values.remove(info.label);
			}
		}
	}
	 
	 /**
	   * Returns whether the external storage is mounted for reading and writing.
	   * @return true if the external storage is mounted read-write.
	   */
	  private static boolean isExternalStorageMounted() {
	    // Only MEDIA_MOUNTED counts; read-only and every other state give false.
	    boolean readable = false;
	    if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
	      // We can read and and write the media
	      readable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(Environment.getExternalStorageState())) {
	      // read-only media is not counted as mounted
	    }
	    return readable;
	  }
	  
	  /**
	   * No volume enumeration: values can hold at most the primary path and names stays as
	   * TestConfig creates it.
	   */
	  private static TestConfig getStorageInfoFallback() {
	      TestConfig info = new TestConfig();
	      info.enabled = isExternalStorageMounted();
	      info.label = Environment.getExternalStorageDirectory().getAbsolutePath();
	      addPrimaryStorage(info);
	      return info;
	  }
}
