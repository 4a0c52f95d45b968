/*
 * Opens a TCP channel to a host and port, switches it to non-blocking mode, then reads on the
 * calling thread and hands each chunk to the SocketDelegate until the peer closes or a read fails.
 * ConnectToServer calls onDataConnected and then getData on the same thread, so it returns only
 * after the connection has ended. sendData writes strings as raw bytes on the same channel, and
 * close or SocketDiconnect can end the read loop by closing that channel.
 */
package BelreDex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;

public class customSocket {

	SocketDelegate delegate;

	InetSocketAddress hostAddress;
	SocketChannel clientSocket;
	StringBuilder sb=new StringBuilder();
	/**
	 * Caches the last connection check; ConnectToServer and isSocketConnect both refresh it.
	 */
	boolean isConnected;
	public customSocket(SocketDelegate delegate) {
		this.delegate=delegate;
	}

	public void ConnectToServer(String adr,int port)
	{
		try
		{
			
			hostAddress = new InetSocketAddress(InetAddress.getByName(adr), port);
			// SocketChannel.open(address) connects in blocking mode before it returns, so the
			// check after switching to non-blocking is normally already true and the finishConnect
			// loop does not spin.
			clientSocket = SocketChannel.open(hostAddress);
			clientSocket.configureBlocking(false);
		
			isConnected= clientSocket.isConnected();
			while(!isConnected)
			{
				isConnected= clientSocket.finishConnect();
			}

			if(isConnected){
				delegate.onDataConnected();
				getData();
			}

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public Boolean isSocketConnect() {
		// Needs ConnectToServer to have assigned clientSocket first.
		isConnected= clientSocket.isConnected();
		return isConnected;
	}

	public void close() 
	{
		try
		{

			if(clientSocket!=null)	
				clientSocket.close();

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public void SocketDiconnect()
	{
		// Reports first and closes second, so the read loop's catch then finds the channel already
		// closed and does not report the disconnect again.
		delegate.onDisConnected();
		close();
	}


	//Write data----

	public void sendData(String _data_)
	{	
		try
		{

			ByteBuffer bytebuff = ByteBuffer.wrap((new String(_data_)).getBytes());  
			bytebuff.order(ByteOrder.LITTLE_ENDIAN);
			// The channel is non-blocking, so one write may take only part of the bytes.
			while(bytebuff.hasRemaining())
				clientSocket.write(bytebuff);  
			bytebuff.clear();  

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void getData() 
	{
		try{	
			

		while(true)
		{  
	
	        // A new 2048-byte buffer on each pass caps each onDataArrival call at 2048 bytes; for
	        // example, 3000 pending bytes arrive as 2048 and then 952.
	        ByteBuffer buffer = ByteBuffer.allocate(2048);      
			buffer.clear();
			

			int bytesRead = 0;  
			try {  
				bytesRead = clientSocket.read(buffer);
			} catch (IOException e) {  
				System.out.print("Reading problemclosing connection");
				// A channel already closed here was closed by close(), whose caller knows.
				boolean dropped = clientSocket.isOpen();
				clientSocket.close();
				if(dropped)
					delegate.onDisConnected();
				break;  
			}  
     
			// A zero-byte read means nothing is pending on the non-blocking channel, and the loop
			// simply reads again.
			if(bytesRead > 0)
			{
				buffer.flip();
				byte[] bytarray = new byte[bytesRead];      
				buffer.get(bytarray, 0, bytesRead);  
				buffer.clear();
				delegate.onDataArrival(bytarray);		

			}
     
			else if(bytesRead == -1)
			{
				delegate.onDisConnected();
				close();
				break;
            }
     
		 
		}

		}catch(Exception e)
		{
		}

	}



}
