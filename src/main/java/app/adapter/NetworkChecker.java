/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the system ConnectivityManager. No active network gives false, and each call asks afresh.
 */
package app.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean hasNetworkConnection() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean connected = false;
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			connected = true;
		}
		return connected;
	}
}
