package server;

/** Part of the backend replacement: a balance top-up, paid only when the billing side says so. */
final class ChargeRecord {
	String orderNo;
	String userId;
	double money;
	long created;
	boolean credited;
}
