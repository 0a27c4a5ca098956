/*
 * Routes each request path to a lambda that reads and changes the shared Store and returns a
 * Reply. The Reply's state is 0 on success, or a nonzero code with a message. handle finds the
 * caller from the user_id parameter and, when no account matches, answers every path outside OPEN
 * with state 7; because handle, lastCode and file are synchronized, Store changes from concurrent
 * requests never interleave. List answers pass through page, which slices by showCount and a
 * 1-based currentPage and returns everything when showCount is missing or not positive. Keywords
 * in case and trade lists are either a "Y-M-D,Y-M-D" range, ending one Store.DAY after the last
 * day's start, or a substring. Money is held as BigDecimal and printed with two decimals.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Store.Account;
import standin.Store.Answer;
import standin.Store.Case;

/**
 * The endpoints of the backend stand-in: each answer is computed from the Store and the request.
 */
final class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A multipart part: a text part has no file name. */
    static final class Part {
        final String name, fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static final class Reply {
        final int state;
        final Object description;
        Integer data;
        String cookie;

        Reply(int state, Object description) {
            this.state = state;
            this.description = description;
        }
    }

    /** Paths that answer without a known caller. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/account/sendCode", "/account/reg",
            "/account/login", "/account/editPass", "/hospital/regList", "/hospital/regList2", "/account/getHosAddress",
            "/brance/getBranceList", "/brance/getBranById", "/banner/getBannerList", "/banner/getBannerById",
            "/notice/getNoticeList"));
    private static final Pattern DATE_RANGE = Pattern.compile(
            "\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s*,\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s*");
    private static final int SIGN_POINTS = 5, INVITATION_POINTS = 10, REPLY_POINTS = 10;

    private final Store s;
    private final String imageBase;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    private interface Route {
        Reply answer(Account me, Map<String, String> p, List<Part> files);
    }

    Api(Store store, String imageBase) {
        this.s = store;
        this.imageBase = imageBase;
        addRoutes();
    }

    synchronized String lastCode(String phone) {
        return s.lastCodes.get(phone);
    }

    synchronized byte[] file(String name) {
        return s.files.get(name);
    }

    /** Answers one call; null for an unknown path. */
    synchronized Reply handle(String path, Map<String, String> p, List<Part> files) {
        Route route = routes.get(path);
        if (route == null) {
            return null;
        }
        Account me = s.account(p.get("user_id"));
        if (me == null && !OPEN.contains(path)) {
            return err(7, "请先登录");
        }
        return route.answer(me, p, files);
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void addRoutes() {
        on("/account/sendCode", (me, p, f) -> sendCode(p));
        on("/account/reg", (me, p, f) -> register(p));
        on("/account/login", (me, p, f) -> login(p));
        on("/account/loginOut", (me, p, f) -> ok("退出成功"));
        on("/account/editPass", (me, p, f) -> editPass(me, p));
        on("/account/getUserById", (me, p, f) -> userInfo(me));
        on("/account/updaUserInfo", (me, p, f) -> updateUser(me, p, f));
        on("/account/updaNum", (me, p, f) -> {
            me.maintainNo = or(p.get("maintain_no"), "");
            return ok("修改成功");
        });
        on("/account/getSignStatus", (me, p, f) -> me.signDays.contains(today()) ? err(2, "今日已签到") : ok("未签到！"));
        on("/account/sign", (me, p, f) -> sign(me));
        on("/account/ownScore", (me, p, f) -> score(me));
        on("/account/upload", (me, p, f) -> uploadCerts(me, f));
        on("/account/getImageList", (me, p, f) -> certList(me));
        on("/account/deleteImages", (me, p, f) -> deleteCerts(me, p));
        on("/account/getAllDocList", (me, p, f) -> doctorList(me, p));
        on("/account/getInfoById", (me, p, f) -> doctorInfo(me, p));
        on("/account/collect", (me, p, f) -> collect(me, p));
        on("/account/getCollect", (me, p, f) -> collectList(me, p));
        on("/hospital/regList", (me, p, f) -> regions("0"));
        on("/hospital/regList2", (me, p, f) -> regions(or(p.get("parent_id"), "")));
        on("/account/getHosAddress", (me, p, f) -> hospitals(p));
        on("/hospital/addHos", (me, p, f) -> addHospital(p));
        on("/brance/getBranceList", (me, p, f) -> depts("0", true));
        on("/brance/getBranById", (me, p, f) -> depts(or(p.get("parentid"), ""), false));
        on("/banner/getBannerList", (me, p, f) -> bannerList(p));
        on("/banner/getBannerById", (me, p, f) -> banner(p));
        on("/notice/getNoticeList", (me, p, f) -> notices());
        on("/invitation/pubInvi", (me, p, f) -> publish(me, p, f));
        on("/invitation/getOrderList", (me, p, f) -> orderList(me, p));
        on("/banner/getAllOrderList", (me, p, f) -> allOrderList(me, p));
        on("/invitation/getBLOrderList", (me, p, f) -> caseList(me, p));
        on("/invitation/getBLKu", (me, p, f) -> caseLibrary(me, p));
        on("/invitation/getOrderInfo", (me, p, f) -> p.containsKey("caselibrary_id") ? rate(me, p) : orderInfo(p));
        on("/invitation/receiveInvi", (me, p, f) -> grab(me, p));
        on("/invitation/editOrderStatus", (me, p, f) -> p.containsKey("caselibrary_id") ? reply(me, p) : delete(me, p));
        on("/account/getMoney", (me, p, f) -> ok(map("money", money(me.balance), "doc_id", me.id, "head_img", img(me.avatar))));
        on("/account/pay", (me, p, f) -> pay(me, p));
        on("/account/bankList", (me, p, f) -> bankList(me, p));
        on("/account/bandBank", (me, p, f) -> bindCard(me, p));
        on("/account/withdraw", (me, p, f) -> withdraw(me, p));
        on("/account/tradeList", (me, p, f) -> tradeList(me, p));
    }

    // ---- accounts

    private Reply sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        String type = or(p.get("type"), "1");
        if (empty(phone)) {
            return err(2, "请输入手机号");
        }
        Account a = s.byPhone(phone);
        if ("1".equals(type) && a != null) {
            return err(5, "该手机号已注册");
        }
        if ("2".equals(type) && a == null) {
            return err(4, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(phone + "|" + type, code);
        s.lastCodes.put(phone, code);
        System.out.println("[standin] SMS code " + code + " for " + phone + " (type " + type + ")");
        return ok("验证码已发送，请注意查收");
    }

    private Reply register(Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("password");
        if (empty(phone) || empty(password)) {
            return err(2, "手机号和密码不能为空");
        }
        if (s.byPhone(phone) != null) {
            return err(5, "该手机号已注册");
        }
        String sent = s.codes.get(phone + "|1");
        if (sent == null || !sent.equals(p.get("code"))) {
            return err(6, "验证码错误");
        }
        // The register screen sends 1 for a doctor and 2 for a patient; accounts use 2 and 1.
        String type = p.get("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return err(2, "注册类型错误");
        }
        Account a = new Account();
        a.id = String.valueOf(s.nextUser++);
        a.phone = phone;
        a.password = password;
        a.type = "1".equals(type) ? 2 : 1;
        a.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        a.maintainNo = or(p.get("maintain_no"), "");
        s.accounts.put(a.id, a);
        s.codes.remove(phone + "|1");
        return new Reply(8, "注册成功");
    }

    private Reply login(Map<String, String> p) {
        Account a = s.byPhone(or(p.get("phone"), ""));
        if (a == null) {
            return err(4, "该手机号未注册");
        }
        if (!a.password.equals(p.get("password"))) {
            return err(1, "密码错误");
        }
        if (!String.valueOf(a.type).equals(p.get("type"))) {
            return err(4, a.type == 2 ? "该账号是医生账号，请选择医生登录" : "该账号是患者账号，请选择患者登录");
        }
        Reply r = ok(map("user_id", a.id, "user_name", a.name, "phone", a.phone, "type", a.type));
        r.cookie = "JSESSIONID=" + hex(16) + "; Path=/";
        return r;
    }

    private Reply editPass(Account me, Map<String, String> p) {
        // The reset screen sends the phone and the code it checked; a logged-in caller may send only user_id.
        String phone = p.get("phone");
        Account a = empty(phone) ? me : s.byPhone(phone);
        if (a == null) {
            return empty(phone) ? err(7, "请先登录") : err(4, "该手机号未注册");
        }
        if (!empty(phone) && !p.get("code").equals(s.codes.get(phone + "|2"))) {
            return err(6, "验证码错误");
        }
        String password = or(p.get("password"), "");
        if (password.length() < 6) {
            return err(2, "密码不能少于6位");
        }
        a.password = password;
        s.codes.remove(a.phone + "|2");
        return ok("密码修改成功");
    }

    private Reply userInfo(Account me) {
        Map<String, Object> info = map("head_img", img(me.avatar), "user_name", me.name, "phone", me.phone,
                "email", me.email, "address", me.type == 2 ? hospitalName(me) : me.address, "sex", me.sex,
                "age", me.age, "doc_id", me.id, "title", me.title, "academic", me.academic, "level", me.level,
                "field2", deptName(me), "intor", me.intor, "maintain_no", me.maintainNo);
        List<String> branceIds = me.type == 2 ? split(me.brances) : new ArrayList<String>();
        return ok(map("branceIds", branceIds, "userInfo", info));
    }

    private Reply updateUser(Account me, Map<String, String> p, List<Part> files) {
        String v;
        if ((v = val(p, "username")) != null) {
            me.name = v;
        }
        if ((v = val(p, "email")) != null) {
            me.email = v;
        }
        if (me.type == 2) {
            if ((v = val(p, "title")) != null) {
                me.title = v;
            }
            if ((v = val(p, "academic")) != null) {
                me.academic = v;
            }
            if ((v = val(p, "intor")) != null) {
                me.intor = v;
            }
            me.level = num(val(p, "level"), me.level);
            // A doctor's address is the id of his hospital.
            if ((v = val(p, "address")) != null && s.hospital(v) != null) {
                me.hospitalId = v;
            }
            if ((v = val(p, "branceIds")) != null) {
                me.brances = v;
            }
        } else {
            me.sex = num(val(p, "sex"), me.sex);
            me.age = num(val(p, "age"), me.age);
            if ((v = val(p, "address")) != null) {
                me.address = v;
            }
        }
        for (Part f : files) {
            if (f.fileName != null && "file".equals(f.name)) {
                me.avatar = s.saveFile(f.fileName, f.bytes);
            }
        }
        return ok("修改成功");
    }

    private Reply sign(Account me) {
        if (!me.signDays.add(today())) {
            return err(2, "今日已签到");
        }
        return ok("签到成功");
    }

    private Reply score(Account me) {
        int sent = 0, replies = 0;
        for (Case c : s.cases) {
            if (c.sponsor.equals(me.id) && c.status >= 0) {
                sent++;
            }
            for (Answer a : c.answers) {
                if (a.doctor.equals(me.id) && a.answered) {
                    replies++;
                }
            }
        }
        int s1 = me.signDays.size() * SIGN_POINTS, s2 = sent * INVITATION_POINTS, s3 = replies * REPLY_POINTS;
        return ok(map("totalScore", map("totalScore", s1 + s2 + s3), "score1", s1, "score2", s2, "score3", s3));
    }

    private Reply uploadCerts(Account me, List<Part> files) {
        // The certificate screen sends every picture it shows, so the upload replaces the set.
        me.certs.clear();
        for (Part f : files) {
            if (f.fileName != null) {
                s.addCert(me, s.saveFile(f.fileName, f.bytes));
            }
        }
        return ok("上传成功");
    }

    private Reply certList(Account me) {
        List<Object> list = new ArrayList<>();
        for (Store.Cert c : me.certs) {
            list.add(map("id", c.id, "url", img(c.image)));
        }
        return ok(map("varList", list));
    }

    private Reply deleteCerts(Account me, Map<String, String> p) {
        List<String> ids = split(p.get("ids"));
        boolean removed = false;
        for (int i = me.certs.size() - 1; i >= 0; i--) {
            if (ids.contains(String.valueOf(me.certs.get(i).id))) {
                me.certs.remove(i);
                removed = true;
            }
        }
        return removed ? ok("删除成功") : err(4, "图片不存在");
    }

    // ---- doctors, contacts, catalogue

    private Reply doctorList(Account me, Map<String, String> p) {
        String brance = p.get("brance"), city = p.get("city"), kw = p.get("keywords");
        List<Object> rows = new ArrayList<>();
        for (Account d : s.accounts.values()) {
            if (d.type == 2 && text(kw, d.name, hospitalName(d), deptName(d), d.title, d.goodMajor)
                    && (empty(brance) || brance.equals(topDept(d)) || deptName(d).contains(brance))
                    && (empty(city) || inCity(d, city))) {
                Map<String, Object> row = doctorRow(d);
                row.put("count", me.collected.contains(d.id) ? 1 : 0);
                rows.add(row);
            }
        }
        return ok(page(rows, p));
    }

    private Reply doctorInfo(Account me, Map<String, String> p) {
        Account d = s.account(p.get("duser_id"));
        if (d == null || d.type != 2) {
            return err(4, "医生不存在");
        }
        return ok(map("head_img", img(d.avatar), "user_name", d.name, "title", d.title, "academic", d.academic,
                "field2", deptName(d), "doc_id", d.id, "good_major", d.goodMajor, "intor", d.intor,
                "appraise", appraise(d), "scStatus", me.collected.contains(d.id) ? 1 : 0));
    }

    private Reply collect(Account me, Map<String, String> p) {
        Account d = s.account(p.get("field1"));
        if (d == null || d.type != 2) {
            return err(4, "医生不存在");
        }
        if ("2".equals(p.get("type"))) {
            me.collected.remove(d.id);
            return ok("已取消收藏");
        }
        me.collected.add(d.id);
        return ok("收藏成功");
    }

    private Reply collectList(Account me, Map<String, String> p) {
        String kw = p.get("keywords");
        List<Object> rows = new ArrayList<>();
        for (String id : me.collected) {
            Account d = s.account(id);
            if (d != null && text(kw, d.name, hospitalName(d), deptName(d), d.title)) {
                rows.add(map("yj_no", d.id, "docid", d.id, "name", d.name, "title", d.title, "atitle", d.academic,
                        "hospital", hospitalName(d), "branceName", deptName(d)));
            }
        }
        return ok(page(rows, p));
    }

    private Reply regions(String parentId) {
        List<Object> rows = new ArrayList<>();
        for (Store.Region g : s.regions) {
            if (String.valueOf(g.parentId).equals(parentId)) {
                rows.add(map("region_id", g.id, "region_name", g.name, "region_code", g.code,
                        "region_level", g.level, "region_order", g.order, "parent_id", g.parentId,
                        "region_name_en", g.nameEn, "region_shortname_en", g.shortEn));
            }
        }
        return ok(rows);
    }

    private Reply hospitals(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Store.Hospital h : s.hospitals) {
            if (h.cityId.equals(p.get("city_id"))) {
                rows.add(map("hospital_id", h.id, "name", h.name));
            }
        }
        return ok(rows);
    }

    private Reply addHospital(Map<String, String> p) {
        Store.Region city = s.region(p.get("city_id"));
        String name = or(p.get("name"), "").trim();
        if (city == null || city.level != 2) {
            return err(4, "城市不存在");
        }
        if (name.isEmpty()) {
            return err(2, "医院名不能为空");
        }
        for (Store.Hospital h : s.hospitals) {
            if (h.cityId.equals(p.get("city_id")) && h.name.equals(name)) {
                return ok(h.id);
            }
        }
        Store.Hospital h = new Store.Hospital();
        h.id = String.valueOf(s.nextHospital++);
        h.cityId = p.get("city_id");
        h.name = name;
        s.hospitals.add(h);
        return ok(h.id);
    }

    private Reply depts(String parentId, boolean top) {
        List<Object> rows = new ArrayList<>();
        for (Store.Dept d : s.depts) {
            if (d.parentId.equals(parentId)) {
                rows.add(top ? map("brance_id", d.id, "name", d.name, "field4", d.field4)
                        : map("brance_id", d.id, "name", d.name));
            }
        }
        return ok(rows);
    }

    private Reply bannerList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Store.Banner b : s.banners) {
            list.add(map("url", img(b.image), "banner_id", b.id));
        }
        Object docList;
        if ("2".equals(p.get("type"))) {
            docList = map("url", img(s.advert));
        } else {
            // The featured doctor is the best rated one.
            Account best = null;
            for (Account d : s.accounts.values()) {
                if (d.type == 2 && (best == null || appraise(d) > appraise(best))) {
                    best = d;
                }
            }
            Map<String, Object> featured = best == null ? null : doctorRow(best);
            if (featured != null) {
                featured.put("good_major", best.goodMajor);
            }
            docList = featured;
        }
        return ok(map("docList", docList, "varList", list));
    }

    private Reply banner(Map<String, String> p) {
        for (Store.Banner b : s.banners) {
            if (b.id.equals(p.get("banner_id"))) {
                return ok(map("intor", b.intor, "url", img(b.image)));
            }
        }
        return err(4, "轮播图不存在");
    }

    private Reply notices() {
        List<Object> rows = new ArrayList<>();
        for (String[] n : s.notices) {
            rows.add(map("title", n[0], "content", n[1]));
        }
        return ok(rows);
    }

    // ---- consultations

    private Reply publish(Account me, Map<String, String> p, List<Part> files) {
        if (me.type != 2) {
            return err(4, "只有医生可以发起邀请");
        }
        String pername = val(p, "pername");
        BigDecimal money = decimal(val(p, "money"));
        int many = num(val(p, "manypeople"), 0);
        if (empty(pername)) {
            return err(2, "请填写患者姓名");
        }
        if (money == null || money.signum() <= 0) {
            return err(2, "请填写正确的会诊金额");
        }
        if (many < 1 || many > 4) {
            return err(2, "请选择会诊人数");
        }
        Case c = new Case();
        c.id = String.valueOf(s.nextCase++);
        c.sponsor = me.id;
        c.pername = pername;
        c.sex = or(val(p, "sex"), "1");
        c.age = or(val(p, "age"), "");
        c.type = or(val(p, "type"), "");
        c.desc = or(val(p, "desc"), "");
        c.level = num(val(p, "level"), 8);
        Account invited = s.account(val(p, "doc_name"));
        c.invited = invited != null && invited.type == 2 ? invited.id : "";
        c.manyPeople = many;
        c.money = money.toPlainString();
        c.field2 = or(val(p, "field2"), "");
        c.status = 0;
        c.time = System.currentTimeMillis();
        c.orderNum = Store.orderNum(c.time, c.id);
        for (Part f : files) {
            if (f.fileName != null) {
                c.images.add(s.saveFile(f.fileName, f.bytes));
            }
        }
        // The invitation names no patient account: it goes to the patient of the same name.
        for (Account a : s.accounts.values()) {
            if (a.type == 1 && a.name.equals(pername)) {
                c.patient = a.id;
                break;
            }
        }
        s.cases.add(c);
        return ok(map("invitation_id", c.id, "order_num", c.orderNum));
    }

    private Reply orderList(Account me, Map<String, String> p) {
        String status = or(p.get("status"), "4");
        List<Object> rows = new ArrayList<>();
        for (Case c : newestFirst()) {
            boolean mine = me.id.equals(c.sponsor) || me.id.equals(c.patient);
            boolean in;
            switch (status) {
                case "1": in = c.status >= 0 && c.status <= 2; break;   // sponsored, under way
                case "2": in = c.status >= 3; break;                    // completed or to be rated
                case "3": in = c.status == 0; break;                    // pending payment
                default: in = c.status >= 0; break;                     // all
            }
            if (mine && in && matches(c, p.get("keywords"))) {
                rows.add(caseRow(c));
            }
        }
        return ok(page(rows, p));
    }

    private Reply allOrderList(Account me, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Case c : newestFirst()) {
            if (c.status >= 0 && involved(c, me) && matches(c, p.get("keywords"))) {
                rows.add(caseRow(c));
            }
        }
        return ok(page(rows, p));
    }

    private Reply caseList(Account me, Map<String, String> p) {
        boolean designated = "2".equals(p.get("type"));
        List<Object> rows = new ArrayList<>();
        for (Case c : newestFirst()) {
            boolean in = designated ? me.id.equals(c.invited) : !me.id.equals(c.sponsor);
            if (c.status >= 1 && in && matches(c, p.get("keywords"))) {
                Account sponsor = s.account(c.sponsor);
                Map<String, Object> row = caseRow(c);
                row.put("head_img", img(sponsor.avatar));
                row.put("bname", deptName(sponsor));
                row.put("user_id", sponsor.id);
                rows.add(row);
            }
        }
        return ok(page(rows, p));
    }

    private Reply caseLibrary(Account me, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Case c : newestFirst()) {
            if (c.status >= 1 && involved(c, me) && matches(c, p.get("keywords"))) {
                Map<String, Object> row = caseRow(c);
                row.put("in_time", String.valueOf(c.time));
                row.put("in_time_ms", String.valueOf(c.time));
                rows.add(row);
            }
        }
        return ok(page(rows, p));
    }

    private Reply orderInfo(Map<String, String> p) {
        Case c = s.findCase(p.get("invi_id"));
        if (c == null || c.status < 0) {
            return err(4, "订单不存在");
        }
        Map<String, Object> d = caseRow(c);
        d.put("in_time_ms", String.valueOf(c.time));
        List<Object> rows = new ArrayList<>();
        for (Answer a : c.answers) {
            Account doc = s.account(a.doctor);
            rows.add(map("caselibrary_id", a.id, "invi_id", c.id, "doc_id", doc.id, "doc_name", doc.name,
                    "head_img", img(doc.avatar), "doc_job", doc.title, "field1", "", "field2", a.answered ? "1" : "0",
                    "field3", doc.academic, "field4", doc.id, "name", hospitalName(doc), "doc_ks", deptName(doc),
                    "doc_address", hospitalName(doc), "doc_level", doc.level, "order_status", c.status,
                    "doc_appraise", a.appraise, "doc_view", a.view, "doc_advice", a.advice));
        }
        d.put("orderList", rows);
        return ok(d);
    }

    private Reply rate(Account me, Map<String, String> p) {
        Case c = caseOfAnswer(p.get("caselibrary_id"));
        Answer a = answer(c, p.get("caselibrary_id"));
        if (a == null || c.status < 0) {
            return err(4, "会诊记录不存在");
        }
        if (!me.id.equals(c.sponsor) && !me.id.equals(c.patient)) {
            return err(4, "只有发起人可以评价");
        }
        if (!a.answered) {
            return err(4, "该医生尚未回复，暂不能评价");
        }
        if (c.status != 3) {
            return err(4, c.status == 4 ? "该订单已完成评价" : "当前订单还不能评价");
        }
        BigDecimal value = decimal(p.get("doc_appraise"));
        int score = value == null ? 0 : value.setScale(0, RoundingMode.HALF_UP).intValue();
        if (score < 1 || score > 5) {
            return err(2, "请选择1到5星的评分");
        }
        a.appraise = score;
        boolean all = true;
        for (Answer x : c.answers) {
            all &= x.appraise > 0;
        }
        if (all) {
            c.status = 4;
        }
        return ok("评价成功");
    }

    private Reply grab(Account me, Map<String, String> p) {
        Case c = s.findCase(p.get("invitation_id"));
        if (me.type != 2) {
            return err(4, "只有医生可以接单");
        }
        if (c == null || c.status < 0) {
            return err(4, "订单不存在");
        }
        if (c.sponsor.equals(me.id)) {
            return err(4, "不能接自己发起的邀请");
        }
        for (Answer a : c.answers) {
            if (a.doctor.equals(me.id)) {
                return err(4, "您已接过此单");
            }
        }
        if (c.status != 1) {
            return err(4, "该邀请已不可接单");
        }
        Answer a = new Answer();
        a.id = String.valueOf(s.nextAnswer++);
        a.doctor = me.id;
        c.answers.add(a);
        if (c.answers.size() >= c.manyPeople) {
            c.status = 2;
        }
        return ok("接单成功");
    }

    private Reply reply(Account me, Map<String, String> p) {
        Case c = caseOfAnswer(p.get("caselibrary_id"));
        Answer a = answer(c, p.get("caselibrary_id"));
        if (a == null || c.status < 0) {
            return err(4, "会诊记录不存在");
        }
        if (!a.doctor.equals(me.id)) {
            return err(4, "只能填写自己的会诊意见");
        }
        if (a.answered) {
            return err(4, "您已提交过会诊意见");
        }
        if (c.status != 1 && c.status != 2) {
            return err(4, "当前订单不能填写意见");
        }
        String view = or(p.get("doc_view"), "").trim(), advice = or(p.get("doc_advice"), "").trim();
        if (view.isEmpty() && advice.isEmpty()) {
            return err(2, "请填写会诊意见");
        }
        a.view = view;
        a.advice = advice;
        a.answered = true;
        boolean all = c.answers.size() >= c.manyPeople;
        for (Answer x : c.answers) {
            all &= x.answered;
        }
        if (all) {
            c.status = 3;
        }
        return ok("保存成功");
    }

    private Reply delete(Account me, Map<String, String> p) {
        Case c = s.findCase(p.get("invitation_id"));
        if (c == null || c.status < 0) {
            return err(4, "订单不存在");
        }
        if (!involved(c, me)) {
            return err(4, "无权删除此订单");
        }
        c.status = -1;
        return ok("删除成功");
    }

    // ---- money

    private Reply pay(Account me, Map<String, String> p) {
        Case c = s.findCase(p.get("invitation_id"));
        if (c == null || c.status < 0) {
            return err(4, "订单不存在");
        }
        if (!me.id.equals(c.sponsor) && !me.id.equals(c.patient)) {
            return err(4, "无权支付此订单");
        }
        if (c.status != 0) {
            return err(4, "该订单已支付");
        }
        BigDecimal money = new BigDecimal(c.money);
        Reply r;
        switch (or(p.get("type"), "")) {
            case "4":
                if (me.balance.compareTo(money) < 0) {
                    return err(4, "余额不足，请充值！");
                }
                me.balance = me.balance.subtract(money);
                c.status = 1;
                s.addTrade(me.id, money.negate(), System.currentTimeMillis());
                r = ok("支付成功");
                r.data = 4;
                return r;
            case "1": {
                String order = "partner=\"2088000000000000\"&seller_id=\"standin@example.com\"&out_trade_no=\""
                        + c.orderNum + "\"&subject=\"会诊费用\"&body=\"订单号" + c.orderNum + "\"&total_fee=\""
                        + money(money) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                        + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
                order += "&sign=\"" + md5(order) + "\"&sign_type=\"RSA\"";
                r = ok(base64(order));
                r.data = 1;
                return r;
            }
            case "2": {
                Map<String, Object> wx = map("appId", "wxstandin00000000", "partnerId", "1900000109",
                        "prepayId", "wx" + c.orderNum + hex(4), "nonceStr", hex(16),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("sign", md5("appid=" + wx.get("appId") + "&noncestr=" + wx.get("nonceStr")
                        + "&package=Sign=WXPay&partnerid=" + wx.get("partnerId") + "&prepayid=" + wx.get("prepayId")
                        + "&timestamp=" + wx.get("timeStamp")).toUpperCase());
                r = ok(base64(GSON.toJson(wx)));
                r.data = 2;
                return r;
            }
            case "3":
                r = ok("银联支付暂未开通，请选择其他支付方式");
                r.data = 3;
                return r;
            default:
                return err(2, "支付方式错误");
        }
    }

    private Reply bankList(Account me, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Store.Card k : s.cards) {
            if (k.userId.equals(me.id)) {
                rows.add(map("bid", k.bid, "type", k.bank, "card", k.card));
            }
        }
        return ok(page(rows, p));
    }

    private Reply bindCard(Account me, Map<String, String> p) {
        String card = or(p.get("card"), "").trim();
        if (card.isEmpty()) {
            return err(2, "请输入银行卡号");
        }
        for (Store.Card k : s.cards) {
            if (k.userId.equals(me.id) && k.card.equals(card)) {
                return err(4, "该银行卡已绑定");
            }
        }
        s.addCard(me.id, or(p.get("type"), ""), card, or(p.get("name"), ""), or(p.get("cardtype"), ""));
        return ok("绑定成功");
    }

    private Reply withdraw(Account me, Map<String, String> p) {
        Store.Card card = null;
        for (Store.Card k : s.cards) {
            if (k.userId.equals(me.id) && String.valueOf(k.bid).equals(p.get("bank_card_id"))) {
                card = k;
            }
        }
        BigDecimal money = decimal(p.get("money"));
        if (card == null) {
            return err(4, "银行卡不存在");
        }
        if (money == null || money.signum() <= 0) {
            return err(2, "请输入正确的提现金额");
        }
        if (money.compareTo(me.balance) > 0) {
            return err(4, "提现金额不能超过余额");
        }
        me.balance = me.balance.subtract(money);
        s.addTrade(me.id, money.negate(), System.currentTimeMillis());
        return ok("提现成功");
    }

    private Reply tradeList(Account me, Map<String, String> p) {
        String kw = p.get("keywords");
        long[] range = range(kw);
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : s.trades) {
            if (t.userId.equals(me.id) && (range != null ? t.time >= range[0] && t.time < range[1] : text(kw, t.orderNo))) {
                list.add(t);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        List<Object> rows = new ArrayList<>();
        for (Store.Trade t : list) {
            rows.add(map("order_no", t.orderNo, "create_date", Store.dateTime(t.time), "money", t.money));
        }
        return ok(page(rows, p));
    }

    // ---- rows and helpers

    private Map<String, Object> doctorRow(Account d) {
        return map("user_id", d.id, "user_name", d.name, "title", d.title, "academic", d.academic,
                "name", hospitalName(d), "field2", deptName(d), "doc_id", d.id, "head_img", img(d.avatar));
    }

    private Map<String, Object> caseRow(Case c) {
        Account sponsor = s.account(c.sponsor), invited = s.account(c.invited);
        List<String> urls = new ArrayList<>();
        for (String name : c.images) {
            urls.add(img(name));
        }
        return map("invitation_id", c.id, "order_num", c.orderNum, "pername", c.pername, "sex", c.sex, "age", c.age,
                "type", c.type, "in_time", Store.dateTime(c.time), "money", c.money, "doc_img", String.join(",", urls),
                "in_status", c.status, "doc_name", invited == null ? "" : invited.name, "doc_id", sponsor.id,
                "doc_desc", c.desc, "in_level", c.level, "manypeople", c.manyPeople, "field1", "WZ" + c.orderNum,
                "field2", c.field2, "field3", sponsor.name);
    }

    /** Sponsor, patient or a doctor who took the case. */
    private boolean involved(Case c, Account me) {
        if (me.id.equals(c.sponsor) || me.id.equals(c.patient)) {
            return true;
        }
        for (Answer a : c.answers) {
            if (a.doctor.equals(me.id)) {
                return true;
            }
        }
        return false;
    }

    private List<Case> newestFirst() {
        List<Case> list = new ArrayList<>(s.cases);
        Collections.sort(list, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
                : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id)));
        return list;
    }

    private Case caseOfAnswer(String id) {
        for (Case c : s.cases) {
            if (answer(c, id) != null) {
                return c;
            }
        }
        return null;
    }

    private static Answer answer(Case c, String id) {
        if (c != null) {
            for (Answer a : c.answers) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Keywords are a "Y-M-D,Y-M-D" date range or text. */
    private boolean matches(Case c, String kw) {
        long[] r = range(kw);
        if (r != null) {
            return c.time >= r[0] && c.time < r[1];
        }
        return text(kw, c.pername, c.type, c.desc, c.orderNum, s.account(c.sponsor).name);
    }

    private static long[] range(String kw) {
        Matcher m = kw == null ? null : DATE_RANGE.matcher(kw);
        if (m == null || !m.matches()) {
            return null;
        }
        return new long[]{dayStart(m.group(1), m.group(2), m.group(3)), dayStart(m.group(4), m.group(5), m.group(6)) + Store.DAY};
    }

    private static long dayStart(String y, String m, String d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));
        return c.getTimeInMillis();
    }

    private static boolean text(String kw, String... fields) {
        if (empty(kw)) {
            return true;
        }
        for (String f : fields) {
            if (f != null && f.contains(kw.trim())) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> page(List<Object> rows, Map<String, String> p) {
        int count = num(p.get("showCount"), 0);
        if (count <= 0) {
            return rows;
        }
        int from = (Math.max(1, num(p.get("currentPage"), 1)) - 1) * count;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    private String hospitalName(Account a) {
        Store.Hospital h = s.hospital(a.hospitalId);
        return h == null ? "" : h.name;
    }

    private boolean inCity(Account a, String city) {
        Store.Hospital h = s.hospital(a.hospitalId);
        Store.Region c = h == null ? null : s.region(h.cityId);
        Store.Region province = c == null ? null : s.region(String.valueOf(c.parentId));
        return c != null && (city.equals(c.name) || province != null && city.equals(province.name));
    }

    /** brances is "top name,sub id,sub id" as the department picker sends it. */
    private static String topDept(Account a) {
        List<String> parts = split(a.brances);
        return parts.isEmpty() ? "" : parts.get(0);
    }

    private String deptName(Account a) {
        List<String> parts = split(a.brances);
        List<String> names = new ArrayList<>();
        for (String id : parts.subList(Math.min(1, parts.size()), parts.size())) {
            Store.Dept d = s.dept(id);
            if (d != null) {
                names.add(d.name);
            }
        }
        return names.isEmpty() ? topDept(a) : String.join(",", names);
    }

    private int appraise(Account d) {
        int sum = 0, n = 0;
        for (Case c : s.cases) {
            for (Answer a : c.answers) {
                if (a.doctor.equals(d.id) && a.appraise > 0) {
                    sum += a.appraise;
                    n++;
                }
            }
        }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    private String img(String name) {
        return empty(name) ? "" : imageBase + name;
    }

    private static String today() {
        return Store.day(System.currentTimeMillis());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static List<String> split(String v) {
        List<String> list = new ArrayList<>();
        if (v != null) {
            for (String x : v.split(",")) {
                if (!x.trim().isEmpty()) {
                    list.add(x.trim());
                }
            }
        }
        return list;
    }

    /** A param's value; a Java null the app wrote as text counts as missing. */
    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || "null".equals(v) ? null : v;
    }

    private static String or(String v, String other) {
        return v == null ? other : v;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static int num(String v, int other) {
        try {
            return v == null ? other : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return other;
        }
    }

    private static BigDecimal decimal(String v) {
        try {
            return v == null ? null : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String v) {
        return Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply ok(Object description) {
        return new Reply(0, description);
    }

    private static Reply err(int state, String message) {
        return new Reply(state, message);
    }
}
