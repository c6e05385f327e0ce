/*
 * Collects an email address, a message and an optional camera photo, then posts them with data
 * from a CertRequestInfo extra to the api/report endpoint in a background task and shows the
 * server's verdict. onCreate reads the extras and setControls wires the buttons; the send button
 * checks both fields, asks for confirmation and starts ReportTask. The photo path runs
 * doTakePhotoAction, then onActivityResult for the capture and then the crop, all on one fixed
 * file under external storage that procFile points at once cropped. Email, contents and type sit
 * in static fields, which setReportInfo reads back through the static getters when it builds the
 * request.
 */
package prisano.icraft.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.CertRequestInfo;
import prisano.icraft.android.object.ReportRequestInfo;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends MasterActivity {
	
	private final static String TAG = InformationActivity.class.getSimpleName();
	
	/**
	 * Type value that selects the report wording; types 1 and 3 select the ask wording, and any
	 * other value keeps the title and button background from the layout.
	 */
	private static final int SEND_TO_EMAIL			= 0;
	
	/**
	 * Request codes for onActivityResult: a capture result starts the crop, and a crop result
	 * loads the preview.
	 */
	private static final int PICK_FROM_CAMERA   	= 1;
	private static final int CROP_FROM_CAMERA  		= 2;
	
	/**
	 * Static, so the latest values written by onCreate or a send press are shared by every
	 * instance and read back by setReportInfo through getType, getEmail and getContents.
	 */
	private static int certType;
	private Bitmap certImage = null;
	private static String strEmail;
	private static String strContents;
	private Uri mImageCaptureUri;
	private File certFile = null;
	/**
	 * Stays null until a crop finishes and is passed as the photo argument of sendReportInfo.
	 */
	private File procFile = null;
	private Animation animation;
	
	/**
	 * Filled from the certInfo extra; when it is null, setReportInfo sets no fields on the
	 * request.
	 */
	CertRequestInfo certInfo=null;
	ReportRequestInfo reportInfo=null;

	// Layout
	private TextView 	txtTitle;
	private Button 		btnBack;
	private Button 		btnInfo;
	private Button 		btnCancel;
	private Button 		btnImgDelete;
	private EditText	editEmail;
	private EditText	editContents;
	private ImageView	imgCamera;
	private ImageView	imgFrame;
	private ImageView 	imgProgress;	
	private LinearLayout ll_progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_give_information);
		
		// Adds this screen to actList, which is inherited from MasterActivity.
		actList.add(this);
		
		Intent intent = getIntent();
		
		// A missing type extra defaults to 0, which is SEND_TO_EMAIL.
		certType	 = intent.getIntExtra("type", 0);
		certImage 	 = (Bitmap) intent.getParcelableExtra("certImage");
		certInfo 	 = (CertRequestInfo) intent.getParcelableExtra("certInfo");
		
		setControls();
	}
	
	public static String getEmail() {
		return strEmail;
	}
	
	public static String getContents(){
		return strContents;
	}
	
	public static int getType(){
		return certType;
	}
	
	/**
	 * Binds the views, picks the title and send button look from certType, and attaches every
	 * click handler; onCreate calls it only after setContentView, since findViewById needs the
	 * inflated layout.
	 */
	void setControls() {
		
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		imgProgress = (ImageView) findViewById(R.id.imgCertProgress);
		
		txtTitle 	= (TextView) findViewById(R.id.txtInformationTitle);
		
		imgCamera 	= (ImageView) findViewById(R.id.imgInfoCamera);
		imgFrame 	= (ImageView) findViewById(R.id.imgInfoFrame);
		
		btnInfo 	= (Button) findViewById(R.id.btnInfo);
		btnCancel 	= (Button) findViewById(R.id.btnInfoCancel);
		btnBack 	= (Button) findViewById(R.id.btnInformationBack);
		btnImgDelete= (Button) findViewById(R.id.btnImgDelete);
		
		editEmail 	= (EditText) findViewById(R.id.editEmail);
		editContents= (EditText) findViewById(R.id.editContents);
		
		
		if (certType == SEND_TO_EMAIL) {
			
			txtTitle.setText(R.string.text_report);
			
			btnInfo.setBackgroundResource(R.drawable.lib_selector_setting_btn_report);
		}else if(certType == 1 || certType == 3){
			
			txtTitle.setText(R.string.text_ask);
			
			btnInfo.setBackgroundResource(R.drawable.lib_selector_cert_result_btn_ask);
		}
		
		imgCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTakePhotoAction();
			}
		});
		
		btnInfo.setOnClickListener(new View.OnClickListener() {		// Info - Send
			@Override
			public void onClick(View v) {
				
				strEmail = editEmail.getText().toString();
				
				// The checks count encoded bytes, so any non-empty text passes, including text
				// made only of spaces.
				if (strEmail.getBytes().length <= 0) {	// 이메일 없을 때
					AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
					builder.setTitle(R.string.app_name)
					.setMessage(R.string.text_report_write_email)
					.setCancelable(false)
					.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
			        });
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}else{	// 이메일 있을 때
					
					strContents = editContents.getText().toString();

					if (strContents.getBytes().length <= 0) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
						builder.setTitle(R.string.app_name)
						.setMessage(R.string.text_report_write_content)
						.setCancelable(false)
						.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
				        });
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						// 전송하시겠습니까? 팝업
						AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
						builder.setTitle(R.string.app_name);
						
						if (certType == SEND_TO_EMAIL) {
							builder.setMessage(R.string.text_report_send_report);
						} else if (certType == 1 || certType == 3) {
							builder.setMessage(R.string.text_ask_ok);
						}
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The fields are read again on confirm, so the values sent are
								// those present when OK is pressed.
								strEmail = editEmail.getText().toString();
								strContents = editContents.getText().toString();

								// A new task is made on each send because an AsyncTask instance
								// can execute only once.
								new ReportTask().execute();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				// Cancel asks before closing; the negative button only closes the dialog and keeps
				// the entered text.
				AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
				builder.setTitle(R.string.app_name).setMessage(R.string.text_report_send_cancel).setCancelable(false)
				.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				})
				.setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {		// Back
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnImgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This resets the preview and drops procFile, so a later send passes no photo.
				procFile = null;
				imgFrame.setImageResource(R.drawable.textbox_set_a);
				btnImgDelete.setVisibility(View.GONE);
			}
		});
		
	}	/** End void setContorols*/
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches background drawable callbacks and empties every ViewGroup under the root view
		// as the activity is destroyed.
		unbindDrawables(findViewById(R.id.rootview_sendback));
		System.gc();
	}
	
	/**
	 * Walks the tree depth-first; children are visited before removeAllViews runs on their parent,
	 * since removing them first would leave nothing to visit.
	 */
	private void unbindDrawables(View view) {
		if(view!=null) {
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
	
	private void doTakePhotoAction() {
		// The camera writes a full-size image to the Uri from createSaveCropFile instead of
		// returning a thumbnail, and PICK_FROM_CAMERA routes its result into the crop step.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = createSaveCropFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		BFDLog.d(TAG,  "onActivityResult");
		
		// A cancelled capture or crop returns here, leaving the preview and procFile unchanged.
		if (resultCode != RESULT_OK)
			return;
		// The path is fixed, so it is made again if the activity was recreated while the camera
		// or crop screen was open.
		if (mImageCaptureUri == null) mImageCaptureUri = createSaveCropFile();
		
		switch (requestCode) {
			case PICK_FROM_CAMERA :
				BFDLog.d(TAG, "PICK_FROM_CAMERA");
				// The crop screen is given the same Uri as input and output.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, CROP_FROM_CAMERA);
				break;
			case CROP_FROM_CAMERA :
				BFDLog.d(TAG, "CROP_FROM_CAMERA");
				BFDLog.d(TAG, "mImageCaptureUri = "+mImageCaptureUri);
				String full_path = mImageCaptureUri.getPath();
				// The decoded bitmap, with 300 and 400 passed as the size arguments to
				// Func.decodeFile, is only the preview; the upload uses procFile, which names the
				// same path that createSaveCropFile builds.
				Bitmap photo = Func.decodeFile(new File(full_path), 300, 400);
				
				procFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/brandsafer/PROD.jpg");
				
				imgFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgFrame.setImageBitmap(photo);
				btnImgDelete.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 촬영 이미지를 저장할 Uri 생성
	 * */
	private Uri createSaveCropFile() {
		Uri uri;
		// The path never changes, so each new capture replaces the previous file.
		String url = "/brandsafer/PROD.jpg";
		uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));

		return uri;
	}
	
	
	/**
	 * onPreExecute shows the spinner on the UI thread, doInBackground builds the request and posts
	 * it, and onPostExecute hides the spinner and maps the result code to a dialog.
	 */
	private class ReportTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Made in onPreExecute, filled in doInBackground and read in onPostExecute.
		 */
		private ResultValue mResult;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mResult = new ResultValue();
			
			startAnimation();

		}
		
		@Override
		protected String doInBackground(String... url) {
			
			setReportInfo();
			
			// The certificate image is read from RGB.png and copied to CERT.png, and the copy is
			// what gets uploaded.
			certFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/brandsafer/RGB.png");
			
			String copyPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/brandsafer/CERT.png";
			Func.copyFile(certFile, copyPath);
			
			File reName_CertFile = new File(copyPath);
			
			ServiceClient svc = new ServiceClient();
			
			// The server mode and timeout flag pick the URL for api/report; in
			// CONNECT_MODE_TEST_PC mode the upload goes through ServiceClient_HTTPDEV, otherwise
			// through ServiceClient, with the same arguments.
			int tServerMode 					= Func.getPreference_ServerMode(InformationActivity.this);
			boolean timeout_flag 				= Func.getTimeoutFlag(InformationActivity.this);
			String url_mode						= Func.getServerUrl(tServerMode, timeout_flag, "api/report");
			
			String response = null;
			
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
				ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();	
				response = svc_http.sendReportInfo(url_mode, reName_CertFile, procFile, reportInfo);
			} else {
				response = svc.sendReportInfo(url_mode, reName_CertFile, procFile, reportInfo);
			}

			BFDLog.d(TAG, "Report DATA response = "+ response);
			
			// Expects a body such as {"result":{"code":"1000","msg":"..."}}, where msg_kr and
			// msg_zh are optional; a parse failure is only logged, and mResult keeps whatever was
			// set before it.
			try {
				JSONObject responseJSON = new JSONObject(response);
				JSONObject resultObj	= responseJSON.getJSONObject("result");

				mResult.setCode(resultObj.getString("code"));
				mResult.setMsg(resultObj.getString("msg"));
				
				if(resultObj.has("msg_kr")) mResult.setMsgKr(resultObj.getString("msg_kr"));
				if(resultObj.has("msg_zh")) mResult.setMsgZh(resultObj.getString("msg_zh"));
				
				responseJSON.getString("reportIndex");
			} catch (JSONException e) {
				BFDLog.d(TAG, "JSON Response Exceptoin = "+e.toString());
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			endAnimation();
			
			// A response equal to ServiceClient.TIMEOUT_RESPONSE shows a server error and closes
			// the screen without reading mResult.
			if (result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE)) {
				Func.showServerErrorMsg(InformationActivity.this, "Server Error");
				finish();
				
			} else {
				// Codes 1000 to 1999 mean success; 8000 to 8999 close the screen plainly; 9000 and
				// above, and every other code, close it with finish_flag true in the result. For
				// example, 8500 closes plainly, while 9001 and 500 both return finish_flag.
				int resultCode = Integer.parseInt(mResult.getCode());
				
				if (1000 <= resultCode && resultCode < 2000) {
					
					// 성공
					AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity.this);
					
					builder.setTitle(R.string.app_name);
					
					// A type other than 0, 1 or 3 leaves the success dialog with no message.
					if (certType == SEND_TO_EMAIL) {
						builder.setMessage(R.string.text_report_send_success);
					} else if (certType == 1 || certType == 3) {
						builder.setMessage(R.string.text_ask_send_success);
					}
					
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Clears the form and preview before finishing.
							editEmail.setText("");
							editContents.setText("");
							imgFrame.setImageResource(R.drawable.textbox_set_a);
							btnImgDelete.setVisibility(View.GONE);
							finish();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}else if (9000 <= resultCode) {
					
					// alert 팝업 -> 확인 버튼 클릭하면 == 종료
					InformationActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							final AlertDialog errorMessage = new AlertDialog.Builder(InformationActivity.this).create();
							
							// getLanguage yields codes such as ko or zh; Korean uses msg_kr,
							// Chinese uses msg_zh, and any other language uses msg, each followed
							// by the code in parentheses.
							Locale systemLocale = getResources().getConfiguration().locale; 
							String strLanguage = systemLocale.getLanguage();
							
							if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
								errorMessage.setMessage(mResult.getMsgKr()+" ("+mResult.getCode()+")");
							}else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){
								errorMessage.setMessage(mResult.getMsgZh()+" ("+mResult.getCode()+")");
							}else{
								errorMessage.setMessage(mResult.getMsg()+" ("+mResult.getCode()+")");
							}
							
							errorMessage.setCancelable(false);
							
							errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok),
									new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {									
									// Returns the launching intent as the result with finish_flag
									// set true and RESULT_OK.
									final Intent Intentback = getIntent();
									Intentback.putExtra("finish_flag", true);
									setResult(RESULT_OK, Intentback);
									finish();
								}
							});
							errorMessage.show();
						}
					});
					
				}else if(resultCode >= 8000 && resultCode < 9000){					
					// alert 팝업 -> 확인 버튼 클릭하면 == 종료
					InformationActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							final AlertDialog errorMessage = new AlertDialog.Builder(InformationActivity.this).create();
							
							Locale systemLocale = getResources().getConfiguration().locale; 
							String strLanguage = systemLocale.getLanguage();
							
							if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
								errorMessage.setMessage(mResult.getMsgKr()+" ("+mResult.getCode()+")");
							}else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){
								errorMessage.setMessage(mResult.getMsgZh()+" ("+mResult.getCode()+")");
							}else{
								errorMessage.setMessage(mResult.getMsg()+" ("+mResult.getCode()+")");
							}
							
							errorMessage.setCancelable(false);
							
							errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok),
									new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							errorMessage.show();
						}
					});					
					
				}else{
					// alert 팝업 -> 확인 버튼 클릭하면 == 종료
					final AlertDialog dlg = new AlertDialog.Builder(InformationActivity.this).create();
					
					Locale systemLocale = getResources().getConfiguration().locale; 
					String strLanguage = systemLocale.getLanguage();
					
					if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
						dlg.setMessage(mResult.getMsgKr()+" ("+mResult.getCode()+")");
					}else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")){
						dlg.setMessage(mResult.getMsgZh()+" ("+mResult.getCode()+")");
					}else{
						dlg.setMessage(mResult.getMsg()+" ("+mResult.getCode()+")");
					}
					
					dlg.setCancelable(false);
					dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_btn_ok),
							new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialog, int which) {							
							final Intent Intentback = getIntent();
							Intentback.putExtra("finish_flag", true);
							setResult(RESULT_OK, Intentback);
							finish();
						}
					});
					dlg.show();
				}				
			}
		}
	}	
		
	/**
	 * Builds a fresh ReportRequestInfo on each send, taking type, content and email from the
	 * static fields and the rest from certInfo; the local certType holds the same value as the
	 * static field, read through getType.
	 */
	private void setReportInfo(){
			
		reportInfo = new ReportRequestInfo();
			
		if(certInfo != null){
		String devId = certInfo.getDeviceId();
		reportInfo.setDeviceId(devId);
			
		int certType = getType();
		reportInfo.setCertType(certType);
			
		String content = getContents();
		reportInfo.setContent(content);
			
		String email = getEmail();
		reportInfo.setEmail(email);
			
		String barcode = certInfo.getBarcode();
		reportInfo.setBarcode(barcode);
			
		int tagType = certInfo.getType();
		reportInfo.setTagType(tagType);
			
		String company = certInfo.getDataCompanyCode();
		reportInfo.setCompanyCode(company);
			
		String tagCode = certInfo.getDataTagCode();
		reportInfo.setTagCode(tagCode);
			
		String tagVer = certInfo.getDataTagVersion();
		reportInfo.setTagVer(tagVer);
			
		String resolution = certInfo.getResolution();
		reportInfo.setDeviceResolution(resolution);
			
		double latitude = certInfo.getLatitude();
		reportInfo.setLatitude(latitude);
			
		double longitude = certInfo.getLongitude();
		reportInfo.setLongitude(longitude);
		}
			
	}

	/**
	*  Animation 적용
	**/
	public void startAnimation() {
		// Shows the progress overlay and spins imgProgress with lib_rotate; endAnimation hides it
		// and stops the spin.
		ll_progress.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(InformationActivity.this, R.anim.lib_rotate);
		imgProgress.startAnimation(animation);
	}
		
	/**
	*  Animation 종료
	**/
		
	public void endAnimation() {
		ll_progress.setVisibility(View.GONE);
		imgProgress.clearAnimation();
	}	
	

}
