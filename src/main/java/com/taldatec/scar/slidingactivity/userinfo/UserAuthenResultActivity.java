/*
 * Shown after an authentication submit succeeds. onCreate reads the current user, and initViews
 * shows the add-payment button and the next-step notice only when the user's auth level is not 11;
 * otherwise it hides both and removes the button's listener. Both the back tap and the payment tap
 * end by finishing this screen.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;
import com.taldatec.scar.slidingactivity.payment.CreditCardActivity;

import model.User;

public class UserAuthenResultActivity extends BaseActivity implements View.OnClickListener{
	private TextView backButton;
	private TextView nextOperNoticeLabel;
	private View addPayButton;
	private User user;
	private SCarApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_authenticate_succ);
		app = SCarApplication.getInstance();
		user = app.getCurrentUser();
		initViews();
	}
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setText(R.string.user_authen_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		addPayButton = findViewById(R.id.add_pay_btn);
		nextOperNoticeLabel = (TextView)findViewById(R.id.next_oper_notice_label);
		if (user.getAuthLevel() != 11){
			addPayButton.setVisibility(View.VISIBLE);
			addPayButton.setOnClickListener(this);
			nextOperNoticeLabel.setVisibility(View.VISIBLE);
		}else{
			addPayButton.setVisibility(View.GONE);
			addPayButton.setOnClickListener(null);
			nextOperNoticeLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish plays the right-exit animation, including the one after opening the card
		// screen.
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.add_pay_btn:
			// The card screen starts before this one finishes, so going back from it skips this
			// result screen.
			startActivity(new Intent(this, CreditCardActivity.class));
			finish();
			// After finish(), whose own transition would otherwise drop the card screen's slide-in.
			overridePendingTransition(R.anim.left_enter, R.anim.right_exit);
			break;
		}
	}

}
