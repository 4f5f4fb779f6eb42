// Stand-in for the app's backend server (the real server cannot be had here): its seed data.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The seed data file (format described at the top of seed.txt), loaded into plain collections. */
final class Seed {

    static final class User {
        final String mobile, userId, instanceId, role, name, owner, state, memberId, market, subMarket;
        /** The bound device id, "" when none; changed by 10001 (first binding) and 10015 (re-binding). */
        String device;

        User(String[] f) {
            mobile = f[1]; userId = f[2]; instanceId = f[3]; role = f[4]; name = f[5]; owner = f[6];
            state = f[7]; memberId = f[8]; market = f[9]; subMarket = f[10]; device = f[11];
        }
    }

    record Warehouse(String code, String name, String state) {
    }

    /** A centre (type MKT) or a mill (type ML) that dispatches to warehouses. */
    record Source(String code, String name, String type, String agency, String district, String districtName) {
    }

    record Commodity(String code, List<String> packTypes, String agro, String assayingRequired, String qcif,
                     List<String> seasons, List<Param> params) {
        List<String> paramKeys() {
            return params.stream().map(Param::key).collect(Collectors.toList());
        }
    }

    /** An assaying parameter: type CAP, FLOOR, SIMPLELIST or CAPDATE and its rule. */
    record Param(String key, String type, String rule) {
    }

    record Conversion(String mill, String source, String destination, String factor) {
    }

    static final class Dispatch {
        final String id, from, to, commodity, season, qty, bags, packType, vehicle, challan, ro,
                millCentre, sourceCommodity;
        final LocalDateTime created;
        /** COMPLETED (dispatched, may be received), another source status, or RECEIVED once an arrival is stored. */
        String status;
        /** When the server last changed the record; 9061 sends records newer than the app's sync date. */
        LocalDateTime synced;

        Dispatch(String[] f) {
            id = f[1]; from = f[2]; to = f[3]; commodity = f[4]; season = f[5]; qty = f[6]; bags = f[7];
            packType = f[8]; vehicle = f[9]; challan = f[10]; ro = f[11]; status = f[12];
            created = localDate(f[13]); millCentre = f[14]; sourceCommodity = f[15];
            synced = created;
        }
    }

    record DispatchAssay(String dispatchId, String assayer, LocalDateTime date, List<String> keys, List<String> values) {
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** sample required, centre source allowed, mill source allowed, minimum images, sample count. */
    String[] config = {"N", "Y", "Y", "0", "0"};
    final Map<String, String> buckets = new LinkedHashMap<>();
    final Map<String, String> agencies = new LinkedHashMap<>();
    final Map<String, Warehouse> warehouses = new LinkedHashMap<>();
    final Map<String, Source> sources = new LinkedHashMap<>();
    /** {warehouse, source}: the warehouse receives from that centre or mill. */
    final List<String[]> serves = new ArrayList<>();
    /** {mill, centre}. */
    final List<String[]> millCentres = new ArrayList<>();
    final Map<String, Commodity> commodities = new LinkedHashMap<>();
    /** {warehouse, commodity}. */
    final List<String[]> stocks = new ArrayList<>();
    final List<Conversion> conversions = new ArrayList<>();
    final Map<String, String> rejectionTypes = new LinkedHashMap<>();
    final List<String> assayers = new ArrayList<>();
    final Map<String, Dispatch> dispatches = new LinkedHashMap<>();
    final List<DispatchAssay> dispatchAssays = new ArrayList<>();

    static Seed load(Path file) throws IOException {
        Seed seed = new Seed();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                seed.add(Arrays.stream(line.split("\\|", -1)).map(Seed::value).toArray(String[]::new));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        seed.users.values().forEach(seed::checkUser);
        return seed;
    }

    /** The app embeds the instance id in ids split on '_'; the market is the user's warehouse. */
    private void checkUser(User u) {
        if (u.instanceId.isEmpty() || u.instanceId.contains("_") || users.values().stream()
                .filter(o -> o.instanceId.equals(u.instanceId)).count() > 1) {
            throw new IllegalArgumentException("user " + u.mobile + ": instance id must be set, unique, without '_'");
        }
        Warehouse market = warehouses.get(u.market);
        if (market == null || !market.state().equals(u.state)) {
            throw new IllegalArgumentException("user " + u.mobile + ": market must be a warehouse of state " + u.state);
        }
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "user" -> put(users, need(f, 12)[1], new User(f));
            case "config" -> config = Arrays.copyOfRange(need(f, 6), 1, 6);
            case "bucket" -> buckets.put(need(f, 3)[1], f[2]);
            case "agency" -> put(agencies, code(need(f, 3)[1]), f[2]);
            case "warehouse" -> put(warehouses, code(need(f, 4)[1]), new Warehouse(f[1], f[2], f[3]));
            case "centre", "mill" -> put(sources, code(need(f, 6)[1]),
                    new Source(f[1], f[2], f[0].equals("centre") ? "MKT" : "ML", known(agencies, f[3]), f[4], f[5]));
            case "serves" -> serves.add(new String[]{known(warehouses, need(f, 3)[1]), known(sources, f[2])});
            case "millcentre" -> millCentres.add(new String[]{known(sources, need(f, 3)[1]), known(sources, f[2])});
            case "commodity" -> put(commodities, need(f, 6)[1], new Commodity(f[1], List.of(f[2].split(",")),
                    f[3], f[4], f[5], new ArrayList<>(), new ArrayList<>()));
            case "season" -> commodities.get(known(commodities, need(f, 3)[1])).seasons().add(f[2]);
            case "stocks" -> stocks.add(new String[]{known(warehouses, need(f, 3)[1]), known(commodities, f[2])});
            case "conversion" -> conversions.add(new Conversion(known(sources, need(f, 5)[1]),
                    known(commodities, f[2]), known(commodities, f[3]), f[4]));
            case "param" -> commodities.get(known(commodities, need(f, 5)[1])).params().add(new Param(f[2], f[3], f[4]));
            case "rejection" -> put(rejectionTypes, need(f, 3)[1], f[2]);
            case "assayer" -> assayers.add(need(f, 2)[1]);
            case "dispatch" -> addDispatch(new Dispatch(need(f, 16)));
            case "dispatchassay" -> addDispatchAssay(need(f, 5));
            default -> throw new IllegalArgumentException("unknown record type " + f[0]);
        }
    }

    private void addDispatch(Dispatch d) {
        known(sources, d.from);
        known(warehouses, d.to);
        known(commodities, d.commodity);
        Double.parseDouble(d.qty);
        Integer.parseInt(d.bags);
        put(dispatches, d.id, d);
    }

    private void addDispatchAssay(String[] f) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (String pair : f[4].split(";")) {
            String[] kv = pair.split("=", 2);
            keys.add(kv[0].trim());
            values.add(kv.length > 1 ? kv[1].trim() : "");
        }
        dispatchAssays.add(new DispatchAssay(known(dispatches, f[1]), f[2], localDate(f[3]), keys, values));
    }

    // ---- queries ----

    User userByInstance(String instanceId) {
        return users.values().stream().filter(u -> u.instanceId.equals(instanceId)).findFirst().orElse(null);
    }

    /** The warehouses a user works with: those of the user's state. */
    Set<String> warehousesOf(User user) {
        return warehouses.values().stream().filter(w -> w.state().equals(user.state)).map(Warehouse::code)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    boolean serves(String warehouse, String source) {
        return serves.stream().anyMatch(s -> s[0].equals(warehouse) && s[1].equals(source));
    }

    boolean stocks(String warehouse, String commodity) {
        return stocks.stream().anyMatch(s -> s[0].equals(warehouse) && s[1].equals(commodity));
    }

    boolean hasSeason(String commodity, String season) {
        Commodity c = commodities.get(commodity);
        return c != null && c.seasons().contains(season);
    }

    /** The latest date in the seed; the server's own stamps come after it. */
    LocalDateTime latestDate() {
        LocalDateTime latest = LocalDateTime.of(2000, 1, 1, 0, 0);
        for (Dispatch d : dispatches.values()) {
            latest = d.created.isAfter(latest) ? d.created : latest;
        }
        for (DispatchAssay a : dispatchAssays) {
            latest = a.date().isAfter(latest) ? a.date() : latest;
        }
        return latest;
    }

    // ---- parsing helpers ----

    private static String value(String field) {
        String v = field.trim();
        return v.equals("-") ? "" : v;
    }

    private static String[] need(String[] f, int count) {
        if (f.length != count) {
            throw new IllegalArgumentException(f[0] + " needs " + (count - 1) + " fields, has " + (f.length - 1));
        }
        return f;
    }

    /** Codes must not contain '-': the app splits "CODE-NAME" on the first '-'. */
    private static String code(String code) {
        if (code.isEmpty() || code.contains("-")) {
            throw new IllegalArgumentException("invalid code '" + code + "'");
        }
        return code;
    }

    private static String known(Map<String, ?> map, String key) {
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException("unknown '" + key + "'");
        }
        return key;
    }

    private static <V> void put(Map<String, V> map, String key, V value) {
        if (map.putIfAbsent(key, value) != null) {
            throw new IllegalArgumentException("duplicate '" + key + "'");
        }
    }

    private static LocalDateTime localDate(String text) {
        try {
            return LocalDateTime.parse(text, Wire.LOCAL_DATE);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("date '" + text + "' is not yyyy-MM-dd HH:mm:ss");
        }
    }
}
