package ZalvoLio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class customSocket {

	SocketDelegate delegate;
	SSLSocket socket;
	StringBuilder sb=new StringBuilder();
	boolean isConnected;

	public customSocket(SocketDelegate delegate) {
		this.delegate=delegate;
	}

	/**
	 * cer must hold one X.509 certificate; only servers chaining to it are trusted, not the
	 * platform CAs. Blocks in getData until the stream ends.
	 */
	public void ConnectToServer(String address,int port, InputStream cer)
	{
		try
		{
			//SSL Certificate
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate ca = cf.generateCertificate(cer);

			// Create a KeyStore containing our trusted CAs
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// load(null, null) starts an empty keystore, so this CA is the only trust anchor.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);
			// Create a TrustManager that trusts the CAs in our KeyStore
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(keyStore);

			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);

			SocketFactory f = context.getSocketFactory();
			socket = (SSLSocket) f.createSocket(address, port);
			socket.setSSLParameters(context.getDefaultSSLParameters());
			// A read waiting over 40 seconds throws, and getData then reports the disconnect and
			// closes the socket.
			socket.setSoTimeout(40000);
			// The handshake checks only the certificate chain; the host name is checked against
			// the finished session here.
			socket.startHandshake();	
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(address, socket.getSession())) {
				socket.close();
				throw new SSLPeerUnverifiedException("Host name does not match certificate: " + address);
			}

			if(socket.isConnected()){
				delegate.onDataConnected();
				getData();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public Boolean isSocketConnect() {
		isConnected= socket!=null && socket.isConnected() && !socket.isClosed();
		return isConnected;
	}
	public void close() 
	{
		try
		{
			if(socket!=null)	
				socket.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only notifies the listener; the socket stays open until close() is called.
	 */
	public void SocketDiconnect()
	{

		delegate.onDisConnected();
	}

	//Write data----

	public void sendData(String _data_)
	{		
		try {

			OutputStreamWriter wr=new OutputStreamWriter(socket.getOutputStream());
			BufferedWriter bwr=new BufferedWriter(wr);
			bwr.write(_data_,0,_data_.length());
			bwr.flush(); 

		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getData() 
	{
		try {
			// One reader for the whole connection, so lines already buffered are kept
			InputStreamReader isr=new InputStreamReader(socket.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			while(true)
			{
				// readLine drops the line terminator and returns null at end of stream, which
				// leads to the disconnect branch.
				String line = br.readLine();
				int readbyte=-1;
				if(line!=null)
				{
				try{
					readbyte=line.getBytes().length;
				}catch(Exception ex)
				{
					socket.close();
					return;
				}
				}
				if(readbyte==-1)
				{
					delegate.onDisConnected();
					close();

					break;
				}

				// Bytes use the platform default charset, the same one the reader decodes with.
				byte temp[]=line.getBytes();

				delegate.onDataArrival(temp);
			}
		} catch (IOException e) {
			// A read timeout or stream error ends the connection as the end of stream does; a
			// socket already closed was closed by close(), whose caller knows.
			if(!socket.isClosed())
				delegate.onDisConnected();
			close();
			e.printStackTrace();
		}
		catch (Exception ex) {
			close();
			ex.printStackTrace();
		}
	}


}
