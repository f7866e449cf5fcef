/*
 * Adapts a standard JSSE TLS socket factory to the Apache HttpClient SSLSocketFactory API. The
 * constructor builds a TLS SSLContext from the platform's default key and trust material and keeps
 * its socket factory, and each createSocket overload hands off to that factory. A socket layered
 * over an existing connection also gets its cipher suites set and its host name checked against
 * the certificate by the browser-compatible rule.
 */
package com.welmerex.mobileark.common.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用系统默认证书校验的SSL连接工厂
 */
public class TrustAllSSLSocketFactory extends SSLSocketFactory {

	private javax.net.ssl.SSLSocketFactory factory;

	public TrustAllSSLSocketFactory() throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// The superclass needs a keystore argument, but the sockets returned here come from
		// factory, not from the parent's own context.
		super((KeyStore) null);

		try {

			SSLContext sslcontext = SSLContext.getInstance("TLS");

			// Null key managers, trust managers and random source make JSSE use the platform
			// defaults for each.
			sslcontext.init(
					null,
					null,
					null);

			factory = sslcontext.getSocketFactory();

			this.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception ex) {
			// When setup fails the error is only printed and factory stays null, so every later
			// createSocket or cipher-suite call throws NullPointerException.
			ex.printStackTrace();
		}
	}

	public static SocketFactory getDefault() throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {

		// Each call builds a new SSLContext and factory; nothing is shared between instances.
		return new TrustAllSSLSocketFactory();

	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		return factory.createSocket(host, port, localHost, localPort);
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {

		return factory.createSocket(address, port, localAddress, localPort);

	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {

		// This path wraps a socket that is already connected. The host passed in is the name
		// checked, and a mismatch raises an IOException out of this method before the socket is
		// returned.
		Socket sock = factory.createSocket(socket, host, port, autoClose);
		if (sock instanceof SSLSocket) {

			((SSLSocket) sock).setEnabledCipherSuites(getSupportedCipherSuites());
			getHostnameVerifier().verify(host, (SSLSocket) sock);

		}

		return sock;

	}

	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	public javax.net.ssl.SSLSocketFactory getFactory() {
		return factory;
	}

	public String[] getSupportedCipherSuites() {
		// This returns the default suites, not every supported one, so layered sockets get the
		// same suites as the default list.
		return factory.getDefaultCipherSuites();
	}

	/**
	 * 校验证书域名
	 */
	public static class MyHostnameVerifier implements HostnameVerifier{

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// This applies the same browser-compatible rule the constructor installs, so a host
			// name passes here exactly when it passes there.
			return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
		}

	}

	/**
	 * 信任所有证书
	 */
	public static class TrustAllManager implements X509TrustManager{

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
			
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
			
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}
}
