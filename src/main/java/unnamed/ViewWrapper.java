/*
 * Reflective wrapper for the player's video view class, loaded once and shared through Holder.
 */
package unnamed;

public final class ViewWrapper extends ReflectedClass {
	public static final class Holder {
		private static final ViewWrapper instance = new ViewWrapper();
		public static ViewWrapper getInstance() {
			return instance;
		}
	}

	private ViewWrapper() {
		super("com.UCMobile.Apollo.VideoView");
	}
}
