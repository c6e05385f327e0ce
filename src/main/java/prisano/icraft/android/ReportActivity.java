/*
 * Shows the result of a product certification check and lets the user act on it. onCreate reads
 * the certification response and request data from the launching intent. setControls then picks a
 * logo, title, text and button look from the result code band, and wires buttons whose actions
 * depend on that same band. For a genuine result the ask button offers a share dialog for the
 * captured image and runs ReportTask, which posts a report with image files to the server and
 * shows the server's answer. Child screens and error dialogs hand back a finish_flag so a chain of
 * screens can close together, and onDestroy deletes the temporary image files.
 */
package prisano.icraft.android;

import ImageLoader.ImageLoader_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import prisano.icraft.android.api.BFDLog;
import prisano.icraft.android.api.Func;
import prisano.icraft.android.api.ServiceClient;
import prisano.icraft.android.api.ServiceClient_HTTPDEV;
import prisano.icraft.android.api.Vars;
import prisano.icraft.android.data.CertDataResponse;
import prisano.icraft.android.data.CertificationInfo;
import prisano.icraft.android.data.CompanyInfo;
import prisano.icraft.android.data.ProductInfo;
import prisano.icraft.android.data.ResultValue;
import prisano.icraft.android.object.CertRequestInfo;
import prisano.icraft.android.object.ReportRequestInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends MasterActivity{
	private static final String TAG = ReportActivity.class.getSimpleName();
	
	/**
	 * Each constant is the lower bound of a band that ends at the next one: 100–199 genuine,
	 * 200–299 counterfeit, 300–399 revalidation, 400–499 expired, and 500 or more invalid.
	 * setControls and both click handlers test these ranges rather than exact values, so a code of
	 * 250 shows the counterfeit screen.
	 */
	private static final int CERT_RESULT_GENUINE = 100;
	private static final int CERT_RESULT_COUNTERFEIT = 200;
	private static final int CERT_RESULT_REVALIDATION = 300;
	private static final int CERT_RESULT_EXPIRED = 400;
	private static final int CERT_RESULT_INVALID = 500;
	
	private ImageView imgLogo;
	private ImageView imgFrame;
	private ImageView imgTitle;
	
	private Button btnAsk;
	private Button btnRetry;
	private Button btnBack;
	private Button btnHome;
	
	private TextView txtDesc;
	private TextView txtCoTitle;
	private TextView txtCoDesc;
	private TextView txtProDesc;
	private TextView txtReportValue;
	
	/**
	 * Certification type sent in the report and passed to InformationActivity. The ask button sets
	 * it to 0, 1, 2 or 3 before either use, so setReportInfo reads whatever the last click chose.
	 */
	private int type = 0;
	
	private CertDataResponse mCertDataResponse;
	private CertificationInfo mCertInfo;
	private CompanyInfo mCompanyInfo;
	private ProductInfo mProductInfo;
	private CertRequestInfo certInfo = null;
	/**
	 * Both bitmaps are recycled and cleared in onDestroy. ciImage is filled by DownloadThread and
	 * drawn by showDownloadFile.
	 */
	private Bitmap certImage = null;
	private Bitmap ciImage = null;
	private ReportRequestInfo reportInfo = null;
	
	/**
	 * Working image files under the external storage directory. onCreate sets their paths and
	 * onDestroy deletes whichever exist, so they last only as long as this screen.
	 */
	private File cert_RGB_File = null;
	private File cert_gray_file = null;
	
	private File procFile = null;
	
	private boolean isTimeout = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Vars.DEV_DEBUG_MODE)
			setContentView(R.layout.lib_activity_report_dev);
		else
			setContentView(R.layout.lib_activity_report);
		
		// Adds this activity to the inherited actList.
		actList.add(this);
		
		Intent intent = getIntent();
		mCertDataResponse = intent.getParcelableExtra("certDataResponse");
		
		certInfo = intent.getParcelableExtra("certInfo");
		
		isTimeout = intent.getBooleanExtra("timeout_flag", false);

		// A missing response leaves mCertInfo null, which setControls and the click handlers treat
		// like a revalidation result.
		if(mCertDataResponse != null) {
			mCertInfo = mCertDataResponse.getCertificationInfo();
			mCompanyInfo = mCertDataResponse.getCompanyInfo();
			mProductInfo = mCertDataResponse.getProductInfo();
			
			if(mCertInfo != null) {
				// Codes below the genuine band, such as 0 or 50, become 300, so they show the
				// revalidation (reshoot) screen instead of matching no band.
				if(mCertInfo.getCertResult() < 100)
					mCertInfo.setCertResult(300);
			}
		}
		
		// setControls reads mCertInfo, mCompanyInfo and mProductInfo, so it must run after they
		// are taken from the intent.
		setControls();
		cert_RGB_File = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/RGB.png");
		cert_gray_file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/GRAY.png");
	}
	
	/**
	 * Fills the views for the current result band and attaches the four button listeners. Each
	 * listener re-reads mCertInfo when clicked, so the band at click time decides the action.
	 */
	void setControls() {
		imgLogo = (ImageView)findViewById(R.id.imgCertLogo);
		imgFrame = (ImageView)findViewById(R.id.imgCertFrame);
		imgTitle = (ImageView)findViewById(R.id.imgCertTitle);
		
		txtDesc = (TextView)findViewById(R.id.txtCertDesc);
		txtCoTitle = (TextView)findViewById(R.id.txtCoTitle);
		txtCoDesc = (TextView)findViewById(R.id.txtCoDesc);
		txtProDesc = (TextView)findViewById(R.id.txtProDesc);
		
		btnAsk = (Button)findViewById(R.id.btnCertAsk);
		btnRetry = (Button)findViewById(R.id.btnCertRetry); 
		
		btnBack = (Button)findViewById(R.id.btnReportBack);
		btnHome = (Button)findViewById(R.id.btnReportHome);
		
		if(mCertInfo != null){
			// Genuine band: the only branch that shows company and product details and the company
			// image; every other band hides them.
			if(mCertInfo.getCertResult() >= CERT_RESULT_GENUINE && mCertInfo.getCertResult() < CERT_RESULT_COUNTERFEIT) {
				imgLogo.setBackgroundResource(R.drawable.cert_result_genuine_logo);				
				imgTitle.setImageResource(R.drawable.cert_result_genuine_text);				
				imgTitle.setScaleType(ScaleType.FIT_START);			
				txtDesc.setVisibility(View.GONE);
				
				// Any language other than en or zh ends up with the KR descriptions, through
				// either the kr branch or the final else.
				String lan = this.getResources().getConfiguration().locale.getLanguage();
				String coInfoDesc, proInfoDesc;
				// Both strings start empty, so missing company or product info hides the matching
				// text view below instead of showing blank text.
				String strDesc = "";
				String strProDesc = "";
				
				if(mCompanyInfo != null) {
					if(lan.equalsIgnoreCase("kr")) {
						txtCoTitle.setText(mCompanyInfo.getDescriptionKR().getName());
						coInfoDesc = mCompanyInfo.getDescriptionKR().getDescription();
						// The literal string "null" counts as missing, the same as a real null.
						if(coInfoDesc != null && !coInfoDesc.equals("null")) {
							coInfoDesc += "\n";
						}
						strDesc = mCompanyInfo.getUrl();
					} else if(lan.equalsIgnoreCase("en")) {
						txtCoTitle.setText(mCompanyInfo.getDescriptionEN().getName());
						coInfoDesc = mCompanyInfo.getDescriptionEN().getDescription();
						if(coInfoDesc != null && !coInfoDesc.equals("null")) {
							coInfoDesc += "\n";
						}
						strDesc = mCompanyInfo.getUrl();
					} else if(lan.equalsIgnoreCase("zh")) {
						txtCoTitle.setText(mCompanyInfo.getDescriptionZH().getName());
						coInfoDesc = mCompanyInfo.getDescriptionZH().getDescription();
						if(coInfoDesc != null && !coInfoDesc.equals("null")) {
							coInfoDesc += "\n";
						}
						strDesc = mCompanyInfo.getUrl();
					} else {
						txtCoTitle.setText(mCompanyInfo.getDescriptionKR().getName());
						coInfoDesc = mCompanyInfo.getDescriptionKR().getDescription();
						if(coInfoDesc != null && !coInfoDesc.equals("null")) {
							coInfoDesc += "\n";
						}
						strDesc = mCompanyInfo.getUrl();
					}
					
					// Builds the image address from a fixed host plus the Ci value and hands it to
					// ImageLoader_2 along with the default genuine frame drawable. With no Ci,
					// imgFrame is left as the layout set it.
					if(mCompanyInfo.getCi() != null) {
						String imgurl = "https://images.example:443/" + mCompanyInfo.getCi();
						imgFrame.setScaleType(ScaleType.FIT_XY);
						ImageLoader_2 imgLoader = new ImageLoader_2(this);
						imgLoader.DisplayImage(imgurl, R.drawable.cert_result_genuine_frame_d, imgFrame);
					}
				}
				
				// Product text follows the same language choice. It stays empty when the
				// description is null or the string "null".
				if(mProductInfo != null) { 
					if(lan.equalsIgnoreCase("kr")) {
						proInfoDesc= mProductInfo.getDescriptionKR().getDescription();
						if(proInfoDesc != null && !proInfoDesc.equals("null")) {
							strProDesc = proInfoDesc;
						}
					} else if(lan.equalsIgnoreCase("en")) {
						proInfoDesc = mProductInfo.getDescriptionEN().getDescription();
						if(proInfoDesc != null && !proInfoDesc.equals("null")) {
							strProDesc = proInfoDesc;
						}
					} else if(lan.equalsIgnoreCase("zh")) {
						proInfoDesc = mProductInfo.getDescriptionZH().getDescription();
						if(proInfoDesc != null && !proInfoDesc.equals("null")) {
							strProDesc = proInfoDesc;
						}
					} else {
						proInfoDesc = mProductInfo.getDescriptionKR().getDescription();
						if(proInfoDesc != null && !proInfoDesc.equals("null")) {
							strProDesc = proInfoDesc;
						}
					}
				}
				
				// txtCoDesc shows the company URL held in strDesc. An empty value, including the
				// case with no company info, hides the view.
				if(!strDesc.equals(""))
					txtCoDesc.setText(strDesc);
				else
					txtCoDesc.setVisibility(View.GONE);
				
				if(!strProDesc.equals(""))
					txtProDesc.setText(strProDesc);
				else
					txtProDesc.setVisibility(View.GONE);
				
				btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_genuine);
				btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_result_btn_home);

			} else if(mCertInfo.getCertResult() >= CERT_RESULT_COUNTERFEIT && mCertInfo.getCertResult() < CERT_RESULT_REVALIDATION) {
				imgLogo.setBackgroundResource(R.drawable.cert_result_imitation_logo);
				imgTitle.setImageResource(R.drawable.cert_result_imitation_text);
				imgTitle.setScaleType(ScaleType.FIT_START);	
				
				
				txtDesc.setVisibility(View.GONE);
				imgFrame.setVisibility(View.GONE);
				txtCoTitle.setVisibility(View.GONE);
				txtCoDesc.setVisibility(View.GONE);
				txtProDesc.setVisibility(View.GONE);
				btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_imitation);
				btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_btn_reshoot);

				
			} else if(mCertInfo.getCertResult() >= CERT_RESULT_REVALIDATION && mCertInfo.getCertResult() < CERT_RESULT_EXPIRED) {
				imgLogo.setBackgroundResource(R.drawable.cert_result_holotag_logo);
				imgTitle.setImageResource(R.drawable.cert_result_holotag_text);
				imgTitle.setScaleType(ScaleType.FIT_START);				
				txtDesc.setText(R.string.text_certificate_reshoot_all_msg);
				imgFrame.setVisibility(View.GONE);
				txtCoTitle.setVisibility(View.GONE);
				txtCoDesc.setVisibility(View.GONE);
				txtProDesc.setVisibility(View.GONE);
				btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_hologram_tutorial);
				btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_result_reshoot);
				
			} else if(mCertInfo.getCertResult() >= CERT_RESULT_EXPIRED && mCertInfo.getCertResult() < CERT_RESULT_INVALID) {
				imgLogo.setBackgroundResource(R.drawable.cert_result_expiration_logo);
				imgTitle.setImageResource(R.drawable.cert_result_expiration_text);
				imgTitle.setScaleType(ScaleType.FIT_START);				
				txtDesc.setText(R.string.text_certificate_expiration);
				imgFrame.setVisibility(View.GONE);
				txtCoTitle.setVisibility(View.GONE);
				txtCoDesc.setVisibility(View.GONE);
				txtProDesc.setVisibility(View.GONE);
				btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_expiration);
				btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_result_btn_home);
			} else if(mCertInfo.getCertResult() >= CERT_RESULT_INVALID) {
				imgLogo.setBackgroundResource(R.drawable.cert_result_holotag_logo);
				imgTitle.setImageResource(R.drawable.cert_result_holotag_text);			
				imgTitle.setScaleType(ScaleType.FIT_START);	
				txtDesc.setText(R.string.text_certificate_invaild);
				imgFrame.setVisibility(View.GONE);
				txtCoTitle.setVisibility(View.GONE);
				txtCoDesc.setVisibility(View.GONE);
				txtProDesc.setVisibility(View.GONE);
				btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_expiration);
				btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_result_btn_home);
			}
		} else {
			// No certification info at all: shown like a revalidation result, so the user is sent
			// to reshoot.
			imgLogo.setBackgroundResource(R.drawable.cert_result_holotag_logo);
			imgTitle.setImageResource(R.drawable.cert_result_holotag_text);
			imgTitle.setScaleType(ScaleType.FIT_START);				
			txtDesc.setText(R.string.text_certificate_reshoot_all_msg);
			imgFrame.setVisibility(View.GONE);
			txtCoTitle.setVisibility(View.GONE);
			txtCoDesc.setVisibility(View.GONE);
			txtProDesc.setVisibility(View.GONE);
			btnAsk.setBackgroundResource(R.drawable.lib_selector_cert_result_hologram_tutorial);
			btnRetry.setBackgroundResource(R.drawable.lib_selector_cert_result_reshoot);
		}
		
		// Ask button: the genuine band shares and reports; counterfeit, expired and invalid open
		// InformationActivity with type 0, 1 or 3; revalidation or no info opens TutorialActivity.
		btnAsk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sPath;
				if(mCertInfo != null){
					if(mCertInfo.getCertResult() >= CERT_RESULT_GENUINE && mCertInfo.getCertResult() < CERT_RESULT_COUNTERFEIT) {
						// Type 2 marks a genuine report. The share dialog appears only if the
						// captured RGB image exists, but the report is sent either way.
						type = 2;
						if(cert_RGB_File == null){
							sPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/RGB.png";
							cert_RGB_File = new File(sPath);
						}
						
						if(cert_RGB_File != null && cert_RGB_File.exists()){
							shareDialog();
						}
						
						// Runs right after the dialog is shown, not after the user picks an app,
						// because showing a dialog does not block.
						new ReportTask().execute();
						
					} else if(mCertInfo.getCertResult() >= CERT_RESULT_COUNTERFEIT && mCertInfo.getCertResult() < CERT_RESULT_REVALIDATION) {
						// Request code 0 here and below routes the child's finish_flag reply
						// through onActivityResult.
						Intent intent = new Intent(ReportActivity.this, InformationActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
						type = 0;
						intent.putExtra("type", type);
						intent.putExtra("certImage", certImage);
						
						Bundle bundle = new Bundle();
						bundle.putParcelable("certInfo", certInfo);
						intent.putExtras(bundle);
						
						startActivityForResult(intent,0);
						
					} else if(mCertInfo.getCertResult() >= CERT_RESULT_REVALIDATION && mCertInfo.getCertResult() < CERT_RESULT_EXPIRED) {
						Intent intent = new Intent(ReportActivity.this, TutorialActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
						// chkNeverShow is always sent as 0 from this screen.
						int chkNeverShow = 0;
						intent.putExtra("chkNeverShow", chkNeverShow);
						startActivityForResult(intent,0);
					} else if(mCertInfo.getCertResult() >= CERT_RESULT_EXPIRED && mCertInfo.getCertResult() < CERT_RESULT_INVALID) {
						Intent intent = new Intent(ReportActivity.this, InformationActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
						type = 1;
						intent.putExtra("type", type);
						intent.putExtra("certImage", certImage);
						
						Bundle bundle = new Bundle();
						bundle.putParcelable("certInfo", certInfo);
						intent.putExtras(bundle);
						startActivityForResult(intent,0);
						
					} else if(mCertInfo.getCertResult() >= CERT_RESULT_INVALID) {
						Intent intent = new Intent(ReportActivity.this, InformationActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
						type = 3;
						intent.putExtra("type", type);
						intent.putExtra("certImage", certImage);
						
						Bundle bundle = new Bundle();
						bundle.putParcelable("certInfo", certInfo);
						intent.putExtras(bundle);
						
						
						startActivityForResult(intent,0);
					}
				} else {
					Intent intent = new Intent(ReportActivity.this, TutorialActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
					int chkNeverShow = 0;
					intent.putExtra("chkNeverShow", chkNeverShow);
					startActivityForResult(intent,0);
				}
				
				
			}
		});
		
		// Retry button: counterfeit and revalidation close this screen, returning to the shooting
		// step. Genuine, expired and invalid go to MainActivity. No info simply closes.
		btnRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCertInfo != null){
					if((mCertInfo.getCertResult() >= CERT_RESULT_COUNTERFEIT && mCertInfo.getCertResult() < CERT_RESULT_REVALIDATION) ||
						(mCertInfo.getCertResult() >= CERT_RESULT_REVALIDATION && mCertInfo.getCertResult() < CERT_RESULT_EXPIRED)) {
						finish();
					} else if(mCertInfo.getCertResult() >= CERT_RESULT_GENUINE && mCertInfo.getCertResult() < CERT_RESULT_COUNTERFEIT ||
						mCertInfo.getCertResult() >= CERT_RESULT_EXPIRED) {
						// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes
						// the screens above it, and finish() closes this one as well.
						Intent intent = new Intent(ReportActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
					}	
				} else {
					finish();
				}
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReportActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// Only the debug layout has txtReportValue, so the lookup must stay inside this check.
		if(Vars.DEV_DEBUG_MODE) {
			txtReportValue = (TextView)findViewById(R.id.txtReportValue);
			if(mCertInfo != null)
				txtReportValue.setText("Cert Info > " + "\n" +
						"Result \t\t : " + mCertInfo.getCertResult() + "\n" +
						"Result Detail : " + mCertInfo.getCertResultDetail() + "\n" +
						"Result Msg    : " + mCertInfo.getCertMsg() + "\n" +
						"Score         : " + mCertInfo.getCertScore() + "\n");
			else
				txtReportValue.setText("Cert Info > Is Null or Emtpy!");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once; nulling the fields keeps later code from
		// touching a recycled bitmap.
		if(certImage != null) {
			certImage.recycle();
			certImage = null;
		}
		
		if(ciImage != null){
			ciImage.recycle();
			ciImage = null;
		}
		
		if(cert_RGB_File != null && cert_RGB_File.exists()) 
			cert_RGB_File.delete();
		if(cert_gray_file != null && cert_gray_file.exists()) 
			cert_gray_file.delete();
		
		// CERT.png is the copy that ReportTask makes before uploading; it is deleted here along
		// with the other working files.
		String copyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/CERT.png";
		File reName_CertFile = new File(copyPath);
		if(reName_CertFile != null && reName_CertFile.exists()) 
			reName_CertFile.delete();
		if(procFile != null && procFile.exists()) 
			procFile.delete();
		
		// Unbinding drawables before the gc request lets view trees and their backgrounds be freed
		// together.
		unbindDrawables(findViewById(R.id.rootview_report));	
		System.gc();
	}
	
	/**
	 * Every startActivityForResult in this class uses request code 0. When the child returns
	 * finish_flag true, this screen passes the same flag to its own caller with RESULT_OK and
	 * closes, so the chain unwinds. Null data or a false flag leaves this screen open.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(data != null) {
        	boolean isFinish = data.getBooleanExtra("finish_flag", false);

            switch (requestCode)
            {
                case 0:
                	if(isFinish) {
    					Intent intent = getIntent();
    					intent.putExtra("finish_flag", true);
    					setResult(RESULT_OK, intent);
    					finish();
    				}
                    break;
            }
        }
        
    }
    
    /**
     * Walks the view tree depth first, clearing each background's callback so the drawable no
     * longer refers back to its view. Children are handled before removeAllViews, because removing
     * them first would make getChildCount zero and skip them.
     */
    private void unbindDrawables(View view) {
		if (view == null) return;
		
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

    /**
     * Must run on the main thread, which mAfterDown ensures. A null ciImage clears the frame's
     * image.
     */
    public void showDownloadFile() {
        imgFrame.setScaleType(ScaleType.FIT_XY);
        imgFrame.setImageBitmap(ciImage);
	}
	
	/**
	 * The no-argument Handler binds to the thread that builds the activity, the main thread. Any
	 * message, whatever its what value, triggers showDownloadFile.
	 */
	Handler mAfterDown = new Handler()
    {
         public void handleMessage(Message msg) {
        	 showDownloadFile();
         }
    };
    
    /**
     * Downloads an image on a background thread into ciImage, then signals mAfterDown so the main
     * thread draws it.
     */
    class DownloadThread extends Thread
	{
		String mPath;
		
		/**
		 * Derives mFile from the path's last segment with the extension lowercased; for example
		 * "dir/Logo.PNG" gives "Logo.png". The path needs a dot after its last slash; otherwise
		 * the substring bounds are invalid and substring throws.
		 */
		DownloadThread(String sPath) {
			mPath = sPath;
			int slashIndex = mPath.lastIndexOf("/");
			int dotIndex = mPath.lastIndexOf(".");
			int length = mPath.length();
			
			
			String filename = mPath.substring(slashIndex+1, dotIndex);
			String extname = mPath.substring(dotIndex+1, length); 
			mFile = filename +"."+ extname.toLowerCase();
			System.out.println(mFile);
		}
		
		/**
		 * A failed download is swallowed and leaves ciImage as it was. The message is still sent,
		 * so the frame is redrawn with whatever ciImage holds.
		 */
		public void run() {
	        try {		
	        	ciImage = Func.GetImageFromURL(mPath);
	        }
	        catch(Exception e) {}
	        mAfterDown.sendEmptyMessage(0);
	    }
	}
	
    /**
     * Builds a new ReportRequestInfo on each call. With no certInfo, the object keeps its default
     * field values. The cert type comes from the type field, not from certInfo.
     */
    private void setReportInfo() {
    	reportInfo = new ReportRequestInfo();
		if(certInfo != null) {
			
			String devId = certInfo.getDeviceId();
			reportInfo.setDeviceId(devId);

			int certType = type;
			reportInfo.setCertType(certType);
			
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
     * Sends the report off the main thread, then shows the server's result code on the main
     * thread; mResult carries the parsed result between the two steps.
     */
    private class ReportTask extends AsyncTask<String, Void, String> {
    	private ResultValue mResult;
    	
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// A fresh ResultValue per run means a null code later shows that no result object was
    		// parsed.
    		mResult = new ResultValue();
    	}
    	@Override
		protected String doInBackground(String... urls) {

    		// set Report Info
    		setReportInfo();
    		
    		ServiceClient svc = new ServiceClient();
			String response;
			
			// Uploads a copy of the RGB capture named CERT.png rather than the file itself;
			// onDestroy deletes the copy.
			String copyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/brandsafer/CERT.png";
			Func.copyFile(cert_RGB_File, copyPath);
			
			File reName_CertFile = new File(copyPath);
			
			// The server mode and the stored timeout flag together choose the report URL.
			int tServerMode = Func.getPreference_ServerMode(ReportActivity.this);
			boolean timeout_flag = Func.getTimeoutFlag(ReportActivity.this);
			String url = Func.getServerUrl(tServerMode, timeout_flag, "api/report");

			// Test-PC mode uses a separate client class with the same sendReportInfo arguments.
			if(tServerMode == Vars.CONNECT_MODE_TEST_PC){
    	    	ServiceClient_HTTPDEV svc_http = new ServiceClient_HTTPDEV();
    			response = svc_http.sendReportInfo(url, reName_CertFile,procFile,reportInfo);
    		} else {
    			response = svc.sendReportInfo(url, reName_CertFile,procFile,reportInfo);
    		}

			
            
			BFDLog.d(TAG, "Report DATA response = " + response);
			
			// A null response skips parsing, leaving mResult's code null, so onPostExecute just
			// closes the screen.
			if(response != null)
			{				
				try
				{
					JSONObject responseJSON = new JSONObject(response);
					
					JSONObject resultObj = responseJSON.getJSONObject("result");
					mResult.setCode(resultObj.getString("code"));
					mResult.setMsg(resultObj.getString("msg"));
					if(resultObj.has("msg_kr"))
						mResult.setMsgKr(resultObj.getString("msg_kr"));
					if(resultObj.has("msg_zh"))
						mResult.setMsgZh(resultObj.getString("msg_zh"));
					
					// The value is read and dropped. If reportIndex is missing, the JSONException
					// is caught after code and msg are already set, so the result still shows.
					responseJSON.getString("reportIndex");
				
				}
				catch(JSONException e)
				{
					BFDLog.d(TAG, "JSON Response Exceptoin = " + e.toString());
					
				}
			}
			
			return response;
		}

        @Override
        protected void onPostExecute(String result) {
        	// Stops here if the screen is finishing or already destroyed, before any dialog or
        	// finish call.
        	super.onPostExecute(result);
        	// A screen the user has left shows nothing more.
        	if (isFinishing() || isDestroyed()) return;
			
        	// The client's timeout marker string means no server answer, so an error message is
        	// shown and the screen closes.
        	if(result != null && result.equals(ServiceClient.TIMEOUT_RESPONSE)) {
        		Func.showServerErrorMsg(ReportActivity.this,"Server Error");
				finish();
			} else {
				if(mResult.getCode() == null) {
					finish();
				} else {
					// The code must be numeric; a non-numeric string makes parseInt throw here.
					int resultCode = Integer.parseInt(mResult.getCode());
					
					if(resultCode == 1000) {
						// success: nothing to show
					} else if(resultCode >= 9000){
						// onPostExecute already runs on the main thread, so runOnUiThread runs
						// this Runnable at once.
						ReportActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog errorMessage = new AlertDialog.Builder(ReportActivity.this).create();	
								String strMsg;
								Locale systemLocale = getResources().getConfiguration().locale;
								String strLanguage = systemLocale.getLanguage();
								
								if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
									strMsg = mResult.getMsgKr() + " (" + mResult.getCode() + ")";
								} else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
									strMsg = mResult.getMsgZh() + " (" + mResult.getCode() + ")";
								} else {
									strMsg = mResult.getMsg() + " (" + mResult.getCode() + ")";
								}
								errorMessage.setMessage(strMsg);
								errorMessage.setCancelable(false);
								errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, ReportActivity.this.getString(R.string.text_btn_ok), 
								  new DialogInterface.OnClickListener() {
								   @Override
								   public void onClick(DialogInterface dialog, int which) {
									    
									    // The launching intent is reused as the result, with
									    // finish_flag added.
									    Intent intent = getIntent();
										intent.putExtra("finish_flag", true);
										setResult(RESULT_OK, intent);
										finish();
								   }
								});						
								errorMessage.show();
								
								
							}
						});
					} else if(resultCode >= 8000 && resultCode < 9000){
						ReportActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog errorMessage = new AlertDialog.Builder(ReportActivity.this).create();	
								String strMsg;
								Locale systemLocale = getResources().getConfiguration().locale;
								String strLanguage = systemLocale.getLanguage();
								
								if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
									strMsg = mResult.getMsgKr() + " (" + mResult.getCode() + ")";
								} else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
									strMsg = mResult.getMsgZh() + " (" + mResult.getCode() + ")";
								} else {
									strMsg = mResult.getMsg() + " (" + mResult.getCode() + ")";
								}
								
								errorMessage.setMessage(strMsg);
								
								errorMessage.setCancelable(false);
								errorMessage.setButton(AlertDialog.BUTTON_POSITIVE, ReportActivity.this.getString(R.string.text_btn_ok), 
								  new DialogInterface.OnClickListener() {
								   @Override
								   public void onClick(DialogInterface dialog, int which) {
										ReportActivity.this.finish();
								   }
								});						
								errorMessage.show();
								
								
								
							}
						});
					} else {
						// Any other code except 1000, such as 1001 or 500, shows the message and,
						// like the 9000 band, returns finish_flag to the caller.
						AlertDialog dlg = new AlertDialog.Builder(ReportActivity.this).create();
						String strMsg;
						Locale systemLocale = getResources().getConfiguration().locale;
						String strLanguage = systemLocale.getLanguage();
						
						if(strLanguage.equals("ko") || strLanguage.equals("ko_KR")){
							strMsg = mResult.getMsgKr() + " (" + mResult.getCode() + ")";
						} else if(strLanguage.equals("zh") || strLanguage.equals("zh_CN")) {
							strMsg = mResult.getMsgZh() + " (" + mResult.getCode() + ")";
						} else {
							strMsg = mResult.getMsg() + " (" + mResult.getCode() + ")";
						}
						
						dlg.setMessage(strMsg);
						dlg.setCancelable(false); // Back KEY를 막을 것인가?
						dlg.setButton(AlertDialog.BUTTON_POSITIVE, ReportActivity.this.getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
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
    
    /**
     * mActivities is filled by shareDialog and read by its click handler by index. mFile is set by
     * the DownloadThread constructor.
     */
    ArrayList<ResolveInfo> mActivities;
    Dialog mAppList;
    String mFile;
	
	/**
	 * Lists the apps that accept an image send, filtered by package name, and forwards the RGB
	 * capture to the one the user picks.
	 */
	public void shareDialog() {
		    
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    sendIntent.setType("text/plain");
		    sendIntent.setType("image/*");
		    
		    mActivities = new ArrayList<ResolveInfo>();
			
			List<ResolveInfo> activities = getPackageManager().queryIntentActivities(sendIntent, 0);
			String[] ss = {"com.android.mms", "com.lge.email", "com.google.android.gm", "com.facebook.katana", "com.twitter.android", "com.instagram.android"};
		
			//Loop for get the activity list
			for (int i = 0; i < activities.size(); i++)
			{
			    ResolveInfo resolveinfo = activities.get(i);
			    
			    // Keeps only apps whose package name is in a fixed list of six; a device with none
			    // of them shows an empty list.
			    if (resolveinfo.activityInfo.packageName.equals("com.android.mms") ||
			    		resolveinfo.activityInfo.packageName.equals("com.lge.email") ||
			    		resolveinfo.activityInfo.packageName.equals("com.google.android.gm") ||
			    		resolveinfo.activityInfo.packageName.equals("com.facebook.katana") ||
			    		resolveinfo.activityInfo.packageName.equals("com.twitter.android") ||
			    		resolveinfo.activityInfo.packageName.equals("com.instagram.android")) {
			    	mActivities.add(resolveinfo);
			    }
			}
			
			mAppList = new AlertDialog.Builder(ReportActivity.this)
			  .setTitle(this.getResources().getString(R.string.text_report_share_popup))
			  .setAdapter(new ListViewAdapter(this, mActivities), new DialogInterface.OnClickListener()
			  {      
			   public void onClick(DialogInterface dialog, int which)
			   {
			    // which matches the adapter position because the adapter is built over this same
			    // mActivities list.
			    ResolveInfo resolveinfo = mActivities.get(which);
			    
			    Intent msg = new Intent(Intent.ACTION_SEND);
			    // Setting the class name makes the intent target the chosen app's activity
			    // directly.
			    msg.setClassName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
			    msg.setType("text/plain");
			    msg.putExtra(Intent.EXTRA_TEXT, "공유하기");
			    msg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    msg.setType("image/*");
			    // Shares the RGB capture through a file URI, so the receiving app must be able to
			    // read that path on external storage.
			    msg.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ cert_RGB_File.getAbsolutePath())); 
			    
			    startActivity(Intent.createChooser(msg, "공유하기"));	  
			   }
	      })
	    .create();

        mAppList.show();
    } 
	
	//  Adapter listing the apps offered as share targets
	private class ListViewAdapter extends BaseAdapter {   
		 /**
		  * The list passed in replaces the empty default list, so the adapter shares the caller's
		  * list rather than copying it.
		  */
		 private Context mContext = null;
		 private ArrayList<ResolveInfo> mListData = new ArrayList<ResolveInfo>();
	
		 public ListViewAdapter(Context mContext, ArrayList<ResolveInfo> mListData) {
		     super();
		     this.mContext = mContext;
		     this.mListData = mListData;
		 }   
		 @Override 
		 public int getCount() {    
		     return mListData.size();   
		 }   
		 @Override   
		 public Object getItem(int position) {    
		     return mListData.get(position);   
		 }      
		 @Override   
		 public long getItemId(int position) {    
		     // Positions serve as IDs, since the list has no other stable key.
		     return position;   
		 }   
	    
		/**
		 * View holder pattern: a new row is inflated only when no recycled view is given. Icon and
		 * label are loaded fresh for each position, because a reused row still shows its previous
		 * app.
		 */
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
		     ViewHolder holder;
		     if (convertView == null){
		         holder = new ViewHolder();
		         LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         convertView = inflater.inflate(R.layout.applist_dialog_view, null);
		    
		         holder.mAppIcon = (ImageView)convertView.findViewById(R.id.img_app_icon);
		         holder.mAppName = (TextView) convertView.findViewById(R.id.txt_app_name);
		         convertView.setTag(holder);
		     }else {
		         holder = (ViewHolder)convertView.getTag();
		     }
		    
		     ResolveInfo mResolveInfo = mListData.get(position);
		     holder.mAppIcon.setImageDrawable(mResolveInfo.loadIcon(getPackageManager()));
		     holder.mAppName.setText(mResolveInfo.loadLabel(getPackageManager()));
		    
		     return convertView;   
		}   
	    
		 private class ViewHolder{    
		 	public ImageView mAppIcon;    
		 	public TextView mAppName;   
		 }  
	}
}
