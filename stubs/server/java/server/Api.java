package server;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend replacement (stands in for the app's own server): the work of every API
 * path, done on the stored state from what the request carries. Callers hold no lock; every entry
 * point is synchronized.
 */
final class Api {
	/** A request the server turns down: the reply carries this code and message. */
	static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;
	private static final String PHONE = "1\\d{10}";

	private final Map<String, Object> version;
	private final Map<String, Object> limitRule;
	private final Map<String, Object> inviteCoupon;
	private final Map<String, Object> merchant;
	private final double speedKmh;
	private final List<Map<String, Object>> banks;
	private final List<Map<String, Object>> banners;
	private final List<Map<String, Object>> newUserCoupons;
	private final List<Map<String, Object>> couponCodes;
	private final Map<String, Map<String, Object>> carTypes = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, StationRecord> stations = new LinkedHashMap<String, StationRecord>();
	private final Map<String, CarRecord> cars = new LinkedHashMap<String, CarRecord>();
	private final Map<String, UserRecord> users = new LinkedHashMap<String, UserRecord>();
	private final Map<String, SmsRecord> sms = new HashMap<String, SmsRecord>();
	private final Map<String, SmsRecord> lastSms = new HashMap<String, SmsRecord>();
	private final Map<String, OrderRecord> orders = new LinkedHashMap<String, OrderRecord>();
	private final Map<String, ChargeRecord> charges = new HashMap<String, ChargeRecord>();
	private final Set<String> billingPaid = new HashSet<String>();
	private final Set<String> chargesPaid = new HashSet<String>();
	private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private final RsaKey rsa = new RsaKey();
	private final SecureRandom random = new SecureRandom();
	private final File files;
	private int seq;
	private int userSeq = 10000;

	@SuppressWarnings("unchecked")
	Api(Map<String, Object> seed, File files) {
		this.files = files;
		version = (Map<String, Object>) seed.get("version");
		limitRule = (Map<String, Object>) seed.get("limitRule");
		inviteCoupon = (Map<String, Object>) seed.get("inviteCoupon");
		merchant = (Map<String, Object>) seed.get("merchant");
		speedKmh = num(seed.get("averageSpeedKmh"));
		banks = (List<Map<String, Object>>) seed.get("banks");
		banners = (List<Map<String, Object>>) seed.get("banners");
		newUserCoupons = (List<Map<String, Object>>) seed.get("newUserCoupons");
		couponCodes = (List<Map<String, Object>>) seed.get("couponCodes");
		for (Map<String, Object> t : (List<Map<String, Object>>) seed.get("carTypes")) {
			carTypes.put(String.valueOf(t.get("typeId")), t);
		}
		for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("stations")) {
			StationRecord s = new StationRecord();
			s.id = (String) m.get("id");
			s.name = (String) m.get("name");
			s.address = (String) m.get("address");
			s.lat = num(m.get("lat"));
			s.lng = num(m.get("lng"));
			s.status = (int) num(m.get("status"));
			s.headName = (String) m.get("headName");
			s.headPhone = (String) m.get("headPhone");
			s.city = (String) m.get("city");
			s.totalNum = (int) num(m.get("totalNum"));
			stations.put(s.id, s);
		}
		for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("cars")) {
			CarRecord c = new CarRecord();
			c.id = (String) m.get("id");
			c.no = (String) m.get("no");
			c.typeId = (int) num(m.get("typeId"));
			c.stationId = (String) m.get("stationId");
			c.status = (int) num(m.get("status"));
			c.power = (int) num(m.get("power"));
			c.mileage = (int) num(m.get("mileage"));
			cars.put(c.id, c);
		}
	}

	// ---- entry points -------------------------------------------------------------------

	/** The reply's data for one API path; a Refusal for a request that is turned down. */
	synchronized Map<String, Object> call(String path, String token, Map<String, Object> b, String base) {
		switch (path) {
		case "/code/send":
		case "/code/resend":
			return sendCode(str(b, "phone"));
		case "/user/login":
			return login(b);
		case "/user/query":
			return userData(has(b, "userId") ? user(str(b, "userId"), token) : userByPhone(str(b, "phone"), token));
		case "/version/check":
			return checkVersion(str(b, "appId"), str(b, "verNo"), base);
		case "/parkpoint/query":
			return stationList(str(b, "status"));
		case "/parkpoint/detail":
			return stationJson(station(str(b, "id")));
		case "/parkpoint/getCarPoint":
			return position(station(str(b, "id")));
		case "/car/queryParkpoint":
			return position(station(car(str(b, "id")).stationId));
		case "/car/query":
			if (has(b, "userId")) {
				user(str(b, "userId"), token);
			}
			return carJson(car(str(b, "id")));
		case "/car/queryPrice":
			return priceList();
		case "/order/add":
			return addOrder(user(str(b, "userId"), token), b);
		case "/car/check":
			return checkCar(order(str(b, "orderNo"), token), b, token);
		case "/car/doorcontrol":
			return controlDoors(order(str(b, "orderNo"), token), str(b, "doorcmd"));
		case "/order/price":
			return orderPrice(order(str(b, "orderNo"), token));
		case "/car/returns":
			return returnCar(order(str(b, "orderNo"), token), str(b, "carId"));
		case "/order/pay":
			return pay(order(str(b, "orderNo"), token), b);
		case "/order/notifyUpdateStatus":
			return notifyPaid(order(str(b, "orderNo"), token), str(b, "channel"));
		case "/order/query":
			return queryOrders(user(str(b, "userId"), token), b);
		case "/coupons/query":
			return queryCoupons(user(str(b, "userId"), token), str(b, "status"));
		case "/couponcode/check":
			return checkCode(str(b, "code"), null);
		case "/couponcode/binding":
			return bindCode(user(str(b, "userId"), token), str(b, "code"));
		case "/account/query":
			return accountData(user(str(b, "userId"), token));
		case "/account/bindingBank":
			return bindBank(user(str(b, "userId"), token), b);
		case "/account/bindingCredit":
			return bindCredit(user(str(b, "userId"), token), b);
		case "/account/set":
			return setCard(user(str(b, "userId"), token), str(b, "accountNum"));
		case "/account/unbinding":
			return unbindCard(user(str(b, "userId"), token), str(b, "accountNum"), str(b, "accountType"));
		case "/accmoney/query":
			return billList(user(str(b, "userId"), token));
		case "/accmoney/charge":
			return createCharge(user(str(b, "userId"), token), str(b, "money"), base);
		case "/accmoney/chargeConfirm":
			return confirmCharge(user(str(b, "userId"), token), str(b, "orderNo"));
		case "/bank/query":
			return bankList();
		case "/user/realapply":
			return realApply(user(str(b, "userId"), token), b);
		case "/activitys/query":
			return bannerList(str(b, "top"), str(b, "status"), base);
		case "/feedback/add":
			return addFeedback(user(str(b, "userId"), token), str(b, "content"), str(b, "businessId"));
		default:
			return null;
		}
	}

	synchronized String lastCode(String phone) {
		SmsRecord r = lastSms.get(phone);
		return r == null ? null : r.code;
	}

	/** The billing side reports a rental paid: a payment waiting for it is settled. */
	synchronized void markPaid(String orderNo) {
		billingPaid.add(orderNo);
		OrderRecord o = orders.get(orderNo);
		if (o != null && o.status == 3 && o.pendingChannel != null) {
			UserRecord u = users.get(o.userId);
			settle(o, u, o.pendingChannel, usableCoupon(u, o.pendingCouponId), findCard(u, o.pendingAccountId));
		}
	}

	/** The billing side reports a top-up paid: its confirm may now credit the balance. */
	synchronized void markChargePaid(String orderNo) {
		chargesPaid.add(orderNo);
	}

	/** Stores an uploaded file under files/<pathName>/ and answers its address. */
	synchronized String storeUpload(String pathName, String fileName, byte[] content, String base) throws IOException {
		String ext = "jpg";
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
			ext = fileName.substring(dot + 1);
		}
		File dir = new File(files, pathName);
		dir.mkdirs();
		String name = stamp(System.currentTimeMillis()) + "-" + (++seq) + "." + ext;
		Files.write(new File(dir, name).toPath(), content);
		return base + "/files/" + pathName + "/" + name;
	}

	// ---- users and sessions -------------------------------------------------------------

	private UserRecord user(String userId, String token) {
		return session(users.get(userId), token);
	}

	private UserRecord userByPhone(String phone, String token) {
		return session(findByPhone(phone), token);
	}

	/** A request that names a user must carry that user's current token. */
	private UserRecord session(UserRecord u, String token) {
		if (u == null || token == null || !token.equals(u.token) || u.tokenDeadline < System.currentTimeMillis()) {
			throw new Refusal(5001, "Your session has ended, please log in again");
		}
		return u;
	}

	private UserRecord findByPhone(String phone) {
		for (UserRecord u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private Map<String, Object> sendCode(String phone) {
		if (!phone.matches(PHONE)) {
			throw new Refusal(1, "Please enter a valid phone number");
		}
		SmsRecord r = new SmsRecord();
		r.id = String.valueOf(900000 + (++seq));
		r.phone = phone;
		r.code = String.format("%06d", random.nextInt(1000000));
		r.sent = System.currentTimeMillis();
		sms.put(r.id, r);
		lastSms.put(phone, r);
		// the SMS gateway's part: the code goes to the console
		System.out.println("[SMS to " + phone + "] SCar verification code: " + r.code);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", r.id);
		data.put("phone", phone);
		return data;
	}

	/** Checks a code against the last one sent to that phone and uses it up. */
	private void useCode(String phone, String sendId, String code) {
		SmsRecord r = sms.get(sendId);
		if (r == null || !r.phone.equals(phone) || r != lastSms.get(phone) || r.used
				|| System.currentTimeMillis() - r.sent > 10 * MINUTE) {
			throw new Refusal(1, "The verification code has expired, please get a new one");
		}
		if (!r.code.equals(code)) {
			throw new Refusal(1, "Wrong verification code");
		}
		r.used = true;
	}

	private Map<String, Object> login(Map<String, Object> b) {
		String phone = str(b, "phone");
		useCode(phone, str(b, "sendId"), str(b, "validCode"));
		long now = System.currentTimeMillis();
		UserRecord u = findByPhone(phone);
		if (u == null) {
			u = new UserRecord();
			u.id = String.valueOf(++userSeq);
			u.phone = phone;
			u.created = now;
			u.couponCode = "SC" + u.id;
			users.put(u.id, u);
			for (Map<String, Object> c : newUserCoupons) {
				addCoupon(u, num(c.get("money")), (int) num(c.get("type")), (int) num(c.get("days")));
			}
		}
		u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		u.tokenDeadline = now + 30 * DAY;
		if (has(b, "couponCode")) {
			try {
				bindCode(u, str(b, "couponCode"));
			} catch (Refusal ignored) {
				// a code that cannot be bound does not stop the login
			}
		}
		return userData(u);
	}

	private Map<String, Object> userData(UserRecord u) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("token", u.token);
		data.put("couponCode", u.couponCode);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("id", u.id);
		info.put("phone", u.phone);
		info.put("name", u.name);
		info.put("account", round2(u.account));
		info.put("realNameStatus", u.realNameStatus);
		info.put("driverStatus", u.driverStatus);
		info.put("studentStatus", u.studentStatus);
		info.put("payStatus", u.payStatus);
		info.put("type", u.type);
		info.put("status", u.status);
		info.put("score", u.score);
		info.put("crTime", time(u.created));
		info.put("email", u.email);
		info.put("token", u.token);
		info.put("tokenDeadline", time(u.tokenDeadline));
		info.put("idcardImage", u.idcardImage);
		info.put("idcardedImage", u.idcardedImage);
		info.put("drivercardImage", u.drivercardImage);
		info.put("studentcardImage", u.studentcardImage);
		info.put("realNameReason", u.realNameReason);
		info.put("driverReason", u.driverReason);
		info.put("studentReason", u.studentReason);
		double couponMoney = 0;
		for (CouponRecord c : u.coupons) {
			if (couponStatus(c) == 0) {
				couponMoney += c.money;
			}
		}
		info.put("couponMoney", String.valueOf(round2(couponMoney)));
		data.put("userInfo", info);
		List<Object> unpaid = new ArrayList<Object>();
		for (OrderRecord o : orders.values()) {
			if (o.userId.equals(u.id)) {
				if (o.status == 0 || o.status == 1) {
					data.put("orderInfo", orderJson(o));
				} else if (o.status == 3) {
					unpaid.add(orderJson(o));
				}
			}
		}
		if (!unpaid.isEmpty()) {
			data.put("unpayOrder", unpaid);
		}
		return data;
	}

	private Map<String, Object> realApply(UserRecord u, Map<String, Object> b) {
		if (has(b, "studentcardImage")) {
			u.studentcardImage = str(b, "studentcardImage");
			u.studentStatus = 1;
			u.studentReason = "";
		} else if (has(b, "idcardImage") && has(b, "drivercardImage")) {
			u.idcardImage = str(b, "idcardImage");
			u.drivercardImage = str(b, "drivercardImage");
			u.realNameStatus = 1;
			u.driverStatus = 1;
			u.realNameReason = "";
			u.driverReason = "";
		} else {
			throw new Refusal(1, "Please upload the photos first");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("realNameStatus", u.realNameStatus);
		data.put("driverStatus", u.driverStatus);
		data.put("studentStatus", u.studentStatus);
		return data;
	}

	private Map<String, Object> addFeedback(UserRecord u, String content, String businessId) {
		if (content.trim().length() == 0) {
			throw new Refusal(1, "Please write your feedback");
		}
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("id", String.valueOf(feedback.size() + 1));
		f.put("userId", u.id);
		f.put("content", content);
		f.put("businessId", businessId);
		f.put("crTime", time(System.currentTimeMillis()));
		feedback.add(f);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", f.get("id"));
		return data;
	}

	synchronized void publishVersion(String verNo, int updateFlag) {
		version.put("verNo", verNo);
		version.put("updateFlag", updateFlag);
	}

	// ---- version, banners, banks --------------------------------------------------------

	private Map<String, Object> checkVersion(String appId, String verNo, String base) {
		if (!appId.equals(version.get("appId"))) {
			throw new Refusal(1, "Unknown application");
		}
		String stored = (String) version.get("verNo");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("verNo", stored);
		data.put("content", version.get("content"));
		// a client already on the stored version has nothing to update
		data.put("updateFlag", stored.equals(verNo) ? 0 : (int) num(version.get("updateFlag")));
		data.put("osVer", version.get("osVer"));
		data.put("localUrl", address((String) version.get("localUrl"), base));
		data.put("marketUrl", version.get("marketUrl"));
		return data;
	}

	private Map<String, Object> bannerList(String top, String status, String base) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : banners) {
			if ((top.length() == 0 || top.equals(String.valueOf(m.get("top"))))
					&& (status.length() == 0 || status.equals(String.valueOf(m.get("status"))))) {
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("id", m.get("id"));
				a.put("name", m.get("name"));
				a.put("content", m.get("content"));
				a.put("image", address("/files/" + m.get("image"), base));
				list.add(a);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("activityList", list);
		return data;
	}

	/** The banner images the seed names, as files served under /files/. */
	List<String> bannerImages() {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> m : banners) {
			names.add((String) m.get("image"));
		}
		return names;
	}

	private Map<String, Object> bankList() {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : banks) {
			Map<String, Object> bank = new LinkedHashMap<String, Object>();
			bank.put("code", m.get("code"));
			bank.put("name", m.get("name"));
			list.add(bank);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("bankList", list);
		return data;
	}

	// ---- stations and cars --------------------------------------------------------------

	private StationRecord station(String id) {
		StationRecord s = stations.get(id);
		if (s == null) {
			throw new Refusal(1, "No such station");
		}
		return s;
	}

	private CarRecord car(String id) {
		CarRecord c = cars.get(id);
		if (c == null) {
			throw new Refusal(1, "No car has this code");
		}
		return c;
	}

	private Map<String, Object> stationList(String status) {
		List<Object> list = new ArrayList<Object>();
		for (StationRecord s : stations.values()) {
			if (status.length() == 0 || status.equals(String.valueOf(s.status))) {
				list.add(stationJson(s));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("pointList", list);
		return data;
	}

	private Map<String, Object> stationJson(StationRecord s) {
		List<Object> carList = new ArrayList<Object>();
		int free = 0;
		for (CarRecord c : cars.values()) {
			// a rented car is away from its station
			if (c.stationId.equals(s.id) && c.status != 1) {
				carList.add(carJson(c));
				if (c.status == 0) {
					free++;
				}
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", s.id);
		m.put("name", s.name);
		m.put("address", s.address);
		m.put("num", Math.max(0, s.totalNum - carList.size()));
		m.put("lat", s.lat);
		m.put("lng", s.lng);
		m.put("status", s.status);
		m.put("headPhone", s.headPhone);
		m.put("headName", s.headName);
		m.put("city", s.city);
		m.put("useCarNum", free);
		m.put("totalNum", s.totalNum);
		m.put("totalCarNum", carList.size());
		m.put("carList", carList);
		return m;
	}

	private Map<String, Object> position(StationRecord s) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("lat", s.lat);
		data.put("lng", s.lng);
		return data;
	}

	private Map<String, Object> carJson(CarRecord c) {
		Map<String, Object> t = carTypes.get(String.valueOf(c.typeId));
		StationRecord s = stations.get(c.stationId);
		List<?> digits = (List<?>) limitRule.get("digits");
		int limitCarNo = 0;
		boolean limited = false;
		char last = c.no.charAt(c.no.length() - 1);
		for (Object d : digits) {
			limitCarNo = limitCarNo * 10 + (int) num(d);
			if (Character.isDigit(last) && last - '0' == (int) num(d)) {
				limited = true;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", c.id);
		m.put("no", c.no);
		m.put("typeId", c.typeId);
		m.put("typeName", t.get("name"));
		m.put("powerType", (int) num(t.get("powerType")));
		m.put("power", c.power);
		m.put("mileage", c.mileage);
		m.put("oil", c.power);
		m.put("status", c.status);
		m.put("limit", limited);
		m.put("limitCarNo", limitCarNo);
		m.put("city", s != null ? s.city : limitRule.get("city"));
		m.put("week", limitRule.get("week"));
		m.put("stationId", c.stationId);
		putPrices(m, t);
		return m;
	}

	private static void putPrices(Map<String, Object> m, Map<String, Object> t) {
		m.put("intervalsPriceBusy", num(t.get("intervalsPriceBusy")));
		m.put("intervals", (int) num(t.get("intervals")));
		m.put("dayPrice", num(t.get("dayPrice")));
		m.put("milesPrice", num(t.get("milesPrice")));
		m.put("intervalsPriceFree", num(t.get("intervalsPriceFree")));
		m.put("startTimeFree", t.get("startTimeFree"));
		m.put("endTimeFree", t.get("endTimeFree"));
	}

	private Map<String, Object> priceList() {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> t : carTypes.values()) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("carType", t.get("name"));
			putPrices(p, t);
			list.add(p);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("priceList", list);
		return data;
	}

	// ---- orders -------------------------------------------------------------------------

	private OrderRecord order(String orderNo, String token) {
		OrderRecord o = orders.get(orderNo);
		if (o == null) {
			throw new Refusal(1, "No such order");
		}
		user(o.userId, token);
		return o;
	}

	private Map<String, Object> addOrder(UserRecord u, Map<String, Object> b) {
		CarRecord c = car(str(b, "carId"));
		if (c.status != 0) {
			throw new Refusal(1, "This car cannot be rented now");
		}
		for (OrderRecord o : orders.values()) {
			if (o.userId.equals(u.id) && (o.status == 0 || o.status == 1)) {
				throw new Refusal(1, "You already have a car in use");
			}
		}
		long now = System.currentTimeMillis();
		OrderRecord o = new OrderRecord();
		o.orderNo = stamp(now) + String.format("%04d", ++seq % 10000);
		o.userId = u.id;
		o.carId = c.id;
		o.status = 0;
		o.crTime = now;
		o.userLat = str(b, "userLat");
		o.userLng = str(b, "userLng");
		orders.put(o.orderNo, o);
		c.status = 1;
		c.doors = "1";
		return withOrder(o);
	}

	private Map<String, Object> checkCar(OrderRecord o, Map<String, Object> b, String token) {
		if (has(b, "userId")) {
			user(str(b, "userId"), token);
		}
		if (!o.carId.equals(str(b, "carId"))) {
			throw new Refusal(1, "This order is for another car");
		}
		if (o.status != 0) {
			throw new Refusal(1, "This car has already been checked");
		}
		o.appearance = str(b, "appearance");
		o.interior = str(b, "interior");
		o.status = 1;
		return withOrder(o);
	}

	private Map<String, Object> controlDoors(OrderRecord o, String cmd) {
		if (o.status != 0 && o.status != 1) {
			throw new Refusal(1, "This order has ended");
		}
		if (!cmd.equals("0") && !cmd.equals("1")) {
			throw new Refusal(1, "Unknown door command");
		}
		CarRecord c = cars.get(o.carId);
		c.doors = cmd;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("carId", c.id);
		data.put("doorcmd", c.doors);
		return data;
	}

	private Map<String, Object> orderPrice(OrderRecord o) {
		if (o.status == 0 || o.status == 1) {
			price(o, System.currentTimeMillis());
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderNo", o.orderNo);
		data.put("price", o.totalMoney);
		data.put("miles", o.mileage);
		data.put("time", minutes(o));
		return data;
	}

	private Map<String, Object> returnCar(OrderRecord o, String carId) {
		if (o.status != 0 && o.status != 1) {
			throw new Refusal(1, "This car has already been returned");
		}
		if (!o.carId.equals(carId)) {
			throw new Refusal(1, "This is not the car you rented");
		}
		long now = System.currentTimeMillis();
		price(o, now);
		o.returnTime = now;
		o.status = o.totalMoney > 0 ? 3 : 2;
		CarRecord c = cars.get(o.carId);
		c.status = 0;
		c.doors = "0";
		c.mileage = Math.max(0, c.mileage - (int) Math.round(o.mileage));
		return withOrder(o);
	}

	/** Time used × the car type's prices (busy or free per started interval, at most dayPrice a day) plus mileage × milesPrice. */
	private void price(OrderRecord o, long end) {
		Map<String, Object> t = carTypes.get(String.valueOf(cars.get(o.carId).typeId));
		long perInterval = (long) num(t.get("intervals")) * MINUTE;
		long used = Math.max(0, end - o.crTime);
		long count = Math.max(1, (used + perInterval - 1) / perInterval);
		double total = 0;
		double dayTotal = 0;
		long day = 0;
		for (long i = 0; i < count; i++) {
			long at = o.crTime + i * perInterval;
			if ((at - o.crTime) / DAY != day) {
				total += Math.min(dayTotal, num(t.get("dayPrice")));
				dayTotal = 0;
				day = (at - o.crTime) / DAY;
			}
			dayTotal += num(t.get(isFree(t, at) ? "intervalsPriceFree" : "intervalsPriceBusy"));
		}
		total += Math.min(dayTotal, num(t.get("dayPrice")));
		// driven at the seed's average speed, never beyond the range the car had left
		double km = Math.min(used / 3600000.0 * speedKmh, cars.get(o.carId).mileage);
		o.mileage = Math.round(km * 10) / 10.0;
		o.intervalsMoney = round2(total);
		o.milesMoney = round2(o.mileage * num(t.get("milesPrice")));
		o.totalMoney = round2(o.intervalsMoney + o.milesMoney);
	}

	private static boolean isFree(Map<String, Object> t, long at) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(at);
		int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		int start = minuteOfDay((String) t.get("startTimeFree"));
		int end = minuteOfDay((String) t.get("endTimeFree"));
		return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
	}

	private static int minuteOfDay(String hhmm) {
		String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private static int minutes(OrderRecord o) {
		long end = o.returnTime > 0 ? o.returnTime : System.currentTimeMillis();
		return (int) ((end - o.crTime) / MINUTE);
	}

	private Map<String, Object> withOrder(OrderRecord o) {
		// the order's fields at the top of data (what the app's OrderInfo reads), and as "order"
		Map<String, Object> data = orderJson(o);
		data.put("order", orderJson(o));
		return data;
	}

	private Map<String, Object> orderJson(OrderRecord o) {
		long now = System.currentTimeMillis();
		if (o.status == 0 || o.status == 1) {
			price(o, now);
		}
		CarRecord c = cars.get(o.carId);
		Map<String, Object> t = carTypes.get(String.valueOf(c.typeId));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderNo", o.orderNo);
		m.put("carId", o.carId);
		m.put("userId", o.userId);
		m.put("status", o.status);
		m.put("paystatus", o.status == 2 ? "1" : "0");
		m.put("crTime", time(o.crTime));
		m.put("returnCarTime", o.returnTime > 0 ? time(o.returnTime) : "");
		m.put("systemTime", time(now));
		m.put("time", minutes(o));
		m.put("defaultReturnTime", 0);
		m.put("intervalsPriceBusy", num(t.get("intervalsPriceBusy")));
		m.put("intervalsPriceFree", num(t.get("intervalsPriceFree")));
		m.put("intervals", (int) num(t.get("intervals")));
		m.put("milesPrice", num(t.get("milesPrice")));
		m.put("miles", 1);
		m.put("mileage", o.mileage);
		m.put("no", c.no);
		m.put("typeName", t.get("name"));
		m.put("power", String.valueOf(c.power));
		m.put("totelMoney", o.totalMoney);
		m.put("totalInterValsMoney", o.intervalsMoney);
		m.put("totalMilesMoney", o.milesMoney);
		m.put("couponsMoney", o.couponsMoney);
		m.put("discountMoney", o.discountMoney);
		m.put("payMoney", o.status == 2 ? o.payMoney : round2(Math.max(0, o.totalMoney - o.discountMoney)));
		m.put("acountMoney", o.accountMoney);
		m.put("payCashMoney", o.payCashMoney);
		m.put("accountNum", o.accountNum);
		m.put("accountType", o.accountType);
		m.put("paymessage", o.payMessage);
		return m;
	}

	private Map<String, Object> queryOrders(UserRecord u, Map<String, Object> b) {
		List<Object> list = new ArrayList<Object>();
		if (has(b, "orderNo")) {
			OrderRecord o = orders.get(str(b, "orderNo"));
			if (o == null || !o.userId.equals(u.id)) {
				throw new Refusal(1, "No such order");
			}
			list.add(orderJson(o));
		} else {
			String status = str(b, "status");
			List<OrderRecord> all = new ArrayList<OrderRecord>(orders.values());
			for (int i = all.size() - 1; i >= 0; i--) {
				OrderRecord o = all.get(i);
				if (o.userId.equals(u.id) && (status.length() == 0 || status.equals(String.valueOf(o.status)))) {
					list.add(orderJson(o));
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderList", list);
		return data;
	}

	// ---- payment ------------------------------------------------------------------------

	private Map<String, Object> pay(OrderRecord o, Map<String, Object> b) {
		if (o.status == 2) {
			throw new Refusal(1, "This order is already paid");
		}
		if (o.status != 3) {
			throw new Refusal(1, "Return the car before paying");
		}
		UserRecord u = users.get(o.userId);
		String couponId = str(b, "couponsId");
		if (couponId.length() > 0 && usableCoupon(u, couponId) == null) {
			throw new Refusal(1, "This coupon cannot be used");
		}
		String accountId = str(b, "payAccountId");
		if (accountId.length() > 0 && findCard(u, accountId) == null) {
			throw new Refusal(1, "No such card");
		}
		String channel = str(b, "channel");
		if (channel.equals("account")) {
			settle(o, u, channel, usableCoupon(u, couponId), null);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("orderNo", o.orderNo);
			data.put("payMoney", o.payMoney);
			data.put("money", round2(u.account));
			return data;
		}
		if (!channel.equals("creditcard") && !channel.equals("wx") && !channel.equals("alipay")) {
			throw new Refusal(1, "Unknown way to pay");
		}
		if (channel.equals("creditcard") && accountId.length() == 0) {
			CardRecord checked = checkedCard(u);
			if (checked == null) {
				throw new Refusal(1, "Please add a card first");
			}
			accountId = checked.id;
		}
		// the card, Alipay and WeChat are billing: paid only when the billing side says so
		o.pendingChannel = channel;
		o.pendingCouponId = couponId;
		o.pendingAccountId = accountId;
		if (billingPaid.contains(o.orderNo)) {
			settle(o, u, channel, usableCoupon(u, couponId), findCard(u, accountId));
		}
		if (channel.equals("creditcard")) {
			if (o.status != 2) {
				o.payMessage = "The card payment was not confirmed";
				throw new Refusal(1, "unpaid");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("orderNo", o.orderNo);
			data.put("payMoney", o.payMoney);
			return data;
		}
		Map<String, Object> charge = new LinkedHashMap<String, Object>();
		charge.put("id", "ch_" + o.orderNo);
		charge.put("object", "charge");
		charge.put("orderNo", o.orderNo);
		charge.put("channel", channel);
		charge.put("amount", Math.round(due(o, usableCoupon(u, couponId)) * 100));
		charge.put("currency", "cny");
		charge.put("paid", o.status == 2);
		return charge;
	}

	private double due(OrderRecord o, CouponRecord coupon) {
		double couponMoney = coupon != null ? Math.min(coupon.money, o.totalMoney) : 0;
		return round2(Math.max(0, o.totalMoney - couponMoney - o.discountMoney));
	}

	/** Pays the order: the coupon, then the balance, then (not for "account") the billed rest. */
	private void settle(OrderRecord o, UserRecord u, String channel, CouponRecord coupon, CardRecord card) {
		double due = due(o, coupon);
		boolean fromAccount = channel.equals("account");
		if (fromAccount && u.account + 0.001 < due) {
			throw new Refusal(1, "Your balance is too low, please top up or choose another way to pay");
		}
		double fromBalance = fromAccount ? due : round2(Math.min(Math.max(0, u.account), due));
		if (fromBalance > 0) {
			u.account = round2(u.account - fromBalance);
			bill(u, -fromBalance, "Rental " + o.orderNo);
		}
		if (coupon != null) {
			coupon.status = 1;
			coupon.orderNo = o.orderNo;
			coupon.useTime = time(System.currentTimeMillis());
			o.couponsMoney = round2(Math.min(coupon.money, o.totalMoney));
		}
		o.payMoney = due;
		o.accountMoney = fromBalance;
		o.payCashMoney = round2(due - fromBalance);
		o.payChannel = channel;
		o.accountType = fromAccount ? 3 : channel.equals("alipay") ? 2 : channel.equals("wx") ? 5 : 1;
		o.accountNum = card != null ? card.accountNum : "";
		o.payMessage = "";
		o.status = 2;
		o.pendingChannel = null;
	}

	private Map<String, Object> notifyPaid(OrderRecord o, String channel) {
		if (o.status != 2) {
			throw new Refusal(1, "unpaid");
		}
		if (channel.length() > 0) {
			o.payChannel = channel;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderNo", o.orderNo);
		data.put("status", o.status);
		data.put("channel", o.payChannel);
		return data;
	}

	// ---- coupons ------------------------------------------------------------------------

	private void addCoupon(UserRecord u, double money, int type, int days) {
		CouponRecord c = new CouponRecord();
		c.id = String.valueOf(500000 + (++seq));
		c.money = money;
		c.type = type;
		c.userId = u.id;
		c.lasts = date(System.currentTimeMillis() + days * DAY);
		u.coupons.add(c);
	}

	/** 0 usable, 1 used, 2 outdated (unused past its last day). */
	private static int couponStatus(CouponRecord c) {
		if (c.status != 0) {
			return c.status;
		}
		return c.lasts.compareTo(date(System.currentTimeMillis())) < 0 ? 2 : 0;
	}

	private static CouponRecord usableCoupon(UserRecord u, String id) {
		for (CouponRecord c : u.coupons) {
			if (c.id.equals(id) && couponStatus(c) == 0) {
				return c;
			}
		}
		return null;
	}

	private Map<String, Object> queryCoupons(UserRecord u, String status) {
		List<Object> list = new ArrayList<Object>();
		for (CouponRecord c : u.coupons) {
			int s = couponStatus(c);
			boolean wanted = status.equals("3") ? s != 0 : status.length() == 0 || status.equals(String.valueOf(s));
			if (wanted) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", c.id);
				m.put("money", c.money);
				m.put("status", s);
				m.put("userId", c.userId);
				m.put("lasts", c.lasts);
				m.put("type", c.type);
				m.put("orderNo", c.orderNo);
				m.put("useTime", c.useTime);
				list.add(m);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("CouponInfoList", list);
		data.put("SystemCurrentTime", time(System.currentTimeMillis()));
		return data;
	}

	/** The seed's codes, then the users' own share codes (not usable by their owner). */
	private Map<String, Object> findCode(String code, UserRecord u) {
		for (Map<String, Object> m : couponCodes) {
			if (code.equalsIgnoreCase((String) m.get("code"))) {
				return m;
			}
		}
		for (UserRecord owner : users.values()) {
			if (code.equalsIgnoreCase(owner.couponCode) && owner != u) {
				return inviteCoupon;
			}
		}
		throw new Refusal(1, "This code is not valid");
	}

	private Map<String, Object> checkCode(String code, UserRecord u) {
		Map<String, Object> m = findCode(code.trim(), u);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("code", code.trim());
		data.put("codeTypeValue", num(m.get("value")));
		data.put("couponClass", (int) num(m.get("couponClass")));
		return data;
	}

	private Map<String, Object> bindCode(UserRecord u, String code) {
		Map<String, Object> m = findCode(code.trim(), u);
		String key = code.trim().toUpperCase();
		if (u.boundCodes.contains(key)) {
			throw new Refusal(1, "You have already used this code");
		}
		u.boundCodes.add(key);
		addCoupon(u, num(m.get("value")), 0, (int) num(m.get("days")));
		Map<String, Object> data = checkCode(code, u);
		data.put("id", u.coupons.get(u.coupons.size() - 1).id);
		return data;
	}

	// ---- cards, balance, bills ----------------------------------------------------------

	private static CardRecord findCard(UserRecord u, String id) {
		for (CardRecord c : u.cards) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private static CardRecord checkedCard(UserRecord u) {
		for (CardRecord c : u.cards) {
			if (c.checkedStatus == 1) {
				return c;
			}
		}
		return u.cards.isEmpty() ? null : u.cards.get(0);
	}

	private Map<String, Object> accountData(UserRecord u) {
		List<Object> list = new ArrayList<Object>();
		for (CardRecord c : u.cards) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", c.id);
			m.put("accountType", c.accountType);
			m.put("accountNum", c.accountNum);
			m.put("bankName", c.bankName);
			m.put("bankCode", c.bankCode);
			m.put("activationStatus", 1);
			m.put("checkedStatus", c.checkedStatus);
			list.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("money", round2(u.account));
		data.put("accountList", list);
		return data;
	}

	private void addCard(UserRecord u, CardRecord card) {
		for (CardRecord c : u.cards) {
			if (c.accountNum.equals(card.accountNum)) {
				throw new Refusal(1, "This card is already bound");
			}
		}
		card.id = String.valueOf(700000 + (++seq));
		card.checkedStatus = u.cards.isEmpty() ? 1 : 0;
		u.cards.add(card);
		u.payStatus = 1;
	}

	private Map<String, Object> cardAdded(UserRecord u, CardRecord card) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", card.id);
		data.put("bankName", card.bankName);
		data.put("accountNum", card.accountNum);
		data.put("payStatus", u.payStatus);
		return data;
	}

	private String decrypt(String value) {
		try {
			return rsa.decrypt(value).trim();
		} catch (Exception e) {
			throw new Refusal(1, "The card details could not be read");
		}
	}

	private Map<String, Object> bindBank(UserRecord u, Map<String, Object> b) {
		Map<String, Object> bank = null;
		for (Map<String, Object> m : banks) {
			if (str(b, "bankCode").equalsIgnoreCase((String) m.get("code"))) {
				bank = m;
			}
		}
		if (bank == null) {
			throw new Refusal(1, "This bank is not supported");
		}
		String name = decrypt(str(b, "cardName"));
		String idcardNo = decrypt(str(b, "idcardNo"));
		String accountNum = decrypt(str(b, "accountNum")).replace(" ", "");
		if (!accountNum.matches("\\d{12,19}")) {
			throw new Refusal(1, "Invalid card number");
		}
		if (name.length() == 0) {
			throw new Refusal(1, "Please enter the card holder's name");
		}
		if (!idcardNo.matches("\\d{17}[\\dXx]|\\d{15}")) {
			throw new Refusal(1, "Invalid ID number");
		}
		CardRecord card = new CardRecord();
		card.accountNum = accountNum;
		card.bankCode = (String) bank.get("code");
		card.bankName = (String) bank.get("name");
		card.holderName = name;
		card.idcardNo = idcardNo;
		addCard(u, card);
		return cardAdded(u, card);
	}

	/** A field sent plain, or RSA-encrypted like the debit card's fields. */
	private String plainOrDecrypted(String value, String plain) {
		String v = value.replace(" ", "");
		return v.matches(plain) || v.length() == 0 ? v : decrypt(value).replace(" ", "");
	}

	private Map<String, Object> bindCredit(UserRecord u, Map<String, Object> b) {
		String accountNum = plainOrDecrypted(str(b, "accountNum"), "\\d+");
		String expiry = plainOrDecrypted(str(b, "expiry"), "\\d{2}/?\\d{2}");
		String phone = plainOrDecrypted(str(b, "phone"), "\\d+");
		if (!accountNum.matches("\\d{13,19}")) {
			throw new Refusal(1, "Invalid card number");
		}
		if (!expiry.matches("\\d{2}/?\\d{2}")) {
			throw new Refusal(1, "Invalid expiry date");
		}
		String digits = expiry.replace("/", "");
		int month = Integer.parseInt(digits.substring(0, 2));
		int year = 2000 + Integer.parseInt(digits.substring(2));
		Calendar now = Calendar.getInstance();
		if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
			throw new Refusal(1, "This card has expired");
		}
		if (!phone.matches(PHONE)) {
			throw new Refusal(1, "Please enter a valid phone number");
		}
		// a phone other than the account's must prove itself with an SMS code
		if (!phone.equals(u.phone) || has(b, "validCode")) {
			useCode(phone, str(b, "sendId"), str(b, "validCode"));
		}
		CardRecord card = new CardRecord();
		card.accountNum = accountNum;
		card.expiry = digits.substring(0, 2) + "/" + digits.substring(2);
		card.phone = phone;
		card.credit = true;
		String bankCode = str(b, "bankCode");
		card.bankCode = bankCode;
		card.bankName = "信用卡";
		for (Map<String, Object> m : banks) {
			if (bankCode.equalsIgnoreCase((String) m.get("code"))) {
				card.bankName = m.get("name") + " 信用卡";
			}
		}
		addCard(u, card);
		return cardAdded(u, card);
	}

	private Map<String, Object> setCard(UserRecord u, String accountNum) {
		CardRecord chosen = null;
		for (CardRecord c : u.cards) {
			if (c.accountNum.equals(accountNum.replace(" ", ""))) {
				chosen = c;
			}
		}
		if (chosen == null) {
			throw new Refusal(1, "No such card");
		}
		for (CardRecord c : u.cards) {
			c.checkedStatus = c == chosen ? 1 : 0;
		}
		return accountData(u);
	}

	private Map<String, Object> unbindCard(UserRecord u, String accountNum, String accountType) {
		for (Iterator<CardRecord> it = u.cards.iterator(); it.hasNext();) {
			CardRecord c = it.next();
			if (c.accountNum.equals(accountNum.replace(" ", ""))
					&& (accountType.length() == 0 || accountType.equals(String.valueOf(c.accountType)))) {
				it.remove();
				if (c.checkedStatus == 1 && !u.cards.isEmpty()) {
					u.cards.get(0).checkedStatus = 1;
				}
				u.payStatus = u.cards.isEmpty() ? 0 : 1;
				return accountData(u);
			}
		}
		throw new Refusal(1, "No such card");
	}

	private void bill(UserRecord u, double money, String remark) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("money", round2(money));
		r.put("crTime", time(System.currentTimeMillis()));
		r.put("remark", remark);
		u.bills.add(r);
	}

	private Map<String, Object> billList(UserRecord u) {
		List<Object> list = new ArrayList<Object>();
		for (int i = u.bills.size() - 1; i >= 0; i--) {
			list.add(u.bills.get(i));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("money", round2(u.account));
		data.put("list", list);
		return data;
	}

	private Map<String, Object> createCharge(UserRecord u, String money, String base) {
		double amount;
		try {
			amount = round2(Double.parseDouble(money));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new Refusal(1, "Please enter the amount to top up");
		}
		long now = System.currentTimeMillis();
		ChargeRecord c = new ChargeRecord();
		c.orderNo = "CZ" + stamp(now) + String.format("%04d", ++seq % 10000);
		c.userId = u.id;
		c.money = amount;
		c.created = now;
		charges.put(c.orderNo, c);
		String amt = String.format("%.2f", amount);
		StringBuilder info = new StringBuilder();
		info.append("platformID=").append(enc(merchant.get("platformID")));
		info.append("&merchNo=").append(enc(merchant.get("merchNo")));
		info.append("&orderNo=").append(enc(c.orderNo));
		info.append("&tradeDate=").append(new SimpleDateFormat("yyyyMMdd").format(new Date(now)));
		info.append("&amt=").append(amt);
		info.append("&merchUrl=").append(enc(base + "/v1/webus/accmoney/chargeConfirm"));
		info.append("&merchParam=").append(enc(u.id));
		info.append("&tradeSummary=").append(enc(merchant.get("tradeSummary")));
		String sign = md5(info + "&key=" + merchant.get("key"));
		info.append("&signMsg=").append(sign);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderNo", c.orderNo);
		data.put("money", amount);
		data.put("info", info.toString());
		return data;
	}

	private Map<String, Object> confirmCharge(UserRecord u, String orderNo) {
		ChargeRecord c = charges.get(orderNo);
		if (c == null || !c.userId.equals(u.id)) {
			throw new Refusal(1, "No such top-up");
		}
		if (!chargesPaid.contains(orderNo)) {
			throw new Refusal(1, "unpaid");
		}
		if (!c.credited) {
			c.credited = true;
			u.account = round2(u.account + c.money);
			bill(u, c.money, "Top-up " + c.orderNo);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderNo", orderNo);
		data.put("money", round2(u.account));
		return data;
	}

	// ---- helpers ------------------------------------------------------------------------

	private static boolean has(Map<String, Object> b, String key) {
		return str(b, key).length() > 0;
	}

	static String str(Map<String, Object> b, String key) {
		Object v = b == null ? null : b.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static double num(Object v) {
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
	}

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	private static String stamp(long ms) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
	}

	private static String address(String path, String base) {
		return path.startsWith("/") ? base + path : path;
	}

	private static String enc(Object value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
