/*
 * Wraps another SSLSocketFactory so that every socket it creates, through any of the five
 * createSocket overloads, passes through enableTls and has its enabled protocols set to TLSv1.2
 * only. Cipher suite queries go straight to the wrapped factory.
 */
package ir.vellador.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	
	/**
	 * This one array is passed on every call, so no other protocol version is enabled.
	 */
	private static final String[] protocols = {"TLSv1.2"};
	
	private final SSLSocketFactory delegate;
	
	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Sockets that are not SSLSocket instances are returned untouched.
	 */
	private Socket enableTls(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(protocols);
		}
		return socket;
	}
	
	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}
	
	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}
	
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return this.enableTls(delegate.createSocket(host, port));
	}
	
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return this.enableTls(delegate.createSocket(host, port, localHost, localPort));
	}
	
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return this.enableTls(delegate.createSocket(host, port));
	}
	
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return this.enableTls(delegate.createSocket(address, port, localAddress, localPort));
	}
	
	/**
	 * This overload layers TLS over an already connected socket, and autoClose says whether
	 * closing the TLS socket also closes that one.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return this.enableTls(delegate.createSocket(socket, host, port, autoClose));
	}
	
}
