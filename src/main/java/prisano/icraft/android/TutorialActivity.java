/*
 * Runs a full-screen, two-page swipe tutorial in one of two layouts. The layout is chosen by the
 * int extra "chkNeverShow": 0, which is also the default when the extra is missing, gives the
 * settings layout with a close button. Any other value gives the intro layout, which adds a start
 * button and a checkbox saved in default shared preferences under IntroActivity.KEY_SHOW_TUTORIAL.
 * Touches inside the window reach a GestureDetector, whose fling handler flips ViewFlipper pages
 * and then calls the page handler for the current mode. That handler stops the running frame
 * animation, starts the one for the new page and checks the matching radio button. mframeAnimation
 * is shared state: a delayed runnable sets it, each page switch replaces it, and onDestroy tears
 * it down.
 */
package prisano.icraft.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public class TutorialActivity extends Activity {
	private static final String TAG = TutorialActivity.class.getSimpleName();
	
	private GestureDetector mGestureDetector;
	private ViewFlipper viewFlipper;
	private RadioGroup rdoGp_page;
	
	private float lastX;
	
	private AnimationDrawable mframeAnimation;
	
	private ImageView imgTutorial1;
	private ImageView imgTutorial2;

	private Button btnClose;
	
	private Button btnMainstart;
	
	private CheckBox chkNeverShow;
	
	private int nShow = -1;
	private boolean showTutorial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which is called later in the
        // initUI methods.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = new Intent(this.getIntent());
        // The value stays in nShow because the fling handler uses it again to pick the page
        // handler.
        nShow = intent.getIntExtra("chkNeverShow", 0);
		if(nShow == 0){				// main
			initUI_MainMenu();	
		}
		else {						// intro
			initUI_IntroShowing();	
		}
		
    }
    
    /**
     * Main(Setting) 의 Tutorial
     */
    private void initUI_MainMenu(){
    	setContentView(R.layout.lib_dialog_tutorial);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		rdoGp_page = (RadioGroup) findViewById(R.id.rdoGp_page);
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveActivity();
			}
		});
		
		imgTutorial1 = (ImageView) findViewById(R.id.imgTutorial1);
        imgTutorial2 = (ImageView) findViewById(R.id.imgTutorial2);
		// After 300 ms this starts the page-one animation and also loads page two's animation
		// background. setTutorialPageView later casts imgTutorial2's background to
		// AnimationDrawable.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		        imgTutorial1.setBackgroundResource(R.anim.tutorial_a_ani);
		        mframeAnimation = (AnimationDrawable) imgTutorial1.getBackground();
		        
		        mframeAnimation.start();
		        
		        imgTutorial2.setBackgroundResource(R.anim.tutorial_b_ani);
			}
		}, 300);
		
		// Radio button i marks flipper page i, so the group's children must follow the page order.
		RadioButton radio = (RadioButton)rdoGp_page.getChildAt(viewFlipper.getDisplayedChild());
		radio.setChecked(true);
		
		CustomGestureDetector customGestureDetector = new CustomGestureDetector();
	    // The detector sees only the events that onTouchEvent forwards to it.
	    mGestureDetector = new GestureDetector(this, customGestureDetector);
    }
     
    /**
     * Intro 에서 부른 Tutorial
     */
    private void initUI_IntroShowing(){
    	// In this layout only imgTutorial1 is given an animation, which matches
    	// setTutorialPageView_intro animating page 0 only.
    	setContentView(R.layout.lib_dialog_tutorial_intro);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		rdoGp_page = (RadioGroup) findViewById(R.id.rdoGp_page);
		imgTutorial1 = (ImageView) findViewById(R.id.imgTutorial1);
        imgTutorial2 = (ImageView) findViewById(R.id.imgTutorial2);
        
        btnMainstart = (Button) findViewById(R.id.btnMainstart);
        
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		        imgTutorial1.setBackgroundResource(R.anim.tutorial_a_ani);
		        mframeAnimation = (AnimationDrawable) imgTutorial1.getBackground(); 
		        mframeAnimation.start();

			}
		}, 300);
        
        btnMainstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveActivity();
			}
		});
        
		RadioButton radio = (RadioButton)rdoGp_page.getChildAt(viewFlipper.getDisplayedChild());
		radio.setChecked(true);
		
		CustomGestureDetector customGestureDetector = new CustomGestureDetector();
	    mGestureDetector = new GestureDetector(this, customGestureDetector);
	    
	    LinearLayout ll_chkNoticeNeverShow = (LinearLayout) findViewById(R.id.ll_chkNoticeNeverShow);
	    // Toggling the box fires its change listener, so tapping the row also saves the choice and
	    // closes the screen.
	    ll_chkNoticeNeverShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chkNeverShow.setChecked(!chkNeverShow.isChecked());
			}
		});
	    
	    chkNeverShow = (CheckBox) findViewById(R.id.chkTutorialShowAgain);
		
        // The box starts with the stored choice.
        getPrefs();
        // The box is checked when true is stored. The state is set before the listener is attached
        // at the next step, so this initial setting neither saves anything nor closes the screen.
        if(showTutorial == false)	chkNeverShow.setChecked(false);	// 1. (체크박스를 체크하여) 이 화면을 보고 싶은 경우
		else						chkNeverShow.setChecked(true);
        
        chkNeverShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				switch(buttonView.getId())
			    {
			    	case R.id.chkTutorialShowAgain:
			    	{
			    		// Any change, checked or not, saves the new value and then finishes.
			    		if(isChecked == true){
			    			// 1. (체크박스를 체크하여) 이 화면을 보고 싶은 경우 (true)
			    			setPrefs(true);
				    	}
			    		else {
			    			// 2. 다시 보고싶지 않은 경우, 체크박스 체크하지 않음 (false)
			    			setPrefs(false);
			    		}
			    		moveActivity();
			    	}
			    	break;
			    }
			}
		});
        
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the animation, resets it to frame 0, and detaches the callback of every frame and
		// of the animation itself.
		if( mframeAnimation != null ){
	    	 mframeAnimation.stop();
	    	 mframeAnimation.selectDrawable(0);
	    	 for (int i = 0; i < mframeAnimation.getNumberOfFrames(); i++) {
	    	     Drawable d = mframeAnimation.getFrame(i);
	    	     d.setCallback(null);
	    	 }
	    	 
	    	 mframeAnimation.setCallback(null);
	     }
	    
		unbindDrawables(findViewById(R.id.rootview_tutorial));
		System.gc();
	}
	
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView children are skipped, because AdapterView does not support removeAllViews
		// and throws UnsupportedOperationException.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

    void getPrefs() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	this.showTutorial = checkShowTutorial(prefs, this);
    }
    
    private static boolean checkShowTutorial(SharedPreferences prefs, Context activity) {
    	// When the key was never stored, the result is false, so the box starts unchecked.
    	boolean showTutorial = prefs.getBoolean(IntroActivity.KEY_SHOW_TUTORIAL, false);
		return showTutorial;
	}

    void setPrefs(boolean check){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean(IntroActivity.KEY_SHOW_TUTORIAL, check);
		// commit writes the preference before returning, so the value is stored before
		// moveActivity finishes the activity.
		editor.commit();
	
    }
    
    public void moveActivity(){
    	this.finish();
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		
		boolean onTouchEvent = false;
		
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		
		// Touches outside the decor view's hit rectangle return false and never reach the gesture
		// detector.
		if (!dialogBounds.contains((int) touchevent.getX(), (int) touchevent.getY())) {
			onTouchEvent = false;
		} else {
			mGestureDetector.onTouchEvent(touchevent);
			onTouchEvent = super.onTouchEvent(touchevent);
		}
		return onTouchEvent;
	}
	
	class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 is where the fling started and e2 is where it ended. A leftward fling advances
			// and a rightward fling goes back. With two pages on page 0, a left fling shows page
			// 1, and a second left fling does nothing because 1 is not less than 1. When the two x
			// values are equal, neither branch runs.
			if (e1.getX() > e2.getX()) {
				if (viewFlipper.getDisplayedChild() < viewFlipper.getChildCount() - 1) {
	
					viewFlipper.setInAnimation(TutorialActivity.this, R.anim.lib_in_from_left);
					viewFlipper.setOutAnimation(TutorialActivity.this, R.anim.lib_out_to_left);
					viewFlipper.showNext();
					
					if(nShow == 0)	setTutorialPageView();
					else		 	setTutorialPageView_intro();
				}
			}
			if (e1.getX() < e2.getX()) {
				if (viewFlipper.getDisplayedChild() > 0) {
					
					viewFlipper.setInAnimation(TutorialActivity.this, R.anim.lib_in_from_right);
					viewFlipper.setOutAnimation(TutorialActivity.this, R.anim.lib_out_to_right);
					viewFlipper.showPrevious();
					
					if(nShow == 0)	setTutorialPageView();
					else			setTutorialPageView_intro();
				}
			}
			// SimpleOnGestureListener returns false here, so the fling is not reported as
			// consumed.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	
    public void setTutorialPageView() {
		// Stopping and resetting the old animation makes it start again from frame 0 when its page
		// returns.
		if (mframeAnimation != null && mframeAnimation.isRunning()) {
  		  mframeAnimation.stop();
            mframeAnimation.selectDrawable(0);
		}

		// Only pages 0 and 1 have animations; any other index just updates the radio button.
		switch(viewFlipper.getDisplayedChild()){
			case 0: {
				mframeAnimation = (AnimationDrawable) imgTutorial1.getBackground();
				// The runnable reads the mframeAnimation field when it runs, not the value it held
				// when posted.
				imgTutorial1.post(new Runnable() { 
		            @Override
		            public void run() {
		            	mframeAnimation.start();
		            }
		        });
			}
			break;
			
			case 1: { 
				mframeAnimation = (AnimationDrawable) imgTutorial2.getBackground();
				imgTutorial2.post(new Runnable() { 
		            @Override
		            public void run() {
		            	mframeAnimation.start();
		            }
		        });
			}
			break;
		}
		
		((RadioButton)rdoGp_page.getChildAt(viewFlipper.getDisplayedChild())).setChecked(true);
	}
    
	public void setTutorialPageView_intro() {
		if (mframeAnimation != null && mframeAnimation.isRunning()) {
  		  mframeAnimation.stop();
            mframeAnimation.selectDrawable(0);
		}
		 
		// In the intro layout, moving to page 1 leaves the page-0 animation stopped and starts
		// nothing.
		if(viewFlipper.getDisplayedChild() == 0) {
				mframeAnimation = (AnimationDrawable) imgTutorial1.getBackground();
				imgTutorial1.post(new Runnable() { 
		            @Override
		            public void run() {
		            	mframeAnimation.start();
		            }
		        });
		}
		
		((RadioButton)rdoGp_page.getChildAt(viewFlipper.getDisplayedChild())).setChecked(true);
	}
}
