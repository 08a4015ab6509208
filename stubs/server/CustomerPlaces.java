package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Request;

/**
 * Replacement of the place search web API (api.map.example/place/search) that the customer client
 * calls: places near a point ("location" = "lat,lng"), nearest first, or places of a city whose
 * name holds the words ("region", "query", "page_num"), from the small place list held here.
 * Reply: {"status":"0","results":[{name, uid, location:{lat, lng}}]}.
 */
final class CustomerPlaces {

	private static final int PAGE_SIZE = 10;

	/** city, name, uid, lat, lng */
	private static final String[][] PLACES = {
			{ "北京", "天安门广场", "b0001", "39.908", "116.398" },
			{ "北京", "王府井百货大楼", "b0002", "39.915", "116.411" },
			{ "北京", "东单体育中心", "b0003", "39.911", "116.420" },
			{ "北京", "北京站", "b0004", "39.903", "116.427" },
			{ "北京", "西单大悦城", "b0005", "39.911", "116.373" },
			{ "北京", "中关村大厦", "b0006", "39.983", "116.316" },
			{ "北京", "国贸大厦", "b0007", "39.909", "116.461" },
			{ "上海", "人民广场", "s0001", "31.232", "121.475" },
			{ "上海", "陆家嘴金融中心", "s0002", "31.238", "121.501" },
			{ "上海", "徐家汇商城", "s0003", "31.195", "121.437" },
			{ "广州", "广州塔", "g0001", "23.106", "113.324" },
			{ "广州", "天河城", "g0002", "23.132", "113.322" } };

	private CustomerPlaces() {
	}

	static Map<String, Object> search(Request r) {
		List<String[]> found = new ArrayList<String[]>();
		String location = r.p("location");
		if (location != null) {
			String[] p = location.split(",");
			if (p.length != 2 || !p[0].trim().matches("-?[\\d.]+") || !p[1].trim().matches("-?[\\d.]+")) {
				return status("2", found);
			}
			final double lat = Double.parseDouble(p[0]), lng = Double.parseDouble(p[1]);
			for (String[] place : PLACES) {
				found.add(place);
			}
			found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
		} else {
			String region = r.p("region") == null ? "" : r.p("region").trim();
			String query = r.p("query") == null ? "" : r.p("query").trim();
			if (query.length() == 0) {
				return status("2", found);
			}
			for (String[] place : PLACES) {
				if (place[1].contains(query) && (region.length() == 0 || place[0].startsWith(region))) {
					found.add(place);
				}
			}
			int page = r.p("page_num") != null && r.p("page_num").matches("\\d+") ? Integer.parseInt(r.p("page_num")) : 0;
			found = ServerState.page(found, PAGE_SIZE, page + 1);
		}
		return status("0", found.size() > PAGE_SIZE ? found.subList(0, PAGE_SIZE) : found);
	}

	/** Squared degrees, enough to order places by nearness. */
	private static double distance(String[] place, double lat, double lng) {
		double dLat = Double.parseDouble(place[3]) - lat;
		double dLng = (Double.parseDouble(place[4]) - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	private static Map<String, Object> status(String status, List<String[]> places) {
		List<Object> results = new ArrayList<Object>();
		for (String[] place : places) {
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("lat", Double.valueOf(place[3]));
			location.put("lng", Double.valueOf(place[4]));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("name", place[1]);
			m.put("uid", place[2]);
			m.put("location", location);
			results.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("results", results);
		return m;
	}
}
