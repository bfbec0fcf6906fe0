package server;

/** Part of the backend replacement: a station (parking point) as the seed data gives it. */
final class StationRecord {
	String id;
	String name;
	String address;
	double lat;
	double lng;
	int status;
	String headName;
	String headPhone;
	String city;
	int totalNum;
}
