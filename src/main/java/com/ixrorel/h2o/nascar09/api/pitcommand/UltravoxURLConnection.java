package com.ixrorel.h2o.nascar09.api.pitcommand;

import android.util.Log;

import com.ixrorel.h2o.nascar09.util.ServerOverride;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * An HTTP request over a plain socket whose answer, after the status line and headers, is an
 * Ultravox frame stream. The first getResponseCode connects, sends the request line and the added
 * headers, and reads the status line and the headers up to the blank line; later calls return the
 * same code. The socket is unbuffered, so getInputStream starts exactly at the first frame.
 */
public class UltravoxURLConnection {
	public static final String TAG = UltravoxURLConnection.class.getSimpleName();

	private final URL _url;
	private int _soTimeout = 0;
	private String _requestMethod = "GET";
	private final StringBuilder _requestProperties = new StringBuilder();
	private Socket _socket = null;
	private int _responseCode = -1;

	public UltravoxURLConnection(final URL url) {
		_url = url;
	}

	/**
	 * Used for the connect and for every read, in ms; 0 waits forever.
	 */
	public void setSoTimeout(int timeout) {
		_soTimeout = timeout;
	}

	public void setRequestMethod(String method) {
		_requestMethod = method;
	}

	public void addRequestProperty(String key, String value) {
		_requestProperties.append(key).append(": ").append(value).append("\r\n");
	}

	/**
	 * Any code but 200 closes the socket, as only 200 is followed by the stream.
	 */
	public int getResponseCode() throws IOException {
		if (_socket == null) {
			URL url = new URL(ServerOverride.apply(_url.toString()));
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
			_socket = new Socket();
			_socket.connect(new InetSocketAddress(url.getHost(), port), _soTimeout);
			_socket.setSoTimeout(_soTimeout);

			OutputStream os = _socket.getOutputStream();
			os.write((_requestMethod + " " + url.getFile() + " HTTP/1.0\r\n" + _requestProperties + "\r\n")
					.getBytes("ISO-8859-1"));
			os.flush();

			InputStream is = _socket.getInputStream();
			String statusLine = readLine(is);
			String[] status = statusLine.split(" ");
			if (status.length < 2 || !status[1].matches("\\d{3}")) {
				throw new IOException("Bad status line: " + statusLine);
			}
			while (readLine(is).length() > 0) {
				// headers are not used
			}
			_responseCode = Integer.parseInt(status[1]);
			Log.d(TAG, statusLine + " from " + url);
			if (_responseCode != 200) {
				disconnect();
			}
		}
		return _responseCode;
	}

	public UltravoxInputStream getInputStream() throws IOException {
		getResponseCode();
		return new UltravoxInputStream(_socket.getInputStream());
	}

	public void disconnect() {
		try {
			if (_socket != null)
				_socket.close();
		} catch (IOException e) {
			Log.d(TAG, "closing socket:" + e);
		}
	}

	/**
	 * Reads one header line byte by byte, so nothing after the headers is consumed.
	 */
	private static String readLine(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = is.read()) != '\n') {
			if (c == -1) {
				throw new EOFException("Connection closed in the response headers");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
