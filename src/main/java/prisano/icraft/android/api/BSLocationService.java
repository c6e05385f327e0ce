package prisano.icraft.android.api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Service that listens to both network and GPS providers and broadcasts a fix only when it beats
 * the last accepted one; it returns null from onBind, so it is used only as a started service.
 */
public class BSLocationService extends Service {

	public LocationManager locationManager; // gps
	public MyLocationListener listener; // gps
	public Location previousBestLocation = null; // gps
	int counter = 0;
	public static final String BROADCAST_ACTION = "paparecipe_ocr_service";
	Intent intent;
	private static final int TWO_MINUTES = 1000 * 60 * 2; // gps

	@Override
	public void onCreate() {
		super.onCreate();
		// The broadcast intent is built once and reused for every fix, so each send overwrites the
		// same three extras.
		intent = new Intent(BROADCAST_ACTION);
		// Limiting the broadcast to this package keeps receivers in other apps from getting the
		// coordinates.
		intent.setPackage(getPackageName());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		 BFDLog.e("HCI_SERVICE", "onStart");

			// A new listener is registered on every start command; the previous one is removed
			// first, so onDestroy has only the latest one to remove.
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			if (listener != null) locationManager.removeUpdates(listener);
			listener = new MyLocationListener(); 

			// Both providers report to the same listener every 1000 ms with no minimum distance,
			// so network and GPS fixes are mixed and ranked by isBetterLocation.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);

	}

	@Override
	public IBinder onBind(Intent intent) {

		BFDLog.e("HCI_SERVICE", "onBind");
		return null;
	}

	/**
	 * Ranks a fix against the current best: age wins outside a two-minute window, otherwise
	 * accuracy, then recency within the same provider.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) { // gps
		boolean isBetterLocation;
		
		if (currentBestLocation == null) {
			// A new location is always better than no location
			isBetterLocation = true;
		} else {
			
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// TWO_MINUTES is 120000 ms and getTime is in milliseconds, so a fix 121000 ms newer is
			// taken whatever its accuracy.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;
			
			// If it's been more than two minutes since the current location, use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				isBetterLocation = true;
				// If the new location is more than two minutes older, it must be worse
			} else if (isSignificantlyOlder) {
				isBetterLocation = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// A newer fix from the same provider is still accepted if it is up to 200 m less
				// accurate.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;
				
				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
				
				// Determine location quality using a combination of timeliness and accuracy
				if (isMoreAccurate) {
					isBetterLocation = true;
				} else if (isNewer && !isLessAccurate) {
					isBetterLocation = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					isBetterLocation = true;
				} else {
					isBetterLocation = false;
				}
			}
		}
		return isBetterLocation;
	}
	
	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) { // gps
		// Two null providers count as the same provider.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			BFDLog.e("HCI_SERVICE","Location changed" );
			// An accepted fix becomes previousBestLocation, which the next fix is ranked against.
			if(isBetterLocation(loc, previousBestLocation)) {
			 previousBestLocation = loc;
			 BFDLog.e("HCI_SERVICE","loc.getLatitude() " + loc.getLatitude() + ", loc.getLongitude() " + loc.getLongitude() );
			 
			 // These statics are read later by the server-test result task as the reported
			 // position.
			 Vars.test_lat = loc.getLatitude();
			 Vars.test_lng = loc.getLongitude();

				 intent.putExtra("Latitude", loc.getLatitude());
				 intent.putExtra("Longitude",loc.getLongitude());
				 intent.putExtra("Provider", loc.getProvider());

				 sendBroadcast(intent);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (Vars.DEV_DEBUG_MODE) {
			Toast.makeText( getApplicationContext(), "Gps Disabled",Toast.LENGTH_SHORT ).show();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (Vars.DEV_DEBUG_MODE) {
			Toast.makeText( getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 BFDLog.e("HCI_SERVICE", "DONE");
		// Throws if the service is destroyed before onStart has set locationManager.
		locationManager.removeUpdates(listener);
	}

	
	   /**
     * The <code>performOnBackgroundThread</code> utility method is useful for executing
     * a Runnable object in the background.
     * <br><br>
     * The <code>performOnBackgroundThread</code> utility method creates a 
     * new thread, starts it, and then returns a reference to it.
     *
     * @param  runnable  a runnable object to be run in a new thread
     * @return           the thread on which the runnable was run
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        // The thread is not a daemon and is not tracked; the caller gets it back for joining or
        // interrupting.
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }
}
