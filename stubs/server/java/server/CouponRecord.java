package server;

/** Part of the backend replacement: a user's coupon. */
final class CouponRecord {
	String id;
	double money;
	int type;
	/** 0 unused, 1 used; an unused coupon past its last day is reported as 2 (outdated). */
	int status;
	String userId;
	/** Last valid day, yyyy-MM-dd. */
	String lasts;
	String orderNo = "";
	String useTime = "";
}
