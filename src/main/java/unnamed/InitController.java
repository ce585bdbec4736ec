/*
 * Gates SDK initialization: init refuses with a FAIL callback when internal or external storage is
 * too low, and otherwise starts an InitTask on a new thread. The initialized flag, guarded by
 * LOCK, stays true from that start until finishInit clears it, so calls in between return with no
 * callback.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * 主要是完成初始化工作：SDK使用前务必调用此接口；初始化流程启动后，初始化成功前，不可再次调用！
 */
public final class InitController {

	static boolean initialized = false;

	static final Object LOCK = new Object();

	// 初始化任务结束后回调结果，并允许再次初始化
	static void finishInit(AsyncRequestListener<AccountConstants.ResultCode, String> l) {
		synchronized (LOCK) {
			initialized = false;
		}
		if (AccountGlobals.initSuccess) {
			l.willRequest();
			InitHooks.onSuccess();
			l.willCallback();
			l.callback(AccountConstants.ResultCode.SUCC, "初始化成功");
		} else {
			l.willCallback();
			l.callback(AccountConstants.ResultCode.FAIL, "初始化失败");
		}
		AccountLogger.log("InitCtrl", "init", "回调初始化接口执行完毕");
	}

	public static void init(final AsyncRequestListener<AccountConstants.ResultCode, String> l) {

		// 检查内存空间
		long availableInternalMem = ToastUtil3.getFreeSpace(AccountGlobals.context
				.getFilesDir().getPath());
		// Free space is divided by 1024*1024 and the test is strictly over 2: 3,145,728 gives 3.0
		// and passes, 2,097,152 gives 2.0 and fails, and zero or negative becomes 0 and fails.
		final double gtMem = availableInternalMem > 0 ? availableInternalMem
				/ (1024d * 1024) : 0;
		boolean isInsufficientMoreThan2MB = gtMem > 2;

		// 内存不足2MB
		if (!isInsufficientMoreThan2MB) {
			l.willCallback();
			l.callback(AccountConstants.ResultCode.FAIL, "手机内存不足，初始化失败");
			return;
		}

		// 检查SD卡存在与读写权限
		File sdcardDir = Environment.getExternalStorageDirectory();
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)
				&& sdcardDir.canWrite();

		// External space is checked only when the card is mounted and writable, so an absent card
		// never blocks init; the ToastUtil.getFreeSpaceMb figure must exceed 1.
		if (sdCardExist) { // 读写权限及空间
			sdcardDir = Environment.getExternalStorageDirectory();
			isInsufficientMoreThan2MB = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED)
					&& sdcardDir.canWrite()
					&& 1 < ToastUtil.getFreeSpaceMb();
			if (!isInsufficientMoreThan2MB) {
				// SD卡空间不足
				l.willCallback();
				l.callback(AccountConstants.ResultCode.FAIL, "SD卡空间不足，初始化失败");
				return;
			}
		}

		synchronized (LOCK) {
			if (initialized) {
				return;
			}
			initialized = true;
		}
		
		new Thread(new InitTask(l)).start();

	}
}
