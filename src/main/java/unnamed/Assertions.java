/*
 * Debug-only assertion helpers: every check funnels into a shared path that does nothing unless
 * both DebugConfig.debug and DebugConfig.isDebugMode() are true, and otherwise raises
 * java.lang.Error on failure. Before throwing, the failing path sets volatileFlag under the class
 * lock. Because Error is not an Exception, callers' catch (Exception) blocks do not swallow these
 * failures.
 */
package unnamed;

import android.os.Looper;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;

/**
 * 断言检查
 *  说明
 *	仅在调试开关开启且处于调试模式时，断言失败才会抛出 Error
 *
 */
public class Assertions {
	private static HashMap<byte[], Object> cache = new HashMap<>();
	/**
	 * 防止双重异常
	 */
	private static volatile boolean volatileFlag = false;

	/**
	 * 断言条件必须为真
	 * @param requirement
	 */
	public static final void assertTrue(boolean requirement) {
		assertCondition(requirement, null);
	}

	/**
	 * Shared check: the debug gate is tested first, so in release configurations even a false
	 * requirement returns silently; throwError always throws, so nothing after it in a failing
	 * call runs.
	 */
	private static void assertCondition(boolean requirement, String message) {
		if (DebugConfig.debug && DebugConfig.isDebugMode()) {
			if (!requirement) {
				synchronized(Assertions.class){
					Assertions.volatileFlag = true;
				}
				if(message != null){
					throwError(message);
				}else{
					throwError(null);
				}
				
			}			
		}
	}

	/**
	 * 断言对象不能为空
	 * @param obj
	 */
	public static void assertNotNull(Object obj) {
		assertCondition(obj != null, null);
	}
	

	/**
	 * 带错误消息的失败检测
	 * @param message
	 */
	public static void failWithMessage(String message) {
		assertCondition(false, message);
	}

	/**
	 * 不在主线程调用时抛出 Error
	 * @param message
	 */
	public static void assertNotOnMainThread(String message) {
		if (DebugConfig.debug && DebugConfig.isDebugMode()) {
			// Fails when the calling thread's Looper is not the main Looper, including threads
			// with no Looper at all (myLooper() returns null).
			if (Looper.myLooper() != Looper.getMainLooper()) {
				synchronized(Assertions.class){
					Assertions.volatileFlag = true;
				}
				if(message != null){
					throwError(message);
				}else{
					throwError(null);
				}
			}			
		}
	}
	
	public static void assertNotEmpty(String message){		
		// Checks that the passed string itself is non-empty; the string is not used as an error
		// message, so a failure throws an Error with no message.
		assertCondition(!StringUtils.isEmpty(message), null);
	}
	
	static private void throwError(String message){
		// A null message produces an Error without a detail message instead of one whose message
		// is the text "null".
		if(message == null){
			throw new Error();
		}else{
			throw new Error(message);
		}
		
	}
}
