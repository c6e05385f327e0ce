/*
 * Runs a looper thread that hosts DecodeHandler; getHandler blocks on a one-count latch until run
 * has created the handler.
 */
package prisano.icraft.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private Handler handler;
  private boolean isRunning = false;
  private final CountDownLatch handlerInitLatch;

  DecodeThread(CaptureActivity activity) {
    this.activity = activity;
    
    this.isRunning = true;
    
    handlerInitLatch = new CountDownLatch(1);
  }

  Handler getHandler() {
    try {
      // Waits for run to count down; on interrupt the current handler value, possibly null, is
      // returned.
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
    }
    return handler;
  }

  public void setRunning(boolean isRun)
  {
	  this.isRunning = isRun;
  }
  
  @Override
  public void run() {
    Looper.prepare();
    
    if(this.isRunning)
    {
	    // Created after Looper.prepare so the handler binds to this thread's looper.
	    handler = new DecodeHandler(activity);
	    handlerInitLatch.countDown();
	    Looper.loop();
    }
  }
}
