/*
 * Wraps an SSLSocketFactory and forwards every call to it. For the overloads that take a host-name
 * string together with an address, it first writes that host name into the InetAddress's private
 * hostName field by reflection. A later getHostName on that address then returns the name that was
 * passed in.
 */
package com.welmerex.e.transfer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

class SslSocketFactoryWrapper extends SSLSocketFactory {
	final WebsocketClient client;
	final SSLSocketFactory delegate;

	SslSocketFactoryWrapper(WebsocketClient aClient, SSLSocketFactory del) {
		client = aClient;
		delegate = del;
	}

	// Changes the previous hostname associated with an InetAddress object.
	private void setHostName(InetAddress addr, String hostName) {
		// Any failure, such as the field being absent or inaccessible on this runtime, is
		// swallowed and leaves the address unchanged.
		try {
			Field f = InetAddress.class.getDeclaredField("hostName");
			f.setAccessible(true);
			f.set(addr, hostName);
		} catch (Throwable e) {
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return delegate.createSocket();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// The name is resolved here so the stored host name travels with the address that is
		// handed to the delegate.
		InetAddress addr = InetAddress.getByName(host);
		setHostName(addr, host);
		return delegate.createSocket(addr, port);
	}

	@Override
	public Socket createSocket(String host, int port,
			InetAddress localHost, int localPort) throws IOException {
		return delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port)
			throws IOException {
		return delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress host, int port,
			InetAddress localHost, int localPort) throws IOException {
		return delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {
		// s.getInetAddress() is the remote address of the wrapped socket; it is renamed before the
		// delegate layers TLS over that socket.
		setHostName(s.getInetAddress(), host);
		return delegate.createSocket(s, host, port, autoClose);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}
}
