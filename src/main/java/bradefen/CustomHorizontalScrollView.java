package bradefen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Pages a row of photos one screen width at a time: each photo is made that width, and when the
 * user lets go the view settles on the nearest photo.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private final int photoCount;
	private final int width;

	public CustomHorizontalScrollView(Context context, int photoCount, int width) {
		super(context);
		this.photoCount = photoCount;
		this.width = width;
		setHorizontalScrollBarEnabled(false);
	}

	/** Sizes each photo of the row to the page width, at 4:3. */
	@Override
	public void addView(View child) {
		if(child instanceof ViewGroup){
			ViewGroup row = (ViewGroup) child;
			for(int i = 0; i < row.getChildCount(); i++){
				// Height is three quarters of the width: a 1080-pixel page gives 810-pixel photos.
				// Only the photos already in the row are resized.
				row.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width, width * 3 / 4));
			}
		}
		super.addView(child);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			// Rounds to the nearest page and stops at the last photo: with width 1000, scrollX
			// 1600 gives page 2. With no photos it gives page 0.
			int page = Math.min((getScrollX() + width / 2) / width, Math.max(photoCount - 1, 0));
			smoothScrollTo(page * width, 0);
			return true;
		}
		return handled;
	}
}
