/*
 * Shows the service and location agreement screen and, once both boxes are ticked, drives a chain
 * of background requests before opening the main screen. The OK button checks the network and
 * starts ServiceAgreementTask, which posts the device id and both agreement flags; on a result
 * code from 1000 to 1999 it starts HolotagResTask, whose own success calls moveActivity. The tasks
 * share activity fields: each request object is built on the background thread just before it is
 * sent, and the tag resource reply is flattened into the static tagItems list. A failed step
 * either closes the screen or shows a localized server message whose OK returns finish_flag to the
 * caller.
 */
package prisano.icraft.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.Installation;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.HolotagResRequestInfo;
import prisano.icraft.android.object.HolotagResResultInfo;
import prisano.icraft.android.object.ServiceAgreeRequestInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back is swallowed and Cancel ends the whole process, so the agreement step can only be left
 * through the server reply paths or that quit dialog.
 */
public class ServiceAgreementActivity extends MasterActivity {
	// Debugging
	private static final String TAG = ServiceAgreementActivity.class.getSimpleName();
    
	private TextView tvLocation, tvService;
	private CheckBox chkLocation, chkTerm;
	private Button btnOk, btnCancel;
	/**
	 * Rebuilt by setAgreementInfo each time ServiceAgreementTask runs, so it always reflects the
	 * checkbox state at send time.
	 */
	ServiceAgreeRequestInfo agreeInfo = null;
	/**
	 * Mirrors of the two checkboxes, kept in step by the change listeners and read on the
	 * background thread instead of the widgets.
	 */
	private Boolean location, term;
	/**
	 * Filled from the launching intent's "agreeDate", "location" and "term" extras; the last two
	 * are shown as the agreement texts.
	 */
	private String strLocation, strService, date;
	
	private LinearLayout ll_progress;
	private ImageView imgProgress;
	private Animation animation;
	/**
	 * Static, so the list built by the last successful tag resource parse outlives this activity
	 * instance; each parse replaces it with a new list.
	 */
	private static ArrayList<HolotagResResultInfo> tagItems;
	/**
	 * Built by setHolotagResInfo inside HolotagResTask before the request goes out.
	 */
	private HolotagResRequestInfo holotagResInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_agreements);

		setControls();
	}
	 
	/**
	 * Binds the views, resets both flags to false, shows the agreement texts passed in the intent
	 * and attaches every listener; onCreate calls it once after setting the layout.
	 */
	public void setControls() {
		
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		imgProgress = (ImageView) findViewById(R.id.imgCertProgress);
		
		chkLocation = (CheckBox) findViewById(R.id.checkLocation);
		chkTerm = (CheckBox) findViewById(R.id.checkTerm);
		btnOk = (Button) findViewById(R.id.buttonOk);
		btnCancel = (Button) findViewById(R.id.buttonCancel);
		tvLocation = (TextView) findViewById(R.id.tvSubLocation);
		tvService = (TextView) findViewById(R.id.tvSubTerm);
		location = false;
		term = false;
		
		date = getIntent().getStringExtra("agreeDate");
		strLocation = getIntent().getStringExtra("location");
		strService = getIntent().getStringExtra("term");
		tvLocation.setText(strLocation);
		tvService.setText(strService);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both boxes must be ticked; the send then goes ahead only if Func.checkingNetwork
				// leaves Vars.NETWORK_ENABLE true, otherwise nothing happens here.
				if (chkLocation.isChecked() && chkTerm.isChecked()) {
					Func.checkingNetwork(getApplicationContext());
					if(Vars.NETWORK_ENABLE) {
						new ServiceAgreementTask().execute();
					}
				} else {
					// The reminder dialog's OK handler is empty, so pressing it only dismisses the
					// dialog and leaves the screen as it was.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ServiceAgreementActivity.this);
					builder.setTitle(R.string.app_name)
							.setMessage(
									R.string.text_ask_terms_all)
							.setCancelable(false)
							.setPositiveButton(R.string.text_btn_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									});
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ServiceAgreementActivity.this);
				builder.setTitle(R.string.app_name)
						.setMessage(
								R.string.text_ask_quit)
						.setCancelable(false)
						.setPositiveButton(R.string.text_btn_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Confirming quit kills this app's process at once, with
										// no finish or result sent to the caller.
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}
								})
						.setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		});
		
		// Each listener tests its own checkbox id before updating its flag, so unchecking a box
		// sets the matching flag back to false.
		chkLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		    	if(buttonView.getId()==R.id.checkLocation) {
		    		if(isChecked) {
		    			location = true;
		    		} else {
		    			location = false;
		    		}
		    	}
		    }
		});
		
		chkTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		    	if(buttonView.getId()==R.id.checkTerm) {
		    		if(isChecked) {
		    			term = true;
		    		} else {
		    			term = false;
		    		}
		    	}
		    }
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches drawable callbacks and empties the view tree from the root layout down before
		// asking for a collection.
		unbindDrawables(findViewById(R.id.rootview_serviceagreement));
		System.gc();
	}

	/**
	 * Only request code 0 with a true finish_flag acts: the flag is copied onto this activity's
	 * intent and returned with RESULT_OK so the caller can close too; any other reply, or null
	 * data, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			boolean isFinish = data.getBooleanExtra("finish_flag", false);
			switch (requestCode) {
			case 0:
				if (isFinish) {
					Intent intent = getIntent();
					intent.putExtra("finish_flag", true);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back key is consumed and ignored
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Recurses into every child before calling removeAllViews, because removing the children first
	 * would leave nothing to visit.
	 */
	private void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops everything
	 * above it, then this screen finishes.
	 */
	public void moveActivity() {
		
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}
	
	/**
	 * Reads term and location as they stand when the background task runs, along with the id from
	 * Installation.
	 */
	private void setAgreementInfo() {
		//device_id, term(true/false), location(true/false)
		agreeInfo = new ServiceAgreeRequestInfo();

		agreeInfo.setDeviceId(Installation.id(this.getBaseContext()));
		agreeInfo.setTerm(term);
		agreeInfo.setLocation(location);
	}
	
	/**
	 * Looks only at the first entry under the external storage folder "brandsafer" and extracts
	 * each .zip inside it into a "logo" or "text" subfolder of that entry.
	 */
	public void unzipProgress() {

		String root_path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/brandsafer/"; 
		File file = new File(root_path);
		File[] list = file.listFiles();

		if (list != null && (list.length > 0)) {

			// Only the first entry is processed
			for (int i=0; i< 1; i++) {

				String folders = list[i].getName();
				
				File subDir = new File(root_path + folders);
				File[] allFiles = subDir.listFiles();
				String filename = null;
				String foldername = null;

				for (int j=0; j<allFiles.length; j++) {
					File subFile = allFiles[j];
					// A null entry ends the whole method at once, skipping any files after it.
					if (subFile == null) {
						return;
					} else {

						filename = subFile.getName().toLowerCase();
						// The target folder comes from the original file name; a name containing
						// neither word keeps the folder chosen for an earlier file, and stays null
						// if no earlier file set one.
						if (subFile.getName().contains("logo")) {
							foldername = "logo";
						} else if (subFile.getName().contains("text")) {
							foldername = "text";
						}
						if (filename.endsWith(".zip")) {
							
							// The archive path is rebuilt from the lowercased name, while the
							// target is root/entry/foldername, for example brandsafer/pack1/logo.
							String zipFile = root_path + folders + "/" + filename;
							boolean unzipped = Func.unzip(zipFile, root_path + folders + "/" + foldername); 
							
							File fd = new File(zipFile);  
							// The archive is deleted after a whole extraction. Running this again
							// unzips only archives that have arrived since, and any that failed.
							if (unzipped) fd.delete();  
						}
					}
				}
			}
		}
	}
	
	/**
	 * Flattens domains[].tags[] into one list that records the domain code on every tag: two
	 * domains with three and one tags give four items. A JSONException stops the parse and keeps
	 * the items added so far in the freshly created list.
	 */
	public void handleHolotagResResults(JSONObject responseJSON) {

		try {
			tagItems = new ArrayList<HolotagResResultInfo>();
			JSONArray domains = responseJSON.getJSONArray("domains");
			String domainCode = null;
			String holotagCode = null;
			int holotagType = 0;
			String holotagVer = null;

			int count = 0;
			for (int x = 0; x < domains.length(); x++) {
				JSONObject jsonObject = domains.getJSONObject(x);
				domainCode = jsonObject.getString("code");

				// Each tag needs a string "code", an int "type" and a string "version"; a missing
				// key or wrong type throws and ends the parse.
				count = jsonObject.getJSONArray("tags").length();
				for (int i = 0; i < count; i++) {

					JSONObject tagObject = jsonObject.getJSONArray("tags").getJSONObject(i);
					holotagCode = tagObject.getString("code");
					holotagType = tagObject.getInt("type");
					holotagVer = tagObject.getString("version");

					HolotagResResultInfo info = new HolotagResResultInfo(domainCode, holotagCode, holotagType, holotagVer);
					tagItems.add(info);

				}
			}
		} catch (JSONException e) {
			BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
		}
	}
	
	/**
	 * Uses the app code held in IntroActivity.appCode, so that value must already be set when this
	 * runs.
	 */
	public void setHolotagResInfo() {
		//device_id, app_code
		holotagResInfo = new HolotagResRequestInfo();
		
		String appcode = IntroActivity.appCode;
		holotagResInfo.setAppCode(appcode);
		holotagResInfo.setDeviceId(Installation.id(this.getBaseContext()));
	}
	
	/**
	 * Second request in the chain, started after a successful agreement reply
	 * (ServiceAgreementTask) or after LoadImageResTask; its success opens MainActivity.
	 */
	private class HolotagResTask extends AsyncTask<String, Void, String> {
		private ResultValue mResult;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh ResultValue per run means a code left unset by a failed request is seen as
			// null in onPostExecute.
			mResult = new ResultValue();
		}

		@Override
		protected String doInBackground(String... urls) {
			
			setHolotagResInfo();
			ServiceClient svc = new ServiceClient();
	
			int tServerMode = Func.getPreference_ServerMode(ServiceAgreementActivity.this);
			boolean timeout_flag = Func.getTimeoutFlag(ServiceAgreementActivity.this);
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/holotagResource");
	
			String response;
			// Test PC mode routes the request through ServiceClient_HTTPDEV; every other mode uses
			// ServiceClient with the URL that Func.getServerUrl builds for the mode and timeout
			// flag.
			if (tServerMode == Vars.CONNECT_MODE_TEST_PC) {
				
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendHolotagResInfo(url, holotagResInfo);
			} else {

				response = svc.sendHolotagResInfo(url, holotagResInfo);
			}
			BFDLog.d(TAG, "Holotag Resource DATA response = " + response);
	
			if (response != null) {
				try {
					JSONObject responseJSON = new JSONObject(response);
					
					JSONObject resultObj = responseJSON.getJSONObject("result");
					mResult.setCode(resultObj.getString("code"));
					mResult.setMsg(resultObj.getString("msg"));
					if(resultObj.has("msg_kr")) {
			    		mResult.setMsgKr(resultObj.getString("msg_kr"));
			    	} if(resultObj.has("msg_zh")) {
			    		mResult.setMsgZh(resultObj.getString("msg_zh"));
			    	}
					// Reached only when the "result" object and its code and msg parsed, so a
					// reply without them leaves tagItems as it was.
					handleHolotagResResults(responseJSON);
					
				} catch (JSONException e) {
					BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// mResult.getCode() is null when the response was null or its JSON failed to parse;
			// that ends with the server error message. Codes 1000 to 1999 count as success, 8000
			// and up close the screen silently, and 2109 also closes it without a dialog.
			if (mResult.getCode() == null) {
				Func.showServerErrorMsg(ServiceAgreementActivity.this, "Server Error");
				finish();
				return;
			}
			// The code string must be numeric, since parseInt throws on anything else; for example
			// "1500" leads to MainActivity and "2001" to the dialog.
			int resultCode = Integer.parseInt(mResult.getCode());
			if(resultCode >= 1000 && resultCode < 2000) {
			  moveActivity();
			} else if(resultCode >= 8000) {

				finish();
			} else if(mResult.getCode().equals("2109")) {

				finish();
			} else {
				// The message is chosen from the system language, Korean to msg_kr, Chinese to
				// msg_zh and anything else to msg, with the code added in brackets, for example
				// "message (2001)".
				AlertDialog dlg = new AlertDialog.Builder(ServiceAgreementActivity.this).create();
		 		Locale systemLocale = getResources().getConfiguration().locale;
	    		String strLanguage = systemLocale.getLanguage();
	    		if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
	    			dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
	    		} else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
	    			dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
	    		} else {
	    			dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
	    		}
		 		dlg.setCancelable(false);
		       	dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				// Returns finish_flag true with RESULT_OK so the caller's onActivityResult
	    				// can close as well.
	    				Intent intent = getIntent();
	    				intent.putExtra("finish_flag", true);
	    				setResult(RESULT_OK, intent);
	    				finish();
	    				
	    	    	}  
	    		});
		       	dlg.show();
			}
		}
	}
		
	/**
	 * Shows the progress overlay and spins its image; endAnimation only stops the spin.
	 */
	public void startAnimation() {
		ll_progress.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation( this, R.anim.lib_rotate);
        imgProgress.startAnimation(animation);
    }
	
	public void endAnimation() {
		imgProgress.clearAnimation();
	}
	
	/**
	 * Walks every folder under "brandsafer", skipping .zip files and version.txt and listing the
	 * "logo" and "text" subfolders; it always returns null, and onPostExecute then starts
	 * HolotagResTask.
	 */
	private class LoadImageResTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			String root_path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/brandsafer/"; 
			File file = new File(root_path);
			File[] list = file.listFiles();
			if (list != null) {
				for (int i=0; i< list.length; i++) {
					String folders = list[i].getName();
		
					File subDir = new File(root_path + folders);
					File[] allFiles = subDir.listFiles();
					if (allFiles != null) {
						for (int j=0; j<allFiles.length; j++) {
							String foldername = allFiles[j].getName();
							if (foldername.endsWith(".zip") || foldername.equals("version.txt")) {
								continue;
							}
							if (foldername.equals("logo")) {
		
								File logoDir = new File(root_path + folders + "/" + foldername);
								File[] logoFiles = logoDir.listFiles();
								
								for (int k=0; k< logoFiles.length; k++) {
								}

							} else if (foldername.equals("text")) {
		
								File textDir = new File(root_path + folders + "/" + foldername);
								File[] textFiles = textDir.listFiles();
								
								for (int k=0; k< textFiles.length; k++) {
								}
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			new HolotagResTask().execute();
		}
	}
	
	/**
	 * First request after OK: sends the device id and agreement flags to "api/agree" and, on a
	 * result code from 1000 to 1999, chains to HolotagResTask.
	 */
	private class ServiceAgreementTask extends AsyncTask<String, Void, String> {
		private ResultValue mResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mResult = new ResultValue();
		}

		@Override
		protected String doInBackground(String... urls) {

			// Builds agreeInfo here on the worker thread, so the flags are read at the moment of
			// sending.
			setAgreementInfo();
			ServiceClient svc = new ServiceClient();
			
			int tServerMode = Func.getPreference_ServerMode(ServiceAgreementActivity.this);
			boolean timeout_flag = Func.getTimeoutFlag(ServiceAgreementActivity.this);
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/agree");

			String response;
			if (tServerMode == Vars.CONNECT_MODE_TEST_PC) {
				
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
				response = svc_http.sendAgreeInfo(url, agreeInfo);
			} else {

				response = svc.sendAgreeInfo(url, agreeInfo);
			}
			BFDLog.d(TAG, "Agreement DATA response = " + response);
			// No response leaves the code null, which onPostExecute reports as a server error.
			if (response == null) return null;

			// On a parse failure mResult keeps whatever was set before the exception; a missing
			// "result" or "code" leaves the code null.
			try {
				JSONObject responseJSON = new JSONObject(response);
				
				JSONObject resultObj = responseJSON.getJSONObject("result");
				mResult.setCode(resultObj.getString("code"));
				mResult.setMsg(resultObj.getString("msg"));
				if(resultObj.has("msg_kr")) {
		    		mResult.setMsgKr(resultObj.getString("msg_kr"));
		    	} if(resultObj.has("msg_zh")) {
		    		mResult.setMsgZh(resultObj.getString("msg_zh"));
		    	}
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The timeout marker, no response, or a body without a result code (an error page)
			// leave the code null and end with the server error message.
			if(mResult.getCode() == null) {
				Func.showServerErrorMsg(ServiceAgreementActivity.this, "Server Error");
				finish();
			} else {
				// Same split as HolotagResTask: 2109 and codes from 8000 up finish quietly, and
				// every other code outside 1000 to 1999 shows the localized dialog.
				int resultCode = Integer.parseInt(mResult.getCode());
				if(resultCode >= 1000 && resultCode < 2000) {
					new HolotagResTask().execute();
				} else if(resultCode >= 8000) {
					
					finish();
				} else if(mResult.getCode().equals("2109")) {

					finish();
				} else {
					// The message language follows the system locale, as in HolotagResTask; the
					// dialog cannot be cancelled, so only its OK button closes it.
					AlertDialog dlg = new AlertDialog.Builder(ServiceAgreementActivity.this).create();
			 		Locale systemLocale = getResources().getConfiguration().locale;
		    		String strLanguage = systemLocale.getLanguage();
		    		if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")) {
		    			dlg.setMessage(mResult.getMsgKr() + " (" + mResult.getCode() + ")");
		    		} else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
		    			dlg.setMessage(mResult.getMsgZh() + " (" + mResult.getCode() + ")");
		    		} else {
		    			dlg.setMessage(mResult.getMsg() + " (" + mResult.getCode() + ")");
		    		}
			 		dlg.setCancelable(false);
			       	dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				Intent intent = getIntent();
		    				intent.putExtra("finish_flag", true);
		    				setResult(RESULT_OK, intent);
		    				finish();
		    				
		    	    	}  
		    		});
			       	dlg.show();
				}
			}
		}
	}
	
}
