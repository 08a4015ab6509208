// Stand-in for the Baidu location SDK, which can't be had here: the device's location. A fix is the
// last known location of Android's LocationManager (GPS and network providers, in the order the
// option asks), with the city and address that Geocoder gives for it. Fixes reach the registered
// listeners on the main thread: one at start, then every scan span while started, and one a second
// after each requestLocation. The Geocoder is one per application (getGeocoder), so that a test or
// the start can set its answers (Robolectric: ShadowGeocoder.setFromLocation).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final long REQUEST_DELAY = 1000;
	private static Geocoder geocoder;
	private static Context geocoderContext;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (started) {
				handOn();
				if (option.scanSpan >= 1000) {
					handler.postDelayed(this, option.scanSpan);
				}
			}
		}
	};

	private final Runnable request = new Runnable() {
		@Override
		public void run() {
			if (started) {
				handOn();
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(request);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Returns nothing here, while the SDK's requestLocation returns an int code that tells whether
	 * the request went out; here a call made while stopped is dropped without any sign.
	 */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(request);
			handler.postDelayed(request, REQUEST_DELAY);
		}
	}

	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	private void handOn() {
		BDLocation location = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			providers.add(option.priority == 1 ? 0 : 1, LocationManager.GPS_PROVIDER);
		}
		Location fix = null;
		for (String provider : providers) {
			try {
				fix = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			if (fix != null) {
				break;
			}
		}
		if (fix == null) {
			return new BDLocation(0, 0, null, null);
		}
		String city = null;
		String address = null;
		if ("all".equals(option.addrType)) {
			try {
				List<Address> found = getGeocoder(context).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					city = found.get(0).getLocality();
					address = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), city, address);
	}
}
