package server;

/** Part of the backend replacement: a bank or credit card bound to a user's account. */
final class CardRecord {
	String id;
	int accountType = 1;
	String accountNum;
	String bankCode;
	String bankName;
	String holderName;
	String idcardNo;
	String expiry;
	String phone;
	boolean credit;
	int checkedStatus;
}
