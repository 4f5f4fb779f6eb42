// Stand-in for the app's backend server (the real server cannot be had here): arrivals and transactions.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The arrivals the app sends (9063), their rejected lots (9064) and assaying (9065), kept in
 * memory; the transaction download (9061) and the warehouse report (9066) computed from them and
 * from the seed's dispatches.
 */
final class Arrivals {

    /** An arrival as the app sent it in 9063, plus what the server decided. */
    static final class Arrival {
        final Map<String, String> sent;
        final String sourceType, agency, created;
        String status;
        LocalDateTime synced;
        final Map<String, Rejection> rejections = new LinkedHashMap<>();
        Assay assay;

        Arrival(Map<String, String> sent, String sourceType, String agency, String created) {
            this.sent = sent;
            this.sourceType = sourceType;
            this.agency = agency;
            this.created = created;
        }

        String get(String key) {
            return sent.getOrDefault(key, "");
        }
    }

    record Rejection(int id, String type, String qty, String bags, String remark, String lot, LocalDateTime synced) {
    }

    record Assay(List<String> keys, List<String> values, List<String> images, LocalDateTime synced) {
    }

    private final Seed seed;
    final Map<String, Arrival> arrivals = new LinkedHashMap<>();
    private LocalDateTime lastStamp;
    private int lastRejectionId;

    Arrivals(Seed seed) {
        this.seed = seed;
        this.lastStamp = seed.latestDate();
    }

    // ---- 9063 create arrival ----

    String create(Wire.Request req) {
        Seed.User user = seed.userByInstance(req.get("INID"));
        String refused = refuse(user);
        if (refused != null) {
            return refused;
        }
        String aid = req.get("RID");
        if (aid.isEmpty()) {
            return Wire.error(961, "Arrival id missing.");
        }
        if (arrivals.containsKey(aid)) {
            return duplicate(arrivals.get(aid));
        }
        String invalid = checkArrival(req, user);
        if (invalid != null) {
            return invalid;
        }
        Seed.Source source = seed.sources.get(req.get("MKT"));
        Arrival a = new Arrival(new LinkedHashMap<>(req.packets.get(0)), source.type(), source.agency(),
                localDate(req.get("CDATE")));
        a.status = user.role.equals("AS") ? "PENDING" : "COMPLETED";
        a.synced = stamp();
        arrivals.put(aid, a);
        Seed.Dispatch dispatch = seed.dispatches.get(a.get("DID"));
        if (dispatch != null) {
            dispatch.status = "RECEIVED";
            dispatch.synced = stamp();
        }
        return Wire.message(Wire.Packet.of(9063).add("STTS", a.status).add("AID", aid).add("SNID", a.get("SNID")));
    }

    /** The error answer for a wrong arrival, or null when it may be stored. */
    private String checkArrival(Wire.Request req, Seed.User user) {
        String warehouse = req.get("WHID");
        String commodity = req.get("COM");
        String sourceCode = req.get("MKT");
        Seed.Source source = seed.sources.get(sourceCode);
        String sourceType = req.get("STYPE");
        if (!seed.warehousesOf(user).contains(warehouse)) {
            return Wire.error(905, "Invalid warehouse " + warehouse + ".");
        }
        if (!seed.stocks(warehouse, commodity)) {
            return Wire.error(956, "Commodity " + commodity + " is not handled at " + warehouse + ".");
        }
        if (!seed.hasSeason(commodity, req.get("SNID"))) {
            return Wire.error(957, "Season " + req.get("SNID") + " is not open for " + commodity + ".");
        }
        if (source == null || !seed.serves(warehouse, sourceCode)
                || !(sourceType.isEmpty() || sourceType.equals(source.type()))) {
            return Wire.error(963, "Source " + sourceCode + " does not deliver to " + warehouse + ".");
        }
        if (!isNumber(req.get("QTY"), true) || !isNumber(req.get("AAQTY"), false) || !isNumber(req.get("ARQTY"), false)) {
            return Wire.error(912, "Invalid quantity.");
        }
        if (!isCount(req.get("NOB"), true) || !isCount(req.get("ARNOB"), false)
                || !(req.get("AANOB").isEmpty() || isCount(req.get("AANOB"), false))) {
            return Wire.error(922, "Invalid number of bags.");
        }
        return checkDispatch(req.get("DID"), warehouse, sourceCode);
    }

    /** An arrival against a dispatch needs a dispatch it knows, completed at the source and not yet received. */
    private String checkDispatch(String dispatchId, String warehouse, String source) {
        if (dispatchId.isEmpty()) {
            return null;
        }
        Seed.Dispatch d = seed.dispatches.get(dispatchId);
        if (d == null || !d.to.equals(warehouse) || !d.from.equals(source)) {
            return Wire.error(942, "Dispatch " + dispatchId + " from " + source + " to " + warehouse + " not found.");
        }
        if (d.status.equals("RECEIVED")) {
            return Wire.error(931, "Dispatch " + dispatchId + " is already received.");
        }
        if (!d.status.equals("COMPLETED")) {
            return Wire.error(942, "Dispatch " + dispatchId + " is not completed at the source.");
        }
        return null;
    }

    /** 888: the stored record, in the layout DecodeCreateArrivalResp reads. */
    private String duplicate(Arrival a) {
        Wire.Packet p = Wire.Packet.of(888).add("MSG", "Arrival " + a.get("RID") + " already exists.");
        return Wire.message(addArrivalFields(p, a));
    }

    /** The fields 888 (from field 2) and ARL (from field 5) share, AID to created date. */
    private static Wire.Packet addArrivalFields(Wire.Packet p, Arrival a) {
        return p.add("AID", a.get("RID")).add("RNO", a.get("REFNO")).add("DID", a.get("DID")).add("COM", a.get("COM"))
                .add("PT", a.get("PT")).add("AGNC", a.agency).add("VNO", a.get("VNO")).add("QTY", a.get("QTY"))
                .add("NOB", a.get("NOB")).add("AQTY", a.get("AAQTY")).add("AANOB", a.get("AANOB"))
                .add("RQTY", a.get("ARQTY")).add("ARNOB", a.get("ARNOB")).add("STYPE", a.sourceType)
                .add("SRCCD", a.get("MKT")).add("DSTCD", a.get("WHID")).add("SNID", a.get("SNID"))
                .addList("IMGDTLS", imageNames(a.get("IMGDTLS"))).add("QRCODE", a.get("QRCODE"))
                .add("STTS", a.status).add("ARDATE", a.get("ARDATE")).add("MR", a.get("MR")).add("CDATE", a.created);
    }

    // ---- 9064 arrival rejection ----

    /** One packet per rejected lot (LOTID, QTY, NOB, RMK, REJTYPE). */
    String reject(Wire.Request req) {
        String aid = req.get("ARID");
        List<String[]> rows = rejectionRows(req);
        String lastLot = rows.isEmpty() ? "" : rows.get(rows.size() - 1)[4];
        String refused = refuseArrival(req, aid, "ARID", aid, "LOTID", lastLot);
        if (refused != null) {
            return refused;
        }
        Arrival a = arrivals.get(aid);
        for (String[] row : rows) {
            String invalid = checkRejection(row, aid);
            if (invalid != null) {
                return invalid;
            }
        }
        for (String[] row : rows) {
            a.rejections.put(row[4], new Rejection(++lastRejectionId, row[0], row[1], row[2], row[3], row[4], stamp()));
        }
        return rejected(aid, lastLot, a.get("SNID"));
    }

    private String checkRejection(String[] row, String aid) {
        String[] lead = {"ARID", aid, "LOTID", row[4]};
        if (row[4].isEmpty()) {
            return Wire.error(938, "Invalid lot id.", lead);
        }
        if (!seed.rejectionTypes.containsKey(row[0]) && !seed.rejectionTypes.containsValue(row[0])) {
            return Wire.error(945, "Unknown rejection type " + row[0] + ".", lead);
        }
        if (!isNumber(row[1], true)) {
            return Wire.error(945, "Invalid rejected quantity for lot " + row[4] + ".", lead);
        }
        if (!isCount(row[2], false)) {
            return Wire.error(922, "Invalid number of bags for lot " + row[4] + ".", lead);
        }
        return null;
    }

    private static List<String[]> rejectionRows(Wire.Request req) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> p : req.packets) {
            if (p.containsKey("LOTID")) {
                rows.add(new String[]{p.getOrDefault("REJTYPE", ""), p.getOrDefault("QTY", ""), p.getOrDefault("NOB", ""),
                        p.getOrDefault("RMK", ""), p.get("LOTID")});
            }
        }
        return rows;
    }

    private static String rejected(String aid, String lot, String season) {
        return Wire.message(Wire.Packet.of(9064).add("ARID", aid).add("LOTID", lot).add("STTS", "COMPLETED")
                .add("SNID", season));
    }

    // ---- 9065 arrival assaying ----

    String assay(Wire.Request req) {
        String aid = req.get("ARID");
        String[] lead = {"ARID", aid, "RID", req.get("RID")};
        String refused = refuseArrival(req, aid, lead);
        if (refused != null) {
            return refused;
        }
        Arrival a = arrivals.get(aid);
        if (a.assay != null) {
            return Wire.error(968, "Arrival " + aid + " is already assayed.", lead);
        }
        List<String> keys = Wire.split(req.get("APM"));
        List<String> values = Wire.split(req.get("APMV"));
        List<String> known = seed.commodities.get(a.get("COM")).paramKeys();
        if (keys.isEmpty() || keys.size() != values.size() || !known.containsAll(keys)) {
            return Wire.error(960, "Assaying parameters " + keys + " do not match " + a.get("COM") + " " + known + ".", lead);
        }
        a.assay = new Assay(keys, values, imageNames(req.get("IMGDTLS")), stamp());
        a.status = "COMPLETED";
        a.synced = stamp();
        return Wire.message(Wire.Packet.of(9065).add("ARID", aid).add("RID", req.get("RID")).add("STTS", a.status));
    }

    // ---- 9061 transaction download ----

    /** Each record type newer than its sync date in the request, oldest first (the app keeps the last date). */
    String download(Wire.Request req) {
        Seed.User user = seed.userByInstance(req.get("INID"));
        String refused = refuse(user);
        if (refused != null) {
            return refused;
        }
        Set<String> warehouses = seed.warehousesOf(user);
        List<Seed.Dispatch> dispatches = seed.dispatches.values().stream().filter(d -> warehouses.contains(d.to))
                .collect(Collectors.toList());
        List<Arrival> mine = arrivals.values().stream().filter(a -> warehouses.contains(a.get("WHID")))
                .collect(Collectors.toList());
        List<Wire.Packet> records = new ArrayList<>();
        for (String type : List.of("MKT", "ML")) {
            boolean centre = type.equals("MKT");
            addNewer(records, dispatches.stream().filter(d -> sourceType(d).equals(type)),
                    req.get(centre ? "CDSDATE" : "MDSDATE"), d -> d.synced, d -> dispatchRecord(d, req.get("INID")));
            addNewer(records, seed.dispatchAssays.stream().filter(x -> dispatches.contains(seed.dispatches.get(x.dispatchId())))
                            .filter(x -> sourceType(seed.dispatches.get(x.dispatchId())).equals(type)),
                    req.get(centre ? "CDADATE" : "MDADATE"), Seed.DispatchAssay::date, x -> dispatchAssayRecord(x, centre));
        }
        addNewer(records, mine.stream(), req.get("ARLDATE"), a -> a.synced,
                a -> addArrivalFields(Wire.Packet.record("ARL").add("INID", a.get("INID")), a)
                        .add("SRCCOM", a.get("SRCCOM")).add("SDATE", wireDate(a.synced)));
        addNewer(records, mine.stream().filter(a -> a.assay != null), req.get("ARADATE"), a -> a.assay.synced(),
                this::assayRecord);
        String rejectionsSince = req.get("ARRDATE").isEmpty() ? req.get("ARLDATE") : req.get("ARRDATE");
        // The app replaces an arrival's lots whenever it stores the arrival: a lot goes again with its arrival.
        addNewer(records, mine.stream().flatMap(a -> a.rejections.values().stream().map(r -> Map.entry(a, r))),
                rejectionsSince, e -> changed(e.getKey(), e.getValue()), e -> rejectionRecord(e.getKey(), e.getValue()));
        return records.isEmpty() ? Wire.error(951, "No new record.") : Wire.series(9061, records);
    }

    private static <T> void addNewer(List<Wire.Packet> records, Stream<T> items, String since,
                                     Function<T, LocalDateTime> date, Function<T, Wire.Packet> record) {
        LocalDateTime after = Wire.parseWireDate(since);
        items.filter(i -> after == null || date.apply(i).isAfter(after)).sorted(Comparator.comparing(date))
                .map(record).forEach(records::add);
    }

    /** CDL (from a centre) or MDL (from a mill); fields 6, 9 and 13 are not read by the app. */
    private Wire.Packet dispatchRecord(Seed.Dispatch d, String instanceId) {
        boolean mill = sourceType(d).equals("ML");
        Wire.Packet p = Wire.Packet.record(mill ? "MDL" : "CDL").add("DID", d.id).add("INID", instanceId)
                .add("RSV6", "").add("COM", d.commodity).add("SNID", d.season).add("RSV9", "").add("QTY", d.qty)
                .add("VNO", d.vehicle).add("NOB", d.bags).add("RSV13", "").add("PT", d.packType)
                .add("CHLN", d.challan).add("STTS", d.status).add("CDATE", d.created.format(Wire.LOCAL_DATE))
                .add("SRCCD", d.from).add("DSTCD", d.to).add("SDATE", wireDate(d.synced)).add("RONO", d.ro);
        return mill ? p.add("MCC", d.millCentre).add("SRCCOM", d.sourceCommodity) : p;
    }

    private Wire.Packet dispatchAssayRecord(Seed.DispatchAssay x, boolean centre) {
        return Wire.Packet.record(centre ? "CDA" : "MDA").add("DID", x.dispatchId()).addList("AKEYS", x.keys())
                .addList("APVALUES", x.values()).add("AO", x.assayer())
                .add("DCODE", seed.dispatches.get(x.dispatchId()).from).add("SDATE", wireDate(x.date()));
    }

    /** ARAD for an arrival from a centre, MARAD from a mill. */
    private Wire.Packet assayRecord(Arrival a) {
        return Wire.Packet.record(a.sourceType.equals("ML") ? "MARAD" : "ARAD").add("ARID", a.get("RID"))
                .addList("APM", a.assay.keys()).addList("APMV", a.assay.values()).addList("IMGDTLS", a.assay.images())
                .add("DID", a.get("DID")).add("ASTTS", "COMPLETED").add("SDATE", wireDate(a.assay.synced()));
    }

    private static Wire.Packet rejectionRecord(Arrival a, Rejection r) {
        return Wire.Packet.record("ARRD").add("ARID", a.get("RID")).add("RJID", r.id())
                .addList("DTL", List.of(r.type(), r.qty(), r.bags(), r.remark(), r.lot())).add("SDATE", wireDate(changed(a, r)));
    }

    /** The later of the lot's and its arrival's change. */
    private static LocalDateTime changed(Arrival a, Rejection r) {
        return a.synced.isAfter(r.synced()) ? a.synced : r.synced();
    }

    // ---- 9066 warehouse report ----

    /** Per agency and district (of the centre or mill the goods came from): completed and pending totals. */
    String report(Wire.Request req) {
        Seed.User user = seed.userByInstance(req.get("INID"));
        String refused = refuse(user);
        if (refused != null) {
            return refused;
        }
        String warehouse = req.get("WHCODE");
        String commodity = req.get("COM");
        String season = req.get("SNID");
        String agency = req.get("AGS");
        if (!seed.warehousesOf(user).contains(warehouse)) {
            return Wire.error(905, "Invalid warehouse " + warehouse + ".");
        }
        if (!seed.stocks(warehouse, commodity)) {
            return Wire.error(956, "Commodity " + commodity + " is not handled at " + warehouse + ".");
        }
        if (!seed.hasSeason(commodity, season)) {
            return Wire.error(957, "Season " + season + " is not open for " + commodity + ".");
        }
        if (!agency.isEmpty() && !seed.agencies.containsKey(agency)) {
            return Wire.error(914, "Invalid state agency " + agency + ".");
        }
        Map<String, double[]> totals = new TreeMap<>();
        arrivals.values().stream()
                .filter(a -> a.get("WHID").equals(warehouse) && a.get("COM").equals(commodity) && a.get("SNID").equals(season))
                .filter(a -> agency.isEmpty() || a.agency.equals(agency))
                .forEach(a -> addToTotals(totals, a));
        return totals.isEmpty() ? Wire.error(910, "No data found.") : reportPackets(req.get("INID"), totals);
    }

    /** Key "agency|district|district name"; values: qty, count, bags of completed, then of pending arrivals. */
    private void addToTotals(Map<String, double[]> totals, Arrival a) {
        Seed.Source source = seed.sources.get(a.get("MKT"));
        double[] t = totals.computeIfAbsent(a.agency + "|" + source.district() + "|" + source.districtName(), k -> new double[6]);
        int offset = a.status.equals("COMPLETED") ? 0 : 3;
        t[offset] += Double.parseDouble(a.get("AAQTY"));
        t[offset + 1] += 1;
        t[offset + 2] += acceptedBags(a);
    }

    private String reportPackets(String instanceId, Map<String, double[]> totals) {
        List<Wire.Packet> packets = new ArrayList<>();
        int seq = 0;
        for (Map.Entry<String, double[]> e : totals.entrySet()) {
            String[] key = e.getKey().split("\\|", -1);
            double[] t = e.getValue();
            packets.add(Wire.Packet.of(9066).add("INID", instanceId).add("SEQ", ++seq).add("NOR", totals.size())
                    .add("STTS", "SUCCESS").add("AGS", key[0]).add("SAN", seed.agencies.get(key[0]))
                    .add("AGD", key[1]).add("DTAN", key[2])
                    .add("TAQTS", Wire.quantity(t[0])).add("TACTS", (int) t[1]).add("TABGS", (int) t[2])
                    .add("TAQTP", Wire.quantity(t[3])).add("TACTP", (int) t[4]).add("TABGP", (int) t[5]));
        }
        return Wire.message(packets);
    }

    /** Accepted bags as sent, or bags less rejected bags when the app sent none. */
    private static int acceptedBags(Arrival a) {
        if (!a.get("AANOB").isEmpty()) {
            return Integer.parseInt(a.get("AANOB"));
        }
        return Integer.parseInt(a.get("NOB")) - (a.get("ARNOB").isEmpty() ? 0 : Integer.parseInt(a.get("ARNOB")));
    }

    // ---- helpers ----

    /** The error answer when the instance is unknown or its user has no role, else null. */
    private static String refuse(Seed.User user, String... lead) {
        if (user == null) {
            return Wire.error(919, "Invalid instance id.", lead);
        }
        if (user.role.isEmpty()) {
            return Wire.error(911, "User role not found.", lead);
        }
        return null;
    }

    /** As refuse for the request's instance, then 961 unless the arrival is stored at one of its user's warehouses. */
    private String refuseArrival(Wire.Request req, String aid, String... lead) {
        Seed.User user = seed.userByInstance(req.get("INID"));
        String refused = refuse(user, lead);
        if (refused != null) {
            return refused;
        }
        Arrival a = arrivals.get(aid);
        return a != null && seed.warehousesOf(user).contains(a.get("WHID")) ? null
                : Wire.error(961, "Arrival " + aid + " not found.", lead);
    }

    private String sourceType(Seed.Dispatch d) {
        return seed.sources.get(d.from).type();
    }

    /** A unique, increasing stamp: records changed within one second still sort and sync apart. */
    private LocalDateTime stamp() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        lastStamp = now.isAfter(lastStamp) ? now : lastStamp.plusSeconds(1);
        return lastStamp;
    }

    private static String wireDate(LocalDateTime date) {
        return date.format(Wire.WIRE_DATE);
    }

    /** The app sends CDATE as dd-MM-yyyy HH:mm:ss; it stores and sorts yyyy-MM-dd HH:mm:ss. */
    private static String localDate(String wireDate) {
        LocalDateTime date = Wire.parseWireDate(wireDate);
        return date == null ? wireDate : date.format(Wire.LOCAL_DATE);
    }

    /** Bare file names: the app builds the local path from them. */
    private static List<String> imageNames(String list) {
        return Wire.split(list).stream().map(n -> n.substring(Math.max(n.lastIndexOf('/'), n.lastIndexOf('\\')) + 1))
                .filter(n -> !n.isEmpty() && !n.equals("..")).collect(Collectors.toList());
    }

    private static boolean isNumber(String text, boolean positive) {
        try {
            double v = Double.parseDouble(text);
            return Double.isFinite(v) && (positive ? v > 0 : v >= 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isCount(String text, boolean positive) {
        try {
            int v = Integer.parseInt(text);
            return positive ? v > 0 : v >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
