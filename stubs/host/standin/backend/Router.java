// Stand-in for the app's REST API (ApiService.kt): routes, checks and work on the store.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import standin.backend.Store.Call;
import standin.backend.Store.CoinPack;
import standin.backend.Store.Conversation;
import standin.backend.Store.Event;
import standin.backend.Store.Fail;
import standin.backend.Store.Gift;
import standin.backend.Store.GiftRecord;
import standin.backend.Store.Like;
import standin.backend.Store.Message;
import standin.backend.Store.Nsfw;
import standin.backend.Store.Pick;
import standin.backend.Store.ProfileView;
import standin.backend.Store.Purchase;
import standin.backend.Store.Report;
import standin.backend.Store.Session;
import standin.backend.Store.Story;
import standin.backend.Store.Stream;
import standin.backend.Store.Transaction;
import standin.backend.Store.User;

/**
 * Stands in for the app's REST API (every call of ApiService.kt, under /app/, plus the
 * /oauth/access_token route that the interface names from the host root). It reads the paths,
 * query and form fields, JSON bodies and the "authorization: Bearer" header the app sends, does
 * the work on the store and answers with the JSON of the app's response models. A refused call
 * answers a non-2xx status with {statusCode, error, message}; an unknown, expired or logged-out
 * token answers 401, the status the app treats as an expired session. At the calls that cause them
 * it sends the server's pushes (a call rings, a like, a view, a block, a stream invite, ...).
 */
final class Router implements HttpHandler {

    private static final Set<String> OPEN = Set.of("POST auth/login", "POST auth/signupWithEmail", "GET auth/version",
            "POST oauth/access_token");
    /** Calls a session may make before its OTP is verified. */
    private static final Set<String> BEFORE_OTP = Set.of("POST auth/verifyOTP", "POST auth/resendOtp",
            "POST auth/signupWithEmail", "POST auth/logout", "GET auth/version");
    private static final Set<String> AUTH_ROUTES = Set.of("login", "signupWithEmail", "resendOtp", "verifyOTP", "logout",
            "deleteAccount", "version");

    private final Store store;
    private final Views views;
    private final Gson gson = new Gson();

    Router(Store store) {
        this.store = store;
        this.views = new Views(store);
    }

    // ---------------------------------------------------------------- plumbing

    /** One request: its route, parameters (query and form), JSON body and the caller. */
    static final class Req {
        String method, path;
        final Map<String, List<String>> params = new HashMap<>();
        JsonObject json = new JsonObject();
        String token;
        Session session;
        User me;

        String str(String k) {
            List<String> v = params.get(k);
            if (v != null && !v.isEmpty()) {
                return v.get(0);
            }
            JsonElement e = json.get(k);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
        }

        boolean has(String k) {
            return params.containsKey(k) || params.containsKey(k + "[]") || json.has(k);
        }

        boolean flag(String k) {
            String v = str(k).trim().toLowerCase(Locale.ROOT);
            return v.equals("1") || v.equals("true") || v.equals("yes");
        }

        int num(String k, int fallback) {
            try {
                return (int) Double.parseDouble(str(k).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        Double dbl(String k) {
            try {
                return Double.parseDouble(str(k).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** Every value of a repeated field, with or without the "[]" the app puts on the name. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>(params.getOrDefault(k, List.of()));
            out.addAll(params.getOrDefault(k + "[]", List.of()));
            out.removeIf(String::isBlank);
            return out;
        }

        String required(String k, String message) {
            String v = str(k).trim();
            if (v.isEmpty()) {
                throw new Fail(400, message);
            }
            return v;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            Req r = parse(ex);
            synchronized (store) {
                body = route(r);
            }
        } catch (Fail f) {
            status = f.status;
            body = Views.o("statusCode", f.status, "error", reason(f.status), "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Views.o("statusCode", 500, "error", reason(500), "message", "Something went wrong: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String reason(int status) {
        return switch (status) {
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 403 -> "Forbidden";
            case 404 -> "Not Found";
            default -> "Internal Server Error";
        };
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        r.path = path.startsWith("/app/") ? path.substring(5) : path.substring(1);
        while (r.path.endsWith("/")) {
            r.path = r.path.substring(0, r.path.length() - 1);
        }
        addForm(r.params, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            if (!body.isBlank()) {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                }
            }
        } else {
            addForm(r.params, body);
        }
        String auth = ex.getRequestHeaders().getFirst("authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            r.token = auth.substring(7).trim();
        }
        r.session = store.session(r.token);
        r.me = r.session == null ? null : store.user(r.session.userId);
        String zone = ex.getRequestHeaders().getFirst("timezone");
        if (r.me != null && zone != null && !zone.isBlank() && !zone.equals("null")) {
            r.me.timezone = zone;
        }
        if (r.me != null) {
            r.me.locale = ex.getRequestHeaders().getFirst("locale");
        }
        return r;
    }

    private static void addForm(Map<String, List<String>> params, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, page) * Math.max(1, limit);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, limit))));
    }

    private static JsonObject ok(String message) {
        return Views.reply(message, 200, null);
    }

    private static JsonObject ok(String message, Object data) {
        return Views.reply(message, 200, data);
    }

    /** A push to the member's device, its "user" the JSON the app reads for this type. */
    private void push(User to, String type, String title, String body, JsonObject user) {
        store.push(to, type, title, body, gson.toJson(user));
    }

    /** A push to the other members of a conversation (none blocked either way). */
    private void pushOthers(Conversation c, User from, String type, String body, JsonObject user) {
        for (String id : c.members) {
            User u = store.user(id);
            if (u != null && u != from && !store.blockedBetween(from, u)) {
                push(u, type, from.shownName(), body, user);
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private JsonObject route(Req r) {
        String key = r.method + " " + r.path;
        boolean social = r.method.equals("POST") && r.path.startsWith("auth/")
                && !AUTH_ROUTES.contains(r.path.substring(5));
        if (!OPEN.contains(key) && !social) {
            if (r.me == null) {
                throw new Fail(401, "Your session has expired, please log in again");
            }
            if (!r.session.verified && !BEFORE_OTP.contains(key)) {
                throw new Fail(401, "Please verify your phone number first");
            }
        }
        if (social) {
            return socialLogin(r, r.path.substring(5));
        }
        return switch (key) {
            // account
            case "POST auth/login" -> login(r);
            case "POST auth/signupWithEmail" -> signup(r);
            case "POST auth/resendOtp" -> resendOtp(r);
            case "POST auth/verifyOTP" -> verifyOtp(r);
            case "POST auth/logout" -> logout(r);
            case "DELETE auth/deleteAccount" -> deleteAccount(r);
            case "GET auth/version" -> ok("App version", Views.o("android",
                    Views.o("versionCode", store.appVersionCode, "versionName", store.appVersionName)));
            case "POST oauth/access_token" -> instagramToken(r);
            // profiles and settings
            case "GET user/getUserProfile" -> userProfile(r);
            case "GET user/getProfile" -> ok("Profile", views.userData(r.me, r.session));
            case "POST user/editProfile" -> editProfile(r);
            case "POST user/selfie" -> selfie(r);
            case "PUT user/online" -> online(r);
            case "PUT user/setting" -> settings(r);
            // people
            case "GET user/nearByUser" -> nearby(r);
            case "GET user/searchUser" -> search(r);
            case "GET user/favouritesList" -> usersReply(r.me, favourites(r.me));
            case "GET user/filteredFavouriteUsers" -> filteredFavourites(r);
            case "POST user/addFavourites" -> favourite(r);
            case "POST user/addBlockedUsers" -> block(r);
            case "GET user/blockedUsersList" -> blockedList(r);
            case "POST likes/addLikes" -> like(r);
            case "GET likes/getLikes" -> likes(r);
            case "DELETE likes/deleteLikeNotification" -> deleteLike(r);
            case "GET views/getViews" -> viewsOfMe(r);
            case "DELETE views/deleteViewNotification" -> deleteView(r);
            case "POST report/addReport" -> reportUser(r);
            case "GET notification/getNotifications" -> notifications(r);
            // filters
            case "GET filters/getFilters" -> filters(r);
            case "GET filters/getTwoFliter" -> ok("Filters", Views.o("seekingFilters", views.freeFilters(r.me.seeking.picks),
                    "myFilters", views.freeFilters(r.me.myFilters)));
            case "POST filters/setSeekingFilters" -> setSeeking(r);
            case "POST filters/clearFilters" -> clearFilters(r);
            // chat
            case "GET chat/v2/getUserChats" -> userChats(r);
            case "POST chat/startConversation" -> startConversation(r);
            case "POST chat/saveMessage" -> saveMessage(r);
            case "POST chat/deleteMediaChat" -> deleteMedia(r);
            case "DELETE chat/deleteConversation" -> deleteConversation(r);
            case "PUT chat/leaveGroup" -> leaveGroup(r);
            case "PUT chat/editGroup" -> editGroup(r);
            case "GET chat/groupDetail" -> groupDetail(r);
            // stories
            case "GET story/getStories" -> stories(r);
            case "POST story/makeStory" -> makeStory(r);
            case "GET story/getStorieById" -> storyById(r);
            case "DELETE story/deleteStory" -> deleteStory(r);
            case "POST story/report" -> reportStory(r);
            // live streams
            case "POST stream/startStream" -> startStream(r);
            case "GET stream/listings" -> liveListings(r);
            case "POST stream/joinStream" -> joinStream(r);
            case "POST stream/sendConnectionId" -> connectionId(r);
            case "POST stream/leaveStream" -> leaveStream(r);
            case "POST stream/stopStream" -> stopStream(r);
            case "POST stream/joinRequest" -> joinRequest(r);
            case "POST stream/acceptRequest" -> acceptRequest(r);
            case "POST stream/invite" -> invite(r);
            case "POST stream/inviteList" -> inviteList(r);
            case "POST stream/cancelInviteRequest" -> cancelInvite(r);
            case "GET stream/subscriberListings" -> subscriberList(r);
            case "GET stream/favouritesList" -> streamFavourites(r);
            case "GET stream/giftListings" -> streamGifts(r);
            case "POST stream/sendGift" -> streamGift(r);
            case "POST stream/startArchive" -> startArchive(r);
            // video calls
            case "POST videoCall/createSession" -> createCall(r);
            case "POST videoCall/addParticipants" -> answerCall(r);
            case "POST videoCall/responseCall" -> respondCall(r);
            case "POST videoCall/leaveSession" -> leaveCall(r);
            case "POST videoCall/stopCall" -> stopCall(r);
            // events
            case "POST event/addEvent" -> saveEvent(r, null);
            case "PUT event/editEvent" -> saveEvent(r, ownEvent(r));
            case "GET event/getNearEvents" -> nearEvents(r);
            case "GET event/getSingleEvent" -> ok("Event", Views.o("event", views.event(r.me, event(r.str("eventId")))));
            case "DELETE event/deleteEvent" -> deleteEvent(r);
            case "POST event/interestedUsers" -> interest(r);
            case "GET event/interestedUsersList" -> interestedList(r);
            case "POST event/block" -> blockEvent(r);
            case "POST event/reportEvent" -> reportEvent(r);
            // gifts and money
            case "GET gifts/getGifts" -> gifts(r);
            case "GET gifts/recievedGifts" -> receivedGifts(r);
            case "GET gifts/sendedGifts" -> sentGifts(r);
            case "GET coins/getCoins" -> coins(r);
            case "POST coins/buyCoins" -> buyCoins(r);
            case "POST payout" -> payout(r);
            case "GET transactionHistory" -> transactions(r);
            default -> throw new Fail(404, "No route " + key);
        };
    }

    // ---------------------------------------------------------------- account

    private JsonObject login(Req r) {
        String login = r.required("email", "Please enter your phone number");
        if (!login.matches("\\+?[0-9]{6,15}") && !login.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "Please enter a valid phone number");
        }
        User u = store.userByLogin(login);
        if (u == null) {
            u = store.newUser(login);
        }
        u.deviceToken = r.str("deviceToken");
        u.deviceType = r.str("deviceType");
        store.issueOtp(u);
        return ok("An OTP has been sent to " + login, views.userData(u, store.newSession(u, false)));
    }

    private JsonObject signup(Req r) {
        String name = r.required("name", "Please enter your name");
        String dob = r.required("dob", "Please enter your date of birth");
        int age = Store.age(dob);
        if (age >= 0 && age < 18) {
            throw new Fail(400, "You must be at least 18 years old");
        }
        if (!r.flag("termsAndCondition")) {
            throw new Fail(400, "Please accept the terms and privacy policy");
        }
        User u = r.me;
        Session s = r.session;
        String phone = r.str("phoneNumber").trim(), code = r.str("countryCode").trim(), email = r.str("email").trim();
        if (u == null) {
            String login = !phone.isEmpty() ? code + phone : email;
            if (login.isEmpty()) {
                throw new Fail(400, "Please enter your phone number");
            }
            u = store.userByLogin(login);
            if (u == null) {
                u = store.newUser(login);
            }
        }
        u.name = name;
        u.lastName = r.str("lastName");
        u.dob = dob;
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (!phone.isEmpty()) {
            u.phoneNumber = phone;
            u.countryCode = code;
        }
        u.deviceToken = r.str("deviceToken");
        u.deviceType = r.str("deviceType");
        u.termsAndConditions = true;
        u.updatedAt = Store.now();
        if (s == null) {
            store.issueOtp(u);
            s = store.newSession(u, false);
        }
        return ok("Signed up successfully", views.userData(u, s));
    }

    private JsonObject socialLogin(Req r, String kind) {
        String id = r.required("id", "The sign-in id is missing");
        String email = r.str("email").trim();
        User u = null;
        for (User x : store.liveUsers()) {
            if (id.equals(x.socialIds.get(kind))) {
                u = x;
            }
        }
        if (u == null && !email.isEmpty()) {
            u = store.userByLogin(email);
        }
        if (u == null) {
            u = store.newUser(email.isEmpty() ? kind + ":" + id : email);
        }
        u.socialIds.put(kind, id);
        if (kind.toLowerCase(Locale.ROOT).contains("google")) {
            u.googleId = id;
        } else if (kind.toLowerCase(Locale.ROOT).contains("facebook")) {
            u.facebookId = id;
        }
        if (u.name.isBlank()) {
            u.name = r.str("name");
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        u.deviceToken = r.str("deviceToken");
        u.deviceType = r.str("deviceType");
        u.online = true;
        return ok("Logged in successfully", views.userData(u, store.newSession(u, true)));
    }

    private JsonObject resendOtp(Req r) {
        String email = r.str("email").trim();
        if (!email.isEmpty() && store.userByLogin(email) != r.me) {
            throw new Fail(400, "This number does not belong to your account");
        }
        store.issueOtp(r.me);
        return ok("A new OTP has been sent");
    }

    private JsonObject verifyOtp(Req r) {
        String otp = r.required("otp", "Please enter the OTP");
        if (r.me.otp.isEmpty() || Store.now() > r.me.otpExpires) {
            throw new Fail(400, "The OTP has expired, please ask for a new one");
        }
        if (!otp.equals(r.me.otp)) {
            throw new Fail(400, "Invalid OTP");
        }
        r.me.otp = "";
        r.session.verified = true;
        r.me.online = true;
        return ok("OTP verified successfully");
    }

    private JsonObject logout(Req r) {
        store.sessions.remove(r.token);
        r.me.online = false;
        return ok("Logged out successfully");
    }

    private JsonObject deleteAccount(Req r) {
        r.me.deleted = true;
        r.me.online = false;
        store.endSessions(r.me);
        for (Stream s : store.streams.values()) {
            if (s.publisherId.equals(r.me.id)) {
                s.ended = true;
            }
        }
        return ok("Your account has been deleted");
    }

    private JsonObject instagramToken(Req r) {
        String code = r.required("code", "The authorization code is missing");
        r.required("client_id", "client_id is missing");
        if (!store.usedInstagramCodes.add(code)) {
            throw new Fail(400, "This authorization code has been used");
        }
        // The user_id here comes from the hash of the code alone, so each new code for the same
        // account gives a different id. Instagram instead answers the user id of the account that
        // granted the code. The access_token is random hex, not a token Instagram's Graph API
        // would accept.
        String userId = String.valueOf(Math.abs((long) code.hashCode()));
        if (r.me != null) {
            r.me.instagramId = userId;
        }
        return Views.o("access_token", store.randomHex(20), "user_id", userId);
    }

    // ---------------------------------------------------------------- profiles and settings

    private JsonObject userProfile(Req r) {
        String id = r.str("userId").trim();
        if (id.isEmpty() || id.equals("null") || id.equals(r.me.id)) {
            return ok("Profile", Views.o("user", views.profile(r.me, r.me)));
        }
        User u = store.requireUser(id);
        if (!store.blockedBetween(r.me, u)) {
            ProfileView seen = null;
            for (ProfileView v : store.views) {
                if (v.fromId.equals(r.me.id) && v.toId.equals(u.id)) {
                    seen = v;
                }
            }
            if (seen == null) {
                seen = new ProfileView();
                seen.id = store.newId();
                seen.fromId = r.me.id;
                seen.toId = u.id;
                seen.createdAt = Store.now();
                store.views.add(seen);
            }
            seen.updatedAt = Store.now();
            seen.viewed = false;
            seen.removed = false;
            if (u.settings.get("isReceivedViews")) {
                store.push(u, "9", r.me.shownName(), r.me.shownName() + " viewed your profile", r.me.id);
            }
        }
        String viewType = r.str("viewType");
        if (viewType.equals("like")) {
            for (Like l : store.likes) {
                if (l.fromId.equals(u.id) && l.toId.equals(r.me.id)) {
                    l.viewed = true;
                }
            }
        } else if (viewType.equals("view")) {
            for (ProfileView v : store.views) {
                if (v.fromId.equals(u.id) && v.toId.equals(r.me.id)) {
                    v.viewed = true;
                }
            }
        }
        return ok("Profile", Views.o("user", views.profile(r.me, u)));
    }

    private JsonObject editProfile(Req r) {
        JsonObject j = r.json;
        User u = r.me;
        if (j.has("images") && j.get("images").isJsonArray() && j.getAsJsonArray("images").size() > 0) {
            u.images = strings(j.getAsJsonArray("images"));
        }
        if (j.has("images") || j.has("nsfwImages")) {
            List<Nsfw> sent = new ArrayList<>();
            if (j.has("nsfwImages") && j.get("nsfwImages").isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray("nsfwImages")) {
                    JsonObject n = e.getAsJsonObject();
                    sent.add(new Nsfw(text(n, "name"), n.has("isNsfw") && n.get("isNsfw").getAsBoolean(), "Confirm"));
                }
            }
            List<Nsfw> paired = new ArrayList<>();
            for (String image : u.images) {
                Nsfw match = new Nsfw(image, false, "Confirm");
                for (Nsfw n : sent) {
                    if (n.name.equals(image)) {
                        match = n;
                    }
                }
                paired.add(match);
            }
            u.nsfwImages = paired;
        }
        if (j.has("nsfwVideo") && j.get("nsfwVideo").isJsonObject()) {
            String name = text(j.getAsJsonObject("nsfwVideo"), "name");
            u.nsfwVideo = new Nsfw(name, false, name.isEmpty() ? "Pending" : "Confirm");
        }
        if (j.has("myFilters") && j.get("myFilters").isJsonArray()) {
            u.myFilters = picks(j.getAsJsonArray("myFilters"));
        }
        if (j.has("seekingFilters") && j.get("seekingFilters").isJsonArray()) {
            u.seeking.picks = picks(j.getAsJsonArray("seekingFilters"));
        }
        for (String k : new String[]{"videoUrl", "videoName", "aboutMe"}) {
            if (j.has(k) && j.get(k).isJsonPrimitive()) {
                switch (k) {
                    case "videoUrl" -> u.videoUrl = j.get(k).getAsString();
                    case "videoName" -> u.videoName = j.get(k).getAsString();
                    default -> u.aboutMe = j.get(k).getAsString();
                }
            }
        }
        if (!text(j, "dob").isBlank()) {
            u.dob = text(j, "dob");
        }
        if (!text(j, "displayName").isBlank()) {
            u.displayName = text(j, "displayName");
        }
        if (j.has("myHeight")) {
            u.myHeight = j.get("myHeight").getAsInt();
        }
        if (j.has("myWeight")) {
            u.myWeight = j.get("myWeight").getAsInt();
        }
        if (j.has("showAgeStatus")) {
            u.showAgeStatus = j.get("showAgeStatus").getAsBoolean();
        }
        if (j.has("showTravelStatus")) {
            u.showTravelStatus = j.get("showTravelStatus").getAsBoolean();
        }
        if (j.has("fromAddress") && j.get("fromAddress").isJsonObject()) {
            u.fromAddress = place(j.getAsJsonObject("fromAddress"));
        }
        if (j.has("liveInAddress") && j.get("liveInAddress").isJsonObject()) {
            u.liveInAddress = place(j.getAsJsonObject("liveInAddress"));
        }
        if (j.has("hivStatus") && j.get("hivStatus").isJsonObject()) {
            u.hivDate = text(j.getAsJsonObject("hivStatus"), "date");
            u.hivOptions = j.getAsJsonObject("hivStatus").has("options") ? j.getAsJsonObject("hivStatus").get("options").getAsInt() : 0;
        }
        if (j.has("links") && j.get("links").isJsonObject()) {
            for (String k : u.links.keySet()) {
                u.links.put(k, text(j.getAsJsonObject("links"), k));
            }
        }
        if (u.images.isEmpty()) {
            throw new Fail(400, "Please add at least one photo");
        }
        u.profileUpdated = true;
        u.updatedAt = Store.now();
        return ok("Your profile has been updated", views.userData(u, r.session));
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && !e.getAsString().isBlank()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static List<Pick> picks(JsonArray a) {
        List<Pick> out = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            Pick p = new Pick();
            p.filterId = text(o, "filterId");
            p.filterName = text(o, "filterName");
            p.findType = text(o, "findType").isEmpty() ? "INARRAY" : text(o, "findType");
            p.order = o.has("order") ? o.get("order").getAsInt() : 0;
            p.values = o.has("filterValue") && o.get("filterValue").isJsonArray() ? strings(o.getAsJsonArray("filterValue")) : new ArrayList<>();
            out.add(p);
        }
        return out;
    }

    private static Store.Place place(JsonObject o) {
        Store.Place p = new Store.Place();
        p.lat = o.has("lat") ? o.get("lat").getAsDouble() : 0;
        p.lng = o.has("lng") ? o.get("lng").getAsDouble() : 0;
        p.street = text(o, "street");
        return p;
    }

    private JsonObject selfie(Req r) {
        r.me.selfie = r.required("selfie", "Please take a selfie");
        r.me.verified = true;
        push(r.me, "19", "Profile verification", "Your profile is verified", Views.o("verifiedUser", true));
        return ok("Your selfie has been received and your profile is verified");
    }

    private JsonObject online(Req r) {
        r.me.online = r.flag("status");
        return ok(r.me.online ? "You are online" : "You are offline");
    }

    private JsonObject settings(Req r) {
        boolean privacy = false;
        for (String s : Store.SETTINGS) {
            if (r.has(s)) {
                privacy |= s.endsWith("Protection") && !Boolean.valueOf(r.flag(s)).equals(r.me.settings.get(s));
                r.me.settings.put(s, r.flag(s));
            }
        }
        // The members chatting with this one learn the chat's new privacy.
        JsonObject chatPrivacy = Views.o("_id", r.me.id, "isScreenshotProtection", r.me.settings.get("isScreenshotProtection"),
                "isAudioProtection", r.me.settings.get("isAudioProtection"), "isVideoProtection", r.me.settings.get("isVideoProtection"));
        for (Conversation c : privacy ? store.conversations.values() : List.<Conversation>of()) {
            if (!c.group && c.members.contains(r.me.id)) {
                pushOthers(c, r.me, "22", "Chat privacy changed", chatPrivacy);
            }
        }
        return ok("Settings updated successfully");
    }

    // ---------------------------------------------------------------- people

    private JsonObject usersReply(User viewer, List<User> list) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            a.add(views.listed(viewer, u));
        }
        return ok("Users", Views.o("users", a));
    }

    /** Other members the viewer may see: not deleted, not blocked either way. */
    private List<User> others(User me) {
        List<User> out = new ArrayList<>();
        for (User u : store.liveUsers()) {
            if (!u.id.equals(me.id) && !store.blockedBetween(me, u)) {
                out.add(u);
            }
        }
        return out;
    }

    private boolean seeks(User me, User u) {
        Store.Seeking s = me.seeking;
        int age = Store.age(u.dob);
        if (age >= 0 && (age < s.ageMin || (s.ageMax < 100 && age > s.ageMax))) {
            return false;
        }
        double miles = Store.milesBetween(me, u);
        if (miles >= 0 && (miles < s.distMin || (s.distMax > 0 && s.distMax < 100 && miles > s.distMax))) {
            return false;
        }
        if ((s.showOnline && !u.online) || (s.showVerified && !u.verified) || (s.showWithVideos && u.videoUrl.isBlank())) {
            return false;
        }
        if (s.heightMax > 0 && u.myHeight > 0 && (u.myHeight < s.heightMin || u.myHeight > s.heightMax)) {
            return false;
        }
        if (s.weightMax > 0 && u.myWeight > 0 && (u.myWeight < s.weightMin || u.myWeight > s.weightMax)) {
            return false;
        }
        for (Pick p : s.picks) {
            if (!store.matches(u, p.filterId, p.filterName, p.values, p.findType)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject nearby(Req r) {
        Double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (lat != null && lng != null) {
            r.me.lat = lat;
            r.me.lng = lng;
        }
        if (!r.str("country").isBlank() && !r.str("country").equals("null")) {
            r.me.country = r.str("country");
        }
        List<User> list = new ArrayList<>();
        for (User u : others(r.me)) {
            if (u.profileUpdated && seeks(r.me, u)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingDouble(u -> {
            double d = Store.milesBetween(r.me, u);
            return d < 0 ? Double.MAX_VALUE : d;
        }));
        return usersReply(r.me, page(list, r.num("skip", 0), r.num("limit", 30)));
    }

    private JsonObject search(Req r) {
        String q = r.str("search").trim().toLowerCase(Locale.ROOT);
        List<User> list = new ArrayList<>();
        if (!q.isEmpty()) {
            for (User u : others(r.me)) {
                if (u.name.toLowerCase(Locale.ROOT).contains(q) || u.shownName().toLowerCase(Locale.ROOT).contains(q)) {
                    list.add(u);
                }
            }
        }
        return usersReply(r.me, page(list, r.num("skip", 0), r.num("limit", 20)));
    }

    private List<User> favourites(User me) {
        List<User> out = new ArrayList<>();
        for (String id : me.favourites) {
            User u = store.user(id);
            if (u != null && !store.blockedBetween(me, u)) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonObject filteredFavourites(Req r) {
        int min = r.num("minAge", 18), max = r.num("maxAge", 100);
        String q = r.str("search").trim().toLowerCase(Locale.ROOT);
        List<String> wanted = jsonStrings(r.str("filterValue"));
        List<User> list = new ArrayList<>();
        for (User u : favourites(r.me)) {
            int age = Store.age(u.dob);
            if (age >= 0 && (age < min || (max < 100 && age > max))) {
                continue;
            }
            if ((r.flag("online") && !u.online) || (r.flag("verifiedUser") && !u.verified)) {
                continue;
            }
            if (!q.isEmpty() && !u.shownName().toLowerCase(Locale.ROOT).contains(q) && !u.name.toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            if (!store.matches(u, r.str("filterId"), r.str("filterName"), wanted, r.str("findType"))) {
                continue;
            }
            list.add(u);
        }
        return usersReply(r.me, list);
    }

    /** A JSON array of strings sent as one text field (filterValue), or the plain text alone. */
    private static List<String> jsonStrings(String raw) {
        if (raw == null || raw.isBlank() || raw.equals("null")) {
            return new ArrayList<>();
        }
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonArray()) {
                return strings(e.getAsJsonArray());
            }
        } catch (RuntimeException ignored) {
            // not JSON: a single value
        }
        return new ArrayList<>(List.of(raw));
    }

    private User other(Req r) {
        User u = store.requireUser(r.str("userId").trim());
        if (u.id.equals(r.me.id)) {
            throw new Fail(400, "You cannot do that to yourself");
        }
        return u;
    }

    private JsonObject favourite(Req r) {
        User u = other(r);
        if (r.num("key", 0) == 1) {
            if (store.blockedBetween(r.me, u)) {
                throw new Fail(400, "This user is not available");
            }
            r.me.favourites.add(u.id);
            return ok("Added to favourites");
        }
        r.me.favourites.remove(u.id);
        return ok("Removed from favourites");
    }

    private JsonObject block(Req r) {
        User u = other(r);
        if (r.flag("key")) {
            if (!r.me.blocked.contains(u.id)) {
                if (!r.me.premium && r.me.remainingBlockUsers <= 0) {
                    throw new Fail(400, "You have used all your blocks, upgrade to premium to block more users");
                }
                r.me.blocked.add(u.id);
                if (!r.me.premium) {
                    r.me.remainingBlockUsers--;
                }
                r.me.favourites.remove(u.id);
                u.favourites.remove(r.me.id);
                push(u, "14", r.me.shownName(), "", Views.o("_id", r.me.id));
            }
            return ok("User blocked successfully");
        }
        r.me.blocked.remove(u.id);
        return ok("User unblocked successfully");
    }

    private JsonObject blockedList(Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.me.blocked) {
            User u = store.user(id);
            if (u != null) {
                a.add(Views.o("_id", u.id, "images", u.images, "name", u.name, "displayName", u.shownName()));
            }
        }
        return ok("Blocked users", Views.o("users", a));
    }

    private JsonObject like(Req r) {
        User u = other(r);
        Like existing = null;
        for (Like l : store.likes) {
            if (l.fromId.equals(r.me.id) && l.toId.equals(u.id)) {
                existing = l;
            }
        }
        if (!r.flag("key")) {
            if (existing != null) {
                store.likes.remove(existing);
            }
            return ok("Like removed");
        }
        if (store.blockedBetween(r.me, u)) {
            throw new Fail(400, "This user is not available");
        }
        if (existing == null) {
            if (!r.me.premium && r.me.remainingLikes <= 0) {
                throw new Fail(400, "You have used all your likes, upgrade to premium for more");
            }
            existing = new Like();
            existing.id = store.newId();
            existing.fromId = r.me.id;
            existing.toId = u.id;
            existing.createdAt = Store.now();
            store.likes.add(existing);
            if (!r.me.premium) {
                r.me.remainingLikes--;
            }
            if (u.settings.get("isReceivedLikes")) {
                store.push(u, "8", r.me.shownName(), r.me.shownName() + " liked you", r.me.id);
            }
        }
        existing.doubleTap = r.flag("isDoubleTap");
        existing.updatedAt = Store.now();
        return ok("Liked successfully");
    }

    private JsonObject likes(Req r) {
        List<Like> list = new ArrayList<>();
        for (Like l : store.likes) {
            User from = store.user(l.fromId);
            if (l.toId.equals(r.me.id) && !l.removed && from != null && !store.blockedBetween(r.me, from)
                    && (!r.flag("isFavourite") || r.me.favourites.contains(from.id))) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingLong((Like l) -> l.updatedAt).reversed());
        JsonArray a = new JsonArray();
        for (Like l : page(list, r.num("skip", 0), r.num("limit", 20))) {
            User from = store.user(l.fromId);
            a.add(Views.o("__v", 0, "_id", l.id, "createdAt", Store.time(l.createdAt, r.me),
                    "isFavourite", r.me.favourites.contains(from.id), "isDoubleTap", l.doubleTap, "isRemoved", l.removed,
                    "likedBy", short_(from), "updatedAt", Store.time(l.updatedAt, r.me), "isViewed", l.viewed));
            l.viewed = true;
        }
        return ok("Likes", Views.o("likes", Views.o("data", a, "isPremium", r.me.premium)));
    }

    private static JsonObject short_(User u) {
        return Views.o("_id", u.id, "images", u.images, "nsfwImages", Views.nsfw(u.nsfwImages), "name", u.name,
                "displayName", u.shownName(), "online", u.online);
    }

    private JsonObject deleteLike(Req r) {
        String id = r.required("id", "id is required");
        for (Like l : store.likes) {
            if (l.toId.equals(r.me.id) && (l.id.equals(id) || l.fromId.equals(id))) {
                l.removed = true;
                return ok("Removed");
            }
        }
        throw new Fail(404, "Like not found");
    }

    private JsonObject viewsOfMe(Req r) {
        List<ProfileView> list = new ArrayList<>();
        for (ProfileView v : store.views) {
            User from = store.user(v.fromId);
            if (v.toId.equals(r.me.id) && !v.removed && from != null && !store.blockedBetween(r.me, from)
                    && (!r.flag("isFavourite") || r.me.favourites.contains(from.id))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong((ProfileView v) -> v.updatedAt).reversed());
        JsonArray a = new JsonArray();
        for (ProfileView v : page(list, r.num("skip", 0), r.num("limit", 20))) {
            User from = store.user(v.fromId);
            a.add(Views.o("__v", 0, "_id", v.id, "createdAt", Store.time(v.createdAt, r.me),
                    "isFavourite", r.me.favourites.contains(from.id), "isViewed", v.viewed,
                    "updatedAt", Store.time(v.updatedAt, r.me), "viewBy", short_(from)));
            v.viewed = true;
        }
        return ok("Views", Views.o("views", Views.o("data", a, "isPremium", r.me.premium)));
    }

    private JsonObject deleteView(Req r) {
        String id = r.required("id", "id is required");
        for (ProfileView v : store.views) {
            if (v.toId.equals(r.me.id) && (v.id.equals(id) || v.fromId.equals(id))) {
                v.removed = true;
                return ok("Removed");
            }
        }
        throw new Fail(404, "View not found");
    }

    private Report report(Req r, String kind, String targetId) {
        Report rep = new Report();
        rep.id = store.newId();
        rep.byId = r.me.id;
        rep.kind = kind;
        rep.targetId = targetId;
        rep.title = r.required("title", "Please choose a reason");
        rep.description = r.str("description");
        rep.createdAt = Store.now();
        store.reports.add(rep);
        return rep;
    }

    private JsonObject reportUser(Req r) {
        User u = store.requireUser(r.str("reportUserId").trim());
        report(r, "user", u.id);
        return ok("Report submitted successfully");
    }

    private JsonObject notifications(Req r) {
        int chats = 0, groups = 0, likes = 0, seen = 0;
        for (Conversation c : store.conversations.values()) {
            if (c.members.contains(r.me.id)) {
                int n = store.unreadCount(c, r.me);
                if (c.group) {
                    groups += n;
                } else {
                    chats += n;
                }
            }
        }
        for (Like l : store.likes) {
            User from = store.user(l.fromId);
            if (l.toId.equals(r.me.id) && !l.viewed && !l.removed && from != null && !store.blockedBetween(r.me, from)) {
                likes++;
            }
        }
        for (ProfileView v : store.views) {
            User from = store.user(v.fromId);
            if (v.toId.equals(r.me.id) && !v.viewed && !v.removed && from != null && !store.blockedBetween(r.me, from)) {
                seen++;
            }
        }
        return ok("Notifications", Views.o("chatCount", chats, "groupCount", groups, "likesCount", likes,
                "totalCount", chats + groups + likes + seen, "viewsCount", seen));
    }

    // ---------------------------------------------------------------- filters

    private JsonObject filters(Req r) {
        Store.Seeking s = r.me.seeking;
        boolean mine = r.str("type").equalsIgnoreCase("MYFILTERS");
        List<Pick> picks = mine ? r.me.myFilters : s.picks;
        return ok("Filters", Views.o("allFilters", views.categories(picks, false), "freeFilters", views.freeFilters(picks),
                "seekingAge", Views.o("min", s.ageMin, "max", s.ageMax),
                "seekingDistance", Views.o("min", s.distMin, "max", s.distMax), "isPremium", r.me.premium,
                "isShowOnline", s.showOnline, "isShowVerifiedUsers", s.showVerified,
                "isShowUsersWithProfileVideos", s.showWithVideos));
    }

    private JsonObject setSeeking(Req r) {
        JsonObject j = r.json;
        Store.Seeking s = new Store.Seeking();
        int[] age = range(j, "age"), dist = range(j, "distance"), height = range(j, "seekingHeight"), weight = range(j, "seekingWeigth");
        if (age[1] > 0) {
            s.ageMin = age[0];
            s.ageMax = age[1];
        }
        if (s.ageMin > s.ageMax) {
            throw new Fail(400, "The lowest age must not be above the highest");
        }
        if (dist[1] > 0) {
            s.distMin = dist[0];
            s.distMax = dist[1];
        }
        s.heightMin = height[0];
        s.heightMax = height[1];
        s.weightMin = weight[0];
        s.weightMax = weight[1];
        s.showOnline = j.has("isShowOnline") && j.get("isShowOnline").getAsBoolean();
        s.showVerified = j.has("isShowVerifiedUsers") && j.get("isShowVerifiedUsers").getAsBoolean();
        s.showWithVideos = j.has("isShowUsersWithProfileVideos") && j.get("isShowUsersWithProfileVideos").getAsBoolean();
        if (j.has("data") && j.get("data").isJsonArray()) {
            // A free filter comes twice, from the free list and then from its category: the copy the
            // member can edit counts, the first one, or the later one for a premium member (who edits
            // the categories, while the free list is hidden).
            for (Pick p : picks(j.getAsJsonArray("data"))) {
                Store.FilterDef f = store.filter(p.filterId.isBlank() ? p.filterName : p.filterId);
                Pick first = f == null ? null : Store.pickOf(s.picks, f);
                if (!p.values.isEmpty() && (first == null || r.me.premium)) {
                    s.picks.remove(first);
                    s.picks.add(p);
                }
            }
        }
        r.me.seeking = s;
        Store.Seeking d = new Store.Seeking();
        r.me.filterApplied = s.ageMin != d.ageMin || s.ageMax != d.ageMax || s.distMax != d.distMax || s.showOnline
                || s.showVerified || s.showWithVideos || s.heightMax > 0 || s.weightMax > 0 || !s.picks.isEmpty();
        return ok("Filters applied successfully");
    }

    private static int[] range(JsonObject j, String k) {
        if (!j.has(k) || !j.get(k).isJsonObject()) {
            return new int[]{0, 0};
        }
        JsonObject o = j.getAsJsonObject(k);
        return new int[]{o.has("min") ? o.get("min").getAsInt() : 0, o.has("max") ? o.get("max").getAsInt() : 0};
    }

    private JsonObject clearFilters(Req r) {
        r.me.seeking = new Store.Seeking();
        r.me.filterApplied = false;
        return ok("Filters cleared successfully");
    }

    // ---------------------------------------------------------------- chat

    private Conversation memberOf(Req r, String id) {
        Conversation c = store.conversation(id == null ? "" : id.trim());
        if (c == null) {
            throw new Fail(404, "Conversation not found");
        }
        if (!c.members.contains(r.me.id)) {
            throw new Fail(400, "You are not a member of this conversation");
        }
        return c;
    }

    private JsonObject userChats(Req r) {
        boolean group = r.flag("group");
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : store.conversations.values()) {
            if (!c.members.contains(r.me.id) || c.group != group) {
                continue;
            }
            if (!group) {
                User other = null;
                for (String id : c.members) {
                    if (!id.equals(r.me.id)) {
                        other = store.user(id);
                    }
                }
                if (other == null || store.visibleMessages(c, r.me).isEmpty()
                        || (r.flag("isFavourite") && !r.me.favourites.contains(other.id))) {
                    continue;
                }
            }
            list.add(c);
        }
        list.sort(Comparator.comparingLong((Conversation c) -> c.updatedAt).reversed());
        int page = r.num("page", 0), limit = r.num("limit", 20);
        JsonArray a = new JsonArray();
        for (Conversation c : page(list, page, limit)) {
            a.add(views.chat(r.me, c));
        }
        return ok("Chats", Views.o("chat", a, "userConversationsCount", list.size(),
                "isPaginationEnds", (page + 1) * Math.max(1, limit) >= list.size()));
    }

    private JsonObject startConversation(Req r) {
        if (r.has("adminId") || r.has("groupName")) {
            String name = r.required("groupName", "Please enter a group name");
            List<String> ids = r.list("members");
            ids.remove(r.me.id);
            if (ids.isEmpty()) {
                throw new Fail(400, "Please choose the members of the group");
            }
            Conversation c = new Conversation();
            c.id = store.newId();
            c.group = true;
            c.adminId = r.me.id;
            c.groupName = name;
            c.groupImage = r.str("groupImage");
            c.members.add(r.me.id);
            for (String id : new LinkedHashSet<>(ids)) {
                c.members.add(store.requireUser(id).id);
            }
            c.createdAt = c.updatedAt = Store.now();
            store.conversations.put(c.id, c);
            pushAdded(r.me, c, c.members);
            // The new conversation's id travels in the message, the one text field of the reply.
            return ok(c.id, Views.o("conversationId", c.id));
        }
        Conversation c;
        boolean liked = false;
        if (r.has("roomId")) {
            c = memberOf(r, r.str("roomId"));
        } else {
            List<String> ids = r.list("members");
            ids.remove(r.me.id);
            if (ids.isEmpty()) {
                throw new Fail(400, "Please choose who to talk to");
            }
            if (r.flag("isGroup")) {
                c = null;
                for (Conversation x : store.conversations.values()) {
                    if (x.group && x.members.contains(r.me.id) && x.members.containsAll(ids) && x.members.size() == ids.size() + 1) {
                        c = x;
                    }
                }
                if (c == null) {
                    throw new Fail(404, "Group not found");
                }
            } else {
                User other = store.requireUser(ids.get(0));
                c = store.oneToOne(r.me, other);
                liked = views.liked(r.me, other);
            }
        }
        List<Message> visible = store.visibleMessages(c, r.me);
        int limit = Math.max(1, r.num("limit", 30)), page = Math.max(0, r.num("page", 0));
        int to = Math.max(0, visible.size() - page * limit), from = Math.max(0, to - limit);
        JsonArray a = new JsonArray();
        for (Message m : visible.subList(from, to)) {
            a.add(views.message(r.me, m));
        }
        store.markRead(c, r.me);
        return ok("Messages", Views.o("conversationId", c.id, "isLiked", liked, "messages", a));
    }

    private JsonObject saveMessage(Req r) {
        User to = store.requireUser(r.str("userId").trim());
        if (to.id.equals(r.me.id)) {
            throw new Fail(400, "You cannot message yourself");
        }
        if (store.blockedBetween(r.me, to)) {
            throw new Fail(400, "You cannot message this user");
        }
        Conversation c = store.oneToOne(r.me, to);
        Message m = new Message();
        m.type = r.str("messageType").isBlank() ? "TEXT" : r.str("messageType");
        m.showOnce = r.flag("showOnce");
        if (m.type.equals("GIFT")) {
            GiftRecord g = store.sendGift(r.me, to, r.str("giftId"), r.num("customCoins", 0), "");
            m.giftId = g.giftId;
            m.customCoins = g.customCoins;
            store.saveMessage(c, r.me, m);
            return ok("Gift sent successfully");
        }
        m.storyId = r.str("storyId");
        if (!m.storyId.isBlank() && store.stories.get(m.storyId) == null) {
            throw new Fail(404, "Story not found");
        }
        m.imageUrl = r.str("imageUrl");
        m.videoUrl = r.str("videoUrl");
        m.text = r.str("message");
        m.mediaText = r.str("mediaText");
        m.giphyId = r.str("giphyId");
        for (String v : r.list("coordinates")) {
            try {
                m.coordinates.add(Double.parseDouble(v));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Invalid coordinates");
            }
        }
        if (m.text.isBlank() && m.imageUrl.isBlank() && m.videoUrl.isBlank() && m.giphyId.isBlank() && m.coordinates.isEmpty()) {
            throw new Fail(400, "The message is empty");
        }
        store.saveMessage(c, r.me, m);
        return ok("Message sent");
    }

    private JsonObject deleteMedia(Req r) {
        Message m = store.messages.get(r.required("chatId", "chatId is required"));
        if (m == null || m.deleted) {
            throw new Fail(404, "Message not found");
        }
        memberOf(r, m.conversationId);
        m.mediaDeleted = true;
        m.updatedAt = Store.now();
        return ok("Media deleted");
    }

    private JsonObject deleteConversation(Req r) {
        Conversation c = memberOf(r, r.str("conversationId"));
        c.clearedAt.put(r.me.id, Store.now());
        return ok("Conversation deleted");
    }

    private JsonObject leaveGroup(Req r) {
        Conversation c = memberOf(r, r.str("conversationId"));
        if (!c.group) {
            throw new Fail(400, "This conversation is not a group");
        }
        c.members.remove(r.me.id);
        if (c.members.isEmpty()) {
            store.conversations.remove(c.id);
        } else if (c.adminId.equals(r.me.id)) {
            c.adminId = c.members.get(0);
        }
        c.updatedAt = Store.now();
        return ok("You have left the group");
    }

    private JsonObject editGroup(Req r) {
        Conversation c = memberOf(r, r.str("roomId"));
        if (!c.group) {
            throw new Fail(400, "This conversation is not a group");
        }
        if (!c.adminId.equals(r.me.id)) {
            throw new Fail(400, "Only the group admin can edit the group");
        }
        String name = r.required("groupName", "Please enter a group name");
        List<String> members = new ArrayList<>();
        members.add(r.me.id);
        for (String id : r.list("addMembers")) {
            if (!members.contains(id)) {
                members.add(store.requireUser(id).id);
            }
        }
        if (members.size() < 2) {
            throw new Fail(400, "Please choose the members of the group");
        }
        List<String> added = new ArrayList<>(members);
        added.removeAll(c.members);
        c.members = members;
        c.groupName = name;
        if (!r.str("groupImage").isBlank()) {
            c.groupImage = r.str("groupImage");
        }
        c.updatedAt = Store.now();
        pushAdded(r.me, c, added);
        return ok("Group updated successfully", Views.o("message", views.chat(r.me, c)));
    }

    /** The members added to a group hear of it. */
    private void pushAdded(User admin, Conversation c, List<String> added) {
        for (String id : added) {
            User u = store.user(id);
            if (u != null && u != admin) {
                push(u, "12", admin.shownName(), admin.shownName() + " added you to the group", views.chat(u, c));
            }
        }
    }

    private JsonObject groupDetail(Req r) {
        Conversation c = store.conversation(r.str("id").trim());
        if (c == null || !c.group) {
            throw new Fail(404, "Group not found");
        }
        JsonArray members = new JsonArray();
        for (String id : c.members) {
            User u = store.user(id);
            if (u != null) {
                members.add(views.listed(r.me, u));
            }
        }
        return ok("Group detail", Views.o("message", Views.o("__v", 0, "_id", c.id, "createdAt", Store.time(c.createdAt, r.me),
                "groupImage", c.groupImage, "groupName", c.groupName, "isGroup", true, "join", c.members.contains(r.me.id),
                "lastMessageTime", Store.time(c.updatedAt, r.me), "members", members, "updatedAt", Store.time(c.updatedAt, r.me),
                "admin", c.adminId)));
    }

    // ---------------------------------------------------------------- stories

    private JsonObject stories(Req r) {
        Double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (lat != null && lng != null && (lat != 0 || lng != 0)) {
            r.me.lat = lat;
            r.me.lng = lng;
        }
        int min = r.num("minDistance", 0), max = r.num("maxDistance", 100);
        List<String> wanted = jsonStrings(r.str("filterValue"));
        List<User> people = new ArrayList<>();
        for (User u : others(r.me)) {
            List<Story> list = views.activeStories(r.me, u);
            if (list.isEmpty() || (r.flag("isFavourite") && !r.me.favourites.contains(u.id))
                    || (r.flag("online") && !u.online) || (r.flag("verifiedUser") && !u.verified)) {
                continue;
            }
            double miles = Store.milesBetween(r.me, u);
            if (miles >= 0 && (miles < min || (max > 0 && max < 100 && miles > max))) {
                continue;
            }
            if (!store.matches(u, r.str("filterId"), r.str("filterName"), wanted, r.str("findType"))) {
                continue;
            }
            people.add(u);
        }
        people.sort(Comparator.comparingLong((User u) -> {
            List<Story> list = views.activeStories(r.me, u);
            return list.get(list.size() - 1).createdAt;
        }).reversed());
        int page = r.num("skip", 0), limit = Math.max(1, r.num("limit", 20));
        JsonArray data = new JsonArray();
        data.add(storiesOf(r.me, r.me));
        for (User u : page(people, page, limit)) {
            data.add(storiesOf(r.me, u));
        }
        return ok("Stories", Views.o("data", data, "isNsfwContent", r.me.settings.get("isNsfwContent"),
                "isPaginationEnds", (page + 1) * limit >= people.size()));
    }

    private JsonObject storiesOf(User viewer, User u) {
        JsonArray a = new JsonArray();
        for (Story s : views.activeStories(viewer, u)) {
            a.add(views.story(viewer, s));
        }
        return Views.o("stories", a, "user", views.userStory(viewer, u));
    }

    private JsonObject makeStory(Req r) {
        JsonObject j = r.json;
        Story s = new Story();
        s.id = store.newId();
        s.creatorId = r.me.id;
        s.image = text(j, "image");
        s.videoUrl = text(j, "videoUrl");
        s.thumbnail = text(j, "thumbnail");
        s.text = text(j, "text");
        s.textColour = text(j, "textColour");
        if (s.image.isBlank() && s.videoUrl.isBlank()) {
            throw new Fail(400, "A story needs a photo or a video");
        }
        s.everyOne = !j.has("everyOne") || j.get("everyOne").getAsBoolean();
        s.nsfw = j.has("isNsfw") && j.get("isNsfw").getAsBoolean();
        if (j.has("selectedUsers") && j.get("selectedUsers").isJsonArray()) {
            s.selectedUsers = strings(j.getAsJsonArray("selectedUsers"));
        }
        if (!s.everyOne && s.selectedUsers.isEmpty()) {
            throw new Fail(400, "Please choose who can see the story");
        }
        try {
            s.width = (int) Double.parseDouble(text(j, "width"));
            s.height = (int) Double.parseDouble(text(j, "height"));
        } catch (NumberFormatException ignored) {
            // sizes are optional
        }
        s.createdAt = Store.now();
        store.stories.put(s.id, s);
        for (String id : s.everyOne ? List.<String>of() : s.selectedUsers) {
            User u = store.user(id);
            if (u != null && !store.blockedBetween(r.me, u)) {
                push(u, "21", r.me.shownName(), r.me.shownName() + " shared a story with you", Views.o("storyId", s.id));
            }
        }
        return ok("Your story has been posted");
    }

    private Story story(String id) {
        Story s = store.stories.get(id == null ? "" : id.trim());
        if (s == null || s.deleted) {
            throw new Fail(404, "Story not found");
        }
        return s;
    }

    private JsonObject storyById(Req r) {
        Story s = story(r.str("storyId"));
        User creator = store.user(s.creatorId);
        if (creator == null || store.blockedBetween(r.me, creator)
                || (!s.everyOne && !s.creatorId.equals(r.me.id) && !s.selectedUsers.contains(r.me.id))) {
            throw new Fail(404, "Story not found");
        }
        s.seenBy.add(r.me.id);
        return ok("Story", Views.o("_creator", views.userStory(r.me, creator), "_id", s.id,
                "createdAt", Store.time(s.createdAt, r.me), "everyOne", s.everyOne, "image", s.image, "text", s.text,
                "textColour", s.textColour, "videoUrl", s.videoUrl));
    }

    private JsonObject deleteStory(Req r) {
        Story s = story(r.str("storyId"));
        if (!s.creatorId.equals(r.me.id)) {
            throw new Fail(400, "You can only delete your own story");
        }
        s.deleted = true;
        return ok("Story deleted successfully");
    }

    private JsonObject reportStory(Req r) {
        Story s = story(r.str("storyId"));
        report(r, "story", s.id);
        s.reportedBy.add(r.me.id);
        return ok("Report submitted successfully");
    }

    // ---------------------------------------------------------------- live streams

    private Stream stream(String sessionId, boolean live) {
        Stream s = store.streams.get(sessionId == null ? "" : sessionId.trim());
        if (s == null) {
            throw new Fail(404, "Stream not found");
        }
        if (live && s.ended) {
            throw new Fail(400, "This live stream has ended");
        }
        return s;
    }

    private Stream ownStream(Req r) {
        Stream s = stream(r.str("sessionId"), true);
        if (!s.publisherId.equals(r.me.id)) {
            throw new Fail(400, "Only the host can do that");
        }
        return s;
    }

    /**
     * A signal of the video service to the stream's session, as the server sends it: to one
     * connection, or to every connection of the session when toConnectionId is null.
     */
    private void signal(Stream s, String type, JsonObject data, String toConnectionId) {
        store.video.signal(s.sessionId, type, gson.toJson(data), toConnectionId);
    }

    /** The viewer count ("JoinStream" or "LeaveStream") to everyone in the stream. */
    private void signalCount(Stream s, String type) {
        signal(s, type, Views.o("type", type, "count", s.viewers.size()), null);
    }

    private JsonObject startStream(Req r) {
        String description = r.required("description", "Please describe your live stream");
        if (!r.me.premium && (r.me.liveStreamingCount <= 0 || r.me.liveDurationLeft <= 0)) {
            throw new Fail(400, "You have used your free live streams, upgrade to premium to go live");
        }
        for (Stream old : store.streams.values()) {
            if (old.publisherId.equals(r.me.id)) {
                old.ended = true;
            }
        }
        Stream s = new Stream();
        s.id = store.newId();
        s.sessionId = "live_" + store.randomHex(12);
        s.publisherId = r.me.id;
        s.description = description;
        s.createdAt = s.updatedAt = Store.now();
        store.streams.put(s.sessionId, s);
        if (!r.me.premium) {
            r.me.liveStreamingCount--;
        }
        for (User u : store.liveUsers()) {
            if (u.favourites.contains(r.me.id) && u.settings.get("isLiveNotification") && !store.blockedBetween(r.me, u)) {
                push(u, "10", r.me.shownName(), r.me.shownName() + " is live", Views.o("sessionId", s.sessionId,
                        "displayName", r.me.shownName(), "images", r.me.images, "COUNT", 0, "giftCount", "0"));
            }
        }
        return ok("You are live", Views.o("apiKey", "standin", "sessionId", s.sessionId, "token", "T1==" + store.randomHex(16)));
    }

    private JsonObject liveListings(Req r) {
        List<String> wanted = jsonStrings(r.str("filterValue"));
        List<Stream> list = new ArrayList<>();
        for (Stream s : store.streams.values()) {
            User p = store.user(s.publisherId);
            if (s.ended || p == null || p.id.equals(r.me.id) || store.blockedBetween(r.me, p)
                    || (r.flag("isFavourite") && !r.me.favourites.contains(p.id)) || (r.flag("verifiedUser") && !p.verified)
                    || !store.matches(p, r.str("filterId"), r.str("filterName"), wanted, r.str("findType"))) {
                continue;
            }
            list.add(s);
        }
        list.sort(Comparator.comparingLong((Stream s) -> s.createdAt).reversed());
        JsonArray a = new JsonArray();
        for (Stream s : page(list, r.num("pageNo", 0), r.num("limit", 20))) {
            a.add(views.stream(r.me, s));
        }
        return ok("Live streams", Views.o("count", list.size(), "streams", a));
    }

    private JsonObject participant(Stream s, int callType) {
        return ok("Joined", Views.o("data", Views.o("sessionId", s.sessionId, "token", "T1==" + store.randomHex(16),
                "callType", callType)));
    }

    private JsonObject joinStream(Req r) {
        Stream s = stream(r.str("sessionId"), true);
        User p = store.user(s.publisherId);
        if (p == null || store.blockedBetween(r.me, p)) {
            throw new Fail(404, "Stream not found");
        }
        if (!s.publisherId.equals(r.me.id)) {
            s.viewers.putIfAbsent(r.me.id, "");
        }
        s.updatedAt = Store.now();
        return participant(s, 0);
    }

    private JsonObject connectionId(Req r) {
        Stream s = stream(r.str("sessionId"), true);
        String connection = r.required("connectionId", "connectionId is required");
        String key = r.str("key").trim().toLowerCase(Locale.ROOT);
        boolean remove = key.equals("0") || key.equals("false") || key.equals("remove");
        if (s.publisherId.equals(r.me.id)) {
            s.publisherConnectionId = remove ? "" : connection;
        } else if (remove) {
            if (s.viewers.remove(r.me.id) != null) {
                signalCount(s, "LeaveStream");
            }
        } else {
            s.viewers.put(r.me.id, connection);
            signalCount(s, "JoinStream");
        }
        return ok("Connection saved");
    }

    private JsonObject leaveStream(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        boolean watched = s.viewers.remove(r.me.id) != null;
        s.joinRequests.remove(r.me.id);
        s.onStage.remove(r.me.id);
        s.invites.remove(r.me.id);
        if (watched && !s.ended) {
            signalCount(s, "LeaveStream");
        }
        return ok("You left the live stream");
    }

    private JsonObject stopStream(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        if (!s.publisherId.equals(r.me.id) && !s.ended) {
            throw new Fail(400, "Only the host can end the live stream");
        }
        // A viewer told by the StopStream signal stops too: that only answers its time left.
        if (!s.ended) {
            s.ended = true;
            s.updatedAt = Store.now();
            s.viewers.clear();
            if (!r.me.premium) {
                r.me.liveDurationLeft = Math.max(0, r.me.liveDurationLeft - Math.max(0, r.num("sessionDuration", 0)));
            }
            signal(s, "StopStream", Views.o("type", "StopStream", "sessionId", s.sessionId), null);
        }
        return ok("Live stream ended", Views.o("durationLeft", r.me.premium ? Store.PREMIUM : r.me.liveDurationLeft));
    }

    private JsonObject joinRequest(Req r) {
        Stream s = stream(r.str("sessionId"), true);
        if (s.publisherId.equals(r.me.id)) {
            throw new Fail(400, "You are the host of this live stream");
        }
        s.joinRequests.put(r.me.id, r.str("connectionId"));
        if (!s.publisherConnectionId.isBlank()) {
            signal(s, "JoinRequest", Views.o("type", "JoinRequest", "userId", r.me.id, "name", r.me.shownName(),
                    "image", Views.firstImage(r.me)), s.publisherConnectionId);
        }
        return ok("Your request to join has been sent");
    }

    private JsonObject acceptRequest(Req r) {
        Stream s = ownStream(r);
        User u = store.requireUser(r.str("userId").trim());
        if (!s.joinRequests.containsKey(u.id) && !s.invites.contains(u.id)) {
            throw new Fail(400, "This user has not asked to join");
        }
        String connection = r.str("connectionId").isBlank() ? s.joinRequests.getOrDefault(u.id, "") : r.str("connectionId");
        s.joinRequests.remove(u.id);
        s.invites.remove(u.id);
        s.onStage.add(u.id);
        s.viewers.put(u.id, connection);
        if (!connection.isBlank()) {
            signal(s, "AcceptRequest", Views.o("type", "AcceptRequest", "sessionId", s.sessionId), connection);
        }
        return ok("Request accepted");
    }

    private JsonObject invite(Req r) {
        Stream s = ownStream(r);
        User u = other(r);
        if (store.blockedBetween(r.me, u)) {
            throw new Fail(400, "This user is not available");
        }
        s.invites.add(u.id);
        push(u, "5", r.me.shownName(), r.me.shownName() + " invites you to join the live stream", Views.o("sessionId", s.sessionId,
                "name", r.me.shownName(), "image", r.me.images, "count", String.valueOf(s.viewers.size()),
                "giftCount", String.valueOf(store.giftRecords.stream().filter(g -> g.sessionId.equals(s.sessionId)).count())));
        String connection = s.viewers.get(u.id);
        if (connection != null && !connection.isBlank()) {
            signal(s, "inviteSendForStream", Views.o("type", "inviteSendForStream", "sessionId", s.sessionId,
                    "userId", r.me.id, "name", r.me.shownName()), connection);
        }
        return ok("Invitation sent");
    }

    /** The host's list to let people in: the pending join requests, then the invited users. */
    private JsonObject inviteList(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        JsonArray a = new JsonArray();
        s.joinRequests.forEach((id, connection) -> {
            User u = store.user(id);
            if (u != null) {
                a.add(Views.joiner(r.me, u, connection.isBlank() ? s.viewers.get(id) : connection));
            }
        });
        for (String id : s.invites) {
            User u = store.user(id);
            if (u != null && !s.joinRequests.containsKey(id)) {
                a.add(Views.joiner(r.me, u, s.viewers.get(id)));
            }
        }
        return ok("Join requests", Views.o("data", a));
    }

    private JsonObject cancelInvite(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        boolean had = s.invites.remove(r.me.id) | s.joinRequests.remove(r.me.id) != null;
        if (!had) {
            throw new Fail(400, "There is no invitation or request to cancel");
        }
        return ok("Cancelled");
    }

    private JsonObject subscriberList(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        JsonArray a = new JsonArray();
        s.viewers.forEach((id, connection) -> {
            User u = store.user(id);
            if (u != null) {
                a.add(Views.joiner(r.me, u, connection));
            }
        });
        return ok("Viewers", Views.o("data", a));
    }

    private JsonObject streamFavourites(Req r) {
        Stream mine = null;
        for (Stream s : store.streams.values()) {
            if (!s.ended && s.publisherId.equals(r.me.id)) {
                mine = s;
            }
        }
        JsonArray a = new JsonArray();
        for (User u : favourites(r.me)) {
            a.add(Views.o("_id", u.id, "images", u.images, "nsfwImages", Views.nsfw(u.nsfwImages),
                    "isInvited", mine != null && mine.invites.contains(u.id), "lastName", u.lastName, "online", u.online,
                    "name", u.name, "displayName", u.shownName()));
        }
        return ok("Favourites", Views.o("users", a));
    }

    private JsonObject streamGifts(Req r) {
        Stream s = stream(r.str("sessionId"), false);
        User host = store.users.get(s.publisherId);
        JsonArray a = new JsonArray();
        for (GiftRecord g : store.giftRecords) {
            User from = store.user(g.senderId);
            if (g.sessionId.equals(s.sessionId) && from != null) {
                a.add(Views.o("giftId", views.giftId(store.gift(g.giftId), g.customCoins, g.gems), "gemsAmount", g.customCoins > 0 ? g.gems : 0,
                        "isFavourite", host.favourites.contains(from.id), "userId", Views.userId(from)));
            }
        }
        return ok("Gifts", Views.o("data", a));
    }

    private JsonObject streamGift(Req r) {
        Stream s = stream(r.str("sessionId"), true);
        User host = store.user(s.publisherId);
        if (host == null) {
            throw new Fail(404, "Stream not found");
        }
        GiftRecord g = store.sendGift(r.me, host, r.str("giftId"), r.num("customCoins", 0), s.sessionId);
        int count = 0;
        for (GiftRecord each : store.giftRecords) {
            if (each.sessionId.equals(s.sessionId)) {
                count++;
            }
        }
        signal(s, "sendGift", Views.o("type", "sendGift", "userId", r.me.id, "name", r.me.shownName(),
                "image", Views.firstImage(r.me), "data", Views.o("giftCounts", count, "customCoins", g.customCoins,
                        "giftId", views.giftId(store.gift(g.giftId), g.customCoins, g.gems),
                        "isFavourite", host.favourites.contains(r.me.id), "userId", Views.userId(r.me))), null);
        return ok("Gift sent successfully", coinsData(r.me));
    }

    private JsonObject startArchive(Req r) {
        ownStream(r).archived = true;
        return ok("Recording started");
    }

    // ---------------------------------------------------------------- video calls

    private Call call(String sessionId) {
        Call c = store.calls.get(sessionId == null ? "" : sessionId.trim());
        if (c == null) {
            throw new Fail(404, "Call not found");
        }
        return c;
    }

    /** The call's state, also shown on its CALL message (a missed or rejected call keeps that). */
    private void setCallStatus(Call c, String status) {
        c.status = status;
        Message m = store.messages.get(c.messageId);
        if (m != null && !m.callStatus.equals("MISSED") && !m.callStatus.equals("REJECTED")) {
            m.callStatus = status;
            m.updatedAt = Store.now();
        }
    }

    private JsonObject createCall(Req r) {
        Conversation conv = memberOf(r, text(r.json, "room"));
        for (String id : conv.members) {
            User u = store.user(id);
            if (u != null && !u.id.equals(r.me.id) && store.blockedBetween(r.me, u) && !conv.group) {
                throw new Fail(400, "You cannot call this user");
            }
        }
        if (!r.me.premium && (r.me.callCount <= 0 || r.me.callDurationLeft <= 0)) {
            throw new Fail(400, "You have used your free calls, upgrade to premium to call");
        }
        int callType = r.json.has("callType") ? r.json.get("callType").getAsInt() : 0;
        Call c = new Call();
        c.sessionId = "call_" + store.randomHex(12);
        c.conversationId = conv.id;
        c.callerId = r.me.id;
        c.callType = callType;
        c.createdAt = Store.now();
        c.joined.add(r.me.id);
        store.calls.put(c.sessionId, c);
        if (!r.me.premium) {
            r.me.callCount--;
        }
        Message m = new Message();
        m.type = "CALL";
        m.callType = callType;
        m.sessionId = c.sessionId;
        c.messageId = store.saveMessage(conv, r.me, m).id;
        pushOthers(conv, r.me, "1", r.me.shownName() + " is calling you", Views.o("callType", callType,
                "sessionId", c.sessionId, "name", r.me.shownName(), "image", r.me.images));
        return ok("Calling", Views.o("apiKey", "standin", "sessionId", c.sessionId, "token", "T1==" + store.randomHex(16)));
    }

    private JsonObject answerCall(Req r) {
        Stream stream = store.streams.get(r.str("sessionId").trim());
        if (stream != null) {
            return acceptInvite(r, stream);
        }
        Call c = call(r.str("sessionId"));
        memberOf(r, c.conversationId);
        if (c.status.equals("ENDED") || c.status.equals("MISSED")) {
            throw new Fail(400, "The call has ended");
        }
        c.joined.add(r.me.id);
        if (!r.me.id.equals(c.callerId)) {
            setCallStatus(c, "ACCEPTED");
        }
        return ok("Joined", Views.o("data", Views.o("sessionId", c.sessionId, "token", "T1==" + store.randomHex(16),
                "callType", c.callType)));
    }

    /** A viewer the host invited accepts the invitation and comes on the stream with the camera. */
    private JsonObject acceptInvite(Req r, Stream s) {
        if (s.ended) {
            throw new Fail(400, "This live stream has ended");
        }
        if (!s.invites.contains(r.me.id) && !s.onStage.contains(r.me.id)) {
            throw new Fail(400, "You have not been invited to this live stream");
        }
        s.invites.remove(r.me.id);
        s.joinRequests.remove(r.me.id);
        s.onStage.add(r.me.id);
        s.viewers.putIfAbsent(r.me.id, "");
        return participant(s, 0);
    }

    private JsonObject respondCall(Req r) {
        Call c = call(r.str("sessionId"));
        memberOf(r, c.conversationId);
        String key = r.str("key").trim().toUpperCase(Locale.ROOT);
        // The app sends "1" when the callee declines and "0" when the call rang out unanswered.
        String status = key.startsWith("REJ") || key.startsWith("DEC") || key.equals("1") || key.equals("FALSE") ? "REJECTED"
                : key.startsWith("MISS") || key.equals("0") ? "MISSED" : "ACCEPTED";
        if (!c.status.equals("RINGING") && !c.status.equals("ACCEPTED")) {
            throw new Fail(400, "The call has ended");
        }
        setCallStatus(c, status);
        if (status.equals("ACCEPTED")) {
            c.joined.add(r.me.id);
        }
        User caller = store.user(c.callerId);
        if (status.equals("REJECTED") && caller != null && caller != r.me) {
            push(caller, "3", r.me.shownName(), r.me.shownName() + " declined your call",
                    Views.o("name", r.me.shownName(), "image", r.me.images));
        }
        return ok("Call " + status.toLowerCase(Locale.ROOT));
    }

    private JsonObject leaveCall(Req r) {
        Call c = call(r.str("sessionId"));
        c.joined.remove(r.me.id);
        if (c.joined.isEmpty() && !c.status.equals("MISSED") && !c.status.equals("REJECTED")) {
            setCallStatus(c, "ENDED");
        }
        return ok("You left the call");
    }

    private JsonObject stopCall(Req r) {
        Call c = call(r.str("sessionId"));
        Conversation conv = memberOf(r, c.conversationId);
        if (c.status.equals("RINGING")) {
            setCallStatus(c, "MISSED");
            if (r.me.id.equals(c.callerId)) {
                pushOthers(conv, r.me, "4", "Missed call", Views.o("sessionId", c.sessionId));
            }
        } else if (c.status.equals("ACCEPTED")) {
            setCallStatus(c, "ENDED");
        }
        c.joined.clear();
        if (!r.me.premium && r.me.id.equals(c.callerId)) {
            r.me.callDurationLeft = Math.max(0, r.me.callDurationLeft - Math.max(0, r.num("duration", 0)));
        }
        return ok("Call ended", Views.o("durationLeft", r.me.premium ? Store.PREMIUM : r.me.callDurationLeft));
    }

    // ---------------------------------------------------------------- events

    private Event event(String id) {
        Event e = store.events.get(id == null ? "" : id.trim());
        if (e == null || e.deleted) {
            throw new Fail(404, "Event not found");
        }
        return e;
    }

    private Event ownEvent(Req r) {
        Event e = event(r.str("eventId"));
        if (!e.creatorId.equals(r.me.id)) {
            throw new Fail(400, "Only the organiser can change this event");
        }
        return e;
    }

    private JsonObject saveEvent(Req r, Event existing) {
        String title = r.required("title", "Please enter the event title");
        String description = r.required("description", "Please enter the event description");
        String start = r.required("startDate", "Please choose the start date");
        String end = r.required("endDate", "Please choose the end date");
        Double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (lat == null || lng == null) {
            throw new Fail(400, "Please choose the event address");
        }
        List<String> images = r.list("images");
        if (images.isEmpty()) {
            throw new Fail(400, "Please add at least one event image");
        }
        if (end.compareTo(start) < 0 && end.length() == start.length() && start.matches("\\d{4}-.*")) {
            throw new Fail(400, "The event cannot end before it starts");
        }
        Event e = existing;
        if (e == null) {
            e = new Event();
            e.id = store.newId();
            e.creatorId = r.me.id;
            e.createdAt = Store.now();
            store.events.put(e.id, e);
        }
        e.title = title;
        e.description = description;
        e.startDate = start;
        e.endDate = end;
        e.startTime = r.str("startTime");
        e.endTime = r.str("endTime");
        e.lat = lat;
        e.lng = lng;
        e.email = r.str("email");
        e.name = r.str("name");
        e.instaLink = r.str("instaLink");
        e.websiteLink = r.str("websiteLink");
        e.venue = r.str("venue");
        e.city = r.str("city");
        e.street = r.str("street");
        e.countryCode = r.str("countryCode");
        e.phoneNo = r.str("phoneNo");
        e.images = images;
        e.updatedAt = Store.now();
        for (String id : existing == null ? Set.<String>of() : e.interested) {
            User u = store.user(id);
            if (u != null && u != r.me) {
                push(u, "18", e.title, "The event " + e.title + " has changed", Views.o("eventId", e.id));
            }
        }
        return ok(existing == null ? "Event added successfully" : "Event updated successfully");
    }

    private JsonObject nearEvents(Req r) {
        double min = r.num("minDistance", 0), max = r.num("maxDistance", 100);
        String from = r.str("startDate"), to = r.str("endDate"), q = r.str("search").trim().toLowerCase(Locale.ROOT);
        List<Event> list = new ArrayList<>();
        for (Event e : store.events.values()) {
            User creator = store.user(e.creatorId);
            if (e.deleted || creator == null || e.blockedBy.contains(r.me.id) || store.blockedBetween(r.me, creator)) {
                continue;
            }
            if (r.flag("isInterested") && !e.interested.contains(r.me.id)) {
                continue;
            }
            double miles = Store.miles(r.me.lat, r.me.lng, e.lat, e.lng);
            if (miles >= 0 && (miles < min || (max > 0 && max < 100 && miles > max))) {
                continue;
            }
            if (dated(from) && dated(e.endDate) && e.endDate.substring(0, 10).compareTo(from.substring(0, 10)) < 0) {
                continue;
            }
            if (dated(to) && dated(e.startDate) && e.startDate.substring(0, 10).compareTo(to.substring(0, 10)) > 0) {
                continue;
            }
            if (!q.isEmpty() && !(e.title + " " + e.description + " " + e.venue + " " + e.city).toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            list.add(e);
        }
        list.sort(Comparator.comparingDouble((Event e) -> {
            double d = Store.miles(r.me.lat, r.me.lng, e.lat, e.lng);
            return d < 0 ? Double.MAX_VALUE : d;
        }).thenComparing(e -> e.startDate));
        JsonArray a = new JsonArray();
        for (Event e : page(list, r.num("skip", 0), r.num("limit", 20))) {
            a.add(views.event(r.me, e));
        }
        return ok("Events", Views.o("events", a));
    }

    /** Dates the app sends are compared by their "yyyy-MM-dd" head. */
    private static boolean dated(String s) {
        return s != null && s.matches("\\d{4}-\\d{2}-\\d{2}.*");
    }

    private JsonObject deleteEvent(Req r) {
        ownEvent(r).deleted = true;
        return ok("Event deleted successfully");
    }

    private JsonObject interest(Req r) {
        Event e = event(r.str("eventId"));
        if (r.flag("key")) {
            User creator = store.user(e.creatorId);
            if (e.interested.add(r.me.id) && creator != null && creator != r.me) {
                push(creator, "13", e.title, r.me.shownName() + " is interested in your event", Views.o("_id", e.id));
            }
            return ok("You are interested in this event");
        }
        e.interested.remove(r.me.id);
        return ok("You are no longer interested in this event");
    }

    private JsonObject interestedList(Req r) {
        Event e = event(r.str("eventId"));
        JsonArray a = new JsonArray();
        for (String id : e.interested) {
            User u = store.user(id);
            if (u != null && !store.blockedBetween(r.me, u)) {
                a.add(views.profile(r.me, u));
            }
        }
        return ok("Interested people", Views.o("data", a));
    }

    private JsonObject blockEvent(Req r) {
        event(r.str("eventId")).blockedBy.add(r.me.id);
        return ok("Event blocked successfully");
    }

    private JsonObject reportEvent(Req r) {
        Event e = event(text(r.json, "eventId"));
        String title = text(r.json, "title");
        if (title.isBlank()) {
            throw new Fail(400, "Please choose a reason");
        }
        Report rep = new Report();
        rep.id = store.newId();
        rep.byId = r.me.id;
        rep.kind = "event";
        rep.targetId = e.id;
        rep.title = title;
        rep.description = text(r.json, "description");
        rep.createdAt = Store.now();
        store.reports.add(rep);
        return ok("Report submitted successfully");
    }

    // ---------------------------------------------------------------- gifts and money

    private JsonObject gifts(Req r) {
        JsonArray a = new JsonArray();
        for (Gift g : store.gifts) {
            a.add(views.gift(g));
        }
        return ok("Gifts", Views.o("record", a, "totalCoins", r.me.coins));
    }

    private JsonObject receivedGifts(Req r) {
        List<GiftRecord> list = new ArrayList<>();
        for (GiftRecord g : store.giftRecords) {
            if (g.receiverId.equals(r.me.id)) {
                list.add(0, g);
            }
        }
        JsonArray a = new JsonArray();
        for (GiftRecord g : page(list, r.num("pageNo", 0), r.num("limit", 10))) {
            User from = store.users.get(g.senderId);
            String at = Store.time(g.createdAt, r.me);
            a.add(Views.o("_id", g.id, "createdAt", at, "giftId", views.giftId(store.gift(g.giftId), g.customCoins, g.gems),
                    "updatedAt", at, "userId", Views.userId(from), "customCoins", g.customCoins, "gemsAmount", g.customCoins > 0 ? g.gems : 0));
        }
        return ok("Received gifts", Views.o("gifts", Views.o("_id", r.me.id, "recievedGifts", a, "totalGems", r.me.gems,
                "coinsAmount", Math.round(r.me.gems * Store.GEM_USD * 100) / 100.0)));
    }

    private JsonObject sentGifts(Req r) {
        List<GiftRecord> list = new ArrayList<>();
        for (GiftRecord g : store.giftRecords) {
            if (g.senderId.equals(r.me.id)) {
                list.add(0, g);
            }
        }
        JsonArray a = new JsonArray();
        for (GiftRecord g : page(list, r.num("pageNo", 0), r.num("limit", 10))) {
            User to = store.users.get(g.receiverId);
            String at = Store.time(g.createdAt, r.me);
            a.add(Views.o("_id", g.id, "createdAt", at, "giftId", views.giftId(store.gift(g.giftId), g.customCoins, g.gems),
                    "updatedAt", at, "userId", Views.userId(to), "customCoins", g.customCoins));
        }
        return ok("Sent gifts", Views.o("gifts", Views.o("_id", r.me.id, "sendedGifts", a, "totalCoins", r.me.coins)));
    }

    private JsonObject coinsData(User me) {
        JsonArray a = new JsonArray();
        for (CoinPack c : store.coinPacks) {
            String at = Store.time(c.createdAt, me);
            a.add(Views.o("__v", 0, "_id", c.id, "amount", c.amount, "coins", String.valueOf(c.coins), "createdAt", at,
                    "isDeleted", "false", "stickerUrl", "ic_coin.png", "updatedAt", at));
        }
        return Views.o("coins", a, "totalCoins", me.coins);
    }

    private JsonObject coins(Req r) {
        return ok("Coins", coinsData(r.me));
    }

    /** Starts a purchase; the coins are added when the payment provider reports it paid. */
    private JsonObject buyCoins(Req r) {
        CoinPack pack = store.coinPack(r.required("coinsId", "Please choose a coin pack"));
        if (pack == null) {
            throw new Fail(404, "Coin pack not found");
        }
        Purchase p = new Purchase();
        p.id = store.newId();
        p.userId = r.me.id;
        p.packId = pack.id;
        p.paymentIntent = "pi_" + store.randomHex(12) + "_secret_" + store.randomHex(8);
        p.ephemeralKey = "ek_" + store.randomHex(16);
        p.customer = "cus_" + r.me.id;
        p.createdAt = Store.now();
        store.purchases.add(p);
        return ok("Payment started", Views.o("user", Views.o("customer", p.customer, "ephemeralKey", p.ephemeralKey,
                "paymentIntent", p.paymentIntent)));
    }

    private JsonObject payout(Req r) {
        String raw = r.required("amount", "Please enter the amount");
        String paypal = r.required("paypalId", "Please enter your PayPal id");
        double amount;
        try {
            amount = Double.parseDouble(raw);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Please enter a valid amount");
        }
        if (amount <= 0) {
            throw new Fail(400, "Please enter a valid amount");
        }
        double gems = Math.round(amount / Store.GEM_USD);
        if (gems > r.me.gems) {
            throw new Fail(400, "You do not have enough gems for this payout");
        }
        r.me.gems -= gems;
        Transaction t = store.addTransaction(r.me, "DEBIT", "PAYOUT", amount, gems);
        System.out.println("[backend] payout " + t.id + ": $" + amount + " to " + paypal);
        return ok("Your payout request has been received");
    }

    private JsonObject transactions(Req r) {
        List<Transaction> list = new ArrayList<>();
        for (Transaction t : store.transactions) {
            if (t.userId.equals(r.me.id)) {
                list.add(0, t);
            }
        }
        JsonArray a = new JsonArray();
        for (Transaction t : page(list, r.num("page", 0), r.num("limit", 10))) {
            String at = Store.time(t.createdAt, r.me);
            a.add(Views.o("__v", 0, "_id", t.id, "amount", t.amount, "createdAt", at, "paymentType", t.paymentType,
                    "type", t.type, "updatedAt", at, "userId", t.userId, "value", t.value));
        }
        return ok("Transactions", a);
    }
}
