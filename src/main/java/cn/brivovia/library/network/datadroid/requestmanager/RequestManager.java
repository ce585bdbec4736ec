package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiException;
import unnamed.DataException;
import unnamed.NetworkTask;
import unnamed.Operations;
import unnamed.TaskRunner;

/**
 * Runs requests: the operation for the request's type runs on a worker thread and its Bundle goes
 * to the listener on the main thread. A request with a cache time and a cache enabled is answered
 * from the last result of the same request until that time has passed, unless it forces a new one.
 */
public final class RequestManager {

	/** Hears how a request ended, on the main thread. */
	public interface RequestListener {
		void onRequestFinished(Request request, Bundle resultData);

		/**
		 * @param errorCode the server's code for a failed answer, -1 when there was no answer
		 * @param errorType {@link #ERROR_TYPE_CONNECTION}, {@link #ERROR_TYPE_DATA} or {@link #ERROR_TYPE_API}
		 */
		void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message);
	}

	/** No answer: no network, or the connection failed. */
	public static final int ERROR_TYPE_CONNECTION = 1;
	/** An answer that could not be read. */
	public static final int ERROR_TYPE_DATA = 2;
	/** The server answered with a failed state. */
	public static final int ERROR_TYPE_API = 3;

	private static RequestManager instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, CachedResult> cache = new HashMap<>();

	private static final class CachedResult {
		final Bundle data;
		final long time;

		CachedResult(Bundle data, long time) {
			this.data = data;
			this.time = time;
		}
	}

	private RequestManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One manager, with its cache, per application (a new application is a new process). */
	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	/**
	 * Runs the request with the operation registered for its type. A type that no operation runs
	 * fails like an answer that could not be read.
	 */
	public void execute(Request request, RequestListener listener) {
		Operations.RequestHandler handler = Operations.get(request.getRequestType());
		if (handler == null) {
			String message = "no operation for request type " + request.getRequestType() + " (" + request.getRequestPath() + ")";
			Log.w("RequestManager", message);
			deliverError(request, -1, ERROR_TYPE_DATA, message, listener);
			return;
		}
		execute(request, handler, listener);
	}

	/** Runs the request with the given operation. */
	public void execute(final Request request, final Operations.RequestHandler handler, final RequestListener listener) {
		final String cacheId = isCached(request) ? request.getCacheIdentity() : null;
		if (cacheId != null && !request.isForceRequestEnabled()) {
			Bundle cached = cachedResult(cacheId, request.getCacheTime());
			if (cached != null) {
				deliverFinished(request, new Bundle(cached), listener);
				return;
			}
		}
		TaskRunner.runInBackground(new Runnable() {
			@Override
			public void run() {
				Bundle result;
				try {
					result = handler.execute(context, request);
				} catch (NetworkTask.ConnectionException e) {
					deliverError(request, (int) e.getCode(), ERROR_TYPE_CONNECTION, e.getMessage(), listener);
					return;
				} catch (ApiException e) {
					deliverError(request, (int) e.getCode(), ERROR_TYPE_API, e.getMessage(), listener);
					return;
				} catch (DataException e) {
					deliverError(request, -1, ERROR_TYPE_DATA, e.getMessage(), listener);
					return;
				} catch (RuntimeException e) {
					// An answer missing what the operation reads is an answer that could not be read.
					deliverError(request, -1, ERROR_TYPE_DATA, String.valueOf(e), listener);
					return;
				}
				if (result == null) {
					result = new Bundle();
				}
				if (cacheId != null) {
					synchronized (cache) {
						cache.put(cacheId, new CachedResult(new Bundle(result), SystemClock.elapsedRealtime()));
					}
				}
				deliverFinished(request, result, listener);
			}
		});
	}

	/** Forgets every cached result. */
	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	private static boolean isCached(Request request) {
		return request.getCacheTime() > 0 && (request.isMemoryCacheEnabled() || request.isDataCacheEnabled());
	}

	private Bundle cachedResult(String cacheId, int cacheTime) {
		synchronized (cache) {
			CachedResult cached = cache.get(cacheId);
			if (cached == null) {
				return null;
			}
			if (SystemClock.elapsedRealtime() - cached.time > cacheTime * 1000L) {
				cache.remove(cacheId);
				return null;
			}
			return cached.data;
		}
	}

	private void deliverFinished(final Request request, final Bundle result, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFinished(request, result);
			}
		});
	}

	private void deliverError(final Request request, final int code, final int type, final String message,
			final RequestListener listener) {
		if (listener == null) {
			return;
		}
		final Bundle data = new Bundle();
		data.putLong("code", code);
		data.putString("msg", message);
		data.putInt("errorType", type);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestError(request, data, code, type, message);
			}
		});
	}
}
