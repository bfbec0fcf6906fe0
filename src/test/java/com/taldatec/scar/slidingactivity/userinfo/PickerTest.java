/*
 * Checks MediaPickerActivity against ImageStore, a ContentProvider registered under MediaStore's
 * authority that returns one row pointing at a JPEG written by VerifyTest.picked. The picker's
 * grid holds a camera cell followed by the stored photo. One test loads that photo's thumbnail
 * into the app's memory cache, takes a picture through the camera intent, and then picks the
 * stored photo. The other test checks that the picker closes the cursor it queried when it is
 * destroyed. ImageStore keeps the photo path and the last cursor in static fields so a test can
 * set the first and inspect the second.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.mediapicker.MediaPickerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** The device's image store, holding one photo. */
	public static class ImageStore extends ContentProvider {
		/**
		 * These fields are static so the test can set the row's path before the picker queries,
		 * and read the cursor back after the picker is gone.
		 */
		static String photo;
		static MatrixCursor cursor;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The row's five values are matched to the requested projection by position, so the
			// picker's query has to ask for exactly five columns in this order, or
			// MatrixCursor.addRow throws.
			cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { photo, 1, "photo", "photo.jpg", 1000L });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickerTakesAPhotoOrReturnsAStoredOneWithItsThumbnail() throws Exception {
		ImageStore.photo = VerifyTest.picked("stored.jpg").getStringExtra("temp_file_path");
		// Registering under MediaStore.AUTHORITY sends the picker's image query to this
		// ImageStore.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImageStore());
		android.content.Intent start = new android.content.Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
				.putExtra("upload_title", "ID").putExtra("upload_tag", 0);
		MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, start).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.picker_grid_view);
		// There are two cells: the camera at position 0 and the single stored photo at position 1.
		assertEquals(2, grid.getAdapter().getCount());

		// the stored photo's cell: its thumbnail goes through the disk cache into the memory cache
		grid.getAdapter().getView(1, null, new FrameLayout(picker));
		// The memory cache is keyed by the photo's file path.
		com.taldatec.scar.TestSupport.idleUntil(() -> SCarApplication.getInstance().imageCache.get(ImageStore.photo) != null);

		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(output);
		// The camera is told to write into a file under the app's cache directory; answering
		// RESULT_OK with no data is enough, because the picker returns the path it chose itself.
		assertTrue(output.getPath().startsWith(SCarApplication.getInstance().getCacheDir().getPath()));
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		assertEquals(output.getPath(), shadowOf(picker).getResultIntent().getStringExtra("temp_file_path"));

		// A second picker is built from the same intent because the first one has finished.
		MediaPickerActivity again = Robolectric.buildActivity(MediaPickerActivity.class, start).setup().get();
		((GridView) again.findViewById(R.id.picker_grid_view)).performItemClick(null, 1, 1);
		assertEquals(ImageStore.photo, shadowOf(again).getResultIntent().getStringExtra("temp_file_path"));
		// The stored photo's own path is returned, and the file still exists, so picking it
		// neither copies nor removes the file.
		assertTrue(new File(ImageStore.photo).exists());
	}

	@Test
	public void pickerClosesTheImageQueryOnClose() throws Exception {
		ImageStore.photo = VerifyTest.picked("stored.jpg").getStringExtra("temp_file_path");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImageStore());
		android.content.Intent start = new android.content.Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
				.putExtra("upload_title", "ID").putExtra("upload_tag", 0);
		Robolectric.buildActivity(MediaPickerActivity.class, start).setup().pause().stop().destroy();
		// The cursor ImageStore last handed out must be closed once the picker has gone through
		// pause, stop and destroy.
		assertTrue(ImageStore.cursor.isClosed());
	}
}
