package server;

/** Part of the backend replacement: a rental order through its states. */
final class OrderRecord {
	String orderNo;
	String userId;
	String carId;
	/** 0 new (doors unlocked), 1 in use (pickup checked), 3 returned and unpaid, 2 paid. */
	int status;
	long crTime;
	long returnTime;
	String userLat = "";
	String userLng = "";
	String appearance = "";
	String interior = "";
	double mileage;
	double intervalsMoney;
	double milesMoney;
	double totalMoney;
	double couponsMoney;
	double discountMoney;
	double payMoney;
	double accountMoney;
	double payCashMoney;
	String accountNum = "";
	int accountType;
	String payChannel = "";
	String payMessage = "";
	/** A payment handed to billing (card, Alipay, WeChat) and waiting for its answer. */
	String pendingChannel;
	String pendingCouponId;
	String pendingAccountId;
}
