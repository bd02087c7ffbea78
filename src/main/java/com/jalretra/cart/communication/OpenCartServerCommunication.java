/*
 * Sends POST requests and parses each reply body as one JSON object. callJson sends a UTF-8 JSON
 * string and post sends a multipart form. Both go through open for the shared request setup and
 * timeouts, and through readReply, which reads the whole response and always disconnects. Failures
 * reach the caller as IOException or JSONException.
 */
package com.jalretra.cart.communication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts requests to the shop's web services and returns the parsed JSON reply.
 */
public class OpenCartServerCommunication {

	/**
	 * Posts the body as JSON and returns the whole reply.
	 */
	public static JSONObject callJson(String url, JSONObject body) throws IOException, JSONException {
		HttpURLConnection connection = open(url, "application/json; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return readReply(connection);
	}

	/**
	 * Posts the pairs as multipart/form-data and returns the whole reply. A pair named "image"
	 * whose value is the path of an existing file is sent as that file.
	 */
	public static JSONObject post(String url, ArrayList<NameValuePair> pairs) throws IOException, JSONException {
		// Every part starts with "--" plus this text, and the body ends with it followed by "--".
		// The time suffix gives each request its own boundary.
		String boundary = "----OpenCartBoundary" + System.currentTimeMillis();
		HttpURLConnection connection = open(url, "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		for (NameValuePair pair : pairs) {
			// A null value is sent as an empty field. The File built from the value matters only
			// when the pair's name is "image".
			String value = pair.getValue() == null ? "" : pair.getValue();
			File file = new File(value);
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(pair.getName()).append("\"");
			if (pair.getName().equals("image") && file.isFile()) {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append("\"\r\n");
				// The type is guessed from the file name, so photo.png gives image/png; names it
				// cannot place default to image/jpeg.
				head.append("Content-Type: ").append(type == null ? "image/jpeg" : type).append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
			} else {
				head.append("\r\n\r\n").append(value);
				out.write(head.toString().getBytes("UTF-8"));
			}
			// This CRLF ends each part's content before the next boundary line.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return readReply(connection);
	}

	private static HttpURLConnection open(String url, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// Waits up to 30 s to connect and up to 60 s between reads of the reply.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		connection.setRequestProperty("Content-Type", contentType);
		connection.setRequestProperty("Accept", "application/json");
		return connection;
	}

	private static JSONObject readReply(HttpURLConnection connection) throws IOException, JSONException {
		try {
			// getInputStream throws IOException for HTTP error statuses, so such a reply reaches
			// the caller as an exception rather than as JSON.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(in, reply);
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Copies in 8 KB chunks until end of stream. Neither stream is closed here, so the callers
	 * close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
