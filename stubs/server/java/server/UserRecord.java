package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Part of the backend replacement: a user with its session, balance, cards and coupons. */
final class UserRecord {
	String id;
	String phone;
	String name = "";
	String email = "";
	int score;
	double account;
	int type;
	int status = 1;
	long created;
	String token = "";
	long tokenDeadline;
	int realNameStatus;
	int driverStatus;
	int studentStatus;
	int payStatus;
	String idcardImage = "";
	String idcardedImage = "";
	String drivercardImage = "";
	String studentcardImage = "";
	String realNameReason = "";
	String driverReason = "";
	String studentReason = "";
	String couponCode;
	final List<CouponRecord> coupons = new ArrayList<CouponRecord>();
	final List<CardRecord> cards = new ArrayList<CardRecord>();
	/** One record (money, crTime, remark) per balance change, oldest first. */
	final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
	final Set<String> boundCodes = new HashSet<String>();
}
