package server;

/** Part of the backend replacement: a car, where it stands and its state. */
final class CarRecord {
	String id;
	String no;
	int typeId;
	String stationId;
	/** 0 free, 1 rented, 2 maintenance. */
	int status;
	/** Energy left, in percent. */
	int power;
	/** Range left, in km. */
	int mileage;
	/** "1" doors open, "0" closed. */
	String doors = "0";
}
