package jo.dot.rotana.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one URL over HTTP and keeps the answer's status and body. A POST sends the added
 * parameters as a form.
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private final String url;
	private final List<String[]> params = new ArrayList<String[]>();
	private int responseCode;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	/**
	 * Blocks on network I/O, so call it off the UI thread. Throws when the server cannot be
	 * reached; an error status still keeps its body.
	 */
	public void execute(RequestMethod method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				StringBuilder form = new StringBuilder();
				for (String[] param : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
							.append(URLEncoder.encode(param[1], "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			responseCode = connection.getResponseCode();
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				Utils.CopyStream(in, body);
				in.close();
			}
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}
}
