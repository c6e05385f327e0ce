/*
 * A View that draws a frame bitmap stretched over a rectangle set from outside, extended 23 dp
 * below its bottom edge. The constructor and resetInkViewFinder load the cert_main_squre_r_ image,
 * and setInkViewFinder swaps in cert_main_squre_n; each setter calls invalidate so onDraw
 * repaints. Nothing is drawn while the rectangle is null or empty.
 */
package prisano.icraft.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import prisano.icraft.android.api.Func;

public class InkViewFinder extends View
{
    private Bitmap mAreaBitmap;
    public Rect mRect;
    
    public void setRect(Rect drawRect)
    {
    	mRect = drawRect;
		invalidate();
    }
    public Rect getRect()
    {
    	return mRect;
    }

    public InkViewFinder(Context context)
    {
        super(context);
        BitmapDrawable drawableBtm = (BitmapDrawable)getResources().getDrawable(R.drawable.cert_main_squre_r_);
        mAreaBitmap = drawableBtm.getBitmap();
    }
    
    public void setInkViewFinder()
    {
        BitmapDrawable drawableBtm = (BitmapDrawable)getResources().getDrawable(R.drawable.cert_main_squre_n);
        mAreaBitmap = drawableBtm.getBitmap();
        invalidate();
    }
    
    public void resetInkViewFinder()
    {
        BitmapDrawable drawableBtm = (BitmapDrawable)getResources().getDrawable(R.drawable.cert_main_squre_r_);
        mAreaBitmap = drawableBtm.getBitmap();
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
		if(mRect != null && !mRect.isEmpty())
		{
			int X = mRect.left;
			int StartY = mRect.top;
			int EndY = mRect.bottom;
			// Width holds the right edge, not a width, because the destination Rect takes left,
			// top, right and bottom. For mRect (10,20,110,120), if 23 dp comes to 46 px, the
			// bitmap fills (10,20,110,166).
			int Width = mRect.right;
			
			int Height = (int)Func.getDpToPix(getContext(), 23);

			canvas.drawBitmap(mAreaBitmap, null, new Rect(X, StartY, Width, EndY + Height), null);
        }
    }
}
