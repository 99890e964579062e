// The project's stand-in for the backend (test code only): the in-memory state and the work behind each endpoint.
package com.habbl.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Everything the stand-in server knows, kept in memory: principals (device users and companies),
 * their logins with auth token and activation code, linkages, chat rooms and messages, orders (app
 * configurations) with their states, self-dispatch tours, GPS fixes, uploaded files, web-intent
 * calls and each login's push queue.
 *
 * The methods without a comment about HTTP are the Java API for tests (and for main): read what
 * the app sent, queue pushes, put orders, add companies, linkage requests and tours. All methods
 * are synchronized on the store. JSON uses the keys of the app's client models (PascalCase);
 * dates are written as UTC wall-clock time without zone ("yyyy-MM-dd'T'HH:mm:ss.SSS"), the form the
 * app writes and reads.
 */
public class BackendStore {
    static final int TYPE_USER = 10;
    static final int TYPE_COMPANY = 20;
    static final int LINKAGE_REQUESTED = 0;
    static final int LINKAGE_LINKED = 1;
    static final int LINKAGE_DECLINED = 200;
    static final int LINKAGE_DELETED = 255;

    static final class Principal {
        String id;
        int type;
        int state;
        String name;
        String firstname;
        String lastname;
        String phone;
        String email;
        String userIdentification;
        String theme = "habbl";
        String street, streetNo, zip, city, countryCode;
        boolean ordersHandedOver;
    }

    static final class Login {
        String id;
        String principalId;
        String authToken;
        String activationCode;
        boolean activated;
        Integer deviceType;
        Integer loginType;
        String androidGcmId;
        String appVersion;
        String androidVersion;
        String deviceName;
        Date created = new Date();
        final Deque<JsonObject> queue = new ArrayDeque<>();
    }

    static final class Linkage {
        String sourceId;
        String destinationId;
        int state;
        String requestId;
        int currentType;
        int requestedType;
        Boolean confirmDowngrade;
        Integer sourceGpsVisibility, destinationGpsVisibility;
        Boolean sourceAutoAccept, destinationAutoAccept;
        Boolean sourceSelfDispo, destinationSelfDispo;
        String referenceNumber, alias, managedJson;
        Integer relationType, setType, reason;
        Date managedAcceptedDate;
    }

    static final class ChatRoom {
        String subject;
        Date startDate = new Date();
        final List<String> members = new ArrayList<>();
        final Map<String, Date> lastRead = new HashMap<>();
    }

    static final class ChatMessage {
        String id;
        String subject;
        String sentById;
        String sentByName;
        Integer messageType;
        String jsonData;
        Date clientCreationDate;
        Date creationDate = new Date();
        final Set<String> readBy = new HashSet<>();
        final Map<String, String[]> translations = new HashMap<>(); // principal -> {language, text, date}
    }

    static final class Order {
        JsonObject conf;
        final List<JsonObject> states = new ArrayList<>();
        final List<JsonObject> deliveryStates = new ArrayList<>();
    }

    static final class Tour {
        JsonObject item;
        String barcode;
        String orderJson;
        long modified = System.currentTimeMillis();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Principal> principals = new LinkedHashMap<>();
    private final List<Login> logins = new ArrayList<>();
    private final List<Linkage> linkages = new ArrayList<>();
    private final Map<String, ChatRoom> chatRooms = new LinkedHashMap<>();
    private final Map<String, ChatMessage> chatMessages = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> ordersForEveryone = new ArrayList<>();
    private final Map<String, Tour> tours = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> gpsLocations = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> webIntentCalls = new HashMap<>();
    private final Map<String, Function<JsonObject, JsonObject>> webIntentHandlers = new HashMap<>();
    private final List<JsonObject> deletionRequests = new ArrayList<>();
    private BiConsumer<String, String> registrationListener;
    private String newestVersion;
    private Date versionWarningDate;
    private Date versionOutDate;

    // ---------------------------------------------------------------- dates and JSON

    static String formatDate(Date date) {
        if (date == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Date parseDate(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return new Date(e.getAsLong());
        String s = e.getAsString();
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return f.parse(s);
            } catch (ParseException ignored) {
            }
        }
        throw new HttpError(400, "Unreadable date: " + s);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    private static Boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static void put(JsonObject o, String key, Object value) {
        if (value == null) return;
        if (value instanceof Date) o.addProperty(key, formatDate((Date) value));
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, value.toString());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String newId() {
        return UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- logins and principals

    /** The login of an auth token, or 401. With active set, the login must be activated (else 403). */
    synchronized Login authenticate(String authToken, boolean active) {
        if (!empty(authToken)) {
            for (Login login : logins) {
                if (authToken.equals(login.authToken)) {
                    if (active && !login.activated) throw new HttpError(403, "The login is not activated.");
                    return login;
                }
            }
        }
        throw new HttpError(401, "Authentication token invalid or not authorized.");
    }

    private Principal principalOf(Login login) {
        return principals.get(login.principalId);
    }

    /** A principal by its id or, failing that, by its name; 404 if none. */
    private Principal findPrincipal(String idOrName) {
        Principal p = principals.get(idOrName);
        if (p != null) return p;
        for (Principal candidate : principals.values()) {
            if (idOrName != null && idOrName.equals(candidate.name)) return candidate;
        }
        throw new HttpError(404, "No principal " + idOrName);
    }

    private String newUserIdentification() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
            String candidate = b.toString();
            boolean used = false;
            for (Principal p : principals.values()) used |= candidate.equals(p.userIdentification);
            if (!used) return candidate;
        }
    }

    /**
     * POST /json/v1/identity/principal/user: finds the user named by phone (login type 1), e-mail
     * or user id (login type 4), or makes a new one, and gives it a new login whose activation code
     * is sent to the phone (SMS) or e-mail address.
     */
    synchronized JsonObject registerUser(JsonObject body) {
        Integer loginType = integer(body, "LoginType");
        String phone = str(body, "PhoneNumber");
        String email = str(body, "EmailAddress");
        String userId = str(body, "UserIdentification");
        if (loginType == null || (loginType == 1 && empty(phone)) || (loginType != 1 && empty(email) && empty(userId))) {
            throw new HttpError(400, "Missing required parameter: the phone number, e-mail address or user id of the login type.");
        }
        Principal principal = null;
        for (Principal p : principals.values()) {
            if (p.type != TYPE_USER) continue;
            if (loginType == 1 ? phone.equals(p.phone)
                    : (!empty(email) && email.equalsIgnoreCase(p.email)) || (empty(email) && userId.equalsIgnoreCase(p.userIdentification))) {
                principal = p;
            }
        }
        if (principal == null) {
            if (loginType != 1 && empty(email)) throw new HttpError(404, "Unknown user id " + userId);
            principal = new Principal();
            principal.id = newId();
            principal.type = TYPE_USER;
            principal.phone = phone;
            principal.email = email;
            principal.userIdentification = newUserIdentification();
            principals.put(principal.id, principal);
        }
        if (!empty(str(body, "Firstname"))) principal.firstname = str(body, "Firstname");
        if (!empty(str(body, "Lastname"))) principal.lastname = str(body, "Lastname");
        principal.name = ((principal.firstname == null ? "" : principal.firstname) + " " + (principal.lastname == null ? "" : principal.lastname)).trim();

        int notificationType;
        String target;
        if (loginType == 1 || empty(principal.email)) {
            if (empty(principal.phone)) throw new HttpError(400, "The user has neither e-mail address nor phone number.");
            notificationType = 1;
            target = principal.phone;
        } else {
            notificationType = 2;
            target = principal.email;
        }

        Login login = new Login();
        login.id = newId();
        login.principalId = principal.id;
        login.authToken = newId();
        login.activationCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        login.deviceType = integer(body, "DeviceType");
        login.loginType = loginType;
        login.androidGcmId = str(body, "AndroidGcmId");
        login.appVersion = str(body, "AppVersion");
        logins.add(login);
        // stands in for sending the SMS or e-mail
        if (registrationListener != null) registrationListener.accept(target, login.activationCode);

        JsonObject result = new JsonObject();
        put(result, "PrincipalId", principal.id);
        put(result, "LoginId", login.id);
        put(result, "AuthToken", login.authToken);
        put(result, "EmailAddress", principal.email);
        put(result, "UserIdentification", principal.userIdentification);
        put(result, "NotificationType", notificationType);
        put(result, "NotificationTarget", target);
        return result;
    }

    /**
     * POST /json/v1/identity/principal/me/activate?activationCode=: activates the login (and its
     * principal) when the code is the one made at registration; the orders for everyone then go
     * to the principal.
     */
    synchronized void activate(String authToken, String code) {
        Login login = authenticate(authToken, false);
        if (empty(code)) throw new HttpError(400, "Missing required parameter activationCode.");
        if (!code.trim().equals(login.activationCode)) throw new HttpError(404, "Activation code invalid.");
        login.activated = true;
        Principal principal = principalOf(login);
        principal.state = 1;
        if (!principal.ordersHandedOver) {
            principal.ordersHandedOver = true;
            for (String json : ordersForEveryone) putOrder(principal.id, json);
        }
    }

    /** GET /json/v1/identity/login/me?appVersion= */
    synchronized JsonObject loginData(String authToken, String appVersion) {
        Login login = authenticate(authToken, true);
        String reported = appVersion == null ? null : appVersion.replaceAll("-web$", "");
        if (reported != null) login.appVersion = appVersion;
        // The newest version is the configured one, or the device's own when that is newer (or
        // none is configured).
        String newest = newestVersion;
        if (newest == null || (reported != null && compareVersions(reported, newest) > 0)) newest = reported;
        JsonObject result = new JsonObject();
        put(result, "NewestVersion", newest);
        put(result, "VersionWarningDate", versionWarningDate);
        put(result, "VersionOutDate", versionOutDate);
        put(result, "Theme", principalOf(login).theme);
        return result;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("[.\\- ]");
        String[] pb = b.split("[.\\- ]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingNumber(pa[i]) : 0;
            int y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            if (!Character.isDigit(c)) break;
            n = n * 10 + (c - '0');
        }
        return n;
    }

    /** PUT /json/v1/identity/login/me */
    synchronized void updateLogin(String authToken, JsonObject body) {
        Login login = authenticate(authToken, true);
        if (body.has("AndroidGcmId")) login.androidGcmId = str(body, "AndroidGcmId");
        if (body.has("AppVersion")) login.appVersion = str(body, "AppVersion");
        if (body.has("AndroidVersion")) login.androidVersion = str(body, "AndroidVersion");
        if (body.has("DeviceName")) login.deviceName = str(body, "DeviceName");
    }

    /** POST /json/v1/identity/login/me/deletionrequest: recorded for the operators, who delete later. */
    synchronized void requestDeletion(String authToken) {
        Login login = authenticate(authToken, true);
        JsonObject request = new JsonObject();
        put(request, "PrincipalId", login.principalId);
        put(request, "LoginId", login.id);
        put(request, "Date", new Date());
        deletionRequests.add(request);
    }

    private JsonObject profileJson(Principal p) {
        JsonObject o = new JsonObject();
        put(o, "PrincipalId", p.id);
        put(o, "Name", p.name);
        put(o, "ContactPhoneNumber", p.phone);
        put(o, "UniquePhoneNumber", p.phone);
        put(o, "ContactEmailAddress", p.email);
        put(o, "UniqueEmailAddress", p.email);
        put(o, "UniqueUserIdentification", p.userIdentification);
        put(o, "PrincipalType", p.type);
        put(o, "PrincipalState", p.state);
        if (p.type == TYPE_USER) {
            put(o, "Firstname", p.firstname);
            put(o, "Lastname", p.lastname);
        }
        return o;
    }

    /** GET /json/v1/identity/principal/me/profile */
    synchronized JsonObject myProfile(String authToken) {
        return profileJson(principalOf(authenticate(authToken, true)));
    }

    /** PUT /json/v1/identity/principal/me/profile */
    synchronized void updateMyProfile(String authToken, JsonObject body) {
        Principal p = principalOf(authenticate(authToken, true));
        if (body.has("Firstname")) p.firstname = str(body, "Firstname");
        if (body.has("Lastname")) p.lastname = str(body, "Lastname");
        if (body.has("ContactPhoneNumber")) p.phone = str(body, "ContactPhoneNumber");
        if (body.has("ContactEmailAddress")) p.email = str(body, "ContactEmailAddress");
        p.name = ((p.firstname == null ? "" : p.firstname) + " " + (p.lastname == null ? "" : p.lastname)).trim();
    }

    /** GET /json/v1/identity/principal/{idOrName} */
    synchronized JsonObject principalProfile(String authToken, String idOrName) {
        authenticate(authToken, true);
        return profileJson(findPrincipal(idOrName));
    }

    /** GET /json/v1/identity/principal/{idOrName}/companyprofile */
    synchronized JsonObject companyProfile(String authToken, String idOrName) {
        authenticate(authToken, true);
        Principal p = findPrincipal(idOrName);
        if (p.type != TYPE_COMPANY) throw new HttpError(404, "Principal " + idOrName + " is no company.");
        JsonObject o = profileJson(p);
        put(o, "AddressStreet", p.street);
        put(o, "AddressStreetNo", p.streetNo);
        put(o, "AddressZip", p.zip);
        put(o, "AddressCity", p.city);
        put(o, "AddressCountryCode", p.countryCode);
        return o;
    }

    // ---------------------------------------------------------------- linkages

    private Linkage linkageBetween(String a, String b) {
        for (Linkage l : linkages) {
            if ((l.sourceId.equals(a) && l.destinationId.equals(b)) || (l.sourceId.equals(b) && l.destinationId.equals(a))) return l;
        }
        return null;
    }

    private JsonObject linkageJson(Linkage l) {
        Principal s = principals.get(l.sourceId);
        Principal d = principals.get(l.destinationId);
        JsonObject o = new JsonObject();
        put(o, "SourcePrincipalId", s.id);
        put(o, "SourcePrincipalName", s.name);
        put(o, "SourcePrincipalType", s.type);
        put(o, "DestinationPrincipalId", d.id);
        put(o, "DestinationPrincipalName", d.name);
        put(o, "DestinationPrincipalType", d.type);
        put(o, "SourcePrincipalGpsVisibility", l.sourceGpsVisibility);
        put(o, "DestinationPrincipalGpsVisibility", l.destinationGpsVisibility);
        put(o, "SourceAutoAcceptDispatching", l.sourceAutoAccept);
        put(o, "DestinationAutoAcceptDispatching", l.destinationAutoAccept);
        put(o, "SourceSelfDispoNotification", l.sourceSelfDispo);
        put(o, "DestinationSelfDispoNotification", l.destinationSelfDispo);
        put(o, "State", l.state);
        put(o, "ReferenceNumber", l.referenceNumber);
        put(o, "Alias", l.alias);
        put(o, "PrincipalRelationType", l.relationType);
        put(o, "RequestId", l.requestId);
        put(o, "ManagedJson", l.managedJson);
        put(o, "LinkageTypeCurrent", l.currentType);
        put(o, "LinkageTypeRequested", l.requestedType);
        put(o, "ManagedAppAcceptedDate", l.managedAcceptedDate);
        return o;
    }

    /** GET /json/v1/identity/principal/me/linkages (linked) and .../linkagerequests (requested of me). */
    synchronized JsonArray myLinkages(String authToken, boolean requests) {
        String me = authenticate(authToken, true).principalId;
        JsonArray result = new JsonArray();
        for (Linkage l : linkages) {
            boolean mine = l.sourceId.equals(me) || l.destinationId.equals(me);
            if (!mine) continue;
            if (requests ? l.state == LINKAGE_REQUESTED && l.destinationId.equals(me) : l.state == LINKAGE_LINKED) {
                result.add(linkageJson(l));
            }
        }
        return result;
    }

    private Linkage myLinkageWith(String me, String other) {
        Linkage l = linkageBetween(me, findPrincipal(other).id);
        if (l == null || l.state == LINKAGE_DELETED || l.state == LINKAGE_DECLINED) throw new HttpError(404, "No linkage with " + other);
        return l;
    }

    /** GET /json/v1/identity/principal/me/linkages/{idOrName} */
    synchronized JsonObject myLinkage(String authToken, String other) {
        return linkageJson(myLinkageWith(authenticate(authToken, true).principalId, other));
    }

    /** PUT /json/v1/identity/principal/me/linkages/{idOrName}: the own side's settings, a requested type change. */
    synchronized void updateLinkage(String authToken, String other, JsonObject body) {
        String me = authenticate(authToken, true).principalId;
        Linkage l = myLinkageWith(me, other);
        boolean source = l.sourceId.equals(me);
        if (body.has("GpsVisibility")) {
            if (source) l.sourceGpsVisibility = integer(body, "GpsVisibility");
            else l.destinationGpsVisibility = integer(body, "GpsVisibility");
        }
        if (body.has("AutoAcceptDispatching")) {
            if (source) l.sourceAutoAccept = bool(body, "AutoAcceptDispatching");
            else l.destinationAutoAccept = bool(body, "AutoAcceptDispatching");
        }
        if (body.has("SelfDispoNotification")) {
            if (source) l.sourceSelfDispo = bool(body, "SelfDispoNotification");
            else l.destinationSelfDispo = bool(body, "SelfDispoNotification");
        }
        if (body.has("ReferenceNumber")) l.referenceNumber = str(body, "ReferenceNumber");
        if (body.has("Alias")) l.alias = str(body, "Alias");
        if (body.has("PrincipalRelationType")) l.relationType = integer(body, "PrincipalRelationType");
        if (integer(body, "LinkageTypeRequested") != null) {
            l.requestedType = integer(body, "LinkageTypeRequested");
            l.confirmDowngrade = bool(body, "ConfirmDowngrade");
        }
    }

    /**
     * POST /json/v1/identity/principal/me/linkagerequests/{idOrName}/answer?state=&requestId=:
     * 1 links (taking over a requested type, opening a chat room), 200 declines a request or a
     * type change, 255 ends the linkage.
     */
    synchronized void answerLinkage(String authToken, String other, Integer state, String requestId, JsonObject body) {
        String me = authenticate(authToken, true).principalId;
        Linkage l = myLinkageWith(me, other);
        if (state == null) throw new HttpError(400, "Missing required parameter state.");
        if (!empty(requestId) && l.requestId != null && !requestId.equals(l.requestId)) {
            throw new HttpError(409, "The request " + requestId + " is no longer the open one.");
        }
        if (body != null) {
            l.setType = integer(body, "LinkageSetType");
            l.reason = integer(body, "Reason");
        }
        switch (state) {
            case LINKAGE_LINKED:
                l.state = LINKAGE_LINKED;
                l.currentType = l.requestedType;
                if (l.currentType == 30 && l.managedAcceptedDate == null) l.managedAcceptedDate = new Date();
                if (l.currentType != 30) l.managedAcceptedDate = null;
                openChatRoom(l.sourceId, l.destinationId);
                break;
            case LINKAGE_DECLINED:
                if (l.state == LINKAGE_REQUESTED) l.state = LINKAGE_DECLINED;
                else l.requestedType = l.currentType;
                break;
            case LINKAGE_DELETED:
                l.state = LINKAGE_DELETED;
                pushToPrincipal(l.sourceId.equals(me) ? l.destinationId : l.sourceId, "DELETE_LINKAGE", me, "");
                break;
            default:
                throw new HttpError(400, "Unknown linkage state " + state);
        }
    }

    // ---------------------------------------------------------------- chat

    private void openChatRoom(String a, String b) {
        for (ChatRoom room : chatRooms.values()) {
            if (room.members.contains(a) && room.members.contains(b) && room.members.size() == 2) return;
        }
        ChatRoom room = new ChatRoom();
        room.subject = newId();
        room.members.add(a);
        room.members.add(b);
        chatRooms.put(room.subject, room);
    }

    private ChatRoom myRoom(String me, String subject) {
        ChatRoom room = chatRooms.get(subject);
        if (room == null || !room.members.contains(me)) throw new HttpError(404, "No chat room " + subject);
        return room;
    }

    private JsonObject roomJson(ChatRoom room, String me) {
        StringBuilder description = new StringBuilder();
        boolean linkedCompany = false;
        for (String member : room.members) {
            if (member.equals(me)) continue;
            if (description.length() > 0) description.append(", ");
            description.append(principals.get(member).name);
            Linkage l = linkageBetween(me, member);
            if (principals.get(member).type == TYPE_COMPANY && l != null && l.state == LINKAGE_LINKED) linkedCompany = true;
        }
        JsonObject o = new JsonObject();
        put(o, "Subject", room.subject);
        put(o, "Description", description.toString());
        put(o, "StartDate", room.startDate);
        put(o, "LastReadDate", room.lastRead.get(me));
        put(o, "AllowAnswer", linkedCompany); // a room with a linked company can be answered
        put(o, "AllowTranslate", true);
        return o;
    }

    /** GET /json/v1/identity/chat/rooms[?chatRoomId=] */
    synchronized JsonArray chatRooms(String authToken, String subject) {
        String me = authenticate(authToken, true).principalId;
        JsonArray result = new JsonArray();
        for (ChatRoom room : chatRooms.values()) {
            if (room.members.contains(me) && (empty(subject) || subject.equals(room.subject))) result.add(roomJson(room, me));
        }
        return result;
    }

    private JsonObject messageJson(ChatMessage m, String me) {
        JsonObject o = new JsonObject();
        put(o, "ChatMessageId", m.id);
        put(o, "ClientCreationDate", m.clientCreationDate != null ? m.clientCreationDate : m.creationDate);
        put(o, "MessageType", m.messageType);
        put(o, "JsonData", m.jsonData);
        put(o, "SentById", m.sentById);
        put(o, "SentByName", m.sentByName);
        String[] translation = m.translations.get(me);
        if (translation != null) {
            put(o, "TranslationLanguage", translation[0]);
            put(o, "TranslatedContent", translation[1]);
            put(o, "TranslationDate", translation[2]);
        }
        return o;
    }

    /**
     * GET /json/v1/identity/chat/rooms/{subject}/messages: oldest first (newest first with
     * newFirst), after lastReceivedMessageId, containing searchText, or only unread ones; the
     * messages given out count as read by the asking principal.
     */
    synchronized JsonObject chatMessages(String authToken, String subject, String lastReceivedId, Integer amount, String searchText, boolean newFirst, boolean unreadOnly) {
        String me = authenticate(authToken, true).principalId;
        ChatRoom room = myRoom(me, subject);
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage m : chatMessages.values()) if (m.subject.equals(subject)) list.add(m);
        if (newFirst) Collections.reverse(list);
        if (!empty(lastReceivedId)) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(lastReceivedId)) index = i;
            if (index < 0) throw new HttpError(404, "No message " + lastReceivedId + " in the room.");
            list = new ArrayList<>(list.subList(index + 1, list.size()));
        }
        List<ChatMessage> selected = new ArrayList<>();
        for (ChatMessage m : list) {
            if (unreadOnly && (m.readBy.contains(me) || me.equals(m.sentById))) continue;
            if (!empty(searchText) && (m.jsonData == null || !m.jsonData.toLowerCase(Locale.ROOT).contains(searchText.toLowerCase(Locale.ROOT)))) continue;
            selected.add(m);
        }
        int max = amount == null || amount <= 0 ? selected.size() : Math.min(amount, selected.size());
        JsonArray messages = new JsonArray();
        for (ChatMessage m : selected.subList(0, max)) {
            m.readBy.add(me);
            messages.add(messageJson(m, me));
        }
        room.lastRead.put(me, new Date());
        JsonObject o = new JsonObject();
        put(o, "HasMore", max < selected.size());
        o.add("Messages", messages);
        return o;
    }

    /** GET /json/v1/identity/chat/messages/{id} */
    synchronized JsonObject chatMessage(String authToken, String id) {
        String me = authenticate(authToken, true).principalId;
        ChatMessage m = chatMessages.get(id);
        if (m == null) throw new HttpError(404, "No message " + id);
        myRoom(me, m.subject);
        return messageJson(m, me);
    }

    private ChatMessage addMessage(String senderId, String subject, Integer type, String jsonData, Date clientDate) {
        ChatRoom room = myRoom(senderId, subject);
        ChatMessage m = new ChatMessage();
        m.id = newId();
        m.subject = subject;
        m.sentById = senderId;
        m.sentByName = principals.get(senderId).name;
        m.messageType = type;
        m.jsonData = jsonData;
        m.clientCreationDate = clientDate;
        chatMessages.put(m.id, m);
        for (String member : room.members) {
            if (!member.equals(senderId)) pushToPrincipal(member, "CHAT_MESSAGE", subject, m.id);
        }
        return m;
    }

    /** POST /json/v1/identity/chat/rooms/{subject}/messages: answers the new message's id (a JSON string). */
    synchronized String postChatMessage(String authToken, String subject, JsonObject body) {
        String me = authenticate(authToken, true).principalId;
        return addMessage(me, subject, integer(body, "MessageType"), str(body, "JsonData"), parseDate(body.get("ClientCreationDate"))).id;
    }

    /**
     * POST /json/v1/identity/chat/translate. There is no translation service behind this stand-in:
     * the "translation" is the message text marked with the target language ("[de] text"), a
     * plain, deterministic transformation that lets the app's translation path run. MessageText
     * carries it as a message's JsonData does ({"Content":"[de] text"}).
     */
    synchronized JsonArray translate(String authToken, JsonObject body) {
        String me = authenticate(authToken, true).principalId;
        String language = str(body, "TranslateToLanguage");
        if (empty(language)) throw new HttpError(400, "Missing required parameter TranslateToLanguage.");
        JsonArray result = new JsonArray();
        JsonElement ids = body.get("MessageIds");
        if (ids == null || !ids.isJsonArray()) return result;
        for (JsonElement idElement : ids.getAsJsonArray()) {
            ChatMessage m = chatMessages.get(idElement.getAsString());
            if (m == null) throw new HttpError(404, "No message " + idElement.getAsString());
            myRoom(me, m.subject);
            String text = m.jsonData;
            try {
                JsonElement data = JsonParser.parseString(m.jsonData);
                if (data.isJsonObject() && data.getAsJsonObject().has("Content")) text = data.getAsJsonObject().get("Content").getAsString();
            } catch (RuntimeException notJson) {
                // plain text stays as it is
            }
            String translated = "[" + language + "] " + text;
            String date = formatDate(new Date());
            m.translations.put(me, new String[]{language, translated, date});
            JsonObject o = new JsonObject();
            put(o, "MessageId", m.id);
            JsonObject translatedData = new JsonObject(); // the translated message in the form of its JsonData
            translatedData.addProperty("Content", translated);
            put(o, "MessageText", translatedData.toString());
            put(o, "Timestamp", date);
            result.add(o);
        }
        return result;
    }

    // ---------------------------------------------------------------- orders

    private Order myOrder(String me, String id) {
        Order order = orders.get(id);
        if (order == null) {
            for (Order candidate : orders.values()) {
                if (id.equals(str(candidate.conf, "AppConfigurationId")) && me.equals(str(candidate.conf, "ExecutingIdentityPrincipalId"))) order = candidate;
            }
        }
        if (order == null || !(me.equals(str(order.conf, "ExecutingIdentityPrincipalId")) || me.equals(str(order.conf, "OwningIdentityPrincipalId")))) {
            throw new HttpError(404, "No app configuration " + id);
        }
        return order;
    }

    /** GET /json/v1/order/appconfigurations/me: the own orders not declined, newest first, without app JSON and states. */
    synchronized JsonArray myOrders(String authToken) {
        String me = authenticate(authToken, true).principalId;
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (me.equals(str(order.conf, "ExecutingIdentityPrincipalId")) && !order.conf.has("Declined")) {
                JsonObject o = order.conf.deepCopy();
                o.remove("JsonApp");
                list.add(0, o);
            }
        }
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    /** GET /json/v1/order/appconfigurations/{id}?includeStates=&includeJsonApp= (both default true) */
    synchronized JsonObject order(String authToken, String id, boolean includeStates, boolean includeJsonApp) {
        Order order = myOrder(authenticate(authToken, true).principalId, id);
        JsonObject o = order.conf.deepCopy();
        if (!includeJsonApp) o.remove("JsonApp");
        if (includeStates) {
            JsonArray states = new JsonArray();
            order.states.forEach(states::add);
            o.add("States", states);
        }
        return o;
    }

    /** POST /json/v1/order/appconfigurations/{id}/states */
    synchronized void addStates(String authToken, String id, JsonArray states) {
        Order order = myOrder(authenticate(authToken, true).principalId, id);
        Date now = new Date();
        for (JsonElement e : states) {
            JsonObject s = e.getAsJsonObject();
            if (empty(str(s, "ElementId"))) throw new HttpError(400, "A state without ElementId.");
            JsonObject stored = new JsonObject();
            put(stored, "ElementId", str(s, "ElementId"));
            put(stored, "JsonStatePayload", str(s, "JsonStatePayload"));
            put(stored, "ClientCreationDate", parseDate(s.get("ClientDate")));
            put(stored, "CreationDate", now);
            put(stored, "ModificationDate", now);
            if (s.get("Context") != null && s.get("Context").isJsonObject()) stored.add("Context", s.get("Context").deepCopy());
            order.states.add(stored);
        }
    }

    /**
     * POST /json/v1/order/appconfigurations/{id}/deliverystate: the first one marks the order delivered;
     * State 1 accepts it, 2 declines it (the app's answer).
     */
    synchronized void addDeliveryState(String authToken, String id, JsonObject body) {
        Order order = myOrder(authenticate(authToken, true).principalId, id);
        JsonObject stored = body.deepCopy();
        put(stored, "CreationDate", new Date());
        order.deliveryStates.add(stored);
        if (!order.conf.has("Delivered")) put(order.conf, "Delivered", new Date());
        Integer state = integer(body, "State");
        if (state != null && (state == 1 || state == 2)) {
            order.conf.remove(state == 1 ? "Declined" : "Accepted");
            put(order.conf, state == 1 ? "Accepted" : "Declined", new Date());
        }
    }

    /**
     * POST /json/v1/order/webintent/{category}: the options go to the web service registered for
     * the category (setWebIntentHandler); without one the stand-in answers with the options it got.
     */
    synchronized JsonObject webIntent(String authToken, String category, JsonObject body) {
        Login login = authenticate(authToken, true);
        String payload = str(body, "JsonPayload");
        JsonObject options = empty(payload) ? new JsonObject() : JsonParser.parseString(payload).getAsJsonObject();
        JsonObject call = new JsonObject();
        put(call, "PrincipalId", login.principalId);
        call.add("Options", options);
        put(call, "Date", new Date());
        webIntentCalls.computeIfAbsent(category, c -> new ArrayList<>()).add(call);
        Function<JsonObject, JsonObject> handler = webIntentHandlers.get(category);
        JsonObject answer = handler != null ? handler.apply(options.deepCopy()) : options.deepCopy();
        JsonObject result = new JsonObject();
        put(result, "JsonPayload", answer == null ? null : answer.toString());
        return result;
    }

    // ---------------------------------------------------------------- self-dispatch tours

    private Principal linkedCompany(String me, String companyIdOrName) {
        if (empty(companyIdOrName)) throw new HttpError(400, "Missing required parameter principal.");
        Principal company = findPrincipal(companyIdOrName);
        Linkage l = linkageBetween(me, company.id);
        if (l == null || l.state != LINKAGE_LINKED) throw new HttpError(403, "Not linked with " + companyIdOrName);
        return company;
    }

    /** GET /json/v1/order/dispositions?principal=&since= and .../search?principal=&searchText=&since= */
    synchronized JsonObject tours(String authToken, String companyIdOrName, String searchText, Long since) {
        String me = authenticate(authToken, true).principalId;
        Principal company = linkedCompany(me, companyIdOrName);
        JsonArray items = new JsonArray();
        for (Tour t : tours.values()) {
            if (!company.id.equals(str(t.item, "OwningIdentityPrincipalId")) || t.item.has("ExecutingIdentityPrincipalId")) continue;
            if (searchText != null && !matches(t, searchText.trim())) continue;
            items.add(t.item.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        put(o, "MoreItemsAvailable", false);
        return o;
    }

    private static boolean matches(Tour t, String text) {
        for (String key : new String[]{"Id", "TourNumber", "ReferenceNumber"}) {
            if (text.equalsIgnoreCase(str(t.item, key))) return true;
        }
        String name = str(t.item, "Name");
        return text.equalsIgnoreCase(t.barcode) || (!text.isEmpty() && name != null && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
    }

    /** POST /json/v1/order/dispositions/{id}/assign?owningPrincipalId=&openTour=: the tour's order goes to the assignee. */
    synchronized void assignTour(String authToken, String id, String owningPrincipalId, Boolean openTour) {
        String me = authenticate(authToken, true).principalId;
        Tour t = tours.get(id);
        if (t == null) throw new HttpError(404, "No tour " + id);
        String owner = str(t.item, "OwningIdentityPrincipalId");
        linkedCompany(me, owner);
        if (!empty(owningPrincipalId) && !owningPrincipalId.equals(owner)) throw new HttpError(404, "Tour " + id + " is not offered by " + owningPrincipalId);
        if (t.item.has("ExecutingIdentityPrincipalId")) throw new HttpError(409, "Tour " + id + " is already assigned.");
        put(t.item, "ExecutingIdentityPrincipalId", me);
        put(t.item, "State", 1);
        put(t.item, "ModificationDate", new Date());
        t.modified = System.currentTimeMillis();
        if (t.orderJson != null) {
            String orderId = putOrder(me, t.orderJson);
            put(orders.get(orderId).conf, "OwningIdentityPrincipalId", owner);
        }
    }

    // ---------------------------------------------------------------- GPS, queue, files

    /** POST /json/v1/gps/locations */
    synchronized void addGpsLocations(String authToken, JsonArray locations) {
        Login login = authenticate(authToken, true);
        List<JsonObject> list = gpsLocations.computeIfAbsent(login.principalId, p -> new ArrayList<>());
        for (JsonElement e : locations) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.get("Latitude") == null || o.get("Longitude") == null) throw new HttpError(400, "A location without Latitude or Longitude.");
            put(o, "PrincipalId", login.principalId);
            put(o, "LoginId", login.id);
            put(o, "Date", new Date());
            list.add(o);
        }
    }

    /** GET /json/v1/queue/me?amount=: the oldest elements of the login's queue, which stay until acknowledged. */
    synchronized JsonObject queue(String authToken, Integer amount) {
        Login login = authenticate(authToken, true);
        JsonArray elements = new JsonArray();
        int max = amount == null || amount <= 0 ? Integer.MAX_VALUE : amount;
        for (JsonObject element : login.queue) {
            if (elements.size() >= max) break;
            elements.add(element.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("Elements", elements);
        return o;
    }

    /** GET /json/v1/queue/me/ack?amount= (default 1): removes the oldest elements. */
    synchronized void ackQueue(String authToken, Integer amount) {
        Login login = authenticate(authToken, true);
        int n = amount == null || amount <= 0 ? 1 : amount;
        for (int i = 0; i < n && !login.queue.isEmpty(); i++) login.queue.removeFirst();
    }

    /** GET /json/v1/test/ping: the server's time; any login, activated or not. */
    synchronized JsonObject ping(String authToken) {
        authenticate(authToken, false);
        JsonObject o = new JsonObject();
        put(o, "Time", new Date());
        return o;
    }

    /**
     * POST /json/v1/file/order/{elementId}[?md5Checksums=]: stores the file parts; each must have an
     * MD5 (hex or Base64) among the given checksums when checksums are given.
     */
    synchronized JsonArray storeFiles(String authToken, String elementId, List<Multipart.Part> parts, String queryChecksums) {
        authenticate(authToken, true);
        List<String> checksums = new ArrayList<>();
        addChecksums(checksums, queryChecksums);
        for (Multipart.Part part : parts) {
            if (part.fileName == null && "md5Checksums".equals(part.name)) addChecksums(checksums, part.text());
        }
        JsonArray stored = new JsonArray();
        for (Multipart.Part part : parts) {
            if (part.fileName == null) continue;
            if (!checksums.isEmpty()) {
                byte[] md5 = md5(part.data);
                String hex = String.format(Locale.ROOT, "%032x", new java.math.BigInteger(1, md5));
                String base64 = Base64.getEncoder().encodeToString(md5);
                if (!checksums.contains(hex) && !checksums.contains(base64)) {
                    throw new HttpError(400, "Checksum mismatch for " + part.fileName);
                }
            }
            files.put(elementId + "/" + part.fileName, part.data);
            stored.add(part.fileName);
        }
        if (stored.size() == 0) throw new HttpError(400, "No file in the upload.");
        return stored;
    }

    private static void addChecksums(List<String> into, String value) {
        if (empty(value)) return;
        for (String c : value.split(",")) {
            String t = c.trim();
            if (!t.isEmpty()) into.add(t.matches("[0-9a-fA-F]{32}") ? t.toLowerCase(Locale.ROOT) : t);
        }
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /json/v1/file/order/{elementId}/{fileName}, or null. */
    synchronized byte[] file(String elementId, String fileName) {
        return files.get(elementId + "/" + fileName);
    }

    // ---------------------------------------------------------------- pushes

    private void pushToPrincipal(String principalId, String action, String key, String value) {
        JsonObject content = new JsonObject();
        put(content, "Action", action);
        put(content, "Key", key);
        put(content, "Value", value);
        JsonObject payload = new JsonObject();
        payload.add("Content", content);
        for (Login login : logins) {
            if (!login.principalId.equals(principalId)) continue;
            JsonObject element = new JsonObject();
            put(element, "Id", newId());
            put(element, "Type", "GlobalAndroidPush");
            element.add("Payload", payload.deepCopy());
            put(element, "CreationDate", new Date());
            login.queue.addLast(element);
        }
    }

    // ================================================================ Java API for tests and main

    /** Queues a push (Action, Key, Value) for every login of the principal. */
    public synchronized void queuePush(String principalId, String action, String key, String value) {
        findPrincipal(principalId);
        pushToPrincipal(principalId, action, key, value);
    }

    /** The pushes waiting in the queues of the principal's logins (queue elements). */
    public synchronized List<JsonObject> pendingPushes(String principalId) {
        List<JsonObject> result = new ArrayList<>();
        for (Login login : logins) if (login.principalId.equals(principalId)) login.queue.forEach(e -> result.add(e.deepCopy()));
        return result;
    }

    /**
     * The activation code sent for the newest login matching key: a principal id, login id, auth
     * token, phone number, e-mail address or user id; null if none.
     */
    public synchronized String activationCode(String key) {
        for (int i = logins.size() - 1; i >= 0; i--) {
            Login login = logins.get(i);
            Principal p = principals.get(login.principalId);
            if (key.equals(login.principalId) || key.equals(login.id) || key.equals(login.authToken) || key.equals(p.phone)
                    || key.equalsIgnoreCase(String.valueOf(p.email)) || key.equalsIgnoreCase(String.valueOf(p.userIdentification))) {
                return login.activationCode;
            }
        }
        return null;
    }

    /** Told (target, code) for each activation code "sent" by SMS or e-mail. */
    public synchronized void setRegistrationListener(BiConsumer<String, String> listener) {
        registrationListener = listener;
    }

    /** The principal of an auth token, or null. */
    public synchronized String principalIdOfToken(String authToken) {
        for (Login login : logins) if (login.authToken.equals(authToken)) return login.principalId;
        return null;
    }

    /** A principal as the app would see its profile, or null. */
    public synchronized JsonObject principal(String principalId) {
        Principal p = principals.get(principalId);
        return p == null ? null : profileJson(p);
    }

    public synchronized List<String> principalIds() {
        return new ArrayList<>(principals.keySet());
    }

    /** The device data of the principal's logins (as the app last sent them). */
    public synchronized List<JsonObject> logins(String principalId) {
        List<JsonObject> result = new ArrayList<>();
        for (Login login : logins) {
            if (!login.principalId.equals(principalId)) continue;
            JsonObject o = new JsonObject();
            put(o, "LoginId", login.id);
            put(o, "Activated", login.activated);
            put(o, "DeviceType", login.deviceType);
            put(o, "LoginType", login.loginType);
            put(o, "AndroidGcmId", login.androidGcmId);
            put(o, "AppVersion", login.appVersion);
            put(o, "AndroidVersion", login.androidVersion);
            put(o, "DeviceName", login.deviceName);
            result.add(o);
        }
        return result;
    }

    public synchronized void setTheme(String principalId, String theme) {
        findPrincipal(principalId).theme = theme;
    }

    public synchronized void setNewestVersion(String version, Date warningDate, Date outDate) {
        newestVersion = version;
        versionWarningDate = warningDate;
        versionOutDate = outDate;
    }

    public synchronized List<JsonObject> deletionRequests() {
        List<JsonObject> result = new ArrayList<>();
        deletionRequests.forEach(r -> result.add(r.deepCopy()));
        return result;
    }

    /** Adds a company principal; returns its id. */
    public synchronized String createCompany(String name, String email, String phone) {
        Principal p = new Principal();
        p.id = newId();
        p.type = TYPE_COMPANY;
        p.state = 1;
        p.name = name;
        p.email = email;
        p.phone = phone;
        principals.put(p.id, p);
        return p.id;
    }

    /** Gives a company its address (the operators enter it with the company). */
    public synchronized void setCompanyAddress(String companyId, String street, String streetNo, String zip, String city, String countryCode) {
        Principal p = findPrincipal(companyId);
        p.street = street;
        p.streetNo = streetNo;
        p.zip = zip;
        p.city = city;
        p.countryCode = countryCode;
    }

    /**
     * The company asks the user for a linkage of the given type (10, 20 or 30; managedJson are the
     * settings of a managed linkage); the user gets a NEW_LINKAGE push. Returns the request id.
     */
    public synchronized String requestLinkage(String companyId, String userPrincipalId, int linkageType, String managedJson) {
        Principal company = findPrincipal(companyId);
        Principal user = findPrincipal(userPrincipalId);
        Linkage l = linkageBetween(company.id, user.id);
        if (l == null || l.state == LINKAGE_DELETED || l.state == LINKAGE_DECLINED) {
            if (l != null) linkages.remove(l);
            l = new Linkage();
            l.sourceId = company.id;
            l.destinationId = user.id;
            l.state = LINKAGE_REQUESTED;
            l.currentType = linkageType;
            linkages.add(l);
        }
        l.requestedType = linkageType;
        l.managedJson = managedJson;
        l.requestId = newId();
        pushToPrincipal(user.id, "NEW_LINKAGE", company.id, l.requestId);
        return l.requestId;
    }

    /** The linkage between two principals as the app sees it, or null. */
    public synchronized JsonObject linkage(String principalA, String principalB) {
        Linkage l = linkageBetween(principalA, principalB);
        return l == null ? null : linkageJson(l);
    }

    /**
     * Puts an order for the principal and queues a NEW_CONFIGURATION push with its id. json is
     * either an app configuration (with "JsonApp") or the app JSON itself (root with "Id" and
     * "Element"). Returns the order's id.
     */
    public synchronized String putOrder(String principalId, String json) {
        findPrincipal(principalId);
        JsonObject given = JsonParser.parseString(json).getAsJsonObject();
        JsonObject conf;
        if (given.has("JsonApp")) {
            conf = given.deepCopy();
            if (conf.get("JsonApp").isJsonObject()) conf.addProperty("JsonApp", conf.get("JsonApp").toString());
        } else {
            conf = new JsonObject();
            put(conf, "AppConfigurationId", str(given, "Id"));
            put(conf, "JsonApp", given.toString());
        }
        conf.remove("States");
        String id = newId();
        put(conf, "Id", id);
        if (empty(str(conf, "AppConfigurationId"))) put(conf, "AppConfigurationId", newId());
        put(conf, "ExecutingIdentityPrincipalId", principalId);
        Date now = new Date();
        if (!conf.has("CreationDate")) put(conf, "CreationDate", now);
        if (!conf.has("GroupCreationDate")) put(conf, "GroupCreationDate", now);
        Order order = new Order();
        order.conf = conf;
        orders.put(id, order);
        pushToPrincipal(principalId, "NEW_CONFIGURATION", id, str(conf, "AppConfigurationId"));
        return id;
    }

    /** An order for every principal: each active one gets it now, every later one when activated. */
    public synchronized void putOrderForEveryone(String json) {
        JsonParser.parseString(json).getAsJsonObject();
        ordersForEveryone.add(json);
        for (Principal p : principals.values()) {
            if (p.type == TYPE_USER && p.ordersHandedOver) putOrder(p.id, json);
        }
    }

    /** Marks an order done and queues CONFIGURATION_DONE for its principal. */
    public synchronized void finishOrder(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("No order " + orderId);
        pushToPrincipal(str(order.conf, "ExecutingIdentityPrincipalId"), "CONFIGURATION_DONE", orderId, "");
    }

    /** An order as stored (with its states), or null. */
    public synchronized JsonObject order(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return null;
        JsonObject o = order.conf.deepCopy();
        JsonArray states = new JsonArray();
        order.states.forEach(states::add);
        o.add("States", states);
        return o;
    }

    public synchronized List<String> orderIds(String principalId) {
        List<String> result = new ArrayList<>();
        for (Order order : orders.values()) if (principalId.equals(str(order.conf, "ExecutingIdentityPrincipalId"))) result.add(str(order.conf, "Id"));
        return result;
    }

    /** The element states the app sent for an order (stored form: ElementId, JsonStatePayload, dates, Context). */
    public synchronized List<JsonObject> states(String orderId) {
        List<JsonObject> result = new ArrayList<>();
        Order order = orders.get(orderId);
        if (order != null) order.states.forEach(s -> result.add(s.deepCopy()));
        return result;
    }

    public synchronized List<JsonObject> deliveryStates(String orderId) {
        List<JsonObject> result = new ArrayList<>();
        Order order = orders.get(orderId);
        if (order != null) order.deliveryStates.forEach(s -> result.add(s.deepCopy()));
        return result;
    }

    /**
     * A tour the company offers for self-dispatch; orderJson (as for putOrder, may be null) becomes
     * the assignee's order. Returns the tour id.
     */
    public synchronized String addTour(String companyId, String name, String tourInformation, String barcode, String orderJson) {
        Principal company = findPrincipal(companyId);
        Tour t = new Tour();
        String id = newId();
        t.item = new JsonObject();
        put(t.item, "Id", id);
        put(t.item, "TourNumber", barcode);
        put(t.item, "Name", name);
        put(t.item, "TourInformation", tourInformation);
        put(t.item, "TourDate", new Date());
        put(t.item, "SelfDisposable", true);
        put(t.item, "OwningIdentityPrincipalId", company.id);
        put(t.item, "State", 0);
        put(t.item, "CreationDate", new Date());
        put(t.item, "ModificationDate", new Date());
        t.barcode = barcode;
        t.orderJson = orderJson;
        tours.put(id, t);
        return id;
    }

    public synchronized JsonObject tour(String tourId) {
        Tour t = tours.get(tourId);
        return t == null ? null : t.item.deepCopy();
    }

    /** The GPS fixes the app sent for a principal, oldest first. */
    public synchronized List<JsonObject> gpsLocations(String principalId) {
        List<JsonObject> result = new ArrayList<>();
        gpsLocations.getOrDefault(principalId, Collections.emptyList()).forEach(o -> result.add(o.deepCopy()));
        return result;
    }

    /** Stores a file as if uploaded, e.g. a document an order refers to. */
    public synchronized void putFile(String elementId, String fileName, byte[] data) {
        files.put(elementId + "/" + fileName, data.clone());
    }

    /** The names of the files stored for an element. */
    public synchronized List<String> fileNames(String elementId) {
        List<String> result = new ArrayList<>();
        for (String key : files.keySet()) if (key.startsWith(elementId + "/")) result.add(key.substring(elementId.length() + 1));
        return result;
    }

    /** The chat room subjects of a principal. */
    public synchronized List<String> chatRoomSubjects(String principalId) {
        List<String> result = new ArrayList<>();
        for (ChatRoom room : chatRooms.values()) if (room.members.contains(principalId)) result.add(room.subject);
        return result;
    }

    /** Opens (or finds) the chat room of two principals; returns its subject. */
    public synchronized String chatRoom(String principalA, String principalB) {
        findPrincipal(principalA);
        findPrincipal(principalB);
        openChatRoom(principalA, principalB);
        for (ChatRoom room : chatRooms.values()) {
            if (room.members.contains(principalA) && room.members.contains(principalB) && room.members.size() == 2) return room.subject;
        }
        throw new IllegalStateException();
    }

    /** A text message (type 1) from the principal into the room; the other members get a CHAT_MESSAGE push. Returns its id. */
    public synchronized String postChatMessageAs(String principalId, String subject, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("Content", text);
        return addMessage(principalId, subject, 1, data.toString(), new Date()).id;
    }

    /** The messages of a room as a member sees them, oldest first. */
    public synchronized List<JsonObject> chatMessages(String subject) {
        List<JsonObject> result = new ArrayList<>();
        for (ChatMessage m : chatMessages.values()) if (m.subject.equals(subject)) result.add(messageJson(m, null));
        return result;
    }

    /** Sets the web service of a web-intent category: it gets the request options and answers the result JSON. */
    public synchronized void setWebIntentHandler(String category, Function<JsonObject, JsonObject> handler) {
        webIntentHandlers.put(category, handler);
    }

    /** The web-intent calls of a category (PrincipalId, Options, Date). */
    public synchronized List<JsonObject> webIntentCalls(String category) {
        List<JsonObject> result = new ArrayList<>();
        webIntentCalls.getOrDefault(category, Collections.emptyList()).forEach(c -> result.add(c.deepCopy()));
        return result;
    }
}
