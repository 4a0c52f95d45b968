/*
 * Callbacks for connection, received data, sending and disconnection of a socket.
 */
package ZalvoLio;

public interface SocketDelegate {

	void onDataArrival(byte[] data);
	void onDataConnected();
	void onDataSend();
	void onDisConnected();
}
