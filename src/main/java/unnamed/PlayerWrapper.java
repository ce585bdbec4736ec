/*
 * Gives reflective access to the player class named in its constructor, loaded through
 * ReflectedClass and shared as one instance through Holder. Player objects are passed in as plain
 * Objects, and calls go through invoke3 or invoke2. The abstract handlers are inner classes so
 * that each filter can compare the callback's player argument with this wrapper's loaded class.
 * They extend ProxyHandler, the handler type that ReflectedClass.insertInterface installs as a
 * listener proxy, and subclasses implement a single method.
 */
package unnamed;

import java.lang.reflect.Field;

public final class PlayerWrapper extends ReflectedClass {
	 
	public final class PlayerTypeWrapper extends ReflectedClass {
		public PlayerTypeWrapper() {
			super("com.UCMobile.Apollo.SmartMediaPlayer$PlayerType");
		}
		
		/**
		 * Reads the R2_PLAYER field of the nested player type reflectively; any failure, including
		 * a missing field, yields null.
		 */
		public final Object getR2Player() {
			Field accest = null;
			try {
				accest = this.getField("R2_PLAYER");
				return accest.get("R2_PLAYER");
			} catch (Throwable e) {
				
			}
			return null;
		}
	}
	
	public PlayerTypeWrapper playerType;
	
	/**
	 * The instance is created when Holder is first initialized, so the wrapper and its class
	 * loading happen lazily and once.
	 */
	public static final class Holder {
		private static final PlayerWrapper instance = new PlayerWrapper();
		public static PlayerWrapper getInstance() {
			return instance;
		}
	}

	private PlayerWrapper() {
		super("com.UCMobile.Apollo.SmartMediaPlayer");
		playerType = new PlayerTypeWrapper();
	}
	
	
	public int getDuration(Object instance) {
		// Reflection returns a boxed Object, so ConvertUtil.toInt turns it into the int duration.
		Object duration = this.invoke3(instance,"getDuration");
		return ConvertUtil.toInt(duration);
	}
	
	public abstract class OnPreparedHandler extends
			ReflectedClass.ProxyHandler {

		public OnPreparedHandler() {
			super("com.UCMobile.Apollo.SmartMediaPlayer$OnPreparedListener",
					"onPrepared");
		}

		@Override
		public final Object handle(Object[] args) {
			// Only a single non-null argument whose class is exactly the wrapped player class
			// reaches handlePrepared; instances of subclasses do not match. The default result is
			// returned either way.
			if (args != null && args.length == 1 && args[0] != null
					&& args[0].getClass().equals(PlayerWrapper.this.clazz)) {
				handlePrepared(args[0]);
			}
			return super.handle(args);
		}

		public abstract void handlePrepared(Object mp);
	}

	public abstract class OnErrorHandler extends
			ReflectedClass.ProxyHandler {

		public OnErrorHandler() {
			super("com.UCMobile.Apollo.SmartMediaPlayer$OnErrorListener",
					"onError");
		}

		@Override
		public final Object handle(Object[] args) {
			Object result;
			// A match returns handleError's result, and anything else falls back to the default
			// result. If an unboxing cast throws, ProxyHandler.invoke absorbs it and returns its
			// default.
			if (args != null && args.length == 3 && args[0] != null
					&& args[0].getClass().equals(PlayerWrapper.this.clazz)) {
				Object mp = args[0];
				((Integer) args[1]).intValue();
				((Integer) args[2]).intValue();
				result = handleError(mp);
			} else {
				result = super.handle(args);
			}
			return result;
		}

		public abstract boolean handleError(Object mp);
	}
	
	public abstract class OnInfoHandler extends
			ReflectedClass.ProxyHandler {

		public OnInfoHandler() {
			super("com.UCMobile.Apollo.SmartMediaPlayer$OnInfoListener",
					"onInfo");
		}

		@Override
		public final Object handle(Object[] args) {
			// what and extra are unboxed from the second and third arguments. A null there throws,
			// and ProxyHandler.invoke then returns its default result.
			if (args != null && args.length == 3 && args[0] != null
					&& args[0].getClass().equals(PlayerWrapper.this.clazz)) {
				return handleInfo(args[0], (Integer) args[1],
						(Integer) args[2]);
			}
			return super.handle(args);
		}

		public abstract boolean handleInfo(Object mp, int what, int extra);
	}


	public abstract class OnCompletionHandler extends
			ReflectedClass.ProxyHandler {

		public OnCompletionHandler() {
			super(
					"com.UCMobile.Apollo.SmartMediaPlayer$OnCompletionListener",
					"onCompletion");
		}

		@Override
		public final Object handle(Object[] args) {
			// This uses the same single-argument player check as the prepared handler before
			// calling handleCompletion.
			if (args != null && args.length == 1 && args[0] != null
					&& args[0].getClass().equals(PlayerWrapper.this.clazz)) {
				handleCompletion(args[0]);
			}
			return super.handle(args);
		}

		public abstract void handleCompletion(Object mp);
	}


}
