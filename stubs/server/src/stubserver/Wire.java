// Stand-in for the app's backend server (the real server cannot be had here): the app's packet format.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The app's TCP text format: UTF-8; a field is "key µ value ß", a
 * packet ends with "÷", a message with "°". Requests are read by key, answers are read by position.
 */
final class Wire {

    static final char FIELD_END = 'ß';
    static final char KEY_VALUE = 'µ';
    static final char LIST = '±';
    static final char RECORDS = '²';
    static final char PACKET_END = '÷';
    static final char MESSAGE_END = '°';
    private static final String SEPARATORS = "ß·µ±÷°²";
    /** Utils.isErrorTC: the app reads these codes' message from field 1 in every decoder. */
    private static final Set<Integer> COMMON_ERRORS = Set.of(915, 920, 912, 917, 954, 955, 892, 891, 888, 890);
    private static final int MAX_REQUEST_BYTES = 1 << 20;

    /** Sync dates (SDATE) and the dates the app sends. */
    static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu HH:mm:ss");
    /** The app's local format: dispatch and arrival created dates. */
    static final DateTimeFormatter LOCAL_DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");

    private Wire() {
    }

    /** Reads one message up to its "°" (bytes C2 B0); null when the peer closed the connection. */
    static String readMessage(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int previous = -1;
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
            if (previous == 0xC2 && b == 0xB0) {
                return bytes.toString(StandardCharsets.UTF_8);
            }
            if (bytes.size() > MAX_REQUEST_BYTES) {
                throw new IOException("request longer than " + MAX_REQUEST_BYTES + " bytes");
            }
            previous = b;
        }
        return null;
    }

    /** A request: its packets as key → value maps, values trimmed and blanks ("", " ", "null", "-Select-") made "". */
    static final class Request {
        final List<Map<String, String>> packets = new ArrayList<>();

        Request(String message) {
            String body = message.substring(0, Math.max(0, message.indexOf(MESSAGE_END)));
            for (String packet : body.split(String.valueOf(PACKET_END))) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (String field : packet.split(String.valueOf(FIELD_END))) {
                    int cut = field.indexOf(KEY_VALUE);
                    if (cut > 0) {
                        fields.put(field.substring(0, cut).trim(), normalise(field.substring(cut + 1)));
                    }
                }
                if (!fields.isEmpty()) {
                    packets.add(fields);
                }
            }
        }

        /** A value of the first packet, "" when absent or blank. */
        String get(String key) {
            return packets.isEmpty() ? "" : packets.get(0).getOrDefault(key, "");
        }

        /** The trans code, or -1 when the message holds none. */
        int tc() {
            try {
                return Integer.parseInt(get("TC"));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        private static String normalise(String value) {
            String v = value.trim();
            return v.equals("null") || v.equals("-Select-") ? "" : v;
        }
    }

    /**
     * The fields of one answer packet. Every value is cleaned of separators; a blank becomes " ".
     * A record of a 9060 / 9061 answer also has a type and gets its header from {@link #series}.
     */
    static final class Packet {
        final String type;
        private final StringBuilder text = new StringBuilder();

        private Packet(String type) {
            this.type = type;
        }

        /** A packet starting with its trans code (field 0). */
        static Packet of(int tc) {
            return new Packet(null).add("TC", tc);
        }

        /** A record of the given type (RTYPE), without its header fields yet. */
        static Packet record(String type) {
            return new Packet(type);
        }

        Packet add(String key, Object value) {
            return put(key, clean(String.valueOf(value)));
        }

        /** Items joined by "±". */
        Packet addList(String key, Collection<String> items) {
            return put(key, join(items));
        }

        /** Records joined by "²", each made of items joined by "±". */
        Packet addRecords(String key, List<List<String>> records) {
            return put(key, records.stream().map(Wire::join).collect(Collectors.joining(String.valueOf(RECORDS))));
        }

        private Packet put(String key, String value) {
            text.append(key).append(KEY_VALUE).append(value.isBlank() ? " " : value).append(FIELD_END);
            return this;
        }

        @Override
        public String toString() {
            return text.toString() + PACKET_END;
        }
    }

    static String message(Packet... packets) {
        return message(Arrays.asList(packets));
    }

    static String message(List<Packet> packets) {
        StringBuilder text = new StringBuilder();
        packets.forEach(text::append);
        return text.append(MESSAGE_END).toString();
    }

    /** One packet per record: TC, SEQ (1-based), NOR (count), RTYPE, then the record's fields. */
    static String series(int tc, List<Packet> records) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            Packet r = records.get(i);
            text.append(Packet.of(tc).add("SEQ", i + 1).add("NOR", records.size()).add("RTYPE", r.type).text)
                    .append(r);
        }
        return text.append(MESSAGE_END).toString();
    }

    /**
     * An error answer. For codes outside Utils.isErrorTC the message follows the given key/value
     * pairs, because some decoders read it further on (9064: field 3, 9065: field 3); for the
     * others it is field 1.
     */
    static String error(int code, String text, String... leadingKeyValues) {
        Packet packet = Packet.of(code);
        if (!COMMON_ERRORS.contains(code)) {
            for (int i = 0; i + 1 < leadingKeyValues.length; i += 2) {
                packet.add(leadingKeyValues[i], leadingKeyValues[i + 1]);
            }
        }
        return message(packet.add("MSG", text));
    }

    /** Items of a "±" list value, blanks dropped. */
    static List<String> split(String list) {
        return Arrays.stream(list.split(String.valueOf(LIST))).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
    }

    /** The date in "dd-MM-yyyy HH:mm:ss", or null when blank or not in that format. */
    static LocalDateTime parseWireDate(String text) {
        try {
            return LocalDateTime.parse(text.trim(), WIRE_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A quantity without binary noise: 78.50000000001 → "78.5", 100.0 → "100". */
    static String quantity(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The message as the app logs it (Utils.encodePackets): ß→| µ→= ±→` ÷→~ °→^ ²→#. */
    static String readable(String message) {
        return message.replace(FIELD_END, '|').replace(KEY_VALUE, '=').replace(LIST, '`')
                .replace(PACKET_END, '~').replace(MESSAGE_END, '^').replace(RECORDS, '#');
    }

    private static String join(Collection<String> items) {
        return items.stream().map(Wire::clean).map(s -> s.isBlank() ? " " : s).collect(Collectors.joining(String.valueOf(LIST)));
    }

    /** Removes the app's separator characters, which would break the framing inside a value. */
    private static String clean(String value) {
        StringBuilder text = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (SEPARATORS.indexOf(c) < 0) {
                text.append(c);
            }
        }
        return text.toString();
    }
}
