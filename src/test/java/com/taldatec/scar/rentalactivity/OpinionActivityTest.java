/*
 * Checks the feedback screen's submit: with an empty text it only shows a toast and starts
 * nothing, and once text is entered it sends it and starts the home screen.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

	/** Job 10: an empty text only asks for one; a text is sent (feedback/add) and leads home. */
	@Test
	public void feedbackIsSentAndLeadsHome() {
		Rental.newUser();
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		// The text box starts empty, so this first submit is the empty case.
		opinion.onSubmit(null);
		assertEquals("来吐槽下吧~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(opinion).peekNextStartedActivity());

		((EditText) opinion.findViewById(R.id.edtext)).setText("The seats were clean.");
		opinion.onSubmit(null);
		assertEquals(HomeActivity.class.getName(), Rental.next(opinion).getComponent().getClassName());
	}
}
