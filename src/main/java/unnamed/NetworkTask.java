/*
 * Sends one POST per execute call. The caller sets headers (init, setHeaders), query params, and a
 * body or multipart parts, then calls execute or executeMultipart. Both build the bytes and a
 * per-call copy of the headers and hand them to post. post checks the network, writes the bytes,
 * and reads the answer, unpacking gzip when the server sends it. It throws ConnectionException for
 * an IO failure or any status other than 200. Unless skipCheck is set, an answer that does not
 * parse as a JSON object throws DataException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP POST to the app's servers: a JSON body (or a multipart form) out, the answer's text back.
 * A connection that fails, or no network at all, throws {@link ConnectionException}; an answer
 * that is no JSON object throws DataException.
 */
public class NetworkTask {
	/**
	 * Both timeouts are in milliseconds and go straight to HttpURLConnection.
	 */
	public static final int CONNECT_TIMEOUT = 15000;
	public static final int READ_TIMEOUT = 30000;

	/** The status and the text of an answer. */
	public static final class ResultData {
		/**
		 * post throws on any status other than 200, so a returned result always holds 200 here.
		 */
		public int code;
		/**
		 * Decoded as UTF-8. It is empty when the connection gave no stream.
		 */
		public String body;
	}

	/** One part of a multipart form: a text, or the content at a Uri. */
	public static final class MultipartParam {
		public String text;
		/**
		 * When uri is set the part is sent as a file and text is ignored.
		 */
		public Uri uri;
	}

	/** The request never got an answer: no network, or the connection failed. */
	public static final class ConnectionException extends ApiRetryException {
		/**
		 * code is -1 when no HTTP status exists (no network or an IO failure); otherwise it is the
		 * status.
		 */
		public ConnectionException(String message, int code) {
			super(message, code);
		}
	}

	protected final Context context;
	protected final String url;
	/**
	 * Insertion-ordered. Each request copies this map, so a per-request header such as
	 * Content-Encoding never stays here for the next call.
	 */
	private final Map<String, String> headers = new LinkedHashMap<>();
	private final Map<String, String> queryParams = new LinkedHashMap<>();
	private Map<String, MultipartParam> multipartParams;
	private String body;
	private boolean compressed;
	private boolean skipCheck;
	private int connectTimeout = CONNECT_TIMEOUT;
	private int readTimeout = READ_TIMEOUT;

	public NetworkTask(Context context, String url) {
		this.context = context;
		// Resolved once; every request made by this task goes to the resolved url.
		this.url = ServiceFactory.resolve(url);
	}

	/** The headers every request sends. */
	public void init() {
		// The constructor does not call init, so without it no Content-Type or Accept-Encoding is
		// sent. Calling init later overwrites these three keys.
		headers.put("Content-Type", "application/json; charset=utf-8");
		headers.put("Accept-Encoding", "gzip");
		headers.put("Connection", "close");
	}

	/** The timeouts every request uses. */
	public void applyDefaults() {
		connectTimeout = CONNECT_TIMEOUT;
		readTimeout = READ_TIMEOUT;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setHeaders(HashMap<String, String> extra) {
		if (extra != null) {
			// A later value replaces an earlier one for the same key, including the defaults set
			// by init.
			headers.putAll(extra);
		}
	}

	public void setParams(HashMap<String, String> params) {
		if (params != null) {
			queryParams.putAll(params);
		}
	}

	/** Sends the body gzip-compressed. */
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	/** Hands on an answer that is no JSON object instead of failing on it. */
	public void setSkipCheck(boolean skipCheck) {
		this.skipCheck = skipCheck;
	}

	public void setMultipartParams(HashMap<String, MultipartParam> params) {
		multipartParams = params;
	}

	public ResultData execute() throws ApiException, DataException {
		// A null body gives an empty POST with a length of 0.
		byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		Map<String, String> sent = new LinkedHashMap<>(headers);
		if (compressed) {
			out = gzip(out);
			sent.put("Content-Encoding", "gzip");
		}
		return post(out, sent);
	}

	/** Sends the multipart params as a multipart/form-data form. */
	public ResultData executeMultipart() throws ApiException, DataException {
		// A random UUID keeps the delimiter from turning up inside a part's content.
		String boundary = "----" + UUID.randomUUID();
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		try {
			if (multipartParams != null) {
				for (Map.Entry<String, MultipartParam> part : multipartParams.entrySet()) {
					MultipartParam param = part.getValue();
					StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
					// A part with a uri is sent as a file named by the uri's last path segment.
					if (param.uri != null) {
						head.append("Content-Disposition: form-data; name=\"").append(part.getKey())
								.append("\"; filename=\"").append(param.uri.getLastPathSegment()).append("\"\r\n")
								.append("Content-Type: application/octet-stream\r\n\r\n");
						form.write(head.toString().getBytes(StandardCharsets.UTF_8));
						InputStream in = context.getContentResolver().openInputStream(param.uri);
						// A provider can return no stream; this is reported as DataException.
						if (in == null) {
							throw new DataException("cannot read " + param.uri);
						}
						try {
							copy(in, form);
						} finally {
							in.close();
						}
					} else {
						head.append("Content-Disposition: form-data; name=\"").append(part.getKey()).append("\"\r\n")
								.append("Content-Type: text/plain; charset=utf-8\r\n\r\n");
						form.write(head.toString().getBytes(StandardCharsets.UTF_8));
						if (param.text != null) {
							form.write(param.text.getBytes(StandardCharsets.UTF_8));
						}
					}
					// CRLF ends each part's content before the next delimiter.
					form.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			// The closing delimiter is "--", the boundary, then "--". With no params the form
			// holds only this line.
			form.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A failure while reading part content is a DataException, not a ConnectionException.
			throw new DataException(e);
		}
		Map<String, String> sent = new LinkedHashMap<>(headers);
		// Replaces the JSON Content-Type from init with the multipart type that names the
		// boundary.
		sent.put("Content-Type", "multipart/form-data; boundary=" + boundary);
		return post(form.toByteArray(), sent);
	}

	private ResultData post(byte[] out, Map<String, String> sent) throws ApiException, DataException {
		// Checked before any connection is opened, with code -1.
		if (NetworkUtil.getNetworkState(context) == NetworkState.UNAVAILABLE) {
			throw new ConnectionException("no network", -1);
		}
		HttpURLConnection connection = null;
		ResultData result = new ResultData();
		try {
			connection = (HttpURLConnection) new URL(withQuery(url)).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			for (Map.Entry<String, String> header : sent.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// The whole body is in memory, so its exact length is declared up front.
			connection.setFixedLengthStreamingMode(out.length);
			OutputStream os = connection.getOutputStream();
			os.write(out);
			os.close();
			result.code = connection.getResponseCode();
			// For status 400 and above getInputStream throws, so the error stream is read instead;
			// it may be null.
			InputStream in = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				try {
					copy(in, text);
				} finally {
					in.close();
				}
			}
			result.body = text.toString("UTF-8");
		} catch (IOException e) {
			// Any IO failure, including a timeout or a broken gzip stream, becomes code -1.
			throw new ConnectionException(String.valueOf(e.getMessage()), -1);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Only 200 passes. For example, a 201 or a 404 throws with that status as the code, after
		// its body has been read.
		if (result.code != HttpURLConnection.HTTP_OK) {
			throw new ConnectionException("HTTP " + result.code, result.code);
		}
		if (!skipCheck) {
			try {
				// Parsed only to check it; the text is returned unchanged. An array answer such as
				// [] fails here.
				new JSONObject(result.body);
			} catch (JSONException e) {
				throw new DataException("answer is no JSON object: " + e.getMessage());
			}
		}
		return result;
	}

	private String withQuery(String base) {
		if (queryParams.isEmpty()) {
			return base;
		}
		Uri.Builder builder = Uri.parse(base).buildUpon();
		for (Map.Entry<String, String> param : queryParams.entrySet()) {
			// Uri.Builder encodes each key and value.
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}

	private static byte[] gzip(byte[] data) throws DataException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(bytes);
			zip.write(data);
			// close writes the gzip trailer, so the bytes are complete only after it.
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new DataException(e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KiB chunks until the end of the stream. The output stream is left open.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
