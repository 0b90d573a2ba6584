// Stand-in for the app's backend, which can't be reached here: the in-memory state it keeps
// (accounts, devices, tokens, verification sessions, QR codes) and the error texts it serves.
package cc.syririx.stubs.backend;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain state holders of the stub; all access goes through BackendStub under its lock. */
final class Model {
    private Model() {
    }

    /** One customer account; dealerId is the "id" claim of its access tokens. */
    static final class Account {
        final String dealerId;
        final String ottkey;
        final Instant created = Instant.now();
        String email;
        String phone;
        final List<String> socialProfiles = new ArrayList<>(); // "google" / "facebook"
        final List<String> socialKeys = new ArrayList<>(); // "google:<token>" keys into the social index
        Instant accessUntil;
        boolean usedTest;
        boolean usedCustom;
        String lastPacketId = "0";
        String packetName;
        boolean autoRenew;
        String country;
        String unsendmail = "0";
        Integer timezone;
        String refId;
        boolean fps;
        boolean fullhd = true;
        Map<String, Object> cart;
        final Map<String, Device> devices = new LinkedHashMap<>(); // by udid
        final List<Map<String, Object>> ratings = new ArrayList<>();

        Account(String dealerId, String ottkey) {
            this.dealerId = dealerId;
            this.ottkey = ottkey;
        }

        boolean hasAccess() {
            return accessUntil != null && accessUntil.isAfter(Instant.now());
        }
    }

    /** A device registered on an account. */
    static final class Device {
        final String id;
        final String udid;
        String name;
        final String os;
        String ip;
        String language;
        Instant lastSeen = Instant.now();

        Device(String id, String udid, String name, String os) {
            this.id = id;
            this.udid = udid;
            this.name = name;
            this.os = os;
        }
    }

    /** An access/refresh token pair issued to an account. */
    static final class Grant {
        final String dealerId;
        final String access;
        final String refresh;
        final Instant accessExpires;
        final Instant refreshExpires;

        Grant(String dealerId, String access, String refresh, Instant accessExpires, Instant refreshExpires) {
            this.dealerId = dealerId;
            this.access = access;
            this.refresh = refresh;
            this.accessExpires = accessExpires;
            this.refreshExpires = refreshExpires;
        }
    }

    /** A code sent (here: printed) to an email address or phone number. */
    static final class Verification {
        final String id;
        final String kind; // "email" or "phone"
        final String value;
        String code;
        int attempts;
        Instant expires;

        Verification(String id, String kind, String value) {
            this.id = id;
            this.kind = kind;
            this.value = value;
        }
    }

    /** A TV sign-in code; token is set from the phone and then picked up once by the TV. */
    static final class QrCode {
        final Instant expires;
        String token;

        QrCode(Instant expires) {
            this.expires = expires;
        }
    }

    /** A subscription plan, served as Packet by /v3/packets and as HuaweiService by /v4/services. */
    record Plan(String id, String title, int months, String cost, boolean isDefault, String economy) {
    }

    static final List<Plan> PLANS = List.of(
            new Plan("syririx.month", "1 month", 1, "4.99", false, null),
            new Plan("syririx.halfyear", "6 months", 6, "24.99", false, "17%"),
            new Plan("syririx.year", "12 months", 12, "44.99", true, "25%"));

    /** A packet given for free (activated, not bought), served only in the custom set. */
    static final Plan CUSTOM = new Plan("syririx.gift", "Gift month", 1, "0", false, null);

    /** A failure answered as {"error": text, "code": code} with the given HTTP status. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        Failure(int status, String code) {
            super(TEXTS.getOrDefault(code, new String[] {code, code})[0], null, false, false);
            this.status = status;
            this.code = code;
        }
    }

    /** Error texts by code, English then Russian; also served by /v3/languages. */
    static final Map<String, String[]> TEXTS = new LinkedHashMap<>();

    static {
        text("4001000", "Bad request", "Неверный запрос");
        text("4011001", "Not authorized", "Требуется авторизация");
        text("4011002", "Token expired", "Срок действия токена истёк");
        text("4021001", "Purchase could not be verified", "Не удалось подтвердить покупку");
        text("4021002", "This plan must be purchased", "Этот тариф нужно купить");
        text("4031001", "Developer key required", "Нужен ключ разработчика");
        text("4041001", "Account not found", "Аккаунт не найден");
        text("4041002", "Device not found", "Устройство не найдено");
        text("4041003", "Plan not found", "Тариф не найден");
        text("4041004", "Screen not found", "Экран не найден");
        text("4041005", "Not found", "Не найдено");
        text("4042022", "Verification session not found or expired", "Сессия подтверждения не найдена или истекла");
        text("4051000", "Method not allowed", "Метод не поддерживается");
        text("406997", "Device limit reached", "Достигнут лимит устройств");
        text("406998", "Trial already used", "Пробный период уже использован");
        text("4091001", "Account already registered", "Аккаунт уже зарегистрирован");
        text("4091002", "Code already confirmed", "Код уже подтверждён");
        text("4101001", "Device was removed", "Устройство удалено");
        text("4221091", "Email or phone already in use", "Почта или телефон уже используются");
        text("4221100", "Wrong code", "Неверный код");
        text("4221101", "Too many attempts, request a new code", "Слишком много попыток, запросите новый код");
        text("4221134", "QR code expired", "QR-код устарел");
        text("4221163", "Invalid email", "Неверный адрес почты");
        text("4221164", "Invalid phone number", "Неверный номер телефона");
    }

    private static void text(String code, String en, String ru) {
        TEXTS.put(code, new String[] {en, ru});
    }
}
