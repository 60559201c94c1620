package com.brivenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the ScoreFinger web server (BaseBallScorerWebApp) that the app reaches at
 * AppConfig.getBaseUrl(): the servlets mobilelogin, deviceregistration, updatedata, getdata and
 * gendoc, answering every request type that the app's web clients (web/WebApiClient,
 * WebAppClient) send.
 * Users, devices, sessions, leagues with their users' roles, teams, favourites, games with their
 * published scores, and game uploads are kept in memory. A LOGIN sets a session cookie; the other
 * updatedata/getdata/deviceregistration requests without one get NOTLOGGED. gendoc needs no
 * session and answers a PDF built from the posted score summary, diamonds and team (PDFBox).
 *
 * A Facebook access token identifies its user by the part before the first dot (the sign-in
 * stand-in makes tokens as "user id.random"); an empty token is answered FBTOKENEXPIRED.
 * Requests post dates as MM/dd/yyyy; lists, games and scores are answered with MMM dd, yyyy.
 *
 * Start by hand: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.brivenix.stubserver.ScoreFingerServer -Dexec.arguments=8080
 */
public class ScoreFingerServer {

	public static final String SERVLETS = "/BaseBallScorerWebApp/servlet/";
	private static final String COOKIE = "SFSESSIONID";
	private static final Set<String> DATE_FIELDS = new LinkedHashSet<String>(Arrays.asList("gameDate", "messageDt", "uploadDate", "gmDt", "fromDate"));

	static class User {
		int id;
		String fn = "User";
		String ln;
	}

	static class Sess {
		User user;
		int device;
	}

	static class League {
		int webId;
		JsonObject data;
		Map<Integer, String> roles = new LinkedHashMap<Integer, String>();
	}

	static class Team {
		int webId;
		int owner;
		JsonObject data;
	}

	static class Game {
		int webId;
		int owner;
		int localId;
		int webLgID = -1;
		int webTm1ID = -1;
		int webTm2ID = -1;
		JsonObject data = new JsonObject();
		JsonObject summary;
		JsonObject upload;
		long updated;
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<Integer, User> usersById = new HashMap<Integer, User>();
	private final Map<String, Sess> sessions = new HashMap<String, Sess>();
	private final Map<Integer, Integer> devices = new HashMap<Integer, Integer>();
	private final Map<Integer, League> leagues = new TreeMap<Integer, League>();
	private final Map<String, Integer> leagueKeys = new HashMap<String, Integer>();
	private final Map<Integer, Team> teams = new TreeMap<Integer, Team>();
	private final Map<String, Integer> teamKeys = new HashMap<String, Integer>();
	private final List<JsonObject> teamLeagues = new ArrayList<JsonObject>();
	private final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Game> games = new TreeMap<Integer, Game>();
	private final Map<String, Integer> gameKeys = new HashMap<String, Integer>();
	private int nextId = 1;
	private int nextDevice = 1001;

	/** Starts the server on 127.0.0.1 (port 0 picks a free one), with the print shop beside it. */
	public static HttpServer start(int port) throws IOException {
		final ScoreFingerServer app = new ScoreFingerServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (final String servlet : new String[] { "mobilelogin", "deviceregistration", "updatedata", "getdata", "gendoc" }) {
			server.createContext(SERVLETS + servlet, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					app.serve(exchange, servlet);
				}
			});
		}
		PrintShop.register(server);
		server.start();
		return server;
	}

	/** The base URL to give the app (system property scorefinger.baseurl) for a started server. */
	public static String baseUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ScoreFinger server at " + baseUrl(server) + " (run the app with -Dscorefinger.baseurl=" + baseUrl(server) + ")");
	}

	void serve(HttpExchange exchange, String servlet) throws IOException {
		Map<String, String> form = readForm(exchange);
		String type = form.get("REQUESTTYPE");
		byte[] body;
		String contentType = "application/json; charset=UTF-8";
		int code = 200;
		try {
			synchronized (this) {
				if (servlet.equals("gendoc")) {
					body = pdf(type, form);
					contentType = "application/pdf";
				} else if (servlet.equals("mobilelogin") && "LOGIN".equals(type)) {
					body = utf8(login(exchange, form));
				} else {
					Sess sess = sessions.get(cookie(exchange));
					if (sess == null) {
						body = utf8(error("NOTLOGGED"));
					} else if (servlet.equals("deviceregistration") && "REGISTERSCORINGDEVICE".equals(type)) {
						sess.device = nextDevice++;
						devices.put(sess.device, sess.user.id);
						JsonObject reply = status("SUCCESS");
						reply.addProperty("DEVICECD", String.valueOf(sess.device));
						body = utf8(reply);
					} else if (servlet.equals("updatedata")) {
						body = utf8(update(sess, type, form));
					} else if (servlet.equals("getdata")) {
						body = utf8(get(sess, type, form));
					} else {
						body = utf8(error("UNKNOWNREQUEST"));
					}
				}
			}
		} catch (RuntimeException e) {
			code = 400;
			body = utf8(error("BADREQUEST"));
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- login ----

	private JsonObject login(HttpExchange exchange, Map<String, String> form) {
		JsonObject data = obj(form.get("LOGINDATA"));
		String token = str(data, "accesscode");
		if (token == null || token.isEmpty()) {
			return status("FBTOKENEXPIRED");
		}
		String key = token.indexOf('.') > 0 ? token.substring(0, token.indexOf('.')) : token;
		User user = users.get(key);
		if (user == null) {
			user = new User();
			user.id = nextId++;
			user.ln = key;
			users.put(key, user);
			usersById.put(user.id, user);
		}
		Sess sess = new Sess();
		sess.user = user;
		String device = str(data, "devicecode");
		if (device != null && !device.isEmpty()) {
			sess.device = Integer.parseInt(device);
			if (!devices.containsKey(sess.device)) {
				devices.put(sess.device, user.id);
			}
		}
		String id = UUID.randomUUID().toString();
		sessions.put(id, sess);
		exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		return status("SUCCESS");
	}

	// ---- updatedata ----

	private JsonObject update(Sess sess, String type, Map<String, String> form) {
		int uid = sess.user.id;
		if ("CREATELEAGUE".equals(type)) {
			League league = saveLeague(sess, obj(form.get("LEAGUEDATA")));
			JsonObject reply = status("SUCCESS");
			reply.addProperty("WEBLEAGUEID", String.valueOf(league.webId));
			return reply;
		} else if ("ADDTEAMTOLEAGUE".equals(type)) {
			JsonObject mapping = obj(form.get("TEAMLEAGUEDATA"));
			if (!leagues.containsKey(num(mapping, "webLgID", -1)) || !teams.containsKey(num(mapping, "webTmID", -1))) {
				return error("NOTFOUND");
			}
			mapping.addProperty("webMapperID", nextId++);
			teamLeagues.add(mapping);
			return status("SUCCESS");
		} else if ("CREATETEAM".equals(type)) {
			Team team = saveTeam(sess, obj(form.get("TEAMDATA")));
			JsonObject reply = status("SUCCESS");
			reply.addProperty("WEBTEAMID", String.valueOf(team.webId));
			return reply;
		} else if ("CREATEGAME".equals(type)) {
			JsonObject data = obj(form.get("GAMEDATA"));
			Game game = findGame(sess, num(data, "webGameID", -1), num(data, "gameID", -1), true);
			game.data = data;
			game.webTm1ID = num(data, "webTeam1ID", -1);
			game.webTm2ID = num(data, "webTeam2ID", -1);
			if (form.containsKey("LEAGUEDATA") && num(obj(form.get("LEAGUEDATA")), "webLgID", -1) > 0) {
				game.webLgID = num(obj(form.get("LEAGUEDATA")), "webLgID", -1);
			}
			JsonObject reply = status("SUCCESS");
			reply.addProperty("WEBGAMEID", String.valueOf(game.webId));
			return reply;
		} else if ("DELETEGAME".equals(type)) {
			Game game = findGame(sess, num(form, "WEBGAMEID"), num(form, "GAMEID"), false);
			if (game == null) {
				return error("GAMENOTFOUND");
			}
			if (game.owner != uid && !"A".equals(roleIn(game.webLgID, uid))) {
				return error("NOTADMIN");
			}
			if ("YES".equals(form.get("DELUPLOAD"))) {
				game.upload = null;
			} else {
				games.remove(game.webId);
				gameKeys.values().remove(game.webId);
			}
			return status("SUCCESS");
		} else if ("INNINGSSUMMARY".equals(type)) {
			JsonObject summary = obj(form.get("INNSUMDATA"));
			Game game = findGame(sess, num(summary, "webGmID", -1), num(summary, "gameID", -1), false);
			if (game == null) {
				return status("GAMENOTFOUND");
			}
			for (String side : new String[] { "1", "2" }) {
				int webTeam = num(summary, "webTm" + side + "ID", -1);
				int localTeam = num(summary, "team" + side + "ID", -1);
				Integer known = teamKeys.get(sess.device + "/" + localTeam);
				if (!teams.containsKey(webTeam) && known == null) {
					JsonObject reply = status("TEAMNOTFOUND");
					reply.addProperty("TEAMID", String.valueOf(localTeam));
					return reply;
				}
				if (side.equals("1")) {
					game.webTm1ID = teams.containsKey(webTeam) ? webTeam : known;
				} else {
					game.webTm2ID = teams.containsKey(webTeam) ? webTeam : known;
				}
			}
			game.summary = summary;
			game.updated = System.currentTimeMillis();
			return status("SUCCESS");
		} else if ("CHANGELEAGUEROLE".equals(type)) {
			League league = leagues.get(num(form, "WEBLEAGUEID"));
			if (league == null) {
				return error("LEAGUENOTFOUND");
			}
			int user = num(form, "USERID");
			String role = form.get("RL");
			if (user == -1) {
				if (!league.roles.containsKey(uid)) {
					league.roles.put(uid, "R");
				}
			} else if (!"A".equals(league.roles.get(uid)) || !usersById.containsKey(user) || "A".equals(league.roles.get(user))) {
				return error("NOTADMIN");
			} else {
				league.roles.put(user, role);
			}
			return status("SUCCESS");
		} else if ("ADDTEAMTOFAV".equals(type)) {
			Team team = teams.get(num(form, "TEAMID"));
			if (team == null) {
				return error("TEAMNOTFOUND");
			} else if (team.owner == uid) {
				return status("USERISADMIN");
			} else if (!favouritesOf(uid).add(team.webId)) {
				return status("ALREADYFOLLOW");
			}
			return status("SUCCESS");
		} else if ("REMTEAMFROMFAV".equals(type)) {
			favouritesOf(uid).remove(num(form, "TEAMID"));
			return status("SUCCESS");
		} else if ("UPLOADGM".equals(type)) {
			return upload(sess, obj(form.get("UPLOADWRAPPER")));
		}
		return error("UNKNOWNREQUEST");
	}

	private League saveLeague(Sess sess, JsonObject data) {
		Integer webId = num(data, "webLgID", -1);
		if (!leagues.containsKey(webId)) {
			webId = leagueKeys.get(sess.device + "/" + num(data, "lgID", -1));
		}
		League league = webId == null ? null : leagues.get(webId);
		if (league == null) {
			league = new League();
			league.webId = nextId++;
			league.roles.put(sess.user.id, "A");
			leagues.put(league.webId, league);
			leagueKeys.put(sess.device + "/" + num(data, "lgID", -1), league.webId);
		}
		data.addProperty("webLgID", league.webId);
		league.data = data;
		return league;
	}

	private Team saveTeam(Sess sess, JsonObject data) {
		Integer webId = num(data, "webTeamID", -1);
		if (!teams.containsKey(webId)) {
			webId = teamKeys.get(sess.device + "/" + num(data, "teamID", -1));
		}
		Team team = webId == null ? null : teams.get(webId);
		if (team == null) {
			team = new Team();
			team.webId = nextId++;
			team.owner = sess.user.id;
			teams.put(team.webId, team);
			teamKeys.put(sess.device + "/" + num(data, "teamID", -1), team.webId);
		}
		data.addProperty("webTeamID", team.webId);
		team.data = data;
		return team;
	}

	/** A game by its web id, else by the device's own id for it; made when asked to. */
	private Game findGame(Sess sess, int webId, int localId, boolean create) {
		Integer id = games.containsKey(webId) ? Integer.valueOf(webId) : gameKeys.get(sess.device + "/" + localId);
		if (id != null || !create) {
			return id == null ? null : games.get(id);
		}
		Game game = new Game();
		game.webId = nextId++;
		game.owner = sess.user.id;
		game.localId = localId;
		game.updated = System.currentTimeMillis();
		games.put(game.webId, game);
		gameKeys.put(sess.device + "/" + localId, game.webId);
		return game;
	}

	private JsonObject upload(Sess sess, JsonObject wrapper) {
		JsonArray bytes = wrapper.getAsJsonArray("gameData");
		byte[] raw = new byte[bytes.size()];
		for (int i = 0; i < raw.length; i++) {
			raw[i] = bytes.get(i).getAsByte();
		}
		JsonObject transfer = obj(new String(raw, StandardCharsets.UTF_8));
		JsonObject gameData = transfer.getAsJsonObject("gameData");
		Game game = findGame(sess, num(wrapper, "webGameID", -1), num(gameData, "gameID", -1), true);
		game.data = gameData;
		JsonObject gameTeams = gameData.getAsJsonObject("teams");
		int[] webTeams = new int[2];
		for (int side = 0; side < 2; side++) {
			int localTeam = num(gameData, side == 0 ? "team1ID" : "team2ID", -1);
			JsonObject team = gameTeams.getAsJsonObject(String.valueOf(localTeam));
			Integer known = teamKeys.get(sess.device + "/" + localTeam);
			webTeams[side] = known != null ? known : team == null ? -1 : saveTeam(sess, team).webId;
		}
		game.webTm1ID = webTeams[0];
		game.webTm2ID = webTeams[1];
		if (transfer.has("leagueData") && transfer.get("leagueData").isJsonObject()) {
			JsonObject league = transfer.getAsJsonObject("leagueData");
			Integer known = leagues.containsKey(num(league, "webLgID", -1)) ? Integer.valueOf(num(league, "webLgID", -1)) : leagueKeys.get(sess.device + "/" + num(league, "lgID", -1));
			game.webLgID = known != null ? known : saveLeague(sess, league).webId;
		}
		if (transfer.has("scoreSummaryData") && transfer.get("scoreSummaryData").isJsonObject()) {
			game.summary = transfer.getAsJsonObject("scoreSummaryData");
		}
		wrapper.addProperty("gameUploadID", game.webId);
		wrapper.addProperty("webGameID", game.webId);
		wrapper.addProperty("webLgID", game.webLgID);
		wrapper.addProperty("webTm1ID", game.webTm1ID);
		wrapper.addProperty("webTm2ID", game.webTm2ID);
		wrapper.addProperty("userID", sess.user.id);
		game.upload = wrapper;
		game.updated = System.currentTimeMillis();
		JsonObject reply = status("SUCCESS");
		reply.addProperty("WEBGMID", String.valueOf(game.webId));
		reply.addProperty("WEBTM1ID", String.valueOf(game.webTm1ID));
		reply.addProperty("WEBTM2ID", String.valueOf(game.webTm2ID));
		reply.addProperty("WEBLEAGUEID", String.valueOf(game.webLgID));
		return reply;
	}

	// ---- getdata ----

	private JsonElement get(Sess sess, String type, Map<String, String> form) {
		int uid = sess.user.id;
		JsonArray list = new JsonArray();
		if ("GETDOWNLOADS".equals(type)) {
			for (Game game : games.values()) {
				String leagueRole = roleIn(game.webLgID, uid);
				if (game.upload != null && (game.owner == uid || "A".equals(leagueRole) || "S".equals(leagueRole))) {
					list.add(details(game, game.owner == uid || "A".equals(leagueRole) ? "A" : "S"));
				}
			}
		} else if ("DOWNLOADGAME".equals(type)) {
			Game game = games.get(num(form, "GAMEID"));
			if (game == null || game.upload == null) {
				return error("GAMENOTFOUND");
			}
			return redate(game.upload.deepCopy());
		} else if ("GETGAMES".equals(type)) {
			List<Game> found = new ArrayList<Game>();
			if (form.containsKey("GAMEID")) {
				if (games.containsKey(num(form, "GAMEID"))) {
					found.add(games.get(num(form, "GAMEID")));
				}
			} else {
				Set<Integer> followed = favouritesOf(uid);
				for (Game game : games.values()) {
					if (game.owner == uid || followed.contains(game.webTm1ID) || followed.contains(game.webTm2ID)) {
						found.add(game);
					}
				}
				found.sort((a, b) -> Long.compare(b.updated, a.updated));
			}
			for (Game game : found) {
				list.add(details(game, game.owner == uid ? "A" : "F"));
			}
		} else if ("GETFAVTEAMS".equals(type)) {
			for (int webId : favouritesOf(uid)) {
				if (teams.containsKey(webId)) {
					list.add(teamFor(teams.get(webId), "F"));
				}
			}
		} else if ("GETTEAMSBYNAME".equals(type)) {
			String name = form.get("TEAMNAME").toLowerCase(Locale.US);
			for (Team team : teams.values()) {
				if ((str(team.data, "teamFullName") + " " + str(team.data, "teamShortName")).toLowerCase(Locale.US).contains(name)) {
					list.add(teamFor(team, team.owner == uid ? "A" : favouritesOf(uid).contains(team.webId) ? "F" : "N"));
				}
			}
		} else if ("GETLEAGUEUSERS".equals(type)) {
			League league = leagues.get(num(form, "WEBLEAGUEID"));
			if (league == null) {
				return error("LEAGUENOTFOUND");
			}
			for (Map.Entry<Integer, String> role : league.roles.entrySet()) {
				JsonObject user = new JsonObject();
				user.addProperty("webLgID", league.webId);
				user.addProperty("lgID", num(league.data, "lgID", -1));
				user.addProperty("scorerID", role.getKey());
				user.addProperty("role", role.getValue());
				user.addProperty("userFN", usersById.get(role.getKey()).fn);
				user.addProperty("userLN", usersById.get(role.getKey()).ln);
				list.add(user);
			}
		} else if ("FINDLEAGUE".equals(type)) {
			String name = form.get("LEAGUENAME").toLowerCase(Locale.US);
			for (League league : leagues.values()) {
				if (str(league.data, "lgNm").toLowerCase(Locale.US).contains(name)) {
					JsonObject data = league.data.deepCopy();
					data.addProperty("lgAdmin", "A".equals(league.roles.get(uid)) ? "Y" : "N");
					User admin = usersById.get(league.roles.keySet().iterator().next());
					JsonObject detail = new JsonObject();
					detail.add("league", data);
					detail.addProperty("role", league.roles.get(uid));
					detail.addProperty("scorerFN", admin.fn);
					detail.addProperty("scorerLN", admin.ln);
					list.add(detail);
				}
			}
		} else if ("GETGAMESCORE".equals(type)) {
			Game game = games.get(num(form, "GAMEID"));
			if (game == null) {
				return error("GAMENOTFOUND");
			}
			return redate(score(game, num(form, "LASTMSGID")));
		} else {
			return error("UNKNOWNREQUEST");
		}
		return redate(list);
	}

	private JsonObject teamFor(Team team, String role) {
		JsonObject data = team.data.deepCopy();
		data.addProperty("role", role);
		data.addProperty("scorerFN", usersById.get(team.owner).fn);
		data.addProperty("scorerLN", usersById.get(team.owner).ln);
		return data;
	}

	private JsonObject details(Game game, String role) {
		JsonObject data = game.data;
		JsonObject gameTeams = data.has("teams") ? data.getAsJsonObject("teams") : new JsonObject();
		// The teams as the server knows them, else as the game carries them.
		JsonObject team1 = teams.containsKey(game.webTm1ID) ? teams.get(game.webTm1ID).data : gameTeams.getAsJsonObject(String.valueOf(num(data, "team1ID", -1)));
		JsonObject team2 = teams.containsKey(game.webTm2ID) ? teams.get(game.webTm2ID).data : gameTeams.getAsJsonObject(String.valueOf(num(data, "team2ID", -1)));
		JsonObject score = score(game, 0);
		JsonObject row = new JsonObject();
		row.addProperty("gmId", game.localId);
		row.addProperty("gmNm", str(data, "gameName"));
		row.addProperty("tm1Nm", team1 == null ? "" : str(team1, "teamFullName"));
		row.addProperty("tm2Nm", team2 == null ? "" : str(team2, "teamFullName"));
		row.addProperty("tm1ShrtNm", team1 == null ? "" : str(team1, "teamShortName"));
		row.addProperty("tm2ShrtNm", team2 == null ? "" : str(team2, "teamShortName"));
		if (data.has("gameDate")) {
			row.add("gmDt", data.get("gameDate"));
		}
		row.addProperty("gmSt", num(data, "gmSt", 0));
		row.addProperty("tm1ID", num(data, "team1ID", -1));
		row.addProperty("tm2ID", num(data, "team2ID", -1));
		row.addProperty("webTm1ID", game.webTm1ID);
		row.addProperty("webTm2ID", game.webTm2ID);
		row.addProperty("webGmID", game.webId);
		row.addProperty("role", role);
		row.addProperty("tm1Runs", game.summary == null ? num(data, "team1Runs", 0) : score.get("tm1Runs").getAsInt());
		row.addProperty("tm2Runs", game.summary == null ? num(data, "team2Runs", 0) : score.get("tm2Runs").getAsInt());
		row.addProperty("scFNm", usersById.get(game.owner).fn);
		row.addProperty("scLNm", usersById.get(game.owner).ln);
		row.addProperty("uploadMilliSec", game.upload == null ? 0 : game.upload.get("uploadMs").getAsLong());
		row.addProperty("usrGmNr", str(data, "usrGmNr"));
		row.addProperty("ump", str(data, "ump"));
		return row;
	}

	/** The published score: halves in order, totals per team (team 1 bats in the top half). */
	private JsonObject score(Game game, int lastMessageId) {
		JsonObject score = new JsonObject();
		int[] totals = new int[6];
		JsonArray halves = new JsonArray();
		JsonArray innings = new JsonArray();
		JsonArray messages = new JsonArray();
		JsonObject last = null;
		if (game.summary != null) {
			for (JsonObject inning : innings(game.summary).values()) {
				innings.add(inning);
				for (String half : new String[] { "topHalfScore", "bottomHalfScore" }) {
					if (inning.has(half) && inning.get(half).isJsonObject()) {
						last = inning.getAsJsonObject(half);
						int side = half.startsWith("top") ? 0 : 1;
						totals[side] += num(last, "runs", 0);
						totals[2 + side] += num(last, "hits", 0);
						totals[4 + side] += num(last, "errors", 0);
						halves.add(last);
					}
				}
			}
			if (game.summary.has("messageList")) {
				for (JsonElement message : game.summary.getAsJsonArray("messageList")) {
					if (num(message.getAsJsonObject(), "messageID", 0) > lastMessageId) {
						messages.add(message);
					}
				}
			}
		}
		String[] names = { "tm1Runs", "tm2Runs", "tm1Hits", "tm2Hits", "tm1Errors", "tm2Errors" };
		for (int i = 0; i < names.length; i++) {
			score.addProperty(names[i], totals[i]);
		}
		score.addProperty("tm1ID", num(game.data, "team1ID", -1));
		score.addProperty("tm2ID", num(game.data, "team2ID", -1));
		score.addProperty("gmID", game.localId);
		score.addProperty("webGmID", game.webId);
		score.addProperty("lstUpdtTm", last == null ? "" : str(last, "lastUpdtTm"));
		score.addProperty("gmStat", game.summary == null ? -1 : num(game.summary, "gmStatus", 0));
		score.addProperty("innNr", last == null ? 0 : num(last, "inningsNr", 0));
		score.addProperty("innHlfNr", last == null ? 0 : num(last, "inningsHalfNr", 0));
		score.addProperty("out", last == null ? 0 : num(last, "outs", 0));
		score.add("innScoreList", halves);
		score.add("innScoreSummList", innings);
		score.add("msgList", messages);
		return score;
	}

	private static TreeMap<Integer, JsonObject> innings(JsonObject summary) {
		TreeMap<Integer, JsonObject> sorted = new TreeMap<Integer, JsonObject>();
		if (summary.has("inningsScoreTable")) {
			for (Map.Entry<String, JsonElement> entry : summary.getAsJsonObject("inningsScoreTable").entrySet()) {
				sorted.put(Integer.valueOf(entry.getKey()), entry.getValue().getAsJsonObject());
			}
		}
		return sorted;
	}

	// ---- gendoc ----

	private byte[] pdf(String type, Map<String, String> form) {
		// The season form of a document posts no score summary ("null"): it has no game header.
		JsonElement posted = JsonParser.parseString(form.get("INNSUMDATA"));
		JsonObject summary = posted.isJsonObject() ? posted.getAsJsonObject() : new JsonObject();
		List<String> lines = new ArrayList<String>();
		String title = "DIAMONDSPDF".equals(type) ? "Diamonds" : "GMTEAMSTATPDF".equals(type) ? "Team Statistics" : "Scorebook";
		if (!posted.isJsonObject()) {
			lines.add(title);
		} else {
			lines.add(title + ": " + str(summary, "tm1Nm") + " vs " + str(summary, "tm2Nm"));
			lines.add("Date: " + str(summary, "gmDt") + "   Game: " + str(summary, "usrGmNr") + "   Umpire: " + str(summary, "ump"));
			if (!str(summary, "note").isEmpty()) {
				lines.add("Note: " + str(summary, "note"));
			}
			lines.add("");
			StringBuilder header = new StringBuilder("Team        ");
			StringBuilder[] rows = { new StringBuilder(pad(str(summary, "tm1Nm"), 12)), new StringBuilder(pad(str(summary, "tm2Nm"), 12)) };
			int[] runs = new int[2];
			for (Map.Entry<Integer, JsonObject> inning : innings(summary).entrySet()) {
				header.append(pad(String.valueOf(inning.getKey()), 4));
				String[] halves = { "topHalfScore", "bottomHalfScore" };
				for (int side = 0; side < 2; side++) {
					JsonElement half = inning.getValue().get(halves[side]);
					int r = half != null && half.isJsonObject() ? num(half.getAsJsonObject(), "runs", 0) : 0;
					runs[side] += r;
					rows[side].append(pad(half != null && half.isJsonObject() ? String.valueOf(r) : "-", 4));
				}
			}
			lines.add(header.append("R").toString());
			lines.add(rows[0].append(runs[0]).toString());
			lines.add(rows[1].append(runs[1]).toString());
		}
		if (form.containsKey("TEAMDATA")) {
			JsonObject team = obj(form.get("TEAMDATA"));
			lines.add("");
			lines.add("Team: " + str(team, "teamFullName") + " (" + str(team, "teamShortName") + ")");
			if (team.has("teamMembers")) {
				for (Map.Entry<String, JsonElement> member : team.getAsJsonObject("teamMembers").entrySet()) {
					JsonObject player = member.getValue().getAsJsonObject();
					StringBuilder line = new StringBuilder("#" + pad(str(player, "jerseyNumber"), 4) + str(player, "firstName") + " " + str(player, "lastName"));
					if (player.has("batterStats") && player.get("batterStats").isJsonObject()) {
						for (Map.Entry<String, JsonElement> stat : player.getAsJsonObject("batterStats").entrySet()) {
							if (stat.getValue().isJsonPrimitive() && stat.getValue().getAsJsonPrimitive().isNumber() && stat.getValue().getAsDouble() != 0) {
								line.append("  ").append(stat.getKey()).append(" ").append(stat.getValue().getAsString());
							}
						}
					}
					lines.add(line.toString());
				}
			}
		}
		if (form.containsKey("DIAMONDDATA")) {
			JsonObject diamonds = obj(form.get("DIAMONDDATA"));
			lines.add("");
			lines.add("Innings: " + num(diamonds, "totalInnings", 0));
			for (String table : new String[] { "lineupTable", "runnerTable", "defensivePosTable", "inningsMaxAppearances" }) {
				if (diamonds.has(table)) {
					for (Map.Entry<String, JsonElement> entry : diamonds.getAsJsonObject(table).entrySet()) {
						lines.add(table + " " + entry.getKey() + ": " + entry.getValue());
					}
				}
			}
		}
		if (summary.has("messageList")) {
			lines.add("");
			lines.add("Play by play");
			for (JsonElement element : summary.getAsJsonArray("messageList")) {
				JsonObject message = element.getAsJsonObject();
				lines.add("Inn " + num(message, "innNr", 0) + (num(message, "innHalfNr", 0) == 1 ? " top: " : " bottom: ") + str(message, "message"));
			}
		}
		return render(lines);
	}

	private static byte[] render(List<String> lines) {
		try (PDDocument document = new PDDocument()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
			int perPage = 50;
			for (int start = 0; start < lines.size(); start += perPage) {
				PDPage page = new PDPage(PDRectangle.LETTER);
				document.addPage(page);
				try (PDPageContentStream text = new PDPageContentStream(document, page)) {
					text.beginText();
					text.setFont(font, 10);
					text.setLeading(14);
					text.newLineAtOffset(40, 750);
					for (String line : lines.subList(start, Math.min(lines.size(), start + perPage))) {
						text.showText(line.replaceAll("[^\\x20-\\x7e]", "?"));
						text.newLine();
					}
					text.endText();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers ----

	private String roleIn(int webLgID, int uid) {
		League league = leagues.get(webLgID);
		return league == null ? null : league.roles.get(uid);
	}

	private Set<Integer> favouritesOf(int uid) {
		Set<Integer> set = favourites.get(uid);
		if (set == null) {
			set = new LinkedHashSet<Integer>();
			favourites.put(uid, set);
		}
		return set;
	}

	/** Dates come in as MM/dd/yyyy and go out as MMM dd, yyyy. */
	private static JsonElement redate(JsonElement element) {
		if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				redate(item);
			}
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				if (DATE_FIELDS.contains(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
					try {
						Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(entry.getValue().getAsString());
						entry.setValue(new com.google.gson.JsonPrimitive(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date)));
					} catch (ParseException e) {
						// already in the reply format
					}
				} else {
					redate(entry.getValue());
				}
			}
		}
		return element;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
			}
		}
		return form;
	}

	private static String cookie(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					if (part.trim().startsWith(COOKIE + "=")) {
						return part.trim().substring(COOKIE.length() + 1);
					}
				}
			}
		}
		return null;
	}

	private static JsonObject obj(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static int num(JsonObject o, String key, int missing) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : missing;
	}

	private static int num(Map<String, String> form, String key) {
		return form.containsKey(key) ? Integer.parseInt(form.get(key)) : -1;
	}

	private static String pad(String s, int width) {
		s = s.length() >= width ? s.substring(0, width - 1) : s;
		StringBuilder b = new StringBuilder(s);
		while (b.length() < width) {
			b.append(' ');
		}
		return b.toString();
	}

	private static JsonObject status(String status) {
		JsonObject reply = new JsonObject();
		reply.addProperty("STATUS", status);
		return reply;
	}

	private static JsonObject error(String code) {
		JsonObject reply = status("ERROR");
		reply.addProperty("ERRORCODE", code);
		return reply;
	}

	private static byte[] utf8(JsonElement reply) {
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}
}
