/*
 * Stand-in for the shop's web services: answers each route of
 * https://www.shop.example/index.php?route=app/webservices/<route> from the state in ShopState,
 * with the reply in the shape OpenCartParsing reads (success "true"/"false", message, data...).
 * The customer is the request's customer_id; every reply carries the language_data of that
 * customer's language.
 */
package shopstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopRoutes extends ShopState {
	static final String SUCCESS_URL = BASE + "/index.php?route=checkout/success";
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static final Set<String> CUSTOMER_ROUTES = Set.of("updateAddress", "updateShippingAddress", "logout", "add_cart", "cart_item",
			"remove_cart_item", "checkout", "checkout_complete", "wishlist_item", "add_wishlist", "remove_wishlist", "change_password",
			"view_profile", "update_profile", "order_list", "order_detail", "download_list", "SetLanguage", "SetCurrency", "viewDefaultAddress");

	ShopRoutes() throws java.io.IOException {
		super();
	}

	synchronized JSONObject call(String route, JSONObject q, Upload upload) {
		setContext(customers.get(q.optString("customer_id")));
		JSONObject reply = CUSTOMER_ROUTES.contains(route) && cust == null ? fail(t("please_login_first")) : answer(route, q, upload);
		if (!reply.has("language_data"))
			put(reply, "language_data", texts);
		return reply;
	}

	static JSONObject ok(String message) {
		return o("success", "true", "message", message);
	}

	static JSONObject fail(String message) {
		return o("success", "false", "message", message);
	}

	private JSONObject answer(String route, JSONObject q, Upload upload) {
		Customer c = cust;
		JSONObject p = products.get(q.optString("product_id"));
		switch (route) {
		case "CheckMaintenanceMode":
			return maintenance ? fail(t("maintenance")) : put(ok(""), "data", o("main_color", settings.optString("main_color"),
					"price_color", settings.optString("price_color"), "banner_image", BASE + "/image/catalog/banner.png"));
		case "login": {
			Customer found = byEmail(q.optString("email"));
			if (found == null)
				return fail(t("err_email_unknown"));
			return found.password.equals(q.optString("password")) ? login(found) : fail(t("err_password"));
		}
		case "facebook_login":
		case "google_login": {
			boolean fb = route.startsWith("f");
			String id = q.optString(fb ? "fb_id" : "google_id");
			if (id.isBlank())
				return fail(t("err_social"));
			Customer found = customers.values().stream().filter(x -> id.equals(fb ? x.fbId : x.googleId)).findFirst()
					.orElse(byEmail(q.optString("email")));
			if (found == null) {
				found = newCustomer(q.optString("email"), UUID.randomUUID().toString(), q.optString("firstname"), q.optString("lastname"), "");
				found.image = q.optString("image_url");
			}
			if (fb)
				found.fbId = id;
			else
				found.googleId = id;
			return login(found);
		}
		case "login_language_data":
			return o("success", "true", "fb_enable", "1", "google_enable", "1");
		case "register_language_data":
		case "change_password_language_data":
		case "post_review_language_data":
			return ok("");
		case "forgot_password":
			if (!EMAIL.matcher(q.optString("email").trim()).matches())
				return fail(t("err_email"));
			return byEmail(q.optString("email")) == null ? fail(t("err_email_unknown")) : ok(t("msg_forgot"));
		case "logout":
			return ok(t("msg_logout"));
		case "register": {
			String email = q.optString("email").trim(), password = q.optString("password");
			for (String field : List.of("firstname", "lastname", "email", "password", "telephone"))
				if (q.optString(field).isBlank())
					return fail(t("err_required"));
			if (!EMAIL.matcher(email).matches())
				return fail(t("err_email"));
			if (password.length() < 6)
				return fail(t("err_password_length"));
			if (byEmail(email) != null)
				return fail(t("err_email_exists"));
			Customer n = newCustomer(email, password, q.optString("firstname").trim(), q.optString("lastname").trim(), q.optString("telephone").trim());
			n.newsletter = flag(q.optString("newsletter"));
			n.fbId = q.optString("fb_id");
			n.googleId = q.optString("google_id");
			n.payment = n.shipping = q.optString("address").trim();
			if (upload != null)
				n.image = store(n, upload);
			return put(ok(t("msg_registered")), "customer_id", n.id);
		}
		case "update_profile":
			for (String field : List.of("firstname", "lastname", "telephone"))
				if (q.optString(field).isBlank())
					return fail(t("err_required"));
			c.first = q.optString("firstname").trim();
			c.last = q.optString("lastname").trim();
			c.phone = q.optString("telephone").trim();
			c.payment = q.optString("payment_address", c.payment);
			c.shipping = q.optString("shipping_address", c.shipping);
			c.newsletter = flag(q.optString("newsletter", c.newsletter));
			if (upload != null)
				c.image = store(c, upload);
			return ok(t("msg_profile"));
		case "change_password":
			if (!c.password.equals(q.optString("current_pass")))
				return fail(t("err_current_password"));
			if (q.optString("new_pass").length() < 6)
				return fail(t("err_password_length"));
			c.password = q.optString("new_pass");
			return ok(t("msg_password"));
		case "landing_page":
		case "get_cat_subcategory_list": {
			JSONObject r = o("success", "true", "language_count", String.valueOf(languages.size()), "currency_count",
					String.valueOf(currencies.size()), "download_enable", "1", "categories", menu());
			if (route.equals("landing_page")) {
				JSONArray ads = new JSONArray();
				for (int i = 0; i < settings.optJSONArray("ad_colors").length(); i++)
					ads.put(BASE + "/image/catalog/ad-" + i + ".png");
				put(r, "add_images", ads, "products", list(products.values().stream().filter(x -> x.optBoolean("featured")).toList()));
			}
			return r;
		}
		case "category_products":
			return categoryProducts(inCategory(q.optString("category_id")));
		case "option_values_by_category":
		case "get_filter_value": {
			boolean option = route.startsWith("o");
			Set<String> ids = new LinkedHashSet<>();
			for (JSONObject x : inCategory(q.optString("category_id")))
				if (option)
					objs(optionValuesOf(x, q.optString("option_id"))).forEach(v -> ids.add(v.optString("option_value_id")));
				else
					strs(x.optJSONArray("filters")).stream().filter(f -> q.optString("filter_group_id").equals(groupOfFilter.get(f))).forEach(ids::add);
			JSONArray data = new JSONArray();
			for (String id : ids)
				data.put(option ? o("option_value_id", id, "option_value_name", loc(values.get(id).opt("name"))) : o("filter_id", id, "name", loc(filters.get(id).opt("name"))));
			return listOrFail("data", data);
		}
		case "option_values_by_product": {
			JSONArray data = new JSONArray();
			for (JSONObject v : objs(optionValuesOf(p, q.optString("option_id")))) {
				String id = v.optString("option_value_id");
				data.put(o("option_value_id", id, "name", loc(values.get(id).opt("name")), "stock", String.valueOf(optStock.get(p.optString("product_id") + ":" + id)),
						"price", money(v.optDouble("price", 0)), "price_prefix", v.optString("prefix", "+")));
			}
			return listOrFail("data", data);
		}
		case "filter_products": {
			JSONObject filter = q.optJSONObject("filter") == null ? new JSONObject() : q.optJSONObject("filter");
			JSONObject opts = filter.optJSONObject("options");
			List<String> valueIds = strs(opts == null ? null : opts.optJSONArray("option_value_ids")), brandIds = strs(filter.optJSONArray("brands")),
					attributeIds = strs(filter.optJSONArray("attributes")), filterIds = strs(filter.optJSONArray("filters"));
			List<JSONObject> found = new ArrayList<>(inCategory(q.optString("category_id")).stream()
					.filter(x -> matches(x, valueIds, brandIds, attributeIds, filterIds)).toList());
			found.sort(sorter(q.optString("sort")));
			return products(found);
		}
		case "search": {
			String word = q.optString("search_keyword").trim().toLowerCase();
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject x : products.values()) {
				String text = String.join(" ", x.optString("name"), x.optString("model"), brands.getOrDefault(x.optString("brand_id"), ""),
						String.join(" ", strs(x.optJSONArray("tags"))), loc(x.opt("description")));
				if (!word.isEmpty() && text.toLowerCase().contains(word))
					found.add(x);
			}
			return products(found);
		}
		case "tag_search":
			return products(products.values().stream().filter(x -> strs(x.optJSONArray("tags")).stream()
					.anyMatch(tag -> tag.equalsIgnoreCase(q.optString("tag").trim()))).toList());
		case "product_detail":
			return p == null ? fail(t("err_product")) : productDetail(p);
		case "check_product_quantity":
			if (p == null)
				return fail(t("err_product"));
			return available(p.optString("product_id"), chosenOptions(p, q.optJSONArray("filter"))) > 0 ? ok(t("msg_in_stock"))
					: fail(t("err_stock", p.optString("name"), 0));
		case "add_cart":
			return p == null ? fail(t("err_product")) : addToCart(c, p, q);
		case "cart_item":
			return cart(c);
		case "remove_cart_item": {
			List<String[]> opts = chosenOptions(p, q.optJSONArray("filter"));
			Line l = p == null ? null : line(c, p.optString("product_id"), opts);
			if (l == null)
				l = c.cart.stream().filter(x -> x.pid.equals(q.optString("product_id"))).findFirst().orElse(null);
			if (l == null)
				return fail(t("err_cart_item"));
			c.cart.remove(l);
			return put(ok(t("msg_cart_removed")), "total_item", String.valueOf(cartCount(c)));
		}
		case "checkout":
			return checkout(c, q.optJSONArray("products"));
		case "checkout_complete": {
			if (c.cart.isEmpty())
				return fail(t("cart_is_empty"));
			for (Line l : c.cart)
				if (l.qty > available(l.pid, l.opts))
					return fail(t("err_stock", products.get(l.pid).optString("name"), available(l.pid, l.opts)));
			Order order = placeOrder(c, today(), "status_pending");
			tokens.values().removeIf(c.id::equals);
			return put(ok(t("msg_order", order.id)), "order_id", order.id);
		}
		case "total_cart_item":
			return o("success", "true", "total_item", String.valueOf(cartCount(c)));
		case "wishlist_item":
			return listOrFail("products", list(c.wishes.stream().map(products::get).toList()));
		case "add_wishlist":
			if (p == null)
				return fail(t("err_product"));
			c.wishes.add(p.optString("product_id"));
			return ok(t("msg_wish_added", p.optString("name")));
		case "remove_wishlist":
			return c.wishes.remove(q.optString("product_id")) ? ok(t("msg_wish_removed")) : fail(t("err_wish_item"));
		case "read_review": {
			JSONArray list = new JSONArray();
			for (int i = reviews.size() - 1; i >= 0; i--) {
				Review r = reviews.get(i);
				if (r.pid().equals(q.optString("product_id")))
					list.put(o("review_id", r.id(), "user_name", r.author(), "comment", r.text(), "date_added", r.date(), "ratings", String.valueOf(r.rating())));
			}
			return listOrFail("reviews", list);
		}
		case "write_review": {
			if (p == null)
				return fail(t("err_product"));
			int rating;
			try {
				rating = (int) Double.parseDouble(q.optString("ratings"));
			} catch (NumberFormatException e) {
				rating = 0;
			}
			String name = q.optString("name").trim().isEmpty() && c != null ? c.first + " " + c.last : q.optString("name").trim();
			if (rating < 1 || rating > 5)
				return fail(t("err_rating"));
			if (name.isBlank() || q.optString("comment").isBlank())
				return fail(t("err_review"));
			reviews.add(new Review(String.valueOf(nextReview++), p.optString("product_id"), name, q.optString("comment"), rating, today()));
			return ok(t("msg_review"));
		}
		case "view_profile": {
			JSONObject def = addresses.get(c.defaultAddress);
			List<JSONObject> all = addressesOf(c);
			return o("success", "true", "data", o("customer_id", c.id, "firstname", c.first, "lastname", c.last, "telephone", c.phone,
					"email", c.email, "image", c.image, "newsletter", c.newsletter, "payment_address", c.payment, "shipping_address", c.shipping,
					"default_address", def == null ? new JSONArray() : arr(List.of(addressJson(def))),
					"all_address", all.isEmpty() ? new JSONArray() : arr(List.of(arr(all)))));
		}
		case "viewDefaultAddress": {
			JSONObject def = addresses.get(c.defaultAddress);
			JSONObject data = def != null ? addressJson(def) : o("address_id", "", "customer_id", c.id, "firstname", c.first, "lastname", c.last,
					"company", "", "tax_id", "", "address_1", "", "address_2", "", "city", "", "postcode", "", "country_id", "", "zone_id", "");
			JSONArray list = new JSONArray();
			for (JSONObject country : countries.values())
				list.put(o("country_id", country.optString("country_id"), "name", country.optString("name")));
			String countryId = def != null ? def.optString("country_id") : countries.keySet().iterator().next();
			return o("success", "true", "data", data, "countries", list, "zones", zones(countryId));
		}
		case "getZoneByCountryId":
			return listOrFail("zones", zones(q.optString("country_id")));
		case "updateAddress":
		case "updateShippingAddress":
			return q.has("address_1") ? saveAddress(c, q) : paymentAndShipping(c, q);
		case "remove_address": {
			JSONObject a = addresses.get(q.optString("address_id"));
			if (a == null)
				return fail(t("err_address"));
			setContext(customers.get(a.optString("customer_id")));
			if (a.optString("address_id").equals(cust.defaultAddress))
				return fail(t("err_address_default"));
			addresses.remove(a.optString("address_id"));
			return ok(t("msg_address_removed"));
		}
		case "order_list": {
			JSONArray data = new JSONArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.customerId.equals(c.id))
					data.put(o("order_id", o.id, "name", o.name, "status", t(o.status), "date_added", o.date, "products",
							String.valueOf(o.lines.stream().mapToInt(OrderLine::qty).sum()), "total", orderMoney(o, o.subTotal()), "currency", o.symbol));
			}
			return listOrFail("data", data);
		}
		case "order_detail":
			return orderDetail(c, q.optString("order_id"));
		case "download_list": {
			JSONArray data = new JSONArray();
			for (Order o : orders)
				for (OrderLine l : o.customerId.equals(c.id) ? o.lines : List.<OrderLine>of()) {
					List<JSONObject> files = objs(products.get(l.pid()).optJSONArray("downloads"));
					for (int n = 0; n < files.size(); n++) {
						String id = o.id + "-" + l.pid() + "-" + n;
						data.put(o("order_id", o.id, "date_added", o.date, "name", files.get(n).optString("name"), "filename", files.get(n).optString("filename"),
								"size", files.get(n).optString("size"), "remaining", String.valueOf(downloadsLeft.get(id)),
								"href", BASE + "/index.php?route=account/download&download_id=" + id));
					}
				}
			return listOrFail("data", data);
		}
		case "GetLanguageList": {
			JSONArray list = new JSONArray();
			for (JSONObject l : languages.values())
				list.put(o("language_id", l.optString("language_id"), "name", l.optString("name"), "code", l.optString("code")));
			return o("success", "true", "language", list);
		}
		case "GetCurrencyList": {
			JSONArray list = new JSONArray();
			for (JSONObject x : currencies.values())
				list.put(o("code", x.optString("code"), "symbol", x.optString("symbol"), "title", x.optString("title")));
			return o("success", "true", "currency", list);
		}
		case "SetLanguage":
			if (!languages.containsKey(q.optString("language_id")))
				return fail(t("err_no_data"));
			c.lang = q.optString("language_id");
			setContext(c);
			return put(ok(t("msg_language")), "language_id", c.lang, "name", lang.optString("name"));
		case "SetCurrency":
			if (!currencies.containsKey(q.optString("code")))
				return fail(t("err_no_data"));
			c.currency = q.optString("code");
			return put(ok(t("msg_currency")), "code", c.currency);
		case "GetNotificationList": {
			JSONArray list = new JSONArray();
			List<JSONObject> news = objs(cat.optJSONArray("notifications"));
			for (int i = news.size() - 1; i >= 0; i--)
				list.put(o("notification_id", String.valueOf(i + 1), "date", news.get(i).optString("date"), "notification", loc(news.get(i).opt("text"))));
			return listOrFail("notifications", list);
		}
		case "getStaticPages": {
			JSONObject page = information.get(q.optString("page_id"));
			if (page == null)
				return put(fail(t("err_page")), "data", t("err_page"));
			return put(ok(""), "data", "&lt;h2&gt;" + loc(page.opt("title")) + "&lt;/h2&gt;&lt;p&gt;" + loc(page.opt("text")) + "&lt;/p&gt;");
		}
		case "getStaticPagesMenu": {
			JSONArray data = new JSONArray();
			for (JSONObject page : information.values())
				data.put(o("information_id", page.optString("information_id"), "title", loc(page.opt("title"))));
			return o("success", "true", "data", data);
		}
		default:
			return fail("Unknown route " + route);
		}
	}

	private JSONObject login(Customer c) {
		setContext(c);
		return put(ok(t("msg_login")), "customer_id", c.id, "firstname", c.first, "lastname", c.last, "email", c.email,
				"shipping_address", c.shipping, "payment_address", c.payment, "total_item", String.valueOf(cartCount(c)),
				"name", lang.optString("name"), "language_id", c.lang, "code", c.currency);
	}

	private static String flag(String value) {
		return value.equals("1") || value.equalsIgnoreCase("true") ? "1" : "0";
	}

	/** Keeps an uploaded picture and answers its URL, served as uploaded. */
	private String store(Customer c, Upload upload) {
		String name = upload.name(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/image/customer/" + c.id + "-" + nextUpload++ + ext;
		uploads.put(path, upload);
		return BASE + path;
	}

	private JSONArray menu() {
		JSONArray menu = new JSONArray();
		for (JSONObject k : objs(cat.optJSONArray("categories"))) {
			JSONArray subs = new JSONArray();
			for (JSONObject s : objs(k.optJSONArray("sub")))
				subs.put(o("category_id", s.optString("category_id"), "name", loc(s.opt("name"))));
			menu.put(o("category_id", k.optString("category_id"), "name", loc(k.opt("name")), "sub_categories", subs));
		}
		JSONArray pages = new JSONArray();
		for (JSONObject page : information.values())
			pages.put(o("category_id", page.optString("menu_id"), "name", loc(page.opt("title"))));
		return menu.put(o("category_id", "#St", "name", t("settings"), "sub_categories", pages));
	}

	/** A list reply; an empty list answers failure, as the shop's "No data" replies do. */
	private JSONObject listOrFail(String key, JSONArray items) {
		return put(items.length() == 0 ? fail(t("err_no_data")) : ok(""), key, items);
	}

	private JSONObject products(List<JSONObject> found) {
		return put(found.isEmpty() ? fail(t("err_search")) : ok(""), "products", list(found));
	}

	private JSONArray optionValuesOf(JSONObject p, String optionId) {
		JSONObject po = productOption(p, optionId);
		return po == null ? null : po.optJSONArray("values");
	}

	private JSONArray zones(String countryId) {
		JSONArray zones = new JSONArray();
		JSONObject country = countries.get(countryId);
		for (JSONObject z : objs(country == null ? null : country.optJSONArray("zones")))
			zones.put(o("zone_id", z.optString("zone_id"), "name", z.optString("name")));
		return zones;
	}

	/** The category page: its products and what they can be filtered by. */
	private JSONObject categoryProducts(List<JSONObject> found) {
		Map<String, JSONObject> opts = new LinkedHashMap<>(), brandList = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), attrs = new LinkedHashMap<>();
		for (String id : options.keySet())
			if (found.stream().anyMatch(x -> productOption(x, id) != null))
				opts.put(id, o("option_id", id, "option_name", optionName(id)));
		for (JSONObject x : found) {
			String brand = x.optString("brand_id");
			if (brands.containsKey(brand))
				brandList.put(brand, o("brand_id", brand, "brand_name", brands.get(brand)));
			for (String f : strs(x.optJSONArray("filters"))) {
				String g = groupOfFilter.get(f);
				groups.put(g, o("filter_group_id", g, "name", loc(filterGroups.get(g).opt("name"))));
			}
			for (JSONObject a : objs(x.optJSONArray("attributes"))) {
				String id = a.optString("attribute_id");
				attrs.put(id, o("attribute_id", id, "attribute_name", loc(attributes.get(id).opt("name"))));
			}
		}
		return o("success", "true", "products", list(found), "options", arr(new ArrayList<>(opts.values())), "brand", arr(new ArrayList<>(brandList.values())),
				"filters", arr(new ArrayList<>(groups.values())), "attributes", arr(new ArrayList<>(attrs.values())));
	}

	private JSONObject productDetail(JSONObject p) {
		String pid = p.optString("product_id");
		int quantity = stock.get(pid);
		JSONObject data = put(summary(p), "stock_status", quantity > 0 ? t("in_stock") : p.has("stock_status") ? loc(p.opt("stock_status")) : t("out_of_stock"),
				"reviews", String.valueOf(reviews.stream().filter(r -> r.pid().equals(pid)).count()), "product_code", p.optString("model"),
				"discount_text", "",
				"brand", brands.getOrDefault(p.optString("brand_id"), ""), "min_quantity", String.valueOf(p.optInt("minimum", 1)),
				"description", "&lt;p&gt;" + loc(p.opt("description")) + "&lt;/p&gt;", "share_link", BASE + "/index.php?route=product/product&product_id=" + pid);
		if (special(p) != null && p.has("special_hours")) {
			long left = Math.max(0, (specialEnd(p) - System.currentTimeMillis()) / 1000);
			put(data, "date_end", o("day", String.valueOf(left / 86400), "hour", String.valueOf(left / 3600 % 24), "minute", String.valueOf(left / 60 % 60),
					"second", String.valueOf(left % 60)));
		}
		JSONArray images = new JSONArray(), opts = new JSONArray(), groups = new JSONArray(), tags = new JSONArray();
		for (int n = 1; n < p.optInt("images", 1); n++)
			images.put(o("product_id", pid, "image", image(pid, n), "product_image_id", pid + n));
		for (JSONObject po : objs(p.optJSONArray("options"))) {
			String id = po.optString("option_id");
			opts.put(o("option_id", id, "option_name", optionName(id), "option_required", String.valueOf(po.optBoolean("required")), "type",
					options.get(id).optString("type")));
		}
		Map<String, JSONArray> byGroup = new LinkedHashMap<>();
		for (JSONObject a : objs(p.optJSONArray("attributes"))) {
			String id = a.optString("attribute_id");
			byGroup.computeIfAbsent(groupOfAttribute.get(id), g -> new JSONArray())
					.put(o("attribute_id", id, "name", loc(attributes.get(id).opt("name")), "text", loc(a.opt("text"))));
		}
		for (Map.Entry<String, JSONArray> g : byGroup.entrySet())
			groups.put(o("attribute_group_id", g.getKey(), "name", loc(attributeGroups.get(g.getKey()).opt("name")), "attribute", g.getValue()));
		for (String tag : strs(p.optJSONArray("tags")))
			tags.put(o("tag", tag, "product_tag_id", tagIds.get(tag)));
		List<JSONObject> similar = strs(p.optJSONArray("similar")).stream().map(products::get).toList();
		return o("success", "true", "data", data, "similar_products", list(similar), "other_images", images, "options", opts, "attribute_group", groups,
				"tags", tags);
	}

	private JSONObject addToCart(Customer c, JSONObject p, JSONObject q) {
		String pid = p.optString("product_id"), name = p.optString("name");
		List<String[]> opts = chosenOptions(p, q.optJSONArray("filter"));
		for (JSONObject po : objs(p.optJSONArray("options")))
			if (po.optBoolean("required") && opts.stream().noneMatch(x -> x[0].equals(po.optString("option_id"))))
				return fail(t("err_option", optionName(po.optString("option_id"))));
		int quantity;
		try {
			quantity = Math.max(1, Integer.parseInt(q.optString("quantity").trim()));
		} catch (NumberFormatException e) {
			quantity = 1;
		}
		Line l = line(c, pid, opts);
		int total = quantity + (l == null ? 0 : l.qty);
		if (total < p.optInt("minimum", 1))
			return fail(t("err_minimum", name, p.optInt("minimum", 1)));
		if (total > available(pid, opts))
			return fail(t("err_stock", name, available(pid, opts)));
		if (l == null)
			c.cart.add(new Line(pid, opts, total));
		else
			l.qty = total;
		return put(ok(t("msg_cart_added", name)), "total_item", String.valueOf(cartCount(c)));
	}

	private JSONObject cart(Customer c) {
		JSONArray items = new JSONArray();
		boolean anyShortOfStock = false;
		for (Line l : c.cart) {
			JSONObject p = products.get(l.pid);
			int available = available(l.pid, l.opts);
			boolean inStock = l.qty <= available;
			anyShortOfStock |= !inStock;
			JSONArray chosen = new JSONArray();
			for (String[] x : l.opts)
				chosen.put(o("option_id", x[0], "option", optionName(x[0]), "option_value_id", x[1], "option_value", loc(values.get(x[1]).opt("name"))));
			double unit = unit(p, l.opts);
			items.put(put(summary(p), "priceand", money(unit), "total", money(unit * l.qty), "selected_quantity", String.valueOf(l.qty),
					"remaing_quantity", String.valueOf(available), "min_quantity", String.valueOf(p.optInt("minimum", 1)),
					"message", inStock ? "" : t("err_stock", p.optString("name"), available), "stock", inStock, "filter", chosen));
		}
		return put(c.cart.isEmpty() ? fail(t("cart_is_empty")) : ok(""), "products", items, "error_warning", anyShortOfStock ? t("err_cart_stock") : "",
				"total_cart_items", String.valueOf(cartCount(c)));
	}

	/** Takes the cart screen's quantities (in cart order per product), then hands out the payment page. */
	private JSONObject checkout(Customer c, JSONArray wanted) {
		if (c.cart.isEmpty())
			return fail(t("cart_is_empty"));
		Map<String, List<Integer>> byProduct = new HashMap<>();
		for (JSONObject w : objs(wanted))
			byProduct.computeIfAbsent(w.optString("product_id"), k -> new ArrayList<>()).add(w.optInt("quantity"));
		int[] quantities = new int[c.cart.size()];
		for (int i = 0; i < c.cart.size(); i++) {
			Line l = c.cart.get(i);
			JSONObject p = products.get(l.pid);
			List<Integer> queue = byProduct.getOrDefault(l.pid, new ArrayList<>());
			quantities[i] = queue.isEmpty() ? l.qty : queue.remove(0);
			if (quantities[i] < p.optInt("minimum", 1))
				return fail(t("err_minimum", p.optString("name"), p.optInt("minimum", 1)));
			if (quantities[i] > available(l.pid, l.opts))
				return fail(t("err_stock", p.optString("name"), available(l.pid, l.opts)));
		}
		for (int i = 0; i < quantities.length; i++)
			c.cart.get(i).qty = quantities[i];
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, c.id);
		return put(ok(t("msg_checkout")), "redirect_url", BASE + "/index.php?route=checkout/payment&token=" + token);
	}

	private JSONObject orderDetail(Customer c, String orderId) {
		Order order = orders.stream().filter(x -> x.id.equals(orderId) && x.customerId.equals(c.id)).findFirst().orElse(null);
		if (order == null)
			return fail(t("err_order"));
		JSONArray lines = new JSONArray();
		for (OrderLine l : order.lines)
			lines.put(o("name", l.name() + (l.options().isEmpty() ? "" : " (" + l.options() + ")"), "model", l.model(), "quantity", String.valueOf(l.qty()),
					"price", orderMoney(order, l.unit()), "total", orderMoney(order, l.unit() * l.qty())));
		String total = orderMoney(order, order.subTotal());
		return o("success", "true", "data", o("order_id", order.id, "date_added", order.date, "payment_address", order.payment,
				"payment_method", settings.optString("payment_method"), "shipping_address", order.shipping, "shipping_method",
				settings.optString("shipping_method"), "sub_total", total, "shipping", "0.00", "tax", "0.00", "total", total, "currency", order.symbol,
				"histories", arr(List.of(o("status", t(order.status), "date_added", order.date))), "products", lines));
	}

	private JSONObject saveAddress(Customer c, JSONObject q) {
		JSONObject country = countries.get(q.optString("country_id"));
		if (country != null && objs(country.optJSONArray("zones")).stream().noneMatch(z -> z.optString("zone_id").equals(q.optString("zone_id"))))
			return fail(t("err_zone"));
		JSONObject a = saveAddress(c, q, "1".equals(q.optString("set_default")));
		return a == null ? fail(t("err_required")) : put(ok(t("msg_address")), "address_id", a.optString("address_id"));
	}

	private JSONObject paymentAndShipping(Customer c, JSONObject q) {
		String payment = q.optString("payment_address").trim(), shipping = q.optString("shipping_address").trim();
		if (payment.isEmpty())
			return fail(t("pls_enter_payment_address"));
		if (shipping.isEmpty())
			return fail(t("pls_enter_shipping_address"));
		c.payment = payment;
		c.shipping = shipping;
		return ok(t("msg_address"));
	}

	synchronized boolean checkingOut(String token) {
		return tokens.containsKey(token);
	}

	synchronized Upload upload(String path) {
		return uploads.get(path);
	}

	/** A download's file, counting the downloads left; null when unknown or used up. */
	synchronized byte[] download(String id) {
		Integer left = downloadsLeft.get(id);
		if (left == null || left <= 0)
			return null;
		downloadsLeft.put(id, left - 1);
		String[] part = id.split("-");
		JSONObject file = objs(products.get(part[1]).optJSONArray("downloads")).get(Integer.parseInt(part[2]));
		return (file.optString("filename") + ": " + file.optString("name") + ", order #" + part[0] + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
