/*
 * Base activity that finds the device's location and keeps the latest latitude and longitude in
 * static fields. Every instance shares these fields, and they are copied into Vars. getLocations
 * starts the chain: checkGpsStatus asks getGpsStatus whether both the GPS and network providers
 * are on. If not, it shows a dialog that leads to the location settings; if so, it calls convert.
 * convert seeds the coordinates from the best provider's last known fix and registers
 * locationListener, whose updates pass through updateWithNewLoc. onPause removes the listener
 * again, so after a pause getLocations has to be called again to resume tracking, and _context
 * must be non-null before that call.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Vars;

import java.util.ArrayList;

public class MasterActivity extends Activity
{
	
	public static ArrayList<Activity> actList = new ArrayList<Activity>();
	
	protected Context _context;
	
	private LocationManager locationManager;
    
    /* LocationManager */
    private static Location my_location;
    /**
     * -1 in both fields means there is no fix yet, and checkGpsStatus resets them to -1 when the
     * providers are off. Because they are static, every instance of this class and its subclasses
     * reads the same values.
     */
    protected static double my_lat		= -1;
    protected static double my_lng		= -1;

	/**
	 * Receives the updates registered in convert, copies each fix into my_location and passes it
	 * on to the coordinates. Exceptions are dropped, so a failed update leaves the previous
	 * coordinates in place.
	 */
	private LocationListener locationListener = new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
			try{
				// No last known location yet: start from the first update
				if (my_location == null) {
					my_location = new Location(location);
				} else {
					my_location.set(location);
				}
				updateWithNewLoc(my_location);
			}catch(Exception e){}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
    };
    
    /**
     * Plain message dialog whose OK button has no listener, so pressing it only dismisses the
     * dialog.
     */
    protected void showAlertMessage(String message){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage( message );
        builder.setNegativeButton( R.string.text_btn_ok, null );
        builder.show();
    }
    
    protected void getLocations(){
    	BFDLog.e("HCI_ServerTest", "getLocations");
		checkGpsStatus();
    }
        
    private void checkGpsStatus()
	{
    	BFDLog.e("HCI_ServerTest", "checkGpsStatus");
    	try
		{
			// The status comes back as "flag,message", where the flag is T or F.
			String result = getGpsStatus();
			String[] result_array 	= result.split(",");
			boolean gps_status		= result_array[0].equals("T")?true:false;
			String message			= "";
			// In the enabled case the string is "T,", and split drops the trailing empty field.
			// result_array then has length 1, index 1 throws, and the catch leaves message empty.
			try
			{
				message = result_array[1];
			}
			catch(Exception e)
			{
			}
			/* GPS 상태 결과 전달 */
			if( !gps_status )
			{
				/* false */
				BFDLog.e("HCI_ServerTest", "gps_status false");
				my_lat 	= -1;
				my_lng 	= -1;
				Vars.test_lat	= -1;
				Vars.test_lng	= -1;
				// The dialog cannot be cancelled, so the user must either close this activity or
				// open the system location settings.
				AlertDialog.Builder gsDialog = new AlertDialog.Builder(_context);
				gsDialog.setTitle( getString( R.string.gps_btn_setting ) );
				gsDialog.setCancelable( false );
				gsDialog.setMessage( message );

				gsDialog.setNegativeButton(getString( R.string.text_button_close ), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which )
					{
						finish();
					}
				});

				gsDialog.setPositiveButton( getString( R.string.text_btn_ok ), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which )
					{
						Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
						intent.addCategory( Intent.CATEGORY_DEFAULT );
						startActivity(intent);
					}
				});
				gsDialog.create().show();
			}
			else
			{
				BFDLog.e("HCI_ServerTest", "gps_status true");
				/* true */
				convert();
			}
		}catch(Exception e){}
	}
    
    private String getGpsStatus()
	{
    	String sResult 		= null;
		String sMessage 	= "";
    	
		// Only when both providers are enabled is the result "T,". If either one or both are off,
		// it is "F," followed by the same text_noti_fail_gps message.
		locationManager 	= (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
    	boolean gps_satellite_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	boolean gps_network_status = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    	if( gps_satellite_status == false && gps_network_status == false )
    	{
    		sMessage += getString(R.string.text_noti_fail_gps);
    	}
    	else
    	{
    		if( gps_satellite_status == false )
    		{
    			sMessage += getString(R.string.text_noti_fail_gps);
    		}
    		else if( gps_network_status == false )
    		{
    			sMessage += getString(R.string.text_noti_fail_gps);
    		}
    		else
    		{
    			sResult = "T,";
    		}
    	}

    	if( sResult == null )
		{
			sResult = "F," + sMessage;
		}
		return sResult;
	}
		
    private void convert(){
    	BFDLog.e("HCI_ServerTest", "convert()");
		try
    	{
			locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
    		my_location    	= locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    		Criteria criteria = new Criteria();
    		
            criteria.setAccuracy(Criteria.ACCURACY_FINE); // 정확로케이션 정밀도
            criteria.setAltitudeRequired(false); // 고도 필요여부
            criteria.setBearingRequired(false); // 방향 필요여부
            criteria.setCostAllowed(true); // 위치공급자로 들어갈 때 요금 여부
            criteria.setPowerRequirement(Criteria.POWER_LOW); // 배터리 소모값
            // With enabledOnly set to true, only providers that are currently enabled are
            // considered.
            String provider = locationManager.getBestProvider(criteria, true);
            
            my_location    = locationManager.getLastKnownLocation(provider);
            
			// If the fine-accuracy provider is disabled or has no cached fix, fall back to a
			// coarse-accuracy provider so the coordinates can still be seeded at once.
			if (	!locationManager.isProviderEnabled(provider) ||
					locationManager.getLastKnownLocation(provider) == null	){
			
				criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 비정확로케이션 정밀도
	            provider = locationManager.getBestProvider(criteria, true);
	            my_location    = locationManager.getLastKnownLocation( provider );
			}
			
			// Sets the coordinates from the cached fix before any live update arrives; a null fix
			// leaves them as they were.
			updateWithNewLoc(my_location);
			// Updates are delivered to locationListener at most every 1000 ms and only after at
			// least 1 m of movement.
			locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);			
    	}catch(Exception e){
    		// Without a location the coordinates stay at -1; the cause is logged.
    		BFDLog.e("HCI_ServerTest", "convert() failed: " + e);
    	}
    }
    
    /**
     * A null location is ignored, so the earlier values, or -1, stay in place.
     */
    private void updateWithNewLoc(Location location){
    	BFDLog.e("HCI_ServerTest", "updateWithNewLoc");
		if (location != null)
			try{
				my_lat = location.getLatitude();
				my_lng = location.getLongitude();
				Vars.test_lat	= my_lat;
				Vars.test_lng	= my_lng;
				BFDLog.e("HCI_ServerTest", "my_lat : " + Vars.test_lat + ", my_lng : " + Vars.test_lng);
			}catch(Exception e){}
	}
    
	@Override
	protected void onPause() {
		super.onPause();			
		unregister();
	}
	
    /**
     * The catch covers locationManager still being null when getLocations never ran before the
     * pause.
     */
    protected void unregister() {
    	try {
    		locationManager.removeUpdates( locationListener );    		
    	}catch( Exception e ){ }
    }
}
