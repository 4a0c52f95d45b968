/*
 * Callbacks a socket wrapper uses to report connection, arriving bytes, sending and disconnection.
 */
package BelreDex;

public interface SocketDelegate {

	void onDataArrival(byte[] data);
	void onDataConnected();
	void onDataSend();
	void onDisConnected();
}
