/*
 * Stand-in for Kuki's REST server, which can't be had here: a small in-memory server that answers
 * every call of com.apps.kuki.api.API (form-encoded, as Retrofit sends them) with
 * {"status", "message": "success" | another word, "data"[, "total"]}. Its state is seeded from
 * seed.json beside this file, and every answer is computed from that state and the request.
 */
package com.apps.kuki.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

public class StubServer {

    static final int PAGE = 10;
    static final int TREN = 10;
    /** Points a new recipe earns its author, and a referral earns each side. */
    static final int POIN_RESEP = 5;
    static final int POIN_BONUS = 10;

    static class Mom {
        String uid_mom, name, email, phone, address, token, kode;
        int earn;
        boolean bonus;
    }

    static class Resep {
        String uid_recipe, uid_mom, title, images, ingredients, how_to;
        long waktu;
        int views;
        List<String> suka = new ArrayList<>();
    }

    static class Kisah {
        String id, uid_mom, receipt_id, komentar;
        long waktu;
    }

    static class Hadiah {
        String id, title, deskripsi, images;
        int poin;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private JsonObject ads;
    private JsonArray informasi;
    private final List<Mom> moms = new ArrayList<>();
    private final List<Resep> resep = new ArrayList<>();
    private final List<Kisah> kisah = new ArrayList<>();
    private final List<Hadiah> hadiah = new ArrayList<>();
    /** Exchange requests: each the user's id and the reward's id. */
    private final List<String[]> permintaan = new ArrayList<>();
    private int nextId = 100;

    private StubServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server seeded afresh on the loopback address; port 0 takes a free one.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void seed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            ads = seed.getAsJsonObject("ads");
            informasi = seed.getAsJsonArray("informasi");
            for (JsonElement e : seed.getAsJsonArray("moms")) {
                moms.add(gson.fromJson(e, Mom.class));
            }
            for (JsonElement e : seed.getAsJsonArray("resep")) {
                Resep r = gson.fromJson(e, Resep.class);
                r.waktu = waktu(e.getAsJsonObject().get("tanggal").getAsString());
                resep.add(r);
            }
            for (JsonElement e : seed.getAsJsonArray("kisah")) {
                Kisah k = gson.fromJson(e, Kisah.class);
                k.waktu = waktu(e.getAsJsonObject().get("tanggal").getAsString());
                kisah.add(k);
            }
            for (JsonElement e : seed.getAsJsonArray("hadiah")) {
                hadiah.add(gson.fromJson(e, Hadiah.class));
            }
        }
    }

    private static long waktu(String tanggal) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(tanggal).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(tanggal, e);
        }
    }

    private static String logs(long waktu) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy HH:mm", new Locale("id"));
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(waktu));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> reply;
        synchronized (this) {
            reply = answer(path, form);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Map<String, Object> answer(String path, Map<String, String> f) {
        switch (path) {
            case "ads":
                return ok(ads);
            case "informasi":
                return ok(informasi);
            case "signin": {
                Mom mom = mom(m -> m.email.equalsIgnoreCase(f.getOrDefault("email", "")));
                if (mom == null) {
                    return fail("not found");
                }
                if (f.containsKey("token")) {
                    mom.token = f.get("token");
                }
                return ok(mom(mom));
            }
            case "register": {
                if (mom(m -> m.email.equalsIgnoreCase(f.getOrDefault("email", ""))) != null) {
                    return fail("exists");
                }
                Mom mom = new Mom();
                mom.uid_mom = String.valueOf(nextId++);
                mom.name = f.get("name");
                mom.email = f.get("email");
                mom.phone = f.get("phone");
                mom.token = f.get("token");
                mom.kode = mom.name.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT) + mom.uid_mom;
                moms.add(mom);
                bonus(mom, f.getOrDefault("kode", ""));
                return ok(mom(mom));
            }
            case "edit_register": {
                String token = f.get("token");
                Mom mom = token == null ? null : mom(m -> token.equals(m.token));
                if (mom == null) {
                    return fail("not found");
                }
                mom.name = f.get("name");
                mom.email = f.get("email");
                mom.phone = f.get("phone");
                return ok(mom(mom));
            }
            case "get_poin": {
                Mom mom = momById(f.get("uid_mom"));
                return mom == null ? fail("not found") : ok(poin(mom));
            }
            case "bonus": {
                Mom mom = momById(f.get("uid_mom"));
                return bonus(mom, f.getOrDefault("kode", "")) ? ok(poin(mom)) : fail("rejected");
            }
            case "resep": {
                String query = f.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                return page(filter(r -> r.title.toLowerCase(Locale.ROOT).contains(query)), f);
            }
            case "suka":
                return page(filter(r -> r.suka.contains(f.get("uid_mom"))), f);
            case "tren": {
                List<Resep> list = filter(r -> true);
                list.sort(Comparator.comparingInt((Resep r) -> r.suka.size()).reversed());
                return list.isEmpty() ? fail("empty") : ok(produk(list.subList(0, Math.min(TREN, list.size())), f, false));
            }
            case "detil": {
                Resep r = resep(f.get("receipt_id"));
                return r == null ? fail("not found") : ok(produk(r, f.get("uid_mom"), true));
            }
            case "count_detil": {
                Resep r = resep(f.get("receipt_id"));
                if (r == null) {
                    return fail("not found");
                }
                r.views++;
                return ok(null);
            }
            case "lik": {
                Resep r = resep(f.get("receipt_id"));
                Mom mom = momById(f.get("uid_mom"));
                if (r == null || mom == null) {
                    return fail("not found");
                }
                if (!r.suka.remove(mom.uid_mom)) {
                    r.suka.add(mom.uid_mom);
                }
                return ok(null);
            }
            case "del": {
                Resep r = resep(f.get("receipt_id"));
                if (r == null || !r.uid_mom.equals(f.get("uid_mom"))) {
                    return fail("forbidden");
                }
                resep.remove(r);
                kisah.removeIf(k -> k.receipt_id.equals(r.uid_recipe));
                return ok(null);
            }
            case "bikin": {
                Mom mom = momById(f.get("uid_mom"));
                if (mom == null) {
                    return fail("not found");
                }
                Resep r = new Resep();
                r.uid_recipe = String.valueOf(nextId++);
                r.uid_mom = mom.uid_mom;
                r.waktu = System.currentTimeMillis();
                isi(r, f);
                resep.add(r);
                mom.earn += POIN_RESEP;
                return ok(poin(mom));
            }
            case "edit_recipe": {
                Resep r = resep(f.get("uid_recipe"));
                if (r == null || !r.uid_mom.equals(f.get("uid_mom"))) {
                    return fail("forbidden");
                }
                isi(r, f);
                return ok(poin(momById(r.uid_mom)));
            }
            case "komentar": {
                List<Map<String, Object>> list = new ArrayList<>();
                kisah.stream()
                        .filter(k -> k.receipt_id.equals(f.get("receipt_id")))
                        .sorted(Comparator.comparingLong(k -> k.waktu))
                        .forEach(k -> list.add(kisah(k)));
                return list.isEmpty() ? fail("empty") : ok(list);
            }
            case "kirim_komentar": {
                Mom mom = momById(f.get("uid_mom"));
                if (mom == null || resep(f.get("receipt_id")) == null || f.get("komentar") == null) {
                    return fail("not found");
                }
                Kisah k = new Kisah();
                k.id = String.valueOf(nextId++);
                k.uid_mom = mom.uid_mom;
                k.receipt_id = f.get("receipt_id");
                k.komentar = f.get("komentar");
                k.waktu = System.currentTimeMillis();
                kisah.add(k);
                return ok(kisah(k));
            }
            case "hapus_komentar": {
                boolean removed = kisah.removeIf(k -> k.id.equals(f.get("story_id")) && k.uid_mom.equals(f.get("uid_mom")));
                return removed ? ok(null) : fail("forbidden");
            }
            case "token": {
                Mom mom = momById(f.get("uid_mom"));
                if (mom == null) {
                    return fail("not found");
                }
                mom.token = f.get("token");
                return ok(null);
            }
            case "tukar":
                return hadiah.isEmpty() ? fail("empty") : ok(hadiah);
            case "request": {
                Mom mom = momById(f.get("uid_mom"));
                Hadiah h = null;
                for (Hadiah each : hadiah) {
                    if (each.id.equals(f.get("id"))) {
                        h = each;
                    }
                }
                // Points are taken once the exchange is processed, not here.
                if (mom == null || h == null || mom.earn < h.poin) {
                    return fail("insufficient");
                }
                permintaan.add(new String[]{mom.uid_mom, h.id});
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** The referral rule: a user giving another user's code earns each of them POIN_BONUS, once. */
    private boolean bonus(Mom mom, String kode) {
        Mom owner = mom(m -> m.kode.equalsIgnoreCase(kode));
        if (mom == null || owner == null || owner == mom || mom.bonus) {
            return false;
        }
        mom.bonus = true;
        mom.earn += POIN_BONUS;
        owner.earn += POIN_BONUS;
        return true;
    }

    private void isi(Resep r, Map<String, String> f) {
        r.title = f.get("nama");
        r.ingredients = f.get("bahan");
        r.how_to = f.get("cara");
        if (f.get("image") != null) {
            r.images = f.get("image");
        }
    }

    private Map<String, Object> page(List<Resep> list, Map<String, String> f) {
        int page = Integer.parseInt(f.getOrDefault("page", "1"));
        int from = (page - 1) * PAGE;
        if (from < 0 || from >= list.size()) {
            return fail("empty");
        }
        Map<String, Object> reply = ok(produk(list.subList(from, Math.min(from + PAGE, list.size())), f, false));
        reply.put("total", String.valueOf(list.size()));
        return reply;
    }

    /** Matching recipes, newest first. */
    private List<Resep> filter(Predicate<Resep> test) {
        List<Resep> list = new ArrayList<>();
        for (Resep r : resep) {
            if (test.test(r)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((Resep r) -> r.waktu).reversed());
        return list;
    }

    private List<Map<String, Object>> produk(List<Resep> list, Map<String, String> f, boolean detil) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Resep r : list) {
            data.add(produk(r, f.get("uid_mom"), detil));
        }
        return data;
    }

    private Map<String, Object> produk(Resep r, String uid_mom, boolean detil) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid_recipe", r.uid_recipe);
        p.put("uid_mom", r.uid_mom);
        Mom author = momById(r.uid_mom);
        p.put("name", author == null ? "" : author.name);
        p.put("title", r.title);
        p.put("images", r.images);
        p.put("likes", String.valueOf(r.suka.size()));
        p.put("mom_like", r.suka.contains(uid_mom));
        p.put("logs", logs(r.waktu));
        if (detil) {
            p.put("ingredients", r.ingredients);
            p.put("how_to", r.how_to);
        }
        return p;
    }

    private Map<String, Object> kisah(Kisah k) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", k.id);
        p.put("uid_mom", k.uid_mom);
        Mom mom = momById(k.uid_mom);
        p.put("name", mom == null ? "" : mom.name);
        p.put("komentar", k.komentar);
        p.put("logs", logs(k.waktu));
        return p;
    }

    private Map<String, Object> mom(Mom mom) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid_mom", mom.uid_mom);
        p.put("name", mom.name);
        p.put("email", mom.email);
        p.put("phone", mom.phone);
        p.put("address", mom.address);
        p.put("token", mom.token);
        p.put("kode", mom.kode);
        p.put("earn", String.valueOf(mom.earn));
        return p;
    }

    private static Map<String, Object> poin(Mom mom) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("poin", String.valueOf(mom.earn));
        return p;
    }

    private Mom mom(Predicate<Mom> test) {
        for (Mom m : moms) {
            if (test.test(m)) {
                return m;
            }
        }
        return null;
    }

    private Mom momById(String uid_mom) {
        return mom(m -> m.uid_mom.equals(uid_mom));
    }

    private Resep resep(String uid_recipe) {
        for (Resep r : resep) {
            if (r.uid_recipe.equals(uid_recipe)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "ok");
        reply.put("message", "success");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "error");
        reply.put("message", message);
        return reply;
    }
}
