// Stand-in for the outside billing SDK's payment screen (Alipay / WeChat charge), which is not
// rebuilt: it takes no payment and answers at once with pay_result "fail" (unpaid). Not the SDK.
package com.taldatec.scar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		finish();
	}
}
