/*
 * Shows five help images in a SlideShowView, which also receives this activity and the visible
 * window frame.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private Rect displayFrame = new Rect();
	private SlideShowView slideShow;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_guide);

		slideShow = (SlideShowView) findViewById(R.id.slideshowView);
		// Fills displayFrame with the window's visible area at creation time; setImages receives
		// it together with the image list.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);

		List<Integer> imgs = new ArrayList<Integer>();
		// The images are added in this order, which is the order the list hands to the slide show.
		imgs.add(R.drawable.app_help1);
		imgs.add(R.drawable.app_help2);
		imgs.add(R.drawable.app_help3);
		imgs.add(R.drawable.app_help4);
		imgs.add(R.drawable.app_help5);

		slideShow.setImages(imgs, this, displayFrame);
	}
}
