package jo.dot.rotana;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import jo.dot.rotana.util.RestClient;
import jo.dot.rotana.util.Util;

/**
 * Tells the app's backend about this device's push registration id.
 */
public final class ServerUtilities {

	private ServerUtilities() {
	}

	/**
	 * Posts the id to push_register_url. Blocks on network I/O, so call it off the UI thread. On a
	 * 2xx answer the device is marked registered on the server and true comes back.
	 */
	public static boolean register(Context context, String regId) {
		RestClient client = new RestClient(context.getString(R.string.push_register_url));
		client.addParam("regId", regId);
		try {
			client.execute(RestClient.RequestMethod.POST);
			int code = client.getResponseCode();
			if (code >= 200 && code < 300) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			Util.Trace("ServerUtilities", "push registration refused: " + code);
		} catch (Exception e) {
			Util.Trace("ServerUtilities", "push registration failed: " + e);
		}
		return false;
	}
}
