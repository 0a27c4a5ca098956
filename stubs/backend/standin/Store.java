package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * In-memory state of the backend stand-in, filled from seed.txt.
 */
final class Store {

    static final long DAY = 24L * 60 * 60 * 1000;

    static final class Account {
        String id, phone, password, name, email = "", address = "", maintainNo = "", avatar = "avatar_default.png";
        String title = "", academic = "", hospitalId = "", brances = "", goodMajor = "", intor = "";
        int type, sex = 1, age, level = 8;
        BigDecimal balance = BigDecimal.ZERO;
        final Set<String> collected = new LinkedHashSet<>();
        final Set<String> signDays = new TreeSet<>();
        final List<Cert> certs = new ArrayList<>();
    }

    static final class Region {
        int id, parentId, level, order;
        String name, code, nameEn, shortEn;
    }

    static final class Hospital {
        String id, cityId, name;
    }

    static final class Dept {
        String id, parentId, name, field4;
    }

    static final class Banner {
        String id, image, intor;
    }

    /** An invitation (order / case). status: -1 deleted, 0 unpaid, 1 open, 2 discussion, 3 to rate, 4 complete. */
    static final class Case {
        String id, orderNum, sponsor, patient = "", pername, sex, age, type, desc, invited = "", money, field2 = "";
        int level, manyPeople, status;
        long time;
        List<String> images = new ArrayList<>();
        final List<Answer> answers = new ArrayList<>();
    }

    /** One doctor's row on a case (caselibrary). */
    static final class Answer {
        String id, doctor, view = "", advice = "";
        boolean answered;
        int appraise;
    }

    static final class Card {
        int bid;
        String userId, bank, card, holder, cardType;
    }

    static final class Trade {
        String orderNo, userId, money;
        long time;
    }

    static final class Cert {
        int id;
        String image;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Region> regions = new ArrayList<>();
    final List<Hospital> hospitals = new ArrayList<>();
    final List<Dept> depts = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final List<String[]> notices = new ArrayList<>();
    final List<Case> cases = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    /** Served image files by name: generated placeholders and uploads. */
    final Map<String, byte[]> files = new HashMap<>();
    /** SMS codes by phone + "|" + type, and the last code sent to each phone. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    String advert = "";

    int nextUser = 3001, nextCase = 1, nextAnswer = 1, nextCard = 1, nextHospital = 1, nextCert = 1, nextFile = 1, nextTrade = 1;
    final long started = System.currentTimeMillis();

    void load(InputStream in) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    record(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void record(String[] f) {
        switch (f[0]) {
            case "img":
                files.put(f[1], png(Integer.parseInt(f[2], 16), Integer.parseInt(f[3]), Integer.parseInt(f[4])));
                break;
            case "region": {
                Region g = new Region();
                g.id = Integer.parseInt(f[1]);
                g.parentId = Integer.parseInt(f[2]);
                g.level = Integer.parseInt(f[3]);
                g.order = Integer.parseInt(f[4]);
                g.name = f[5];
                g.code = f[6];
                g.nameEn = f[7];
                g.shortEn = f[8];
                regions.add(g);
                break;
            }
            case "hospital": {
                Hospital h = new Hospital();
                h.id = f[1];
                h.cityId = f[2];
                h.name = f[3];
                hospitals.add(h);
                nextHospital = Math.max(nextHospital, Integer.parseInt(h.id) + 1);
                break;
            }
            case "dept": {
                Dept d = new Dept();
                d.id = f[1];
                d.parentId = f[2];
                d.name = f[3];
                d.field4 = f[4];
                depts.add(d);
                break;
            }
            case "banner": {
                Banner b = new Banner();
                b.id = f[1];
                b.image = f[2];
                b.intor = f[3];
                banners.add(b);
                break;
            }
            case "advert":
                advert = f[1];
                break;
            case "notice":
                notices.add(new String[]{f[1], f[2]});
                break;
            case "user": {
                Account a = new Account();
                a.id = f[1];
                a.phone = f[2];
                a.password = f[3];
                a.type = Integer.parseInt(f[4]);
                a.name = f[5];
                a.sex = Integer.parseInt(f[6]);
                a.age = Integer.parseInt(f[7]);
                a.email = f[8];
                a.address = f[9];
                a.balance = new BigDecimal(f[10]);
                a.maintainNo = f[11];
                a.avatar = f[12];
                a.title = f[13];
                a.academic = f[14];
                a.level = Integer.parseInt(f[15]);
                a.hospitalId = f[16];
                a.brances = f[17];
                a.goodMajor = f[18];
                a.intor = f[19];
                accounts.put(a.id, a);
                break;
            }
            case "collect":
                accounts.get(f[1]).collected.add(f[2]);
                break;
            case "card":
                addCard(f[1], f[2], f[3], f[4], f[5]);
                break;
            case "trade":
                addTrade(f[1], new BigDecimal(f[3]), f[2].contains("-") ? date(f[2]) : daysAgo(f[2]));
                break;
            case "sign":
                accounts.get(f[1]).signDays.add(day(daysAgo(f[2])));
                break;
            case "cert":
                addCert(accounts.get(f[1]), f[2]);
                break;
            case "case": {
                Case c = new Case();
                c.id = f[1];
                c.sponsor = f[2];
                c.patient = f[3];
                c.pername = f[4];
                c.sex = f[5];
                c.age = f[6];
                c.type = f[7];
                c.level = Integer.parseInt(f[8]);
                c.invited = f[9];
                c.manyPeople = Integer.parseInt(f[10]);
                c.money = f[11];
                c.field2 = f[12];
                c.status = Integer.parseInt(f[13]);
                c.time = daysAgo(f[14]);
                c.images = new ArrayList<>(Arrays.asList(f[15].split(",")));
                c.desc = f[16];
                c.orderNum = orderNum(c.time, c.id);
                cases.add(c);
                nextCase = Math.max(nextCase, Integer.parseInt(c.id) + 1);
                break;
            }
            case "answer": {
                Answer a = new Answer();
                a.id = f[1];
                a.doctor = f[3];
                a.answered = "1".equals(f[4]);
                a.appraise = Integer.parseInt(f[5]);
                a.view = f[6];
                a.advice = f[7];
                findCase(f[2]).answers.add(a);
                nextAnswer = Math.max(nextAnswer, Integer.parseInt(a.id) + 1);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown seed record: " + f[0]);
        }
    }

    long daysAgo(String days) {
        return started - (long) (Double.parseDouble(days) * DAY);
    }

    static long date(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Case findCase(String id) {
        for (Case c : cases) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Hospital hospital(String id) {
        for (Hospital h : hospitals) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        return null;
    }

    Region region(String id) {
        for (Region g : regions) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    Dept dept(String id) {
        for (Dept d : depts) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Card addCard(String userId, String bank, String card, String holder, String cardType) {
        Card k = new Card();
        k.bid = nextCard++;
        k.userId = userId;
        k.bank = bank;
        k.card = card;
        k.holder = holder;
        k.cardType = cardType;
        cards.add(k);
        return k;
    }

    void addTrade(String userId, BigDecimal money, long time) {
        Trade t = new Trade();
        t.orderNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + String.format("%04d", nextTrade++);
        t.userId = userId;
        t.money = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
        t.time = time;
        trades.add(t);
    }

    void addCert(Account a, String image) {
        Cert c = new Cert();
        c.id = nextCert++;
        c.image = image;
        a.certs.add(c);
    }

    /** Stores an uploaded file and returns the name it is served under. */
    String saveFile(String fileName, byte[] bytes) {
        String ext = ".jpg";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot).toLowerCase();
        }
        String name = "up" + (nextFile++) + ext;
        files.put(name, bytes);
        return name;
    }

    static String orderNum(long time, String id) {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(time)) + String.format("%04d", Integer.parseInt(id));
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String dateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** A solid colour block as PNG bytes. */
    static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
