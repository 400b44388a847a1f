// Stand-in for the app's server database: the in-memory store behind the backend stand-in.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's server database: one in-memory store of users, sessions, likes, views,
 * favourites, blocks, reports, conversations and messages, stories, live streams, call sessions,
 * events, the gift and coin catalogues, gift records, purchases, transactions and media files.
 * Every answer of the stand-in is computed from what is held here. Callers hold the store's lock
 * (synchronized on the store) while they read or change it; media has its own concurrent map.
 */
final class Store {

    /** Dollar value of one gem, the currency a user receives through gifts and pays out. */
    static final double GEM_USD = 0.01;
    /** Gems a receiver gets for each coin spent on a custom tip (catalogue gifts carry their own). */
    static final double GEMS_PER_COIN = 0.8;
    /** Allowances of a user without premium; premium users are not limited. */
    static final int FREE_LIKES = 25, FREE_BLOCKS = 10, FREE_CALLS = 3, FREE_CALL_SECONDS = 300,
            FREE_LIVES = 3, FREE_LIVE_SECONDS = 600, PREMIUM = 9999;
    static final long OTP_TTL = 10 * 60_000L, TOKEN_TTL = 30L * 24 * 3600_000L, STORY_TTL = 24 * 3600_000L;
    static final String[] SETTINGS = {"isScreenshotProtection", "isAudioProtection", "isVideoProtection",
            "isNsfwContent", "isLiveNotification", "isReceivedLikes", "isReceivedViews", "isSound"};
    /** The latest app release the server knows of, answered by auth/version. */
    String appVersionName = "5.6", appVersionCode = "56";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> lastOtpByPhone = new HashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<ProfileView> views = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    final Map<String, Story> stories = new LinkedHashMap<>();
    final Map<String, Stream> streams = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<CoinPack> coinPacks = new ArrayList<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final List<Transaction> transactions = new ArrayList<>();
    final List<FilterDef> filters = new ArrayList<>();
    final Set<String> usedInstagramCodes = new HashSet<>();
    final Map<String, byte[]> media = new ConcurrentHashMap<>();
    /** Told of every saved or changed chat message; the chat socket delivers it to the room. */
    Consumer<Message> messageListener = m -> { };
    /** The video service, told of the server's signals to stream sessions. */
    BackendServer.VideoService video = (s, t, d, c) -> { };
    /** The push service, told of the server's pushes to members' devices. */
    BackendServer.PushService pushService = (t, d) -> { };

    private final Random random = new Random();
    private long counter = 0x5a1d00;

    // ---------------------------------------------------------------- records

    static final class User {
        String id, login = "", email = "", name = "", lastName = "", displayName = "", countryCode = "",
                phoneNumber = "", dob = "", videoUrl = "", videoName = "", aboutMe = "", selfie = "",
                hivDate = "", deviceToken = "", deviceType = "", timezone = "UTC", instagramId = "",
                googleId = "", facebookId = "", otp = "", street = "", country = "", userType = "USER";
        List<String> images = new ArrayList<>();
        List<Nsfw> nsfwImages = new ArrayList<>();
        Nsfw nsfwVideo = new Nsfw("", false, "Pending");
        int myHeight, myWeight, hivOptions, coins;
        double gems;
        boolean showAgeStatus, showTravelStatus, profileUpdated, verified, online, premium,
                termsAndConditions, deleted, filterApplied;
        Place fromAddress = new Place(), liveInAddress = new Place();
        Map<String, String> links = new LinkedHashMap<>();
        Map<String, Boolean> settings = new LinkedHashMap<>();
        List<Pick> myFilters = new ArrayList<>();
        Seeking seeking = new Seeking();
        Map<String, String> socialIds = new HashMap<>();
        Set<String> favourites = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        Double lat, lng;
        int remainingLikes = FREE_LIKES, remainingBlockUsers = FREE_BLOCKS, callCount = FREE_CALLS,
                liveStreamingCount = FREE_LIVES, callDurationLeft = FREE_CALL_SECONDS,
                liveDurationLeft = FREE_LIVE_SECONDS;
        long otpExpires, createdAt, updatedAt;
        /** The "locale" header of this member's last request (null when it sent none). */
        String locale;

        User() {
            for (String l : new String[]{"facebook", "instagram", "linkedIn", "snapchat", "youtube", "tiktok", "twitter"}) {
                links.put(l, "");
            }
            for (String s : SETTINGS) {
                settings.put(s, !s.endsWith("Protection") && !s.equals("isNsfwContent"));
            }
        }

        String shownName() {
            return displayName.isBlank() ? name : displayName;
        }
    }

    static final class Nsfw {
        String name, uploadStatus;
        boolean isNsfw;

        Nsfw(String name, boolean isNsfw, String uploadStatus) {
            this.name = name;
            this.isNsfw = isNsfw;
            this.uploadStatus = uploadStatus;
        }
    }

    static final class Place {
        double lat, lng;
        String street = "";
    }

    /** One chosen filter: the values a user picked for a catalogue filter. */
    static final class Pick {
        String filterId = "", filterName = "", findType = "INARRAY";
        List<String> values = new ArrayList<>();
        int order;
    }

    /** What a user is looking for; it narrows the nearby feed. */
    static final class Seeking {
        int ageMin = 18, ageMax = 100, distMin = 0, distMax = 100, heightMin, heightMax, weightMin, weightMax;
        boolean showOnline, showVerified, showWithVideos;
        List<Pick> picks = new ArrayList<>();
    }

    static final class Session {
        String token, refreshToken, userId;
        boolean verified;
        long expires;
    }

    static final class Like {
        String id, fromId, toId;
        boolean doubleTap, viewed, removed;
        long createdAt, updatedAt;
    }

    static final class ProfileView {
        String id, fromId, toId;
        boolean viewed, removed;
        long createdAt, updatedAt;
    }

    static final class Report {
        String id, byId, kind, targetId, title, description;
        long createdAt;
    }

    static final class Conversation {
        String id, adminId = "", groupName = "", groupImage = "";
        boolean group;
        List<String> members = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Map<String, Long> clearedAt = new HashMap<>(), readAt = new HashMap<>();
        long createdAt, updatedAt;
    }

    static final class Message {
        String id, conversationId, senderId, type = "TEXT", text = "", imageUrl = "", videoUrl = "",
                mediaText = "", giphyId = "", giftId = "", uuid = "", storyId = "", callStatus = "", sessionId = "";
        List<Double> coordinates = new ArrayList<>();
        List<String> likedBy = new ArrayList<>();
        int customCoins, callType;
        boolean showOnce, mediaDeleted, deleted;
        long createdAt, updatedAt;
    }

    static final class Story {
        String id, creatorId, image = "", videoUrl = "", thumbnail = "", text = "", textColour = "";
        boolean everyOne, nsfw, deleted;
        List<String> selectedUsers = new ArrayList<>();
        Set<String> seenBy = new HashSet<>(), reportedBy = new HashSet<>();
        int width, height;
        long createdAt;
    }

    static final class Stream {
        String id, sessionId, publisherId, description = "", publisherConnectionId = "";
        boolean ended, archived;
        Map<String, String> viewers = new LinkedHashMap<>(), joinRequests = new LinkedHashMap<>();
        Set<String> invites = new LinkedHashSet<>(), onStage = new LinkedHashSet<>();
        long createdAt, updatedAt;
    }

    static final class Call {
        String sessionId, conversationId, callerId, messageId, status = "RINGING";
        int callType;
        Set<String> joined = new LinkedHashSet<>();
        long createdAt;
    }

    static final class Event {
        String id, creatorId, title = "", description = "", startDate = "", endDate = "", startTime = "",
                endTime = "", email = "", name = "", instaLink = "", websiteLink = "", venue = "", city = "",
                street = "", countryCode = "", phoneNo = "";
        double lat, lng;
        List<String> images = new ArrayList<>();
        Set<String> interested = new LinkedHashSet<>(), blockedBy = new HashSet<>();
        boolean deleted;
        long createdAt, updatedAt;
    }

    static final class Gift {
        String id, name, imageName;
        int coins, gems;
        boolean customTip;
        long createdAt;
    }

    static final class CoinPack {
        String id, amount;
        int coins;
        long createdAt;
    }

    static final class GiftRecord {
        String id, senderId, receiverId, giftId, sessionId;
        int coins, customCoins;
        double gems;
        long createdAt;
    }

    static final class Purchase {
        String id, userId, packId, paymentIntent, ephemeralKey, customer;
        boolean paid;
        long createdAt;
    }

    static final class Transaction {
        String id, userId, paymentType, type;
        double amount, value;
        long createdAt;
    }

    /** One filter of the catalogue (Gender, Height, Interests, ...). */
    static final class FilterDef {
        String id, categoryId, category, subCategory, name, filterType, findType;
        List<String> options, moreOptions;
        int selectionValue, order;
        boolean paid, free;
    }

    /** A refused request: the HTTP status and the message the app shows. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- basics

    Store() {
        seed();
    }

    /** A new id in the server's 24-hex-digit form. */
    String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++counter);
    }

    String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** A time as the app reads it ("yyyy-MM-dd'T'HH:mm:ss"), in the reader's time zone. */
    static String time(long millis, User reader) {
        ZoneId zone;
        try {
            zone = ZoneId.of(reader == null || reader.timezone.isBlank() ? "UTC" : reader.timezone);
        } catch (Exception e) {
            zone = ZoneId.of("UTC");
        }
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(Instant.ofEpochMilli(millis).atZone(zone));
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User requireUser(String id) {
        if (id == null || id.isBlank()) {
            throw new Fail(400, "userId is required");
        }
        User u = user(id);
        if (u == null) {
            throw new Fail(404, "User not found");
        }
        return u;
    }

    List<User> liveUsers() {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.deleted) {
                out.add(u);
            }
        }
        return out;
    }

    /** True when either of the two users has blocked the other. */
    boolean blockedBetween(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    /** 2 when a has blocked b, 1 when b has blocked a, else 0 (the app's BlockType values). */
    static int blockType(User a, User b) {
        return a.blocked.contains(b.id) ? 2 : b.blocked.contains(a.id) ? 1 : 0;
    }

    /** Great-circle distance in miles, or -1 when either place is unknown. */
    static double miles(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return -1;
        }
        double r = 3958.8, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1), dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static double milesBetween(User a, User b) {
        return miles(a.lat, a.lng, b.lat, b.lng);
    }

    /** Age in whole years from a "yyyy-MM-dd..." date of birth, or -1 when it cannot be read. */
    static int age(String dob) {
        try {
            return Period.between(LocalDate.parse(dob.substring(0, 10)), LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- accounts

    /** Issues a new 4-digit OTP for the user and sends it, as an SMS would go, to stdout. */
    void issueOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        u.otpExpires = now() + OTP_TTL;
        lastOtpByPhone.put(u.login, u.otp);
        if (!u.phoneNumber.isBlank()) {
            lastOtpByPhone.put(u.phoneNumber, u.otp);
            lastOtpByPhone.put(u.countryCode + u.phoneNumber, u.otp);
        }
        System.out.println("[backend] SMS to " + u.login + ": your verification code is " + u.otp);
    }

    Session newSession(User u, boolean verified) {
        Session s = new Session();
        s.token = randomHex(24);
        s.refreshToken = randomHex(24);
        s.userId = u.id;
        s.verified = verified;
        s.expires = now() + TOKEN_TTL;
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of a token, or null when the token is unknown, expired or its user gone. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            return null;
        }
        if (s.expires < now() || user(s.userId) == null) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    void endSessions(User u) {
        sessions.values().removeIf(s -> s.userId.equals(u.id));
    }

    User newUser(String login) {
        User u = new User();
        u.id = newId();
        u.login = login;
        u.createdAt = u.updatedAt = now();
        users.put(u.id, u);
        return u;
    }

    User userByLogin(String login) {
        for (User u : liveUsers()) {
            if (u.login.equalsIgnoreCase(login) || (!u.email.isBlank() && u.email.equalsIgnoreCase(login))
                    || (!u.phoneNumber.isBlank() && (login.equals(u.phoneNumber) || login.equals(u.countryCode + u.phoneNumber)))) {
                return u;
            }
        }
        return null;
    }

    /**
     * A push to the member's device (the device token the app gave, else the member's id) with the
     * data the app reads: push_type, title, body and user (the push's JSON or text).
     */
    void push(User to, String type, String title, String body, String user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("push_type", type);
        data.put("title", title);
        data.put("body", body);
        data.put("user", user);
        pushService.push(to.deviceToken.isBlank() ? to.id : to.deviceToken, data);
    }

    // ---------------------------------------------------------------- chat

    Conversation conversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /** The one-to-one conversation of two users, made on first use. */
    Conversation oneToOne(User a, User b) {
        for (Conversation c : conversations.values()) {
            if (!c.group && c.members.size() == 2 && c.members.contains(a.id) && c.members.contains(b.id)) {
                return c;
            }
        }
        Conversation c = new Conversation();
        c.id = newId();
        c.members.add(a.id);
        c.members.add(b.id);
        c.createdAt = c.updatedAt = now();
        conversations.put(c.id, c);
        return c;
    }

    /** Messages of a conversation that the user still sees (after any clearing of it). */
    List<Message> visibleMessages(Conversation c, User u) {
        long cleared = c.clearedAt.getOrDefault(u.id, 0L);
        List<Message> out = new ArrayList<>();
        for (Message m : c.messages) {
            if (!m.deleted && m.createdAt > cleared) {
                out.add(m);
            }
        }
        return out;
    }

    int unreadCount(Conversation c, User u) {
        long read = c.readAt.getOrDefault(u.id, 0L);
        int n = 0;
        for (Message m : visibleMessages(c, u)) {
            if (!m.senderId.equals(u.id) && m.createdAt > read) {
                n++;
            }
        }
        return n;
    }

    void markRead(Conversation c, User u) {
        c.readAt.put(u.id, now());
    }

    /** Saves a message in its conversation and tells the chat socket. */
    Message saveMessage(Conversation c, User sender, Message m) {
        m.id = newId();
        m.conversationId = c.id;
        m.senderId = sender.id;
        m.createdAt = m.updatedAt = Math.max(now(), c.updatedAt + 1);
        c.messages.add(m);
        messages.put(m.id, m);
        c.updatedAt = m.createdAt;
        c.readAt.put(sender.id, m.createdAt);
        messageListener.accept(m);
        return m;
    }

    // ---------------------------------------------------------------- money

    Gift gift(String id) {
        for (Gift g : gifts) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /**
     * Moves a gift from sender to receiver: the sender's coins drop by the gift's price (or the
     * custom coins of a tip), the receiver's gems rise. Refused when the sender cannot pay.
     */
    GiftRecord sendGift(User sender, User receiver, String giftId, int customCoins, String sessionId) {
        if (sender.id.equals(receiver.id)) {
            throw new Fail(400, "You cannot send a gift to yourself");
        }
        Gift g = giftId == null || giftId.isBlank() ? null : gift(giftId);
        if (g == null && giftId != null && !giftId.isBlank()) {
            throw new Fail(404, "Gift not found");
        }
        int coins;
        double gems;
        if (g == null || g.customTip) {
            if (customCoins <= 0) {
                throw new Fail(400, "Enter the coins to send");
            }
            coins = customCoins;
            gems = Math.floor(customCoins * GEMS_PER_COIN);
        } else {
            coins = g.coins;
            gems = g.gems;
        }
        if (sender.coins < coins) {
            throw new Fail(400, "You do not have enough coins");
        }
        sender.coins -= coins;
        receiver.gems += gems;
        GiftRecord r = new GiftRecord();
        r.id = newId();
        r.senderId = sender.id;
        r.receiverId = receiver.id;
        r.giftId = g == null ? "" : g.id;
        r.coins = coins;
        r.customCoins = g == null || g.customTip ? customCoins : 0;
        r.gems = gems;
        r.sessionId = sessionId == null ? "" : sessionId;
        r.createdAt = now();
        giftRecords.add(r);
        return r;
    }

    Transaction addTransaction(User u, String paymentType, String type, double amount, double value) {
        Transaction t = new Transaction();
        t.id = newId();
        t.userId = u.id;
        t.paymentType = paymentType;
        t.type = type;
        t.amount = amount;
        t.value = value;
        t.createdAt = now();
        transactions.add(t);
        return t;
    }

    /** The payment provider reports a paid intent: the purchase's coins are added once. */
    boolean confirmPayment(String paymentIntent) {
        for (Purchase p : purchases) {
            if (p.paymentIntent.equals(paymentIntent) && !p.paid) {
                User u = user(p.userId);
                CoinPack pack = coinPack(p.packId);
                if (u == null || pack == null) {
                    return false;
                }
                p.paid = true;
                u.coins += pack.coins;
                addTransaction(u, "CREDIT", "COINS", Double.parseDouble(pack.amount), pack.coins);
                return true;
            }
        }
        return false;
    }

    /** The store reports a paid subscription of this member: premium lifts the free allowances. */
    boolean confirmSubscription(String member) {
        User u = user(member);
        if (u == null) {
            return false;
        }
        u.premium = true;
        return true;
    }

    CoinPack coinPack(String id) {
        for (CoinPack c : coinPacks) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- filters

    FilterDef filter(String idOrName) {
        for (FilterDef f : filters) {
            if (f.id.equals(idOrName) || f.name.equalsIgnoreCase(idOrName)) {
                return f;
            }
        }
        return null;
    }

    static Pick pickOf(List<Pick> picks, FilterDef f) {
        for (Pick p : picks) {
            if (p.filterId.equals(f.id) || p.filterName.equalsIgnoreCase(f.name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Whether the user's own filter values match a wanted value list: a range ("RANGE", two
     * numbers) holds the user's number, any other filter needs one shared value.
     */
    boolean matches(User u, String filterId, String filterName, List<String> wanted, String findType) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        FilterDef f = filter(filterId != null && !filterId.isBlank() ? filterId : filterName == null ? "" : filterName);
        Pick own = null;
        for (Pick p : u.myFilters) {
            if ((f != null && p.filterId.equals(f.id)) || (filterName != null && !filterName.isBlank() && p.filterName.equalsIgnoreCase(filterName))) {
                own = p;
            }
        }
        if (f != null && f.name.equals("Height") && u.myHeight > 0) {
            return inRange(u.myHeight, wanted);
        }
        if (f != null && f.name.equals("Weight") && u.myWeight > 0) {
            return inRange(u.myWeight, wanted);
        }
        if (own == null || own.values.isEmpty()) {
            return false;
        }
        if ("RANGE".equals(findType) || (f != null && "RANGE".equals(f.findType))) {
            try {
                return inRange(Double.parseDouble(own.values.get(0)), wanted);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        for (String v : own.values) {
            if (wanted.contains(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(double value, List<String> bounds) {
        try {
            double lo = Double.parseDouble(bounds.get(0));
            double hi = bounds.size() > 1 ? Double.parseDouble(bounds.get(1)) : lo;
            return value >= Math.min(lo, hi) && value <= Math.max(lo, hi);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- seed data

    /** The catalogues (filters, gifts, coin packs) and a few members to meet. */
    private void seed() {
        long t = now();
        addFilter("About Me", "Basics", "Gender", "DROPDOWN", "INARRAY", List.of("Man", "Woman", "Non-binary", "Transgender"), List.of(), 1, false, true);
        addFilter("About Me", "Basics", "Height", "NUMBER_PIKER", "RANGE", List.of(), List.of(), 2, true, false);
        addFilter("About Me", "Basics", "Weight", "NUMBER_PIKER", "RANGE", List.of(), List.of(), 2, true, false);
        addFilter("About Me", "Basics", "Body Type", "DROPDOWN", "INARRAY", List.of("Slim", "Athletic", "Average", "Curvy"), List.of("Muscular", "Large"), 1, true, false);
        addFilter("About Me", "Work", "Occupation", "TEXT", "INARRAY", List.of(), List.of(), 1, true, false);
        addFilter("Lifestyle", "Habits", "Smoking", "DROPDOWN", "INARRAY", List.of("Never", "Socially", "Regularly"), List.of(), 1, true, false);
        addFilter("Lifestyle", "Habits", "Drinking", "DROPDOWN", "INARRAY", List.of("Never", "Socially", "Regularly"), List.of(), 1, true, false);
        addFilter("Lifestyle", "Intentions", "Looking For", "DROPDOWN", "INARRAY", List.of("Chat", "Friends", "Dating", "Relationship"), List.of(), 3, false, true);
        addFilter("Interests", "Hobbies", "Interests", "DROPDOWN", "INARRAY", List.of("Music", "Travel", "Sports", "Movies", "Food"), List.of("Art", "Gaming", "Fitness", "Books", "Dancing"), 5, true, false);
        addFilter("Interests", "Languages", "Languages", "DROPDOWN", "INARRAY", List.of("English", "Hindi", "Spanish"), List.of("French", "German", "Arabic", "Portuguese"), 3, true, false);

        // The first five ids are the ones the app keeps as its quick gifts.
        String[][] catalogue = {
                {"6352373a5dd7d6e9a42c01e3", "Rose", "rose.png", "10"},
                {"635243935dd7d6e9a42c02de", "Kiss", "ic_kiss.png", "20"},
                {"635242015dd7d6e9a42c02d2", "Heart", "ic_heart.png", "30"},
                {"63523d1c5dd7d6e9a42c01ff", "Beer", "ic_beer.png", "40"},
                {"6352380b5dd7d6e9a42c01e7", "Bouquet", "ic_bouquet.png", "50"},
                {null, "Coffee", "ic_coffe.png", "15"},
                {null, "Cake", "ic_cake.png", "60"},
                {null, "Champagne", "ic_champagne.png", "80"},
                {null, "Teddy", "ic_teddy_beer.png", "100"},
                {null, "Ring", "ic_ring.png", "200"},
                {null, "Diamond", "ic_diamond.png", "300"},
                {null, "Crown", "ic_crown.png", "500"},
                {null, "Car", "ic_car.png", "1000"},
        };
        for (String[] g : catalogue) {
            Gift gift = new Gift();
            gift.id = g[0] == null ? newId() : g[0];
            gift.name = g[1];
            gift.imageName = g[2];
            gift.coins = Integer.parseInt(g[3]);
            gift.gems = (int) Math.floor(gift.coins * GEMS_PER_COIN);
            gift.createdAt = t;
            gifts.add(gift);
        }
        Gift tip = new Gift();
        tip.id = newId();
        tip.name = "Custom Tip";
        tip.imageName = "ic_coin.png";
        tip.customTip = true;
        tip.createdAt = t;
        gifts.add(tip);

        String[][] packs = {{"100", "0.99"}, {"500", "4.99"}, {"1000", "9.99"}, {"2500", "19.99"}, {"5000", "39.99"}, {"10000", "69.99"}};
        for (String[] p : packs) {
            CoinPack c = new CoinPack();
            c.id = newId();
            c.coins = Integer.parseInt(p[0]);
            c.amount = p[1];
            c.createdAt = t;
            coinPacks.add(c);
        }

        // Members already on the service, a few miles apart, so the feed has people to show.
        Object[][] members = {
                {"+15550000001", "Ava", "1996-04-12", "Woman", 51.5074, -0.1278, true, 0xE57373},
                {"+15550000002", "Ben", "1992-09-30", "Man", 51.5200, -0.1000, false, 0x64B5F6},
                {"+15550000003", "Chloe", "1999-01-05", "Woman", 51.4700, -0.2000, true, 0x81C784},
        };
        for (Object[] m : members) {
            User u = newUser((String) m[0]);
            u.countryCode = "+1";
            u.phoneNumber = ((String) m[0]).substring(2);
            u.name = u.displayName = (String) m[1];
            u.dob = (String) m[2];
            u.lat = (Double) m[4];
            u.lng = (Double) m[5];
            u.street = "London";
            u.online = (Boolean) m[6];
            u.profileUpdated = true;
            u.verified = true;
            u.termsAndConditions = true;
            u.coins = 500;
            u.aboutMe = "Hi, I am " + m[1] + ".";
            String photo = "demo_" + ((String) m[1]).toLowerCase() + ".png";
            u.images.add(photo);
            u.nsfwImages.add(new Nsfw(photo, false, "Confirm"));
            media.put("user_photos/" + photo, png((Integer) m[7]));
            Pick gender = new Pick();
            FilterDef g = filter("Gender");
            gender.filterId = g.id;
            gender.filterName = g.name;
            gender.values.add((String) m[3]);
            u.myFilters.add(gender);
        }

        // The GIFs and stickers of the Giphy picker stand-in, served at <media url>giphy/<id>.gif.
        Object[][] giphy = {{"standin-hello", 0xFFB300}, {"standin-thumbs-up", 0x43A047}, {"standin-laugh", 0xFDD835},
                {"standin-love", 0xD81B60}, {"standin-party", 0x8E24AA}, {"standin-wow", 0x1E88E5},
                {"standin-heart-sticker", 0xE53935}, {"standin-star-sticker", 0xFFD600}};
        for (Object[] g : giphy) {
            media.put("giphy/" + g[0] + ".gif", gif((Integer) g[1]));
        }
    }

    private void addFilter(String category, String sub, String name, String type, String findType, List<String> options,
                           List<String> more, int selection, boolean paid, boolean free) {
        FilterDef f = new FilterDef();
        f.id = newId();
        String categoryId = null;
        for (FilterDef other : filters) {
            if (other.category.equals(category)) {
                categoryId = other.categoryId;
            }
        }
        f.categoryId = categoryId == null ? newId() : categoryId;
        f.category = category;
        f.subCategory = sub;
        f.name = name;
        f.filterType = type;
        f.findType = findType;
        f.options = new ArrayList<>(options);
        f.moreOptions = new ArrayList<>(more);
        f.selectionValue = selection;
        f.paid = paid;
        f.free = free;
        f.order = filters.size() + 1;
        filters.add(f);
    }

    /** A small one-colour 64x64 PNG, the photo of a seeded member. */
    static byte[] png(int rgb) {
        byte[] raw = new byte[64 * (1 + 64 * 3)];
        for (int y = 0, i = 0; y < 64; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 64; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * A small one-colour 16x16 GIF. Its LZW data sends a clear code before every pixel code, so
     * every code stays 3 bits wide and no table entries are needed.
     */
    static byte[] gif(int rgb) {
        ByteArrayOutputStream lzw = new ByteArrayOutputStream();
        int bits = 0, held = 0;
        for (int i = 0; i <= 16 * 16; i++) {
            // A clear code (4) then pixel 0, three bits each; at the end the end-of-information code (5).
            int code = i < 16 * 16 ? 4 : 5, width = i < 16 * 16 ? 6 : 3;
            bits |= code << held;
            held += width;
            while (held >= 8) {
                lzw.write(bits & 0xff);
                bits >>>= 8;
                held -= 8;
            }
        }
        if (held > 0) {
            lzw.write(bits & 0xff);
        }
        byte[] data = lzw.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{16, 0, 16, 0, (byte) 0x80, 0, 0});
        out.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0});
        out.writeBytes(new byte[]{0x2c, 0, 0, 0, 0, 16, 0, 16, 0, 0, 2});
        for (int from = 0; from < data.length; from += 255) {
            int n = Math.min(255, data.length - from);
            out.write(n);
            out.write(data, from, n);
        }
        out.writeBytes(new byte[]{0, 0x3b});
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
