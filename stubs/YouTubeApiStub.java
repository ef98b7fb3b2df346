/*
 * A stand-in for the YouTube Data API v3 and Google's OAuth token service, for tests and local tries,
 * written from what the driver sends (QueryBuilder2's paths and query strings, the JSON paths the table
 * scripts read). Not the real service; no real accounts.
 *
 *   java -cp <gson jar> stubs/YouTubeApiStub.java <port> [data file]     (port 0 picks a free one)
 *
 * Listens on 127.0.0.1, prints its base URL (http://127.0.0.1:PORT/) when ready, runs until killed.
 *   GET  /youtube/v3/{resource}  list methods: Bearer token, part, one selector, filters, order, paging
 *   POST /token                  authorization_code and refresh_token grants for the test client
 * Answers are computed from the request and the data file (youtube-data.json beside this file): its
 * client, accounts (channel, access token, code, refresh token) and the items of each resource. A
 * resource's "defaults" are merged into its items; in strings "{path}" is the item's own value at that
 * dotted path and "{res:path:path2}" the value at path2 of the item of resource res whose id is the
 * item's value at path; keys starting with "_" are internal (_regions: where an item is offered).
 * Comment threads take their top comment and replies from "comments"; each channel's uploads playlist
 * lists its videos; search results are built from videos, channels and playlists.
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class YouTubeApiStub {
	static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	static final Map<String, List<JsonObject>> RES = new LinkedHashMap<>();
	static final Map<JsonObject, String> TYPE = new IdentityHashMap<>();
	static final Map<String, Tok> TOKENS = new ConcurrentHashMap<>();
	static final Map<String, String> REFRESH = new ConcurrentHashMap<>(), CODES = new HashMap<>();
	static final Pattern PLACEHOLDER = Pattern.compile("\\{(?:(\\w+):([\\w.]+):([\\w.]+)|([\\w.]+))\\}");
	static final SecureRandom RND = new SecureRandom();
	static final Comparator<JsonObject> LATEST = Comparator.comparing(o -> time(o), Comparator.nullsLast(Comparator.reverseOrder()));
	static JsonObject client;

	/** Selector parameters of each list method: exactly one of them must be given. */
	static final Map<String, String> SELECTORS = Map.ofEntries(Map.entry("activities", "channelId,mine"),
		Map.entry("captions", "videoId"), Map.entry("channels", "categoryId,forUsername,id,managedByMe,mine"),
		Map.entry("channelSections", "channelId,id,mine"), Map.entry("comments", "id,parentId"),
		Map.entry("commentThreads", "allThreadsRelatedToChannelId,channelId,id,videoId"), Map.entry("guideCategories", "id,regionCode"),
		Map.entry("playlistItems", "id,playlistId"), Map.entry("playlists", "channelId,id,mine"),
		Map.entry("subscriptions", "channelId,id,mine,myRecentSubscribers,mySubscribers"), Map.entry("videoCategories", "id,regionCode"),
		Map.entry("videos", "chart,id,myRating"));
	static final Map<String, String> ORDERS = Map.of("search", "date,rating,relevance,title,videoCount,viewCount",
		"commentThreads", "time,relevance", "subscriptions", "alphabetical,relevance,unread");
	static final Set<String> UNPAGED = Set.of("captions", "channelSections", "guideCategories", "i18nLanguages", "i18nRegions",
		"videoAbuseReportReasons", "videoCategories");

	record Tok(String channel, long expires) {}

	static class Err extends RuntimeException {
		final int code;
		final JsonObject body;

		Err(int code, JsonObject body) {
			super(body.toString());
			this.code = code;
			this.body = body;
		}
	}

	public static void main(String[] args) throws Exception {
		Path file = args.length > 1 ? Path.of(args[1])
			: Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/YouTubeApiStub.java")).toAbsolutePath().resolveSibling("youtube-data.json");
		load(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
		server.createContext("/youtube/v3/", ex -> serve(ex, true));
		server.createContext("/token", ex -> serve(ex, false));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		System.out.flush();
	}

	static void load(JsonObject data) {
		client = data.getAsJsonObject("client");
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			String channel = str(a, "channelId");
			// Account tokens here never expire, unlike Google's access tokens, which expire an
			// hour after they are issued.
			TOKENS.put(str(a, "access_token"), new Tok(channel, Long.MAX_VALUE));
			CODES.put(str(a, "code"), channel);
			REFRESH.put(str(a, "refresh_token"), channel);
		}
		JsonObject resources = data.getAsJsonObject("resources");
		for (Map.Entry<String, JsonElement> r : resources.entrySet()) {
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement e : r.getValue().getAsJsonObject().getAsJsonArray("items"))
				items.add(e.getAsJsonObject());
			RES.put(r.getKey(), items);
		}
		// each channel's uploads playlist (contentDetails.relatedPlaylists.uploads) holds its videos, newest first
		for (JsonObject c : RES.get("channels")) {
			String uploads = str(c, "contentDetails.relatedPlaylists.uploads"), id = str(c, "id");
			List<JsonObject> videos = RES.get("videos").stream().filter(v -> id.equals(str(v, "snippet.channelId"))).sorted(LATEST).toList();
			for (int i = 0; uploads != null && i < videos.size(); i++) {
				String v = str(videos.get(i), "id");
				RES.get("playlistItems").add(JsonParser.parseString(String.format("{'id':'%s','snippet':{'publishedAt':'%s','channelId':'%s',"
					+ "'channelTitle':'{channels:snippet.channelId:snippet.title}','playlistId':'%s','position':%d,'resourceId':{'videoId':'%s'}}}",
					etag(uploads + v).substring(0, 16), str(videos.get(i), "snippet.publishedAt"), id, uploads, i, v)).getAsJsonObject());
			}
		}
		for (Map.Entry<String, List<JsonObject>> r : RES.entrySet()) {
			JsonObject defaults = resources.getAsJsonObject(r.getKey()).getAsJsonObject("defaults");
			for (JsonObject o : r.getValue()) {
				if (defaults != null)
					merge(o, defaults);
				TYPE.put(o, singular(r.getKey()));
			}
		}
		for (List<JsonObject> items : RES.values())
			for (JsonObject o : items)
				resolve(o, o);
		for (JsonObject t : RES.get("commentThreads")) {
			JsonObject snippet = t.getAsJsonObject("snippet");
			JsonArray replies = new JsonArray();
			for (JsonObject c : RES.get("comments"))
				if (str(t, "id").equals(str(c, "snippet.parentId")))
					replies.add(out(c, "comment", null, null));
			snippet.add("topLevelComment", out(find("comments", str(t, "id")), "comment", null, null));
			snippet.addProperty("totalReplyCount", replies.size());
			if (replies.size() > 0) {
				JsonObject r = new JsonObject();
				r.add("comments", replies);
				t.add("replies", r);
			}
		}
	}

	static void merge(JsonObject o, JsonObject defaults) {
		for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
			JsonElement v = o.get(d.getKey());
			if (v == null)
				o.add(d.getKey(), d.getValue().deepCopy());
			else if (v.isJsonObject() && d.getValue().isJsonObject())
				merge(v.getAsJsonObject(), d.getValue().getAsJsonObject());
		}
	}

	static void resolve(JsonObject item, JsonElement node) {
		if (node.isJsonArray())
			node.getAsJsonArray().forEach(e -> resolve(item, e));
		else if (node.isJsonObject())
			for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet())
				if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains("{"))
					e.setValue(new JsonPrimitive(fill(item, e.getValue().getAsString())));
				else
					resolve(item, e.getValue());
	}

	static String fill(JsonObject item, String s) {
		return PLACEHOLDER.matcher(s).replaceAll(m -> {
			JsonObject from = m.group(4) != null ? item : find(m.group(1), str(item, m.group(2)));
			String v = from == null ? null : str(from, m.group(4) != null ? m.group(4) : m.group(3));
			return Matcher.quoteReplacement(v == null ? "" : v.contains("{") ? fill(from, v) : v);
		});
	}

	static void serve(HttpExchange ex, boolean api) throws IOException {
		int code = 200;
		JsonObject body;
		try {
			body = api ? list(ex) : token(ex);
		} catch (Err e) {
			code = e.code;
			body = e.body;
		} catch (RuntimeException e) {
			code = 500;
			body = apiError(500, "backendError", String.valueOf(e)).body;
		}
		byte[] b = GSON.toJson(body).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		if (code == 401 && api)
			ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"https://accounts.google.com/\"");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	// ---- the API's list methods

	static JsonObject list(HttpExchange ex) {
		String res = ex.getRequestURI().getPath().substring("/youtube/v3/".length());
		if (!res.equals("search") && !RES.containsKey(res))
			throw apiError(404, "notFound", "Not Found: no list method for '" + res + "'.");
		String me = auth(ex.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> q = params(ex.getRequestURI().getRawQuery(), true);
		String part = q.get("part");
		if (part == null || part.isBlank())
			throw apiError(400, "required", "Required parameter: part");
		List<String> selectors = new ArrayList<>();
		for (String s : SELECTORS.getOrDefault(res, "").split(","))
			if (!s.isEmpty() && q.containsKey(s.toLowerCase()) && !q.get(s.toLowerCase()).matches("|false"))
				selectors.add(s);
		if (SELECTORS.containsKey(res) && selectors.isEmpty())
			throw apiError(400, "missingRequiredParameter", "No filter selected. Expected one of: " + SELECTORS.get(res).replace(",", ", "));
		if (selectors.size() > 1)
			throw apiError(400, "incompatibleParameters", "Incompatible parameters specified in the request: " + String.join(", ", selectors));

		List<JsonObject> items = new ArrayList<>();
		if (res.equals("search"))
			for (String r : List.of("videos", "channels", "playlists"))
				items.addAll(RES.get(r));
		else
			items.addAll(RES.get(res));
		for (Map.Entry<String, String> p : q.entrySet()) {
			Predicate<JsonObject> f = filter(res, p.getKey(), p.getValue(), me);
			if (f != null)
				items.removeIf(f.negate());
		}
		Comparator<JsonObject> order = order(res, q);
		if (order != null)
			items.sort(order);

		boolean paged = !UNPAGED.contains(res) && !selectors.contains("id");
		boolean comments = res.startsWith("comment");
		int max = paged ? intParam(q.get("maxresults"), comments ? 20 : 5, comments ? 1 : 0, comments ? 100 : 50) : items.size();
		int offset = paged && q.containsKey("pagetoken") ? pageOffset(q.get("pagetoken")) : 0;
		Set<String> parts = new HashSet<>(Arrays.asList(part.toLowerCase().replace(" ", "").split(",")));
		JsonArray page = new JsonArray();
		for (JsonObject o : items.subList(Math.min(offset, items.size()), Math.min(offset + max, items.size())))
			page.add(res.equals("search") ? out(searchResult(o), "searchResult", parts, null) : out(o, TYPE.get(o), parts, q.get("hl")));

		JsonObject r = new JsonObject(), info = new JsonObject();
		r.addProperty("kind", "youtube#" + singular(res) + "ListResponse");
		r.addProperty("etag", etag(page.toString()));
		if (max > 0 && offset + max < items.size())
			r.addProperty("nextPageToken", pageToken(offset + max));
		if (offset > 0)
			r.addProperty("prevPageToken", pageToken(Math.max(0, offset - max)));
		if (res.equals("search") && q.containsKey("regioncode"))
			r.addProperty("regionCode", q.get("regioncode"));
		info.addProperty("totalResults", items.size());
		info.addProperty("resultsPerPage", max);
		r.add("pageInfo", info);
		r.add("items", page);
		return r;
	}

	/** The filter a query parameter sets on the resource's items, or null for parameters that filter nothing. */
	static Predicate<JsonObject> filter(String res, String name, String v, String me) {
		boolean yes = v.equals("true");
		return switch (name) {
		case "id" -> o -> list(v).contains(str(o, "id"));
		case "channelid", "allthreadsrelatedtochannelid" -> o -> v.equals(owner(o));
		case "mine" -> yes ? o -> me.equals(owner(o)) : null;
		case "formine" -> yes ? o -> TYPE.get(o).equals("video") && me.equals(owner(o)) : null;
		case "mysubscribers", "myrecentsubscribers" -> yes ? o -> me.equals(str(o, "snippet.resourceId.channelId")) : null;
		case "playlistid" -> o -> v.equals(str(o, "snippet.playlistId"));
		case "videoid" -> o -> v.equals(str(o, "snippet.videoId"));
		case "parentid" -> o -> v.equals(str(o, "snippet.parentId"));
		case "videocategoryid" -> o -> v.equals(str(o, "snippet.categoryId"));
		case "forusername" -> o -> ("@" + v).equalsIgnoreCase(str(o, "snippet.customUrl"));
		// managedByMe=true always gives no channels in this stub, while the YouTube Data API lists
		// the channels of the content owner the request names.
		case "managedbyme" -> yes ? o -> false : null;
		// a guide category holds the channel that publishes it
		case "categoryid" -> res.equals("channels") ? o -> RES.get("guideCategories").stream()
			.anyMatch(g -> v.equals(str(g, "id")) && str(o, "id").equals(str(g, "snippet.channelId"))) : null;
		case "chart" -> {
			if (!v.equals("mostPopular"))
				throw apiError(400, "invalidChart", "The request specifies an unsupported chart: " + v);
			yield null;
		}
		case "myrating" -> {
			if (!v.matches("like|dislike"))
				throw apiError(400, "invalidRating", "Invalid value '" + v + "' for parameter myRating.");
			// myRating=dislike always gives no videos in this stub, unlike the YouTube Data API,
			// which lists the videos the user disliked.
			yield o -> v.equals("like") && liked(me).contains(str(o, "id"));
		}
		case "regioncode" -> {
			if (!v.matches("[A-Za-z]{2}"))
				throw apiError(400, "invalidRegionCode", "The regionCode parameter specifies an invalid region code.");
			yield o -> offeredIn(o, v.toUpperCase());
		}
		case "publishedafter", "publishedbefore" -> {
			Instant t = instant(v);
			if (t == null)
				throw apiError(400, "invalidParameter", "Invalid value '" + v + "' for parameter " + name + ".");
			yield o -> time(o) != null && (name.endsWith("after") ? !time(o).isBefore(t) : !time(o).isAfter(t));
		}
		case "q" -> res.equals("search") ? o -> matches(o, v) : null;
		case "type" -> {
			for (String s : list(v))
				if (!s.matches("video|channel|playlist"))
					throw apiError(400, "invalidSearchFilter", "Invalid value '" + s + "' for parameter type.");
			yield o -> list(v).contains(TYPE.get(o));
		}
		default -> null;
		};
	}

	/** The order of the answer: by the order parameter where the API takes one, else as the API lists that resource. */
	static Comparator<JsonObject> order(String res, Map<String, String> q) {
		String order = q.get("order");
		if (ORDERS.containsKey(res)) {
			if (order != null && !list(ORDERS.get(res)).contains(order))
				throw apiError(400, "invalidParameter", "Invalid value '" + order + "' for parameter order. Expected one of: " + ORDERS.get(res));
			if (order == null)
				order = res.equals("commentThreads") ? "time" : "relevance";
		}
		return switch (res + ":" + order) {
		case "search:date", "commentThreads:time", "activities:null" -> LATEST;
		case "search:rating" -> byNumber("statistics.likeCount");
		case "search:relevance" -> Comparator.comparingInt((JsonObject o) -> -score(o, q.getOrDefault("q", ""))).thenComparing(byNumber("statistics.viewCount"));
		case "search:title", "subscriptions:alphabetical" -> Comparator.comparing(o -> str(o, "snippet.title"), String.CASE_INSENSITIVE_ORDER);
		case "search:videoCount" -> byNumber("statistics.videoCount");
		case "search:viewCount" -> byNumber("statistics.viewCount");
		case "commentThreads:relevance" -> byNumber("snippet.topLevelComment.snippet.likeCount").thenComparing(LATEST);
		case "subscriptions:unread" -> byNumber("contentDetails.newItemCount");
		case "subscriptions:relevance" -> q.containsKey("myrecentsubscribers") ? LATEST : null;
		case "videos:null" -> q.containsKey("chart") ? byNumber("statistics.viewCount") : null;
		default -> null;
		};
	}

	static Comparator<JsonObject> byNumber(String path) {
		return Comparator.comparingLong((JsonObject o) -> {
			String s = str(o, path);
			return s == null ? 0 : -Long.parseLong(s);
		});
	}

	/** Search terms: all must occur (in title, description, tags or handle); "a|b" takes either, "-a" excludes. */
	static boolean matches(JsonObject o, String q) {
		String text = text(o);
		for (String term : q.toLowerCase().trim().split("\\s+")) {
			if (term.isEmpty())
				continue;
			boolean not = term.startsWith("-");
			boolean found = Arrays.stream(term.substring(not ? 1 : 0).split("\\|")).anyMatch(text::contains);
			if (found == not)
				return false;
		}
		return true;
	}

	/** Relevance: how many of the search terms the title holds. */
	static int score(JsonObject o, String q) {
		String title = String.valueOf(str(o, "snippet.title")).toLowerCase();
		return (int) Arrays.stream(q.toLowerCase().split("[\\s|]+")).filter(t -> !t.isEmpty() && title.contains(t)).count();
	}

	static String text(JsonObject o) {
		return (str(o, "snippet.title") + " " + str(o, "snippet.description") + " " + at(o, "snippet.tags") + " " + str(o, "snippet.customUrl")).toLowerCase();
	}

	static JsonObject searchResult(JsonObject o) {
		String type = TYPE.get(o);
		JsonObject r = new JsonObject(), id = new JsonObject(), snippet = new JsonObject();
		id.addProperty("kind", "youtube#" + type);
		id.addProperty(type + "Id", str(o, "id"));
		for (String k : List.of("publishedAt", "channelId", "title", "description", "thumbnails", "channelTitle", "liveBroadcastContent"))
			if (at(o, "snippet." + k) != null)
				snippet.add(k, at(o, "snippet." + k).deepCopy());
		if (type.equals("channel")) {
			snippet.addProperty("channelId", str(o, "id"));
			snippet.addProperty("channelTitle", str(o, "snippet.title"));
		}
		if (!snippet.has("liveBroadcastContent"))
			snippet.addProperty("liveBroadcastContent", "none");
		snippet.addProperty("publishTime", str(o, "snippet.publishedAt"));
		r.add("id", id);
		r.add("snippet", snippet);
		return r;
	}

	/** An item as answered: kind, etag, id and the parts asked for (all when parts is null), localized to hl. */
	static JsonObject out(JsonObject o, String kind, Set<String> parts, String hl) {
		JsonObject r = new JsonObject();
		r.addProperty("kind", "youtube#" + kind);
		r.addProperty("etag", etag(o.toString()));
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getKey().equals("id") || !e.getKey().startsWith("_") && (parts == null || parts.contains(e.getKey().toLowerCase())))
				r.add(e.getKey(), e.getValue().deepCopy());
		JsonElement l = hl == null ? null : at(o, "localizations." + hl);
		if (l == null && hl != null)
			l = at(o, "localizations." + hl.split("[-_]")[0]);
		if (l != null && r.has("snippet")) {
			JsonObject snippet = r.getAsJsonObject("snippet");
			JsonObject target = snippet.has("localized") ? snippet.getAsJsonObject("localized") : snippet;
			l.getAsJsonObject().entrySet().forEach(e -> target.add(e.getKey(), e.getValue().deepCopy()));
		}
		return r;
	}

	static String owner(JsonObject o) {
		return TYPE.get(o).equals("channel") ? str(o, "id") : str(o, "snippet.channelId");
	}

	static List<String> liked(String me) {
		return RES.get("activities").stream().filter(a -> me.equals(str(a, "snippet.channelId")) && "like".equals(str(a, "snippet.type")))
			.map(a -> str(a, "contentDetails.like.resourceId.videoId")).toList();
	}

	static boolean offeredIn(JsonObject o, String region) {
		JsonElement regions = o.get("_regions"), allowed = at(o, "contentDetails.regionRestriction.allowed"),
			blocked = at(o, "contentDetails.regionRestriction.blocked");
		return (regions == null || regions.toString().contains('"' + region + '"')) && (allowed == null || allowed.toString().contains('"' + region + '"'))
			&& (blocked == null || !blocked.toString().contains('"' + region + '"'));
	}

	static Instant time(JsonObject o) {
		String s = str(o, "snippet.publishedAt");
		return instant(s != null ? s : str(o, "snippet.topLevelComment.snippet.publishedAt"));
	}

	/** An RFC 3339 date-time (with its zone, as the API wants it), or null. */
	static Instant instant(String s) {
		try {
			return s == null ? null : OffsetDateTime.parse(s).toInstant();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static int intParam(String v, int dflt, int min, int max) {
		try {
			int n = v == null ? dflt : Integer.parseInt(v.trim());
			if (n >= min && n <= max)
				return n;
		} catch (NumberFormatException e) {
		}
		throw apiError(400, "invalidParameter", "Invalid value '" + v + "'. Values must be within the range: [" + min + ", " + max + "]");
	}

	static String pageToken(int offset) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(("page:" + offset).getBytes(UTF_8));
	}

	static int pageOffset(String token) {
		try {
			String s = new String(Base64.getUrlDecoder().decode(token), UTF_8);
			if (s.startsWith("page:"))
				return Integer.parseInt(s.substring(5));
		} catch (IllegalArgumentException e) {
		}
		throw apiError(400, "invalidPageToken", "The request specifies an invalid page token.");
	}

	static String auth(String header) {
		if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7))
			throw apiError(401, "required", "Request is missing required authentication credential. Expected OAuth 2 access token, login cookie or other valid authentication credential.");
		Tok t = TOKENS.get(header.substring(7).trim());
		if (t == null || t.expires() < System.currentTimeMillis())
			throw apiError(401, "authError", "Request had invalid authentication credentials. Expected OAuth 2 access token, login cookie or other valid authentication credential.");
		return t.channel();
	}

	static Err apiError(int code, String reason, String message) {
		JsonObject body = new JsonObject(), error = new JsonObject(), detail = new JsonObject();
		JsonArray errors = new JsonArray();
		detail.addProperty("message", message);
		detail.addProperty("domain", code == 400 ? "youtube.parameter" : "global");
		detail.addProperty("reason", reason);
		errors.add(detail);
		error.addProperty("code", code);
		error.addProperty("message", message);
		error.add("errors", errors);
		body.add("error", error);
		return new Err(code, body);
	}

	// ---- the OAuth token endpoint

	static JsonObject token(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST"))
			throw oauthError(405, "invalid_request", "The token endpoint takes POST requests.");
		Map<String, String> f = params(new String(ex.getRequestBody().readAllBytes(), UTF_8), false);
		String grant = f.get("grant_type");
		if (grant == null)
			throw oauthError(400, "invalid_request", "Missing required parameter: grant_type");
		if (!str(client, "client_id").equals(f.get("client_id")))
			throw oauthError(401, "invalid_client", "The OAuth client was not found.");
		if (!str(client, "client_secret").equals(f.get("client_secret")))
			throw oauthError(401, "invalid_client", "Unauthorized");
		String channel, refresh = null;
		if (grant.equals("authorization_code")) {
			if (f.get("code") == null)
				throw oauthError(400, "invalid_request", "Missing required parameter: code");
			// CODES keeps each authorization code, so the same code can be exchanged any number of
			// times here, whereas Google accepts an authorization code only once.
			if ((channel = CODES.get(f.get("code"))) == null)
				throw oauthError(400, "invalid_grant", "Malformed auth code.");
			REFRESH.put(refresh = "1//stub-" + random(), channel);
		} else if (grant.equals("refresh_token")) {
			if (f.get("refresh_token") == null)
				throw oauthError(400, "invalid_request", "Missing required parameter: refresh_token");
			if ((channel = REFRESH.get(f.get("refresh_token"))) == null)
				throw oauthError(400, "invalid_grant", "Token has been expired or revoked.");
		} else
			throw oauthError(400, "unsupported_grant_type", "Invalid grant_type: " + grant);
		String access = "ya29.stub-" + random();
		TOKENS.put(access, new Tok(channel, System.currentTimeMillis() + 3600_000L));
		JsonObject r = new JsonObject();
		r.addProperty("access_token", access);
		r.addProperty("expires_in", 3600);
		if (refresh != null)
			r.addProperty("refresh_token", refresh);
		r.addProperty("token_type", "Bearer");
		return r;
	}

	static Err oauthError(int code, String error, String description) {
		JsonObject body = new JsonObject();
		body.addProperty("error", error);
		body.addProperty("error_description", description);
		return new Err(code, body);
	}

	// ---- helpers

	static JsonElement at(JsonObject o, String path) {
		JsonElement e = o;
		for (String step : path.split("\\."))
			e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(step) : null;
		return e == null || e.isJsonNull() ? null : e;
	}

	static String str(JsonObject o, String path) {
		JsonElement e = at(o, path);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	static JsonObject find(String res, String id) {
		return RES.getOrDefault(res, List.of()).stream().filter(o -> str(o, "id").equals(id)).findFirst().orElse(null);
	}

	static List<String> list(String v) {
		return Arrays.stream(v.split(",")).map(String::trim).toList();
	}

	static String singular(String res) {
		return res.endsWith("ies") ? res.substring(0, res.length() - 3) + "y" : res.endsWith("s") ? res.substring(0, res.length() - 1) : res;
	}

	static Map<String, String> params(String raw, boolean lowerNames) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
				if (!k.isEmpty())
					m.put(lowerNames ? k.toLowerCase() : k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		return m;
	}

	static String etag(String s) {
		try {
			return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String random() {
		byte[] b = new byte[24];
		RND.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}
}
