/*
 * Apache SSLSocketFactory that hands every socket it creates to a javax SSLSocketFactory taken
 * from a TLS SSLContext. The layered createSocket also sets the cipher suites and checks the host
 * name with the inherited verifier.
 */
package com.welmerex.mobileark.crpto.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSSLSocketFactory extends SSLSocketFactory 
{
    private javax.net.ssl.SSLSocketFactory factory;

    public TrustAllSSLSocketFactory() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException 
    {
        super((KeyStore)null);

        try 
        {
            // Passing null key and trust managers to init makes the context use the platform
            // defaults. If the context cannot be created, the exception is only printed and
            // factory stays null.
            SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, null, null);

            factory = sslContext.getSocketFactory();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a new instance on each call and passes the constructor's checked exceptions on to the
     * caller.
     */
    public static SocketFactory getDefault() throws KeyManagementException,
    UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        return new TrustAllSSLSocketFactory();
    }
    
    @Override
	public Socket createSocket() throws IOException 
    {
		return factory.createSocket();
	}

    @Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
	{
		// Wraps a socket that is already connected, as Apache does for https over an existing
		// connection.
		Socket new_socket = factory.createSocket(socket, host, port, autoClose);
				
		if (new_socket instanceof SSLSocket) 
		{
			((SSLSocket) new_socket).setEnabledCipherSuites(getSupportedCipherSuites());
			// The verifier throws an IOException when the server certificate does not match host,
			// so the socket is returned only after that check passes.
			getHostnameVerifier().verify(host, (SSLSocket) new_socket);
		}

		return new_socket;
	}

	public String[] getDefaultCipherSuites() 
	{
		return factory.getDefaultCipherSuites();
	}

	public javax.net.ssl.SSLSocketFactory getFactory() 
	{
		return factory;
	}
	
	public String[] getSupportedCipherSuites() 
	{
		// Returns the default list, not the full supported list, so the suites enabled in the
		// layered createSocket are the factory's defaults.
		return factory.getDefaultCipherSuites();
	}

	public Socket createSocket(String host, int port) throws IOException 
	{
		return factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddr,int localPort) throws IOException 
	{
		return factory.createSocket(host, port, localAddr, localPort);
	}

	public Socket createSocket(InetAddress host, int port) throws IOException 
	{
		return factory.createSocket(host, port);
	}

	public Socket createSocket(InetAddress host, int port,InetAddress localAddress, int localPort) throws IOException 
	{
		return factory.createSocket(host, port, localAddress, localPort);
	}

	/**
	 * 用于信任所有证书
	 */
	public static class TrustAllManager implements X509TrustManager
	{
	    @Override     
	    public void checkClientTrusted(X509Certificate[] chain, String authType) 
	    {     
	          
	    }     
	       
	    /**
	     * Returns without throwing for any chain, and returning normally is how an
	     * X509TrustManager accepts a chain.
	     */
	    @Override    
	    public void checkServerTrusted(X509Certificate[] chain, String authType) 
	    {     
	          
	    }     
	       
	    @Override    
	    public X509Certificate[] getAcceptedIssuers() 
	    {    
	        return null;     
	    }
	}
}
