/*
 * Stand-in for the shop's web services: the shop's data. The catalog comes from
 * stubs/shop/data/catalog.json (or the class path resource /catalog.json); the accounts, address
 * books, carts, wish lists, reviews, orders and stock change as the routes in ShopRoutes run.
 */
package shopstub;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopState {
	static final String BASE = "http://www.shop.example";

	record Upload(String name, byte[] data) {}

	static final class Customer {
		String id, email, password, first, last, phone, newsletter = "0", image = "", fbId = "", googleId = "";
		String payment = "", shipping = "", lang, currency, defaultAddress = "";
		final List<Line> cart = new ArrayList<>();
		final Set<String> wishes = new LinkedHashSet<>();
	}

	/** A cart line: product, chosen option values as {option_id, option_value_id}, quantity. */
	static final class Line {
		final String pid;
		final List<String[]> opts;
		int qty;

		Line(String pid, List<String[]> opts, int qty) {
			this.pid = pid;
			this.opts = opts;
			this.qty = qty;
		}
	}

	record OrderLine(String pid, String name, String model, int qty, double unit, String options) {}

	static final class Order {
		String id, customerId, date, name, status, symbol, payment, shipping;
		double rate;
		final List<OrderLine> lines = new ArrayList<>();

		double subTotal() {
			return lines.stream().mapToDouble(l -> l.unit() * l.qty()).sum();
		}
	}

	record Review(String id, String pid, String author, String text, int rating, String date) {}

	final JSONObject cat, settings;
	final Map<String, JSONObject> products = new LinkedHashMap<>(), options = new LinkedHashMap<>(), values = new HashMap<>(),
			attributes = new LinkedHashMap<>(), filterGroups = new LinkedHashMap<>(), filters = new HashMap<>(),
			countries = new LinkedHashMap<>(), languages = new LinkedHashMap<>(), currencies = new LinkedHashMap<>(),
			information = new LinkedHashMap<>();
	final Map<String, JSONObject> attributeGroups = new LinkedHashMap<>();
	final Map<String, String> optionOfValue = new HashMap<>(), groupOfAttribute = new HashMap<>(), groupOfFilter = new HashMap<>(), brands = new LinkedHashMap<>(),
			tagIds = new LinkedHashMap<>();

	// State that the routes change; reset() brings back the fresh state.
	final Map<String, Integer> stock = new HashMap<>(), optStock = new HashMap<>(), downloadsLeft = new HashMap<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final Map<String, JSONObject> addresses = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<Review> reviews = new ArrayList<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, Upload> uploads = new HashMap<>();
	int nextCustomer, nextAddress, nextOrder, nextReview, nextUpload;
	long epoch;
	boolean maintenance;

	// The customer of the call being answered and the language and currency it sees.
	Customer cust;
	JSONObject lang, texts, cur;

	ShopState() throws IOException {
		cat = parse(readCatalog());
		settings = cat.optJSONObject("settings");
		for (JSONObject p : objs(cat.optJSONArray("products"))) {
			products.put(p.optString("product_id"), p);
			for (String tag : strs(p.optJSONArray("tags")))
				tagIds.putIfAbsent(tag, String.valueOf(tagIds.size() + 1));
		}
		for (JSONObject o : objs(cat.optJSONArray("options"))) {
			options.put(o.optString("option_id"), o);
			for (JSONObject v : objs(o.optJSONArray("values"))) {
				values.put(v.optString("option_value_id"), v);
				optionOfValue.put(v.optString("option_value_id"), o.optString("option_id"));
			}
		}
		index(cat.optJSONArray("attribute_groups"), "attribute_group_id", attributeGroups);
		for (JSONObject g : objs(cat.optJSONArray("attribute_groups")))
			for (JSONObject a : objs(g.optJSONArray("attributes")))
			{
				attributes.put(a.optString("attribute_id"), a);
				groupOfAttribute.put(a.optString("attribute_id"), g.optString("attribute_group_id"));
			}
		for (JSONObject g : objs(cat.optJSONArray("filter_groups"))) {
			filterGroups.put(g.optString("filter_group_id"), g);
			for (JSONObject f : objs(g.optJSONArray("filters"))) {
				filters.put(f.optString("filter_id"), f);
				groupOfFilter.put(f.optString("filter_id"), g.optString("filter_group_id"));
			}
		}
		for (JSONObject b : objs(cat.optJSONArray("brands")))
			brands.put(b.optString("brand_id"), b.optString("name"));
		index(cat.optJSONArray("countries"), "country_id", countries);
		index(cat.optJSONArray("languages"), "language_id", languages);
		index(cat.optJSONArray("currencies"), "code", currencies);
		index(cat.optJSONArray("information"), "information_id", information);
		reset();
	}

	private static String readCatalog() throws IOException {
		Path file = Path.of("stubs/shop/data/catalog.json");
		if (Files.isRegularFile(file))
			return Files.readString(file, StandardCharsets.UTF_8);
		try (InputStream in = ShopState.class.getResourceAsStream("/catalog.json")) {
			if (in == null)
				throw new IOException("catalog.json not found in stubs/shop/data/ nor on the class path");
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Back to the catalog's stock and reviews and the seeded accounts, orders included. */
	synchronized void reset() {
		maintenance = false;
		epoch = System.currentTimeMillis();
		nextCustomer = nextAddress = nextOrder = nextReview = nextUpload = 1;
		for (Map<?, ?> m : List.of(stock, optStock, downloadsLeft, customers, addresses, tokens, uploads))
			m.clear();
		orders.clear();
		reviews.clear();
		for (JSONObject p : products.values()) {
			String pid = p.optString("product_id");
			stock.put(pid, p.optInt("quantity"));
			for (JSONObject po : objs(p.optJSONArray("options")))
				for (JSONObject v : objs(po.optJSONArray("values")))
					optStock.put(pid + ":" + v.optString("option_value_id"), v.optInt("quantity"));
		}
		for (JSONObject r : objs(cat.optJSONArray("reviews")))
			reviews.add(new Review(String.valueOf(nextReview++), r.optString("product_id"), r.optString("author"), r.optString("text"),
					r.optInt("rating"), r.optString("date")));
		JSONObject seed = cat.optJSONObject("seed");
		for (JSONObject s : objs(seed == null ? null : seed.optJSONArray("customers"))) {
			Customer c = newCustomer(s.optString("email"), s.optString("password"), s.optString("firstname"), s.optString("lastname"),
					s.optString("telephone"));
			c.newsletter = s.optString("newsletter", "0");
			for (JSONObject a : objs(s.optJSONArray("addresses")))
				saveAddress(c, a, a.optBoolean("default"));
			for (JSONObject o : objs(s.optJSONArray("orders"))) {
				for (JSONObject l : objs(o.optJSONArray("products")))
					c.cart.add(new Line(l.optString("product_id"), new ArrayList<>(), l.optInt("quantity")));
				setContext(c);
				placeOrder(c, o.optString("date"), o.optString("status"));
			}
		}
	}

	Customer newCustomer(String email, String password, String first, String last, String phone) {
		Customer c = new Customer();
		c.id = String.valueOf(nextCustomer++);
		c.email = email;
		c.password = password;
		c.first = first;
		c.last = last;
		c.phone = phone;
		c.lang = settings.optString("default_language");
		c.currency = settings.optString("default_currency");
		customers.put(c.id, c);
		return c;
	}

	Customer byEmail(String email) {
		for (Customer c : customers.values())
			if (!email.isBlank() && c.email.equalsIgnoreCase(email.trim()))
				return c;
		return null;
	}

	void setContext(Customer c) {
		cust = c;
		lang = languages.get(c != null ? c.lang : settings.optString("default_language"));
		texts = lang.optJSONObject("texts");
		cur = currencies.get(c != null ? c.currency : settings.optString("default_currency"));
	}

	// ---- texts, money, JSON

	/** A text of the customer's language; messages the language lacks come in the shop's default language. */
	String t(String key, Object... args) {
		String text = texts.optString(key, languages.get(settings.optString("default_language")).optJSONObject("texts").optString(key, key));
		return args.length == 0 ? text : String.format(text, args);
	}

	/** A catalog text: plain, or an object with one text per language code. */
	String loc(Object value) {
		if (value instanceof JSONObject o)
			return o.optString(lang.optString("code"), o.optString("en"));
		return value == null ? "" : String.valueOf(value);
	}

	String money(double base) {
		return String.format(Locale.US, "%.2f", base * cur.optDouble("rate", 1));
	}

	static String today() {
		return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONObject put(JSONObject o, Object... keysAndValues) {
		try {
			for (int i = 0; i < keysAndValues.length; i += 2)
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			return o;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONObject o(Object... keysAndValues) {
		return put(new JSONObject(), keysAndValues);
	}

	static JSONArray arr(List<?> items) {
		return new JSONArray(items);
	}

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			list.add(a.optJSONObject(i));
		return list;
	}

	static List<String> strs(JSONArray a) {
		List<String> list = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			list.add(a.optString(i));
		return list;
	}

	private static void index(JSONArray a, String key, Map<String, JSONObject> into) {
		for (JSONObject o : objs(a))
			into.put(o.optString(key), o);
	}

	// ---- products

	static String image(String pid, int n) {
		return BASE + "/image/catalog/product-" + pid + "-" + n + ".png";
	}

	/** The special price while it runs (some end a number of hours after the start), else null. */
	Double special(JSONObject p) {
		if (!p.has("special") || p.has("special_hours") && System.currentTimeMillis() >= specialEnd(p))
			return null;
		return p.optDouble("special");
	}

	long specialEnd(JSONObject p) {
		return epoch + p.optLong("special_hours") * 3600_000L;
	}

	double effectivePrice(JSONObject p) {
		Double special = special(p);
		return special != null ? special : p.optDouble("price");
	}

	int rating(String pid) {
		return (int) Math.round(reviews.stream().filter(r -> r.pid().equals(pid)).mapToInt(Review::rating).average().orElse(0));
	}

	JSONObject productOption(JSONObject p, String optionId) {
		for (JSONObject po : objs(p == null ? null : p.optJSONArray("options")))
			if (po.optString("option_id").equals(optionId))
				return po;
		return null;
	}

	String optionName(String optionId) {
		return loc(options.get(optionId).opt("name"));
	}

	/** One product as the lists show it, prices in the customer's currency. */
	JSONObject summary(JSONObject p) {
		String pid = p.optString("product_id");
		Double special = special(p);
		boolean inCart = cust != null && cust.cart.stream().anyMatch(l -> l.pid.equals(pid));
		return o("product_id", pid, "name", p.optString("name"), "model", p.optString("model"), "image", image(pid, 0),
				"price", money(p.optDouble("price")), "special", special == null ? "" : money(special), "currency", cur.optString("symbol"),
				"in_cart", String.valueOf(inCart), "rating", String.valueOf(rating(pid)), "quantity", String.valueOf(stock.get(pid)));
	}

	JSONArray list(List<JSONObject> ps) {
		JSONArray a = new JSONArray();
		for (JSONObject p : ps)
			a.put(summary(p));
		return a;
	}

	/** The products of a category and of its subcategories. */
	List<JSONObject> inCategory(String categoryId) {
		Set<String> ids = new LinkedHashSet<>(List.of(categoryId));
		for (JSONObject c : objs(cat.optJSONArray("categories")))
			if (c.optString("category_id").equals(categoryId))
				for (JSONObject s : objs(c.optJSONArray("sub")))
					ids.add(s.optString("category_id"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : products.values())
			if (strs(p.optJSONArray("categories")).stream().anyMatch(ids::contains))
				found.add(p);
		return found;
	}

	/** The eight sort orders of the product list: 1 name A-Z ... 8 model Z-A; anything else keeps the catalog order. */
	Comparator<JSONObject> sorter(String sort) {
		Comparator<JSONObject> name = Comparator.comparing(p -> p.optString("name").toLowerCase(Locale.ROOT));
		Comparator<JSONObject> price = Comparator.comparingDouble(this::effectivePrice);
		Comparator<JSONObject> rating = Comparator.comparingInt(p -> rating(p.optString("product_id")));
		Comparator<JSONObject> model = Comparator.comparing(p -> p.optString("model"));
		return switch (sort) {
			case "1" -> name;
			case "2" -> name.reversed();
			case "3" -> price;
			case "4" -> price.reversed();
			case "5" -> rating.reversed().thenComparing(name);
			case "6" -> rating.thenComparing(name);
			case "7" -> model;
			case "8" -> model.reversed();
			default -> (a, b) -> 0;
		};
	}

	/**
	 * Whether a product passes the chosen filter: one of the chosen values of each chosen option,
	 * one of the chosen brands, every chosen attribute, one chosen filter of each filter group.
	 */
	boolean matches(JSONObject p, List<String> valueIds, List<String> brandIds, List<String> attributeIds, List<String> filterIds) {
		Map<String, Set<String>> byOption = new HashMap<>(), byGroup = new HashMap<>();
		for (String v : valueIds)
			byOption.computeIfAbsent(optionOfValue.getOrDefault(v, "?"), k -> new LinkedHashSet<>()).add(v);
		for (Map.Entry<String, Set<String>> e : byOption.entrySet()) {
			JSONObject po = productOption(p, e.getKey());
			if (po == null || objs(po.optJSONArray("values")).stream().noneMatch(v -> e.getValue().contains(v.optString("option_value_id"))))
				return false;
		}
		if (!brandIds.isEmpty() && !brandIds.contains(p.optString("brand_id")))
			return false;
		List<String> own = new ArrayList<>();
		for (JSONObject a : objs(p.optJSONArray("attributes")))
			own.add(a.optString("attribute_id"));
		if (!own.containsAll(attributeIds))
			return false;
		for (String f : filterIds)
			byGroup.computeIfAbsent(groupOfFilter.getOrDefault(f, "?"), k -> new LinkedHashSet<>()).add(f);
		List<String> ownFilters = strs(p.optJSONArray("filters"));
		return byGroup.values().stream().allMatch(group -> ownFilters.stream().anyMatch(group::contains));
	}

	// ---- cart and orders

	/** The option values a request names, as {option_id, option_value_id}; a select option keeps its last value. */
	List<String[]> chosenOptions(JSONObject p, JSONArray filter) {
		List<String[]> chosen = new ArrayList<>();
		for (JSONObject f : objs(filter)) {
			Object v = f.opt("option_value_id");
			List<String> ids = v instanceof JSONArray a ? strs(a) : v == null ? List.of() : List.of(String.valueOf(v));
			for (String id : ids) {
				String optionId = optionOfValue.get(id);
				if (optionId == null || productOption(p, optionId) == null)
					continue;
				if (!"checkbox".equals(options.get(optionId).optString("type")))
					chosen.removeIf(c -> c[0].equals(optionId));
				chosen.removeIf(c -> c[1].equals(id));
				chosen.add(new String[] { optionId, id });
			}
		}
		chosen.sort(Comparator.comparing((String[] c) -> c[0]).thenComparing(c -> c[1]));
		return chosen;
	}

	static String key(List<String[]> opts) {
		StringBuilder b = new StringBuilder();
		for (String[] o : opts)
			b.append(o[0]).append(':').append(o[1]).append(',');
		return b.toString();
	}

	Line line(Customer c, String pid, List<String[]> opts) {
		for (Line l : c.cart)
			if (l.pid.equals(pid) && key(l.opts).equals(key(opts)))
				return l;
		return null;
	}

	int available(String pid, List<String[]> opts) {
		int n = stock.getOrDefault(pid, 0);
		for (String[] o : opts)
			n = Math.min(n, optStock.getOrDefault(pid + ":" + o[1], n));
		return n;
	}

	/** Unit price in the default currency: price or special, plus the option values' prices. */
	double unit(JSONObject p, List<String[]> opts) {
		double price = effectivePrice(p);
		for (String[] o : opts)
			for (JSONObject v : objs(productOption(p, o[0]).optJSONArray("values")))
				if (v.optString("option_value_id").equals(o[1]))
					price += ("-".equals(v.optString("prefix", "+")) ? -1 : 1) * v.optDouble("price", 0);
		return price;
	}

	String optionsText(List<String[]> opts) {
		List<String> parts = new ArrayList<>();
		for (String[] o : opts)
			parts.add(optionName(o[0]) + ": " + loc(values.get(o[1]).opt("name")));
		return String.join(", ", parts);
	}

	int cartCount(Customer c) {
		return c == null ? 0 : c.cart.stream().mapToInt(l -> l.qty).sum();
	}

	String addressText(JSONObject a) {
		if (a == null)
			return "";
		return String.join(", ", a.optString("firstname") + " " + a.optString("lastname"), a.optString("address_1"),
				a.optString("city") + " " + a.optString("postcode"), zoneName(a), countries.get(a.optString("country_id")).optString("name"));
	}

	String zoneName(JSONObject a) {
		for (JSONObject z : objs(countries.get(a.optString("country_id")).optJSONArray("zones")))
			if (z.optString("zone_id").equals(a.optString("zone_id")))
				return z.optString("name");
		return "";
	}

	/** Turns the cart into an order in the customer's currency, takes the stock and empties the cart. */
	Order placeOrder(Customer c, String date, String statusKey) {
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.customerId = c.id;
		o.date = date;
		o.name = c.first + " " + c.last;
		o.status = statusKey;
		o.symbol = cur.optString("symbol");
		o.rate = cur.optDouble("rate", 1);
		JSONObject def = addresses.get(c.defaultAddress);
		o.payment = c.payment.isEmpty() ? addressText(def) : decode(c.payment);
		o.shipping = c.shipping.isEmpty() ? addressText(def) : decode(c.shipping);
		for (Line l : c.cart) {
			JSONObject p = products.get(l.pid);
			o.lines.add(new OrderLine(l.pid, p.optString("name"), p.optString("model"), l.qty, unit(p, l.opts), optionsText(l.opts)));
			stock.merge(l.pid, -l.qty, Integer::sum);
			for (String[] opt : l.opts)
				optStock.merge(l.pid + ":" + opt[1], -l.qty, Integer::sum);
			for (int n = 0; n < objs(p.optJSONArray("downloads")).size(); n++)
				downloadsLeft.put(o.id + "-" + l.pid + "-" + n, settings.optInt("download_limit", 5));
		}
		c.cart.clear();
		orders.add(o);
		return o;
	}

	String orderMoney(Order o, double base) {
		return String.format(Locale.US, "%.2f", base * o.rate);
	}

	// ---- address book

	static final List<String> ADDRESS_FIELDS = List.of("firstname", "lastname", "company", "address_1", "address_2", "city", "postcode", "country_id", "zone_id");

	/** An address book entry as the shop answers it. */
	JSONObject addressJson(JSONObject a) {
		Customer owner = customers.get(a.optString("customer_id"));
		return put(parse(a.toString()), "tax_id", "", "country_name", countries.get(a.optString("country_id")).optString("name"), "zone_name", zoneName(a),
				"set_default", a.optString("address_id").equals(owner.defaultAddress) ? "1" : "0");
	}

	List<JSONObject> addressesOf(Customer c) {
		return addresses.values().stream().filter(a -> a.optString("customer_id").equals(c.id)).map(this::addressJson).toList();
	}

	/** Adds an address, or changes the customer's address named by address_id; null when a field is missing. */
	JSONObject saveAddress(Customer c, JSONObject q, boolean makeDefault) {
		if (!countries.containsKey(q.optString("country_id")) || List.of("firstname", "lastname", "address_1", "city").stream().anyMatch(f -> q.optString(f).isBlank()))
			return null;
		JSONObject a = addresses.get(q.optString("address_id"));
		if (a == null || !a.optString("customer_id").equals(c.id)) {
			String id = String.valueOf(nextAddress++);
			addresses.put(id, a = o("address_id", id, "customer_id", c.id));
		}
		for (String field : ADDRESS_FIELDS)
			put(a, field, q.optString(field).trim());
		if (makeDefault || !addresses.containsKey(c.defaultAddress))
			c.defaultAddress = a.optString("address_id");
		return a;
	}
}
