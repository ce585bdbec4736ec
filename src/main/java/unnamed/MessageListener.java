/*
 * Callback for push messages, called by PushManager with the message type and its data.
 */
package unnamed;

public interface MessageListener {
	void onMessage(String type, String data);
}
