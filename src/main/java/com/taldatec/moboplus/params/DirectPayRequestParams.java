package com.taldatec.moboplus.params;

import java.io.Serializable;

/**
 * The order that the pay app is asked to pay, passed to it as the DIRECT_PAY_PARAMS extra.
 */
public class DirectPayRequestParams implements Serializable {
	public String platformID;
	public String merchNo;
	public String tradeNo;
	public String tradeDate;
	public String amt;
	public String merchUrl;
	public String merchParam;
	public String tradeSummary;
	public String sigMessage;
}
