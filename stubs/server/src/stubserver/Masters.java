// Stand-in for the app's backend server (the real server cannot be had here): the master download.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * TC 9060: the master records of the requesting instance's user and warehouses, one packet per
 * record in the layouts MasterDetailsDownloadDecoder reads.
 */
final class Masters {

    private final Seed seed;

    Masters(Seed seed) {
        this.seed = seed;
    }

    String download(Wire.Request req) {
        Seed.User user = seed.userByInstance(req.get("INID"));
        if (user == null) {
            return Wire.error(919, "Invalid instance id " + req.get("INID") + ".");
        }
        List<Wire.Packet> records = new ArrayList<>();
        if (!user.role.isEmpty()) {
            records.add(record("UR").add("ROLE", user.role).add("UNAME", user.name));
        }
        records.add(record("AV").add("AV", req.get("AV")));
        if (user.role.isEmpty()) {
            // No UR record: the app then reports "User role not found." (-3333).
            return Wire.series(9060, records);
        }
        Set<String> warehouses = seed.warehousesOf(user);
        List<Seed.Source> sources = sourcesServing(warehouses);
        Set<String> commodities = commoditiesStocked(warehouses);
        records.add(config());
        records.add(buckets());
        warehouses.forEach(w -> addWarehouseMappings(records, w));
        commodities.forEach(c -> addCommodity(records, seed.commodities.get(c)));
        records.add(rejectionTypes());
        sources.stream().filter(s -> s.type().equals("MKT")).forEach(s -> addCentreAssaying(records, s));
        addMillAssaying(records, sources);
        records.add(record("AO").addList("AOID", seed.assayers));
        sources.forEach(s -> records.add(s.type().equals("MKT")
                ? record("MKT").add("CODE", s.code()).add("NAME", s.name()).add("AGNC", s.agency()).add("AGNN", agencyName(s))
                : record("ML").add("CODE", s.code()).add("NAME", s.name())));
        addMillLinks(records, sources);
        seed.stocks.stream().filter(s -> warehouses.contains(s[0])).forEach(s -> records.add(record("WC")
                .add("WHCODE", s[0]).add("COM", s[1]).add("WHNAME", seed.warehouses.get(s[0]).name())));
        sources.stream().map(Seed.Source::agency).distinct().forEach(a -> records.add(record("AGS")
                .add("AGNC", a).add("AGNN", seed.agencies.get(a))));
        return Wire.series(9060, records);
    }

    private Wire.Packet config() {
        String[] c = seed.config;
        return record("CFG").add("ARSR", c[0]).add("ARLMKT", c[1]).add("ARLML", c[2]).add("ARC", c[3]).add("ARSC", c[4]);
    }

    private Wire.Packet buckets() {
        List<List<String>> items = seed.buckets.entrySet().stream()
                .map(e -> List.of(e.getKey(), e.getValue())).collect(Collectors.toList());
        return record("BKT").addRecords("DTL", items);
    }

    private Wire.Packet rejectionTypes() {
        List<List<String>> items = seed.rejectionTypes.entrySet().stream()
                .map(e -> List.of(e.getKey(), e.getValue())).collect(Collectors.toList());
        return record("RT").addRecords("DTL", items);
    }

    /** WH: one record per centre or mill the warehouse receives from. */
    private void addWarehouseMappings(List<Wire.Packet> records, String warehouse) {
        for (String[] s : seed.serves) {
            if (s[0].equals(warehouse)) {
                Seed.Source source = seed.sources.get(s[1]);
                records.add(record("WH").add("WHID", warehouse).add("WHNAME", seed.warehouses.get(warehouse).name())
                        .add("ETYPE", source.type()).add("ECODE", source.code()).add("ENAME", source.name())
                        .add("AGNC", source.agency()).add("AGNN", agencyName(source)));
            }
        }
    }

    /** CMDT: one record per season (the decoder keeps one season per record). */
    private void addCommodity(List<Wire.Packet> records, Seed.Commodity c) {
        for (String season : c.seasons()) {
            records.add(record("CMDT").add("COM", c.code()).addList("PT", c.packTypes()).add("AGRO", c.agro())
                    .add("ASREQ", c.assayingRequired()).add("SNID", season).add("QCIF", c.qcif()));
        }
    }

    /** CAP: the assaying parameters of each commodity a centre supplies, keyed by centre (market). */
    private void addCentreAssaying(List<Wire.Packet> records, Seed.Source centre) {
        Set<String> warehouses = seed.serves.stream().filter(s -> s[1].equals(centre.code())).map(s -> s[0])
                .collect(Collectors.toSet());
        for (String commodity : commoditiesStocked(warehouses)) {
            Seed.Commodity c = seed.commodities.get(commodity);
            if (!c.params().isEmpty()) {
                records.add(assaying(record("CAP").add("MKT", centre.code()).add("COM", commodity), c));
            }
        }
    }

    /** MAP: the assaying parameters of what the mills produce, keyed by commodity and season. */
    private void addMillAssaying(List<Wire.Packet> records, List<Seed.Source> sources) {
        Set<String> mills = sources.stream().map(Seed.Source::code).collect(Collectors.toSet());
        seed.conversions.stream().filter(v -> mills.contains(v.mill())).map(Seed.Conversion::destination).distinct()
                .map(seed.commodities::get).filter(c -> !c.params().isEmpty())
                .forEach(c -> c.seasons().forEach(season ->
                        records.add(assaying(record("MAP").add("COM", c.code()).add("SNID", season), c))));
    }

    /** MMM (mill ← centre) and CCM (mill conversion) records of the mills. */
    private void addMillLinks(List<Wire.Packet> records, List<Seed.Source> sources) {
        Set<String> mills = sources.stream().filter(s -> s.type().equals("ML")).map(Seed.Source::code)
                .collect(Collectors.toSet());
        seed.millCentres.stream().filter(m -> mills.contains(m[0]))
                .forEach(m -> records.add(record("MMM").add("MILL", m[0]).add("CCODE", m[1])));
        seed.conversions.stream().filter(v -> mills.contains(v.mill()))
                .forEach(v -> records.add(record("CCM").add("MILL", v.mill()).add("SRCCOM", v.source())
                        .add("DESTCOM", v.destination()).add("CF", v.factor())));
    }

    /** Parallel "±" lists: parameter keys, their types and their rules. */
    private static Wire.Packet assaying(Wire.Packet record, Seed.Commodity c) {
        return record.addList("AKEYS", c.paramKeys())
                .addList("ADT", c.params().stream().map(Seed.Param::type).collect(Collectors.toList()))
                .addList("AVALS", c.params().stream().map(Seed.Param::rule).collect(Collectors.toList()));
    }

    private List<Seed.Source> sourcesServing(Set<String> warehouses) {
        return seed.serves.stream().filter(s -> warehouses.contains(s[0])).map(s -> seed.sources.get(s[1]))
                .distinct().collect(Collectors.toList());
    }

    private Set<String> commoditiesStocked(Set<String> warehouses) {
        return seed.stocks.stream().filter(s -> warehouses.contains(s[0])).map(s -> s[1])
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private String agencyName(Seed.Source source) {
        return seed.agencies.get(source.agency());
    }

    private static Wire.Packet record(String type) {
        return Wire.Packet.record(type);
    }
}
