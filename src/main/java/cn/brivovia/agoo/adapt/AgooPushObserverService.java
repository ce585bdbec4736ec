/*
 * A started service that keeps push registration running. On create it registers a not-exported
 * receiver for the cn.brivovia.agoopush action. Each start that carries a non-empty uuid stores
 * the uuid, moves a retry or failed state back to idle, and posts a start message to a
 * MessageHandler created on the first start. Static accessors expose the state, the counters, the
 * uuid, the context and the handler to other classes, along with registerPush, bindPush,
 * restartPush and sendStopMessage. Those calls need a start to have created the handler and stored
 * the uuid, and onBind returns null, so the service is only used by starting it.
 */
package cn.brivovia.agoo.adapt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.taobao.agoo.TaobaoRegister;

import org.android.agoo.client.Mode;

import unnamed.AgooRegistrar;
import unnamed.AliasBindCallback;
import unnamed.Assertions;
import unnamed.ByteCheck;
import unnamed.CommandReceiver;
import unnamed.MessageHandler;
import unnamed.StatisticsTracker;
import unnamed.UserSession;

public class AgooPushObserverService extends Service {
	/**
	 * State codes run from 1 to 9, and a new service begins at stateIdle.
	 */
	public static final class ServiceState {

		public static final int stateIdle = 1;

		public static final int stateStarting = 2;

		public static final int stateRegistering = 3;

		public static final int stateFailed = 4;

		public static final int stateConnected = 5;

		public static final int stateBinding = 6;

		public static final int stateStopping = 7;

		public static final int stateRetry = 8;

		public static final int stateClosed = 9;

		public static int[] copyStates() {
			return ServiceState.states.clone();
		}

		protected ServiceState() {
		}

		/**
		 * The table is private and only leaves through copyStates as a clone, so callers cannot
		 * change it.
		 */
		private static final int[] states = {
				stateIdle, stateStarting, stateRegistering, stateFailed,
				stateConnected, stateBinding, stateStopping, stateRetry,
				stateClosed
		};
	}

	// Handler message codes; the sent "what" is the code minus one
	public static final class PushMessage {

		public static final int msgStartService   = 1;

		public static final int msgRestartService = 2;
		
		public static final int msgStopService    = 3;
		
		public static final int msgRegister       = 4;
		
		public static final int msgUnregister     = 5;
		
		public static final int msgRetry          = 6;
		
		public static final int msgTimeout        = 7;

		public static final int msgShutdown       = 8;

		protected PushMessage() {
		}

		private static final int[] messageCodes = {
				msgStartService, 
				msgRestartService, 
				msgStopService, 
				msgRegister, 
				msgUnregister, 
				msgRetry, 
				msgTimeout, 
				msgShutdown
		};
	}

	public AgooPushObserverService() {
		super();
		this.stateOff = 0;
		this.stateOn = 1;
		this.serviceState = ServiceState.stateIdle;
		this.restartCount = 0;
		this.failureCount = 0;
		// The receiver is created with the service and only registered later, in onCreate.
		this.commandReceiver = new CommandReceiver(this);
	}

	private int serviceState;
	private int restartCount;
	private int failureCount;
	private String uuid;
	private Context context;
	private final BroadcastReceiver commandReceiver;
	/**
	 * Stays null until the first onStartCommand with a non-null intent.
	 */
	private Handler handler;
	public byte stateOff;
	public byte stateOn;

	public static int getServiceState(AgooPushObserverService service) {
		return service.serviceState;
	}

	public static Handler getHandler(AgooPushObserverService service) {
		return service.handler;
	}

	public static Context getContext(AgooPushObserverService service) {
		return service.context;
	}

	/**
	 * Post-increment: with a count of 2 this returns 2 and leaves 3.
	 */
	public static int incrementFailureCount(AgooPushObserverService service) {
		return service.failureCount++;
	}

	public static int getFailureCount(AgooPushObserverService service) {
		return service.failureCount;
	}

	public static String getUuid(AgooPushObserverService service) {
		return service.uuid;
	}

	public static void setServiceState(AgooPushObserverService service, int state) {
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		service.serviceState = state;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Post-increment: with a count of 0 this returns 0 and leaves 1.
	 */
	public static int incrementRestartCount(AgooPushObserverService service) {
		return service.restartCount++;
	}

	public static int getRestartCount(AgooPushObserverService service) {
		return service.restartCount;
	}

	public static void restartPush(AgooPushObserverService service) {
		service.sendRestartMessage();
		return;
	}

	public static void registerPush(AgooPushObserverService service) {
		String appKey;
		String appSecret;
		String xiaomiAppSecret = null;
		// The app key and secret depend on whether the package name ends with .love; only other
		// packages get a Xiaomi secret, and so only they reach the Xiaomi registration below.
		if(service.context.getPackageName().endsWith(".love")) {
			appKey = "YOUR_LOVE_APP_KEY";
			appSecret = ByteCheck.decode(Base64.decode("bTncHmAx/orR84nabFy3NiD8uN72BSkxcM93NhyguJX2eifs2garH1cB", 2));
		}
		else {
			appKey = "YOUR_APP_KEY";
			appSecret = ByteCheck.decode(Base64.decode("bTatThF3CG++NeB4e+N9x2TvBqDPuqmLdyokJvFS2FYme5nLXMluDAr7", 2));
			xiaomiAppSecret = ByteCheck.decode(Base64.decode("bTzeNDXgC3UoHV1zPH9FsGKKn0v0vc3=", 2));
		}

		AgooRegistrar.setAgooMode(service.context, Mode.TAOBAO);
		AgooRegistrar.setDebug(service.context, false, false);
		AgooRegistrar.register(service.context, appKey, appSecret, "android@agooninegame");
		if(xiaomiAppSecret != null) {
			TaobaoRegister.registerXIAOMI(service.context, "YOUR_XIAOMI_APP_ID", xiaomiAppSecret);
		}

		// If the registrar holds a non-empty registration id after the call, a restart message is
		// posted at once; otherwise nothing more happens here.
		if(!TextUtils.isEmpty(AgooRegistrar.getRegistrationId(service.context))) {
			service.sendRestartMessage();
		}
	}

	public static void bindPush(AgooPushObserverService service) {
		StatisticsTracker.getInstance().trackEvent("agoobindrequest", null);
		// For .love packages the first four characters of the uuid are replaced, so "abcd1234"
		// becomes "love1234"; running it again leaves "love1234" unchanged. This needs a uuid of
		// at least four characters already stored by onStartCommand.
		if(service.context.getPackageName().endsWith(".love")) {
			service.uuid = "love" + service.uuid.substring(4);
		}

		String t = UserSession.tag;
		UserSession.ensureInitialized();
		// The callback gets the service so it can update its state through the static accessors.
		AgooRegistrar.bindAlias(service.context, service.uuid, new AliasBindCallback(service));
	}

	public static void sendStopMessage(AgooPushObserverService service) {
		Assertions.assertNotNull(service.handler);
		// The null check still guards the send, so with no handler the stop message is dropped;
		// the sent what is 3 - 1 = 2.
		if(service.handler != null) {
			service.handler.sendMessage(service.handler.obtainMessage(PushMessage.msgStopService - 1));
		}
	}

	private void sendRestartMessage() {
		Assertions.assertNotNull(this.handler);
		if(this.handler != null) {
			// The sent what is 2 - 1 = 1.
			this.handler.sendMessage(this.handler.obtainMessage(PushMessage.msgRestartService - 1));
		}
	}

	@Override
	public void onCreate() {
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		super.onCreate();
		// The service itself is the context used by registration, binding and the accessors.
		this.context = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.brivovia.agoopush");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older versions use the form with no permission and no scheduler, which
		// delivers on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			this.registerReceiver(this.commandReceiver, filter, null, null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if(intent != null) {
			// The handler is created once and kept for all later starts.
			if(this.handler == null) {
				this.handler = new MessageHandler(this);
			}

			String newUuid = intent.getStringExtra("uuid");
			// A start with a missing or empty uuid only makes sure the handler exists.
			if(!TextUtils.isEmpty(newUuid)) {
				if(!newUuid.equals(this.uuid)) {
					this.uuid = newUuid;
				}

				Assertions.assertNotNull(this.handler);
				String t = UserSession.tag;
				UserSession.ensureInitialized();
				// Only retry and failed go back to idle; a connected, binding or other state is
				// left as it is before the start message is posted.
				if(this.serviceState == ServiceState.stateRetry
						|| this.serviceState == ServiceState.stateFailed) {
					this.serviceState = ServiceState.stateIdle;
				}

				if(this.handler != null) {
					// The sent what is 1 - 1 = 0.
					this.handler.sendMessage(this.handler.obtainMessage(PushMessage.msgStartService - 1));
				}
			}
		}

		// The system recreates the service after it is killed, possibly with a
		// null intent, which the check above handles.
		return START_STICKY;
	}
}
