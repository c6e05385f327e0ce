package prisano.icraft.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a home-screen banner; MainActivity darkens it while it is pressed.
 */
public class CustomBannerImageView extends ImageView {

	/**
	 * Only the XML inflation constructor exists, so creating this view from code needs an
	 * AttributeSet.
	 */
	public CustomBannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
