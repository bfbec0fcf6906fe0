/*
 * Maps a bank identifier to a drawable resource id. A code maps to a small icon or to a logo, and
 * a name maps to the same small icon. Every lookup starts from bank_icon_00 and overwrites it on
 * the first matching branch, so unknown input returns that default. The code table and the name
 * table use the same icon order, so a code and its matching name pick the same small icon.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.taldatec.scar.R;

public class BankIconUtils {
	
	/**
	 * Codes are matched regardless of case because they are upper-cased in the default locale,
	 * which the annotation accepts. A null code throws NullPointerException.
	 */
	@SuppressLint("DefaultLocale")
	public static int getBankIconRes(String bankCode) {
		int iconRes = R.drawable.bank_icon_00;
		// The argument is replaced by its upper-cased form, so every later comparison needs only
		// upper-case literals.
		bankCode = bankCode.toUpperCase();
		if (bankCode.equals("ICBC")) {
			iconRes = R.drawable.b1;
		} else if (bankCode.equals("ABC")) {
			iconRes = R.drawable.b2;
		} else if (bankCode.equals("CCB")) {
			iconRes = R.drawable.b3;
		} else if (bankCode.equals("BCM")
				|| bankCode.equals("COMM")) {
			iconRes = R.drawable.b4;
		} else if (bankCode.equals("CNCB")) {
			iconRes = R.drawable.b5;
		} else if (bankCode.equals("CEB")) {
			iconRes = R.drawable.b6;
		} else if (bankCode.equals("HXB")) {
			iconRes = R.drawable.b7;
		} else if (bankCode.equals("CMB")) {
			iconRes = R.drawable.b8;
		} else if (bankCode.equals("CIB")) {
			iconRes = R.drawable.b9;
		} else if (bankCode.equals("SPDB")) {
			iconRes = R.drawable.b10;
		} else if (bankCode.equals("CMBC")) {
			iconRes = R.drawable.b11;
		} else if (bankCode.equals("BOC")) {
			iconRes = R.drawable.b12;
		} else if (bankCode.equals("PSBC")) {
			iconRes = R.drawable.b13;
		} else if (bankCode.equals("GDB")) {
			iconRes = R.drawable.b14;
		} else if (bankCode.equals("SDB")) {
			iconRes = R.drawable.b15;
		} else if (bankCode.equals("PAB")) {
			iconRes = R.drawable.b16;
		} else if (bankCode.equals("BOB")) {
			iconRes = R.drawable.b17;
		} else if (bankCode.equals("BKSH")) {
			iconRes = R.drawable.b18;
		} else if (bankCode.equals("code_weixin".toUpperCase())) {
			iconRes = R.drawable.icon_wechat;
		} else if (bankCode.equals("code_zhifubao".toUpperCase())) {
			iconRes = R.drawable.icon_alipay;
		}
		
		return iconRes;
	}	
	
	/**
	 * Matches by substring, not equality, in the order written. A full name with extra words still
	 * matches, and a name holding two fragments takes the earlier branch. Null or empty names
	 * return the default.
	 */
	public static int getBankIconResByName(String bankName) {
		
		int iconRes = R.drawable.bank_icon_00;
		
		if (!TextUtils.isEmpty(bankName)) {
			if (bankName.contains("工商银行")) {
				iconRes = R.drawable.b1;
			} else if (bankName.contains("农业银行")) {
				iconRes = R.drawable.b2;
			} else if (bankName.contains("建设银行")) {
				iconRes = R.drawable.b3;
			} else if (bankName.contains("交通银行")) {
				iconRes = R.drawable.b4;
			} else if (bankName.contains("中信银行")) {
				iconRes = R.drawable.b5;
			} else if (bankName.contains("光大银行")) {
				iconRes = R.drawable.b6;
			} else if (bankName.contains("华夏银行")) {
				iconRes = R.drawable.b7;
			} else if (bankName.contains("招商银行")) {
				iconRes = R.drawable.b8;
			} else if (bankName.contains("兴业银行")) {
				iconRes = R.drawable.b9;
			} else if (bankName.contains("浦发银行") || bankName.contains("浦东发展银行")) {
				iconRes = R.drawable.b10;
			} else if (bankName.contains("民生银行")) {
				iconRes = R.drawable.b11;
			} else if (bankName.contains("中国银行")) {
				iconRes = R.drawable.b12;
			} else if (bankName.contains("邮储")) {
				iconRes = R.drawable.b13;
			} else if (bankName.contains("广发银行")) {
				iconRes = R.drawable.b14;
			} else if (bankName.contains("深发银行")) {
				iconRes = R.drawable.b15;
			} else if (bankName.contains("平安银行")) {
				iconRes = R.drawable.b16;
			} else if (bankName.contains("北京银行")) {
				iconRes = R.drawable.b17;
			} else if (bankName.contains("上海银行")) {
				iconRes = R.drawable.b18;
			}
		}
		
		return iconRes;
	}
	
	/**
	 * Uses the same codes and default as getBankIconRes but picks from the larger logo set. Three
	 * codes have no logo and fall back to bank_icon_00, and the wallet codes reuse their small
	 * icons.
	 */
	@SuppressLint("DefaultLocale")
	public static int getBankLogoRes(String bankCode) {
		int iconRes = R.drawable.bank_icon_00;
		bankCode = bankCode.toUpperCase();
		if (bankCode.equals("ICBC")) {
			iconRes = R.drawable.icbc;
		} else if (bankCode.equals("ABC")) {
			iconRes = R.drawable.abc;
		} else if (bankCode.equals("CCB")) {
			iconRes = R.drawable.ccb;
		} else if (bankCode.equals("BCM")
				|| bankCode.equals("COMM")) {
			iconRes = R.drawable.comm;
		} else if (bankCode.equals("CNCB")) {
			iconRes = R.drawable.cncb;
		} else if (bankCode.equals("CEB")) {
			iconRes = R.drawable.ceb;
		} else if (bankCode.equals("HXB")) {
			iconRes = R.drawable.hxb;
		} else if (bankCode.equals("CMB")) {
			iconRes = R.drawable.cmb;
		} else if (bankCode.equals("CIB")) {
			iconRes = R.drawable.cib;
		} else if (bankCode.equals("SPDB")) {
			iconRes = R.drawable.spdb;
		} else if (bankCode.equals("CMBC")) {
			iconRes = R.drawable.cmbc;
		} else if (bankCode.equals("BOC")) {
			iconRes = R.drawable.boc;
		} else if (bankCode.equals("PSBC")) {
			iconRes = R.drawable.psbc;
		} else if (bankCode.equals("GDB")) {
			iconRes = R.drawable.gdb;
		} else if (bankCode.equals("SDB")) {
			// no logo for this bank, the default icon stays
		} else if (bankCode.equals("PAB")) {
			iconRes = R.drawable.pab;
		} else if (bankCode.equals("BOB")) {
			// no logo for this bank, the default icon stays
		} else if (bankCode.equals("BKSH")) {
			// no logo for this bank, the default icon stays
		} else if (bankCode.equals("code_weixin".toUpperCase())) {
			iconRes = R.drawable.icon_wechat;
		} else if (bankCode.equals("code_zhifubao".toUpperCase())) {
			iconRes = R.drawable.icon_alipay;
		}
		
		return iconRes;
	}
	
	
}
