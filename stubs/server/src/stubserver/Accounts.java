// Stand-in for the app's backend server (the real server cannot be had here): registration and OTPs.
package stubserver;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

/** TC 10001 (routing / registration), 10014 (fetch OTP) and 10015 (submit OTP). */
final class Accounts {

    private static final Duration OTP_LIFETIME = Duration.ofMinutes(5);

    private record Otp(String code, Instant expires) {
    }

    private final Seed seed;
    private final PrintStream out;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Otp> otps = new HashMap<>();

    Accounts(Seed seed, PrintStream out) {
        this.seed = seed;
        this.out = out;
    }

    /** 10001: binds an unbound mobile to the device, and names this server as the business server. */
    String register(Wire.Request req, String host, int port) {
        Seed.User user = seed.users.get(req.get("ID"));
        String device = deviceOf(req);
        if (user == null) {
            return Wire.error(923, "Mobile number " + req.get("ID") + " is not registered.");
        }
        if (device.isEmpty()) {
            return Wire.error(925, "Device id missing.");
        }
        if (!user.device.isEmpty() && !user.device.equals(device)) {
            return Wire.error(542, "Mobile number is registered on another device.");
        }
        user.device = device;
        return Wire.message(Wire.Packet.of(10001).add("UID", user.userId).add("INID", user.instanceId)
                .add("IP", host).add("PORT", port).add("OWN", user.owner).add("STATE", user.state)
                .add("MAPID", user.memberId).add("MKT", user.market).add("SMKT", user.subMarket));
    }

    /** 10014: a fresh OTP for a known mobile, "sent" by writing it to the output. */
    String fetchOtp(Wire.Request req) {
        String mobile = req.get("ID");
        if (!seed.users.containsKey(mobile)) {
            return Wire.error(923, "Mobile number " + mobile + " is not registered.");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, new Otp(code, Instant.now().plus(OTP_LIFETIME)));
        out.println("OTP " + mobile + " " + code);
        return Wire.message(Wire.Packet.of(10014).add("MSG", "OTP sent to " + masked(mobile) + "."));
    }

    /** 10015: the right, unexpired OTP re-binds the mobile to the device that sent it. */
    String submitOtp(Wire.Request req) {
        String mobile = req.get("ID");
        Seed.User user = seed.users.get(mobile);
        String typed = req.get("PWD");
        String device = deviceOf(req);
        Otp otp = otps.get(mobile);
        if (user == null) {
            return Wire.error(923, "Mobile number " + mobile + " is not registered.");
        }
        if (otp == null || !otp.code().equals(typed)) {
            return Wire.error(906, "Invalid OTP.");
        }
        if (Instant.now().isAfter(otp.expires())) {
            return Wire.error(906, "OTP expired. Please resend OTP.");
        }
        if (device.isEmpty()) {
            return Wire.error(925, "Device id missing.");
        }
        otps.remove(mobile);
        user.device = device;
        return Wire.message(Wire.Packet.of(10015).add("MSG", "OTP verified. Please register again."));
    }

    String boundDevice(String mobile) {
        Seed.User user = seed.users.get(mobile);
        return user == null ? null : user.device;
    }

    /** The app's device identity: ANDROID_ID (API 29 and later), else the IMEI. */
    private static String deviceOf(Wire.Request req) {
        return req.get("ANDID").isEmpty() ? req.get("IMEI") : req.get("ANDID");
    }

    private static String masked(String mobile) {
        return mobile.length() < 4 ? mobile
                : mobile.substring(0, 2) + "X".repeat(mobile.length() - 4) + mobile.substring(mobile.length() - 2);
    }
}
