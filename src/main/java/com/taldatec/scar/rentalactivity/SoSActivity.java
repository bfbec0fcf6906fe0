/*
 * Emergency screen that shows its layout, and on the phone button opens the dialer with the
 * sos_call_num number; Back closes it with the right_exit animation.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.R;

public class SoSActivity extends BaseActivity {

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.right_exit);
  }

  public void onBack(View view) {
    finish();
  }

  @Override
  @SuppressLint("ResourceAsColor")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rental_sos);
    
  }

  public void onPhone(View view) {
	  // Spaces are removed from the number before it goes into the tel: URI; ACTION_DIAL only
	  // fills in the dialer, and the user still places the call.
	  String phoneNum = getString(R.string.sos_call_num);
	  // 呼叫功能
	  Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
	                + phoneNum.replace(" ", "")));// 启动 
	  startActivity(intent);
  }

}
