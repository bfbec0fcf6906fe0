package server;

/** Part of the backend replacement: an SMS code sent to a phone. */
final class SmsRecord {
	String id;
	String phone;
	String code;
	long sent;
	boolean used;
}
