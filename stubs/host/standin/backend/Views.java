// Stand-in for the app's server replies: the JSON shapes of the app's response models.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.backend.Store.Conversation;
import standin.backend.Store.Event;
import standin.backend.Store.FilterDef;
import standin.backend.Store.Gift;
import standin.backend.Store.Message;
import standin.backend.Store.Nsfw;
import standin.backend.Store.Pick;
import standin.backend.Store.Place;
import standin.backend.Store.Session;
import standin.backend.Store.Story;
import standin.backend.Store.Stream;
import standin.backend.Store.User;

/**
 * Stands in for the server's reply shapes: renders store records as the JSON that the app's
 * response models (com.app.pukka.repository.models) read, from the point of view of the user who
 * asks (sentByMe, isLiked, isFavourite, distance, times in that user's time zone, ...).
 */
final class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], v(kv[i + 1]));
        }
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) {
            return JsonNull.INSTANCE;
        }
        if (x instanceof JsonElement e) {
            return e;
        }
        if (x instanceof String s) {
            return new JsonPrimitive(s);
        }
        if (x instanceof Number n) {
            return new JsonPrimitive(n);
        }
        if (x instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (x instanceof Iterable<?> it) {
            JsonArray a = new JsonArray();
            for (Object y : it) {
                a.add(v(y));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + x);
    }

    static JsonObject reply(String message, int status, Object data) {
        JsonObject o = o("message", message, "statusCode", status);
        if (data != null) {
            o.add("data", v(data));
        }
        return o;
    }

    String time(long millis, User reader) {
        return Store.time(millis, reader);
    }

    // ---------------------------------------------------------------- users

    static JsonArray nsfw(List<Nsfw> list) {
        JsonArray a = new JsonArray();
        for (Nsfw n : list) {
            a.add(nsfw(n));
        }
        return a;
    }

    static JsonObject nsfw(Nsfw n) {
        return o("name", n.name, "isNsfw", n.isNsfw, "uploadStatus", n.uploadStatus);
    }

    static JsonObject place(Place p) {
        return o("lat", p.lat, "lng", p.lng, "street", p.street);
    }

    /** The Address model: a GeoJSON point (longitude first) and the street. */
    static JsonObject address(Double lat, Double lng, String street) {
        List<Double> coordinates = lat == null || lng == null ? List.of() : List.of(lng, lat);
        return o("loc", o("type", "Point", "coordinates", coordinates), "street", street);
    }

    static JsonObject links(User u) {
        JsonObject o = new JsonObject();
        u.links.forEach(o::addProperty);
        return o;
    }

    static String firstImage(User u) {
        return u.images.isEmpty() ? "" : u.images.get(0);
    }

    /** The User model: the signed-in user's own full record. */
    JsonObject me(User u) {
        JsonObject o = o("__v", 0, "_id", u.id, "countryCode", u.countryCode, "createdAt", time(u.createdAt, u),
                "dob", u.dob, "email", u.email.isBlank() ? u.login : u.email, "videoUrl", u.videoUrl, "videoName", u.videoName, "aboutMe", u.aboutMe,
                "favourites", new ArrayList<>(u.favourites), "images", u.images, "nsfwImages", nsfw(u.nsfwImages),
                "nsfwVideo", nsfw(u.nsfwVideo), "isBlocked", false, "blockedUsers", new ArrayList<>(u.blocked),
                "isDeleted", u.deleted, "isProfileUpdated", u.profileUpdated, "isVerified", u.verified,
                "verifiedUser", u.verified, "isBalmaVerified", u.verified, "name", u.name, "lastName", u.lastName,
                "displayName", u.shownName(), "online", u.online, "phoneNumber", u.phoneNumber,
                "profilePic", firstImage(u), "isPremium", u.premium,
                "isShowUsersWithProfileVideos", u.seeking.showWithVideos, "showAgeStatus", u.showAgeStatus,
                "showTravelStatus", u.showTravelStatus, "termsAndConditions", u.termsAndConditions,
                "updatedAt", time(u.updatedAt, u), "userStatus", u.online ? "ONLINE" : "OFFLINE", "userType", u.userType,
                "instagramId", u.instagramId, "googleId", u.googleId, "fromAddress", place(u.fromAddress),
                "liveInAddress", place(u.liveInAddress), "hivStatus", o("date", u.hivDate, "options", u.hivOptions),
                "links", links(u), "filters", categories(u.myFilters, true), "isFilterApplied", u.filterApplied,
                "subscriptionId", "", "callCount", u.premium ? Store.PREMIUM : u.callCount,
                "liveStreamingCount", u.premium ? Store.PREMIUM : u.liveStreamingCount,
                "liveDurationLeft", u.premium ? Store.PREMIUM : u.liveDurationLeft,
                "callDurationLeft", u.premium ? Store.PREMIUM : u.callDurationLeft,
                "remainingLikes", u.premium ? Store.PREMIUM : u.remainingLikes,
                "remainingBlockUsers", u.premium ? Store.PREMIUM : u.remainingBlockUsers,
                "coins", u.coins);
        u.settings.forEach(o::addProperty);
        return o;
    }

    /** The UserData model: token and user, as login, sign-up and profile calls answer. */
    JsonObject userData(User u, Session s) {
        String expires = time(s.expires, u);
        return o("token", o("access", o("accessToken", s.token, "expires", expires),
                "refresh", o("expires", expires, "refreshToken", s.refreshToken)), "user", me(u));
    }

    /** The OtherProfile model: a user as the viewer sees them. */
    JsonObject profile(User viewer, User u) {
        boolean self = viewer.id.equals(u.id);
        double miles = Store.milesBetween(viewer, u);
        return o("_id", u.id, "aboutMe", u.aboutMe, "address", address(u.lat, u.lng, u.street),
                "coins", self ? u.coins : 0, "createdAt", time(u.createdAt, viewer), "dob", u.dob,
                "email", self ? u.email : "", "favourites", self ? new ArrayList<>(u.favourites) : List.of(),
                "googleId", "", "images", u.images, "nsfwImages", nsfw(u.nsfwImages), "nsfwVideo", nsfw(u.nsfwVideo),
                "isBlocked", viewer.blocked.contains(u.id), "isDeleted", u.deleted,
                "isFavourite", viewer.favourites.contains(u.id),
                "isShowUsersWithProfileVideos", u.seeking.showWithVideos, "isLiked", liked(viewer, u),
                "isProfileUpdated", u.profileUpdated, "isVerified", u.verified, "isBalmaVerified", u.verified,
                "verifiedUser", u.verified, "name", u.name, "displayName", u.shownName(), "online", u.online,
                "profilePic", firstImage(u), "showAgeStatus", u.showAgeStatus, "showTravelStatus", u.showTravelStatus,
                "isStreaming", streaming(u), "storyTime", storyTime(viewer, u),
                "termsAndConditions", u.termsAndConditions,
                "isScreenshotProtection", u.settings.get("isScreenshotProtection"),
                "isAudioProtection", u.settings.get("isAudioProtection"),
                "isVideoProtection", u.settings.get("isVideoProtection"), "updatedAt", time(u.updatedAt, viewer),
                "userStatus", u.online ? "ONLINE" : "OFFLINE", "userType", u.userType, "videoUrl", u.videoUrl,
                "isUserBlocked", Store.blockType(viewer, u), "distance", miles < 0 ? 0.0 : round(miles),
                "fromAddress", place(u.fromAddress), "liveInAddress", place(u.liveInAddress),
                "hivStatus", o("date", u.hivDate, "options", u.hivOptions), "links", links(u),
                "filters", categories(u.myFilters, true));
    }

    /** The UsersList model (feed, favourites, search, group members), with the distance too. */
    JsonObject listed(User viewer, User u) {
        double miles = Store.milesBetween(viewer, u);
        int unread = 0;
        if (!viewer.id.equals(u.id)) {
            for (Conversation c : store.conversations.values()) {
                if (!c.group && c.members.contains(viewer.id) && c.members.contains(u.id)) {
                    unread = store.unreadCount(c, viewer);
                }
            }
        }
        boolean nsfw = false;
        for (Nsfw n : u.nsfwImages) {
            nsfw |= n.isNsfw;
        }
        JsonArray stories = new JsonArray();
        for (Story s : activeStories(viewer, u)) {
            stories.add(story(viewer, s));
        }
        return o("__v", 0, "_id", u.id, "aboutMe", u.aboutMe, "address", address(u.lat, u.lng, u.street), "coins", 0,
                "createdAt", time(u.createdAt, viewer), "email", "", "facebookId", "", "googleId", "",
                "images", u.images, "nsfwImages", nsfw(u.nsfwImages), "isBlocked", viewer.blocked.contains(u.id),
                "isDeleted", u.deleted, "isProfileUpdated", u.profileUpdated, "isVerified", u.verified,
                "name", u.name, "displayName", u.shownName(), "online", u.online,
                "isFavourite", viewer.favourites.contains(u.id), "isLiked", liked(viewer, u), "isChecked", false,
                "profilePic", firstImage(u), "showAgeStatus", u.showAgeStatus, "showTravelStatus", u.showTravelStatus,
                "isStreaming", streaming(u), "story", stories, "storyTime", storyTime(viewer, u),
                "videoUrl", u.videoUrl, "termsAndConditions", u.termsAndConditions, "updatedAt", time(u.updatedAt, viewer),
                "userStatus", u.online ? "ONLINE" : "OFFLINE", "userType", u.userType, "messageCount", unread,
                "isNsfwDetect", nsfw, "distance", miles < 0 ? 0.0 : round(miles));
    }

    static double round(double miles) {
        return Math.round(miles * 10) / 10.0;
    }

    boolean liked(User from, User to) {
        for (Store.Like l : store.likes) {
            if (l.fromId.equals(from.id) && l.toId.equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    boolean streaming(User u) {
        for (Stream s : store.streams.values()) {
            if (!s.ended && s.publisherId.equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    /** The short user shapes: SenderId, UserId, LikedBy/ViewBy, UserStory, PublisherId, ... */
    static JsonObject sender(User u) {
        return o("_id", u.id, "images", u.images, "name", u.name, "displayName", u.shownName(), "online", u.online);
    }

    static JsonObject userId(User u) {
        return o("_id", u.id, "images", u.images, "nsfwImages", nsfw(u.nsfwImages), "name", u.name,
                "displayName", u.shownName(), "lastName", u.lastName, "image", u.images, "online", u.online);
    }

    JsonObject userStory(User viewer, User u) {
        return o("_id", u.id, "name", u.name, "displayName", u.shownName(), "images", u.images,
                "nsfwImages", nsfw(u.nsfwImages), "online", u.online, "profilePic", firstImage(u),
                "isFavourite", viewer.favourites.contains(u.id), "isStreaming", streaming(u));
    }

    // ---------------------------------------------------------------- filters

    /** The Filter model of a catalogue filter with the given chosen values. */
    JsonObject filter(FilterDef f, List<String> selected) {
        return o("__v", 0, "_id", f.id, "categoryId", f.categoryId, "createdAt", "", "filterName", f.name,
                "filterType", f.filterType, "findType", f.findType, "isDeleted", false, "isPaid", f.paid,
                "moreOptions", f.moreOptions, "filterValue", selected, "options", f.options,
                "selectedOptions", selected, "orderNo", f.order, "order", f.order, "subCategoryName", f.subCategory,
                "updatedAt", "", "selectionValue", f.selectionValue, "isIamOpen", false, "isSeekingOpen", false,
                "isOpen", false);
    }

    List<String> chosen(List<Pick> picks, FilterDef f) {
        Pick p = Store.pickOf(picks, f);
        return p == null ? new ArrayList<>() : p.values;
    }

    /**
     * The AllFilter list: categories, their subcategories and filters, each with the chosen
     * values. With onlyPicked, filters without a chosen value (and empty groups) are left out.
     */
    JsonArray categories(List<Pick> picks, boolean onlyPicked) {
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
        for (FilterDef f : store.filters) {
            List<String> values = chosen(picks, f);
            if (onlyPicked && values.isEmpty()) {
                continue;
            }
            tree.computeIfAbsent(f.category, k -> new LinkedHashMap<>())
                    .computeIfAbsent(f.subCategory, k -> new JsonArray()).add(filter(f, values));
        }
        JsonArray out = new JsonArray();
        tree.forEach((category, subs) -> {
            JsonArray groups = new JsonArray();
            subs.forEach((sub, list) -> groups.add(o("filters", list, "subcategory", sub)));
            out.add(o("categoryname", category, "filters", groups));
        });
        return out;
    }

    JsonArray freeFilters(List<Pick> picks) {
        JsonArray out = new JsonArray();
        for (FilterDef f : store.filters) {
            if (f.free) {
                out.add(filter(f, chosen(picks, f)));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- stories

    /** The viewer's view of a user's stories of the last 24 hours, oldest first. */
    List<Story> activeStories(User viewer, User u) {
        List<Story> out = new ArrayList<>();
        long since = Store.now() - Store.STORY_TTL;
        for (Story s : store.stories.values()) {
            if (s.creatorId.equals(u.id) && !s.deleted && s.createdAt > since && !s.reportedBy.contains(viewer.id)
                    && (viewer.id.equals(u.id) || s.everyOne || s.selectedUsers.contains(viewer.id))
                    && (!s.nsfw || viewer.id.equals(u.id) || viewer.settings.get("isNsfwContent"))) {
                out.add(s);
            }
        }
        return out;
    }

    String storyTime(User viewer, User u) {
        List<Story> list = activeStories(viewer, u);
        return list.isEmpty() ? "" : time(list.get(list.size() - 1).createdAt, viewer);
    }

    JsonObject story(User viewer, Story s) {
        if (s == null) {
            return o("_creator", "", "createdAt", "", "_id", "", "image", "", "isSeen", false, "text", "",
                    "textColour", "", "videoUrl", "", "uploadStatus", "", "thumbnail", "", "add", false, "isNsfw", false,
                    "height", 0, "width", 0);
        }
        return o("_creator", s.creatorId, "createdAt", time(s.createdAt, viewer), "_id", s.id, "image", s.image,
                "isSeen", s.seenBy.contains(viewer.id), "text", s.text, "textColour", s.textColour,
                "videoUrl", s.videoUrl, "uploadStatus", "Confirm", "thumbnail", s.thumbnail, "add", false,
                "isNsfw", s.nsfw, "height", s.height, "width", s.width);
    }

    // ---------------------------------------------------------------- gifts

    /** The Gift model; a tip with no catalogue gift renders as an empty gift. */
    JsonObject gift(Gift g) {
        if (g == null) {
            return o("__v", 0, "_id", "", "coinsAmount", 0, "createdAt", "", "gemsAmount", 0, "isCustomTip", false,
                    "isDeleted", "false", "name", "", "stickerUrl", "", "imageName", "", "updatedAt", "");
        }
        String created = Store.time(g.createdAt, null);
        return o("__v", 0, "_id", g.id, "coinsAmount", g.coins, "createdAt", created, "gemsAmount", g.gems,
                "isCustomTip", g.customTip, "isDeleted", "false", "name", g.name, "stickerUrl", g.imageName,
                "imageName", g.imageName, "updatedAt", created);
    }

    /** The GiftId model (gift histories and stream gifts). */
    JsonObject giftId(Gift g, int customCoins, double gems) {
        if (g == null || g.customTip) {
            return o("_id", g == null ? "" : g.id, "coinsAmount", String.valueOf(customCoins), "gemsAmount", gems,
                    "name", "Custom Tip", "displayName", "Custom Tip", "stickerUrl", "ic_coin.png", "imageName", "ic_coin.png");
        }
        return o("_id", g.id, "coinsAmount", String.valueOf(g.coins), "gemsAmount", (double) g.gems, "name", g.name,
                "displayName", g.name, "stickerUrl", g.imageName, "imageName", g.imageName);
    }

    // ---------------------------------------------------------------- chat

    /** The Message model as the viewer sees it. */
    JsonObject message(User viewer, Message m) {
        Conversation c = store.conversation(m.conversationId);
        User sender = store.users.get(m.senderId);
        List<String> receivers = new ArrayList<>(c.members);
        receivers.remove(m.senderId);
        JsonArray likedBy = new JsonArray();
        for (String id : m.likedBy) {
            User u = store.users.get(id);
            if (u != null) {
                likedBy.add(sender(u));
            }
        }
        Story s = m.storyId.isBlank() ? null : store.stories.get(m.storyId);
        return o("__v", 0, "_id", m.id, "conversationId", m.conversationId, "coordinates", m.coordinates,
                "createdAt", time(m.createdAt, viewer), "groupImage", c.groupImage, "groupName", c.groupName,
                "imageUrl", m.imageUrl, "mediaText", m.mediaText, "isSending", false, "isDeleted", m.deleted,
                "isGroup", c.group, "isLiked", !m.likedBy.isEmpty(), "showOnce", m.showOnce,
                "isMediaDeleted", m.mediaDeleted, "message", m.text, "uuid", m.uuid, "callType", m.callType,
                "customCoins", m.customCoins, "callStatus", m.callStatus, "isSelected", false,
                "messageType", m.type, "giftId", gift(m.giftId.isBlank() ? null : store.gift(m.giftId)),
                "giphyId", m.giphyId, "receiverIds", receivers, "senderId", sender(sender),
                "likedBy", likedBy, "sentByMe", m.senderId.equals(viewer.id), "updatedAt", time(m.updatedAt, viewer),
                "userType", sender.userType, "videoUrl", m.videoUrl, "story", story(viewer, s),
                "sessionId", m.sessionId);
    }

    /** The Chat model: one row of the viewer's chat or group list. */
    JsonObject chat(User viewer, Conversation c) {
        List<Message> visible = store.visibleMessages(c, viewer);
        Message last = visible.isEmpty() ? null : visible.get(visible.size() - 1);
        User admin = store.users.get(c.adminId);
        User lastSender = last == null ? null : store.users.get(last.senderId);
        User other = null;
        if (!c.group) {
            for (String id : c.members) {
                if (!id.equals(viewer.id)) {
                    other = store.users.get(id);
                }
            }
        }
        JsonArray members = new JsonArray();
        for (String id : c.members) {
            User u = store.user(id);
            if (u != null) {
                members.add(listed(viewer, u));
            }
        }
        Store.Call call = null;
        for (Store.Call k : store.calls.values()) {
            if (k.conversationId.equals(c.id) && (k.status.equals("RINGING") || k.status.equals("ACCEPTED"))) {
                call = k;
            }
        }
        long at = last == null ? c.createdAt : last.createdAt;
        User shown = other != null ? other : lastSender != null ? lastSender : admin;
        double miles = other == null ? -1 : Store.milesBetween(viewer, other);
        return o("admin", admin == null ? o("_id", "", "name", "", "displayName", "")
                        : o("_id", admin.id, "name", admin.name, "displayName", admin.shownName()),
                "conversationId", c.id, "coordinates", last == null ? List.of() : last.coordinates,
                "createdAt", time(at, viewer), "groupImage", c.groupImage, "groupName", c.groupName,
                "imageUrl", last == null ? "" : last.imageUrl, "isGroup", c.group, "members", members,
                "message", last == null ? "" : last.text, "image", other == null ? c.groupImage : firstImage(other),
                "nsfwImages", other == null ? new JsonArray() : nsfw(other.nsfwImages),
                "receiverId", other == null ? "" : other.id, "online", other != null && other.online,
                "isFavourite", other != null && viewer.favourites.contains(other.id),
                "receiverName", other == null ? "" : other.name,
                "displayName", shown == null ? "" : shown.shownName(), "distance", miles < 0 ? 0.0 : round(miles),
                "messageType", last == null ? "" : last.type, "senderName", lastSender == null ? "" : lastSender.shownName(),
                "timeSince", time(at, viewer), "unreadMsgsCount", store.unreadCount(c, viewer),
                "updatedAt", time(c.updatedAt, viewer), "videoUrl", last == null ? "" : last.videoUrl,
                "senderId", last == null ? "" : last.senderId, "callType", call != null ? call.callType : last == null ? 0 : last.callType,
                "joinCall", call != null, "sessionId", call == null ? "" : call.sessionId,
                "giftId", gift(last == null || last.giftId.isBlank() ? null : store.gift(last.giftId)),
                "isUserBlocked", other == null ? 0 : Store.blockType(viewer, other), "chats", new JsonArray(),
                "isConversationStarted", last != null,
                "isScreenshotProtection", other != null && other.settings.get("isScreenshotProtection"),
                "isAudioProtection", other == null || other.settings.get("isAudioProtection"),
                "isVideoProtection", other == null || other.settings.get("isVideoProtection"));
    }

    // ---------------------------------------------------------------- events and streams

    JsonObject event(User viewer, Event e) {
        double miles = Store.miles(viewer.lat, viewer.lng, e.lat, e.lng);
        JsonArray interested = new JsonArray();
        for (String id : e.interested) {
            User u = store.user(id);
            if (u != null) {
                interested.add(o("_id", u.id, "images", u.images, "nsfwImages", nsfw(u.nsfwImages), "name", u.name,
                        "displayName", u.shownName()));
            }
        }
        return o("__v", 0, "_creater", e.creatorId, "_id", e.id, "address", address(e.lat, e.lng, e.street),
                "city", e.city, "createdAt", time(e.createdAt, viewer), "description", e.description, "email", e.email,
                "endDate", e.endDate, "endTime", e.endTime, "images", e.images, "instaLink", e.instaLink,
                "isApproved", true, "isDeleted", e.deleted, "name", e.name, "startDate", e.startDate,
                "startTime", e.startTime, "title", e.title, "count", String.valueOf(interested.size()),
                "updatedAt", time(e.updatedAt, viewer), "venue", e.venue, "isInterested", e.interested.contains(viewer.id),
                "distance", String.format(java.util.Locale.US, "%.1f", miles < 0 ? 0.0 : miles),
                "websiteLink", e.websiteLink, "countryCode", e.countryCode, "phoneNo", e.phoneNo,
                "interestedUsers", interested);
    }

    JsonObject stream(User viewer, Stream s) {
        User p = store.users.get(s.publisherId);
        JsonArray subscribers = new JsonArray();
        s.viewers.forEach((id, connection) -> subscribers.add(o("_id", id, "connectionId", connection)));
        int giftCount = 0;
        for (Store.GiftRecord r : store.giftRecords) {
            if (r.sessionId.equals(s.sessionId)) {
                giftCount++;
            }
        }
        return o("__v", 0, "_id", s.id, "createdAt", time(s.createdAt, viewer), "description", s.description,
                "publisherId", o("_id", p.id, "images", p.images, "nsfwImages", nsfw(p.nsfwImages), "lastName", p.lastName,
                        "name", p.name, "displayName", p.shownName(), "online", p.online, "travelStatus", p.showTravelStatus,
                        "isFavourite", viewer.favourites.contains(p.id)),
                "sessionId", s.sessionId, "streamEnded", s.ended, "updatedAt", time(s.updatedAt, viewer),
                "userType", p.userType, "videoUrl", "", "count", String.valueOf(s.viewers.size()),
                "giftCount", String.valueOf(giftCount), "subscriberIds", subscribers);
    }

    /** The Joinrs model: a user with the stream connection they take part with. */
    static JsonObject joiner(User viewer, User u, String connectionId) {
        return o("_id", o("_id", u.id, "images", u.images, "nsfwImages", nsfw(u.nsfwImages), "lastName", u.lastName,
                        "name", u.name, "displayName", u.shownName()),
                "connectionId", connectionId == null ? "" : connectionId, "isFavourite", viewer.favourites.contains(u.id));
    }
}
