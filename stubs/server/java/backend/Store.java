package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * Backend stand-in for the app's REST API: the data, kept in memory and loaded from seed.json,
 * and one method per route. Each method answers the whole JSON body as a map, in the shape the
 * app's screen parses; a failure throws {@link Fail}, answered {"code":0,"message":...}.
 * <p>
 * Conventions: rooms (直播间, "classroom-list") have ids below 1000, topics (话题/课程,
 * "classroom") ids from 1001. Topic status: 0 not started, 1 live, 2 over. Times in seed.json
 * are hours relative to the server's start (negative = past). Lists page by {@link #PER_PAGE}.
 */
final class Store {

    static final int PER_PAGE = 5;

    /** A request that fails with code 0 and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    // ---------------------------------------------------------------- data (seed.json names)

    static final class User {
        int id;
        String mobile, password, nickname, avatar;
    }

    static final class Named {
        int id;
        String name;
    }

    static final class Picture {
        int id, type_id;
        String pic_path;
    }

    static final class Room {
        int id, uid, industry_id;
        String title, intro, pic, background, bg_name, is_reward, cut, reward_intro, reward_amount;
        List<Integer> managers = new ArrayList<>();
    }

    static final class Topic {
        int id, room, type, style, status;
        String name, secret_key, price, thumb;
        double hours;
        List<String> photos = new ArrayList<>();
        boolean deleted;
    }

    /** A lecturer (pos 1) or host (pos 2) of a topic. */
    static final class Teacher {
        int id, topic, uid, pos;
    }

    /** A follow (uid, room), a favourite (uid, topic) or a visit (uid, topic, hours). */
    static final class Link {
        int uid, room, topic;
        double hours;
    }

    /** Money a user paid for a topic: type 1 ticket, type 2 reward. */
    static final class Income {
        int id, topic, uid, type;
        double amount, hours;
    }

    /** A cash request: status 0 审核中, 1 已到账, 2 未通过. */
    static final class Cash {
        int id, uid, status;
        double amount, hours;
    }

    /** A find-teacher request. */
    static final class Help {
        int id, uid, type_id;
        String username, mobile;
        double hours;
    }

    List<User> users = new ArrayList<>();
    List<Named> industries = new ArrayList<>();
    List<Named> teacherTypes = new ArrayList<>();
    List<Picture> pictures = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Teacher> teachers = new ArrayList<>();
    List<Link> follows = new ArrayList<>();
    List<Link> favorites = new ArrayList<>();
    List<Link> history = new ArrayList<>();
    List<Income> incomes = new ArrayList<>();
    List<Cash> cashes = new ArrayList<>();
    List<Help> helps = new ArrayList<>();

    /** Access tokens issued at login, to the user id. */
    final transient Map<String, Integer> tokens = new HashMap<>();
    /** Upload tokens issued by qntoken/get-token. */
    final transient Set<String> qnTokens = new HashSet<>();
    /** Uploaded files by key. */
    final transient Map<String, byte[]> uploads = new HashMap<>();
    /** "uid:topic" of password topics whose guide page (with the password) the user was shown. */
    final transient Set<String> guided = new HashSet<>();
    final transient long start = System.currentTimeMillis() / 1000;

    static Store load(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Store.class);
        }
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> answer(int code, String message, Object result) {
        Map<String, Object> map = obj("code", code, "message", message);
        if (result != null) {
            map.put("result", result);
        }
        return map;
    }

    static Map<String, Object> ok(Object result) {
        return answer(1, "成功", result);
    }

    static Map<String, Object> done(String message) {
        return answer(1, message, null);
    }

    private static <T> List<Object> page(List<T> all, int page, Function<T, Object> row) {
        int from = Math.min((page - 1) * PER_PAGE, all.size());
        return all.subList(from, Math.min(from + PER_PAGE, all.size())).stream().map(row).collect(Collectors.toList());
    }

    private static Map<String, Object> meta(int total, int page) {
        return obj("pageCount", (total + PER_PAGE - 1) / PER_PAGE, "currentPage", page, "totalCount", total, "perPage", PER_PAGE);
    }

    /** A list answer with "_meta" beside "result". */
    private static <T> Map<String, Object> listAnswer(List<T> all, Params p, Function<T, Object> row) {
        Map<String, Object> map = ok(page(all, p.page(), row));
        map.put("_meta", meta(all.size(), p.page()));
        return map;
    }

    // ---------------------------------------------------------------- helpers

    long secs(double hours) {
        return start + Math.round(hours * 3600);
    }

    double nowHours() {
        return (System.currentTimeMillis() / 1000 - start) / 3600.0;
    }

    private static String date(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    User userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    private User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private Room findRoom(int id) {
        return rooms.stream().filter(r -> r.id == id).findFirst().orElse(null);
    }

    private Room room(int id) {
        Room r = findRoom(id);
        if (r == null) {
            throw new Fail("直播间不存在");
        }
        return r;
    }

    private Topic findTopic(int id) {
        return topics.stream().filter(t -> t.id == id && !t.deleted).findFirst().orElse(null);
    }

    private Topic topic(int id) {
        Topic t = findTopic(id);
        if (t == null) {
            throw new Fail("话题不存在");
        }
        return t;
    }

    private Room roomOf(User u) {
        return rooms.stream().filter(r -> r.uid == u.id).findFirst().orElse(null);
    }

    private Room ownRoom(User u) {
        Room r = roomOf(u);
        if (r == null) {
            throw new Fail("您还没有创建直播间");
        }
        return r;
    }

    /** The room, which the user owns or manages. */
    private Room managed(User u, int roomId) {
        Room r = room(roomId);
        if (r.uid != u.id && !r.managers.contains(u.id)) {
            throw new Fail("没有权限");
        }
        return r;
    }

    private Teacher teacher(User u, Topic t) {
        return teachers.stream().filter(x -> x.topic == t.id && x.uid == u.id).findFirst().orElse(null);
    }

    /** The topic, which the user may change: owner or manager of its room, or its teacher. */
    private Topic staffTopic(User u, int topicId) {
        Topic t = topic(topicId);
        Room r = room(t.room);
        if (r.uid != u.id && !r.managers.contains(u.id) && teacher(u, t) == null) {
            throw new Fail("没有权限");
        }
        return t;
    }

    private List<Topic> topicsOf(Room r) {
        return topics.stream().filter(t -> t.room == r.id && !t.deleted)
                .sorted(Comparator.comparingDouble((Topic t) -> t.hours).reversed()).collect(Collectors.toList());
    }

    private int fans(Room r) {
        return (int) follows.stream().filter(f -> f.room == r.id).count();
    }

    private static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        return list.stream().mapToInt(id).max().orElse(0) + 1;
    }

    /** The favourites list's status: 1 over, 2 not started, 3 live. */
    private static int classstatus(Topic t) {
        return t.status == 2 ? 1 : t.status == 0 ? 2 : 3;
    }

    private Map<String, Object> topicRow(Topic t) {
        return obj("id", t.id, "name", t.name, "begintime", secs(t.hours), "thumb", t.thumb, "type", t.type,
                "start", t.status, "style", t.style);
    }

    private double allamount(User u) {
        return round2(incomes.stream().filter(i -> {
            Topic t = topics.stream().filter(x -> x.id == i.topic).findFirst().orElse(null);
            return t != null && room(t.room).uid == u.id;
        }).mapToDouble(i -> i.amount).sum());
    }

    /** Income less the cash already asked for (refused requests give it back). */
    private double amount(User u) {
        return round2(allamount(u) - cashes.stream().filter(c -> c.uid == u.id && c.status != 2).mapToDouble(c -> c.amount).sum());
    }

    // ---------------------------------------------------------------- sign-in, tokens

    Map<String, Object> login(User none, Params p) {
        String mobile = p.str("mobile");
        String password = p.str("password");
        User u = users.stream().filter(x -> x.mobile.equals(mobile) && x.password.equals(password)).findFirst().orElse(null);
        if (u == null) {
            throw new Fail("账号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        return ok(obj("uid", u.id, "nickname", u.nickname, "avatar", u.avatar, "hasClassList", roomOf(u) != null,
                "access_token", token, "ry_token", "ry-" + u.id + "-" + UUID.randomUUID()));
    }

    Map<String, Object> ryToken(User u, Params p) {
        Map<String, Object> map = done("成功");
        map.put("ry_token", "ry-" + u.id + "-" + UUID.randomUUID());
        return map;
    }

    Map<String, Object> qnToken(User u, Params p) {
        String token = "qn-" + UUID.randomUUID();
        qnTokens.add(token);
        Map<String, Object> map = done("成功");
        map.put("qn_token", token);
        return map;
    }

    // ---------------------------------------------------------------- rooms

    Map<String, Object> industry(User u, Params p) {
        return ok(obj("industryList", industries));
    }

    Map<String, Object> create(User u, Params p) {
        String title = p.str("title");
        int industryId = p.num("industry_id");
        if (industries.stream().noneMatch(i -> i.id == industryId)) {
            throw new Fail("领域不存在");
        }
        if (roomOf(u) != null) {
            throw new Fail("您已经创建过直播间");
        }
        Room r = new Room();
        r.id = nextId(rooms, x -> x.id);
        r.uid = u.id;
        r.title = title;
        r.industry_id = industryId;
        r.intro = "";
        r.pic = u.avatar;
        r.background = "bg1.jpg";
        r.bg_name = "";
        r.is_reward = "0";
        r.cut = "0";
        r.reward_intro = "";
        r.reward_amount = "";
        rooms.add(r);
        return answer(1, "创建成功", obj("id", String.valueOf(r.id)));
    }

    /** The home tab's dashboard: id 0 = the user's own room. */
    Map<String, Object> classroomList(User u, Params p) {
        int id = p.num("id", 0);
        Room r = id == 0 ? ownRoom(u) : managed(u, id);
        return ok(obj("classList", obj("id", String.valueOf(r.id), "pic", r.pic, "title", r.title, "fans_count", fans(r)),
                "walletInfo", obj("allamount", allamount(user(r.uid)))));
    }

    Map<String, Object> toEdit(User u, Params p) {
        Room r = managed(u, p.num("id"));
        User owner = user(r.uid);
        List<Object> managers = r.managers.stream().map(this::user)
                .map(m -> obj("id", m.id, "headimage", m.avatar, "nickname", m.nickname)).collect(Collectors.toList());
        return ok(obj("adminUser", obj("avatar", owner.avatar, "nickname", owner.nickname),
                "managerList", managers,
                "classList", obj("id", String.valueOf(r.id), "title", r.title, "intro", r.intro, "pic", r.pic,
                        "background", r.background, "bg_name", r.bg_name, "is_reward", r.is_reward)));
    }

    Map<String, Object> setProperty(User u, Params p) {
        Room r = managed(u, p.num("id"));
        String key = p.str("key");
        String value = p.str("value");
        switch (key) {
            case "title":
                r.title = value;
                break;
            case "intro":
                r.intro = value;
                break;
            case "pic":
                r.pic = value;
                break;
            default:
                throw new Fail("不支持的设置项 " + key);
        }
        return done("修改成功");
    }

    Map<String, Object> setBg(User u, Params p) {
        Room r = managed(u, p.num("id"));
        String background = p.str("background");
        if (!background.matches("bg[1-6]\\.jpg")) {
            throw new Fail("背景不存在");
        }
        r.background = background;
        r.bg_name = p.str("bg_name");
        return done("修改成功");
    }

    /** A room's home page: the room and its topics, newest first. */
    Map<String, Object> lives(User u, Params p) {
        Room r = room(p.num("id"));
        List<Topic> all = topicsOf(r);
        return ok(obj("broadcast", obj("id", r.id, "pic", r.pic, "background", r.background, "title", r.title, "fans_count", fans(r)),
                "classList", page(all, p.page(), this::topicRow),
                "_meta", meta(all.size(), p.page())));
    }

    /** The own room, and the rooms the user manages to switch to. */
    Map<String, Object> toChange(User u, Params p) {
        Room own = ownRoom(u);
        Function<Room, Object> card = r -> {
            User owner = user(r.uid);
            return obj("id", r.id, "background", r.background, "headimage", owner.avatar, "nickname", owner.nickname,
                    "fans_count", String.valueOf(fans(r)));
        };
        return ok(obj("classList", card.apply(own),
                "myList", rooms.stream().filter(r -> r.managers.contains(u.id)).map(card).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- reward settings

    Map<String, Object> setReward(User u, Params p) {
        Room r = managed(u, p.num("id"));
        return ok(obj("broadcast", obj("id", String.valueOf(r.id), "is_reward", r.is_reward, "cut", r.cut,
                "reward_intro", r.reward_intro, "reward_amount", r.reward_amount),
                "flag", anyLive(r) ? 0 : 1));
    }

    private boolean anyLive(Room r) {
        return topicsOf(r).stream().anyMatch(t -> t.status == 1);
    }

    Map<String, Object> changeReward(User u, Params p) {
        Room r = managed(u, p.num("id"));
        if (anyLive(r)) {
            throw new Fail("尚有课程未结束,不可修改设置");
        }
        String key = p.str("key");
        String value = p.str("value");
        switch (key) {
            case "is_reward":
                if (!value.equals("0") && !value.equals("1")) {
                    throw new Fail("参数 value 不正确");
                }
                r.is_reward = value;
                break;
            case "cut":
                if (!value.matches("\\d{1,2}")) {
                    throw new Fail("参数 value 不正确");
                }
                r.cut = value;
                break;
            case "reward_intro":
                r.reward_intro = value;
                break;
            case "reward_amount":
                r.reward_amount = value;
                break;
            default:
                throw new Fail("不支持的设置项 " + key);
        }
        return done("设置成功");
    }

    // ---------------------------------------------------------------- managers

    Map<String, Object> setManager(User u, Params p) {
        Room r = managed(u, p.num("id"));
        User owner = user(r.uid);
        return ok(obj("broadcast_id", r.id,
                "create_user", obj("avatar", owner.avatar, "nickname", owner.nickname),
                "manager_list", r.managers.stream().map(this::user)
                        .map(m -> obj("id", m.id, "nickname", m.nickname, "headimage", m.avatar)).collect(Collectors.toList())));
    }

    Map<String, Object> toInvite(User u, Params p) {
        Room r = managed(u, p.num("id"));
        return ok("http://www.liveclass.example/invite/manager?broadcast_id=" + r.id + "&from=" + u.id);
    }

    Map<String, Object> deleteManager(User u, Params p) {
        Room r = room(p.num("broadcast_id"));
        if (r.uid != u.id) {
            throw new Fail("只有创建者可以撤销管理员");
        }
        Integer managerId = p.num("manager_id");
        if (!r.managers.remove(managerId)) {
            throw new Fail("该用户不是管理员");
        }
        return done("已删除");
    }

    // ---------------------------------------------------------------- topics

    Map<String, Object> doAdd(User u, Params p) {
        Room r = managed(u, p.num("broadcast_id"));
        Topic t = new Topic();
        t.name = p.str("name");
        t.type = p.num("type");
        t.style = p.num("style");
        if (t.type != 1 && t.type != 2 || t.style < 1 || t.style > 3) {
            throw new Fail("参数 type/style 不正确");
        }
        try {
            long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.str("begin_time")).getTime() / 1000;
            t.hours = (begin - start) / 3600.0;
        } catch (ParseException e) {
            throw new Fail("参数 begin_time 不正确");
        }
        t.secret_key = t.style == 2 ? p.str("secret_key") : "";
        t.price = "";
        if (t.style == 3) {
            t.price = p.str("price");
            try {
                if (!(Double.parseDouble(t.price) >= 1)) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new Fail("请输入合理的直播费用");
            }
        }
        t.id = Math.max(1001, nextId(topics, x -> x.id));
        t.room = r.id;
        t.status = 0;
        t.thumb = r.pic;
        topics.add(t);
        Teacher lecturer = new Teacher();
        lecturer.id = nextId(teachers, x -> x.id);
        lecturer.topic = t.id;
        lecturer.uid = u.id;
        lecturer.pos = 1;
        teachers.add(lecturer);
        return answer(1, "创建成功", obj("id", t.id));
    }

    Map<String, Object> doOver(User u, Params p) {
        Topic t = staffTopic(u, p.num("classroomid"));
        if (t.status == 2) {
            throw new Fail("课程已经结束");
        }
        t.status = 2;
        return done("课程已结束");
    }

    Map<String, Object> deleteLive(User u, Params p) {
        Topic t = staffTopic(u, p.num("id"));
        if (t.status != 2) {
            throw new Fail("课程尚未结束，不能删除");
        }
        t.deleted = true;
        teachers.removeIf(x -> x.topic == t.id);
        favorites.removeIf(x -> x.topic == t.id);
        history.removeIf(x -> x.topic == t.id);
        return done("删除成功");
    }

    // ---------------------------------------------------------------- teachers

    Map<String, Object> teachers(User u, Params p) {
        Topic t = staffTopic(u, p.num("classroom_id"));
        return ok(teachers.stream().filter(x -> x.topic == t.id).map(x -> {
            User m = user(x.uid);
            return obj("id", x.id, "username", m.nickname, "pic", m.avatar, "pos", x.pos);
        }).collect(Collectors.toList()));
    }

    Map<String, Object> inviteTeacher(User u, Params p) {
        Topic t = staffTopic(u, p.num("classroom_id"));
        return ok("http://www.liveclass.example/invite/teacher?classroom_id=" + t.id + "&from=" + u.id);
    }

    Map<String, Object> setPos(User u, Params p) {
        int tId = p.num("t_id");
        Teacher x = teachers.stream().filter(y -> y.id == tId).findFirst().orElse(null);
        if (x == null) {
            throw new Fail("讲师不存在");
        }
        int pos = p.num("pos");
        if (pos != 1 && pos != 2) {
            throw new Fail("参数 pos 不正确");
        }
        staffTopic(u, x.topic);
        x.pos = pos;
        return done("设置成功");
    }

    /** The topics the user teaches, newest first; classstatus 1 over, 2 not started, 3 live. */
    Map<String, Object> getTeach(User u, Params p) {
        List<Topic> all = teachers.stream().filter(x -> x.uid == u.id).map(x -> findTopic(x.topic))
                .filter(t -> t != null).sorted(Comparator.comparingDouble((Topic t) -> t.hours).reversed())
                .collect(Collectors.toList());
        Map<String, Object> map = ok(obj("list", page(all, p.page(), t -> obj("classroomid", t.id, "name", t.name,
                "begintime", date(secs(t.hours)), "thumb", t.thumb, "type", t.type, "classstatus", classstatus(t)))));
        map.put("_meta", meta(all.size(), p.page()));
        return map;
    }

    // ---------------------------------------------------------------- entering a topic

    Map<String, Object> toLive(User u, Params p) {
        return enter(u, p, false);
    }

    Map<String, Object> toLivestream(User u, Params p) {
        return enter(u, p, true);
    }

    /**
     * to-live / to-livestream. id is a topic id, or a room id (the switch-room screen sends
     * those), which enters the room's current topic. The user's role: the topic's teachers their
     * pos, the room's owner 1 (lecturer), its managers 2 (host), anyone else 3 (audience).
     * Staff always get in; the audience gets into a public topic, a topic they entered before,
     * a password topic once its guide page was shown (the guide data carries info.secret_key,
     * and the guide page compares the typed password with it on the client, "密码错误" on a
     * mismatch, then asks again with isguide=N), and a paid topic with a ticket.
     * isguide=Y or no entry yet: code 2 with the guide data (pos 0 = may not enter yet).
     * Otherwise code 1 with the same data, recording the visit; pos 0 for the audience of a
     * topic that is over.
     */
    private Map<String, Object> enter(User u, Params p, boolean stream) {
        int id = p.num("id");
        Topic t = findTopic(id);
        if (t == null) {
            Room r = findRoom(id);
            if (r == null) {
                throw new Fail("话题不存在");
            }
            t = current(r);
        }
        if (stream && t.type != 2) {
            throw new Fail("该话题不是视频直播");
        }
        Topic topic = t;
        Room r = room(t.room);
        Teacher x = teacher(u, t);
        int role = x != null ? x.pos : r.uid == u.id ? 1 : r.managers.contains(u.id) ? 2 : 3;
        String key = u.id + ":" + t.id;
        boolean admitted = role < 3 || t.style == 1 || history.stream().anyMatch(h -> h.uid == u.id && h.topic == topic.id)
                || t.style == 2 && guided.contains(key)
                || t.style == 3 && incomes.stream().anyMatch(i -> i.uid == u.id && i.topic == topic.id && i.type == 1);
        if (p.opt("isguide", "N").equals("Y") || !admitted) {
            if (t.style == 2) {
                guided.add(key);
            }
            return answer(2, "进入引导页", liveData(u, t, admitted ? role : 0));
        }
        if (t.status == 2 && role == 3) {
            return answer(1, "直播已结束", liveData(u, t, 0));
        }
        history.removeIf(h -> h.uid == u.id && h.topic == topic.id);
        Link visit = new Link();
        visit.uid = u.id;
        visit.topic = t.id;
        visit.hours = nowHours();
        history.add(visit);
        return answer(1, "成功", liveData(u, t, role));
    }

    /** A room's live topic, else its next one, else its latest. */
    private Topic current(Room r) {
        List<Topic> all = topicsOf(r);
        if (all.isEmpty()) {
            throw new Fail("该直播间还没有话题");
        }
        Topic live = all.stream().filter(t -> t.status == 1).findFirst().orElse(null);
        Topic next = all.stream().filter(t -> t.status == 0).min(Comparator.comparingDouble(t -> t.hours)).orElse(null);
        return live != null ? live : next != null ? next : all.get(0);
    }

    private Map<String, Object> liveData(User u, Topic t, int pos) {
        List<Object> photos = new ArrayList<>();
        for (int i = 0; i < t.photos.size(); i++) {
            photos.add(obj("id", i + 1, "url", t.photos.get(i)));
        }
        Function<Integer, Map<String, Object>> person = id -> {
            User m = user(id);
            return obj("uid", m.id, "nickname", m.nickname, "avatar", m.avatar);
        };
        Map<String, Object> data = obj(
                "info", obj("id", t.id, "type", t.type, "style", t.style, "secret_key", t.style == 2 ? t.secret_key : "",
                        "groupid", String.valueOf(t.id), "name", t.name, "thumb", t.thumb, "begintime", secs(t.hours),
                        "price", t.price, "start", t.status),
                "photos", photos,
                "userlist", teachers.stream().filter(x -> x.topic == t.id).map(x -> {
                    Map<String, Object> m = person.apply(x.uid);
                    m.put("pos", x.pos);
                    return m;
                }).collect(Collectors.toList()),
                "newjoinuser", history.stream().filter(h -> h.topic == t.id)
                        .sorted(Comparator.comparingDouble((Link h) -> h.hours).reversed()).limit(10)
                        .map(h -> person.apply(h.uid)).collect(Collectors.toList()),
                "isfavorite", favorites.stream().anyMatch(f -> f.uid == u.id && f.topic == t.id) ? 1 : 0,
                "isfollow", follows.stream().anyMatch(f -> f.uid == u.id && f.room == t.room) ? 1 : 0,
                "pos", pos);
        if (t.type == 2) {
            data.put("stream", "rtmp://live.liveclass.example/class/" + t.id);
        }
        return data;
    }

    // ---------------------------------------------------------------- my lists

    /** Topics the user entered, latest visit first; "_meta" inside "result". */
    Map<String, Object> getHistory(User u, Params p) {
        List<Topic> all = history.stream().filter(h -> h.uid == u.id)
                .sorted(Comparator.comparingDouble((Link h) -> h.hours).reversed())
                .map(h -> findTopic(h.topic)).filter(t -> t != null).collect(Collectors.toList());
        return ok(obj("classList", page(all, p.page(), this::topicRow), "_meta", meta(all.size(), p.page())));
    }

    Map<String, Object> getFollow(User u, Params p) {
        List<Room> all = follows.stream().filter(f -> f.uid == u.id).map(f -> findRoom(f.room)).filter(r -> r != null)
                .collect(Collectors.toList());
        // The followed list loads "background" as an image URL (the other room answers give the preset's name).
        return listAnswer(all, p, r -> obj("id", r.id, "background", "http://www.liveclass.example/Public/bg/" + r.background,
                "pic", r.pic, "title", r.title, "fans_count", fans(r)));
    }

    Map<String, Object> doFollow(User u, Params p) {
        Room r = room(p.num("listid"));
        if (follows.stream().anyMatch(f -> f.uid == u.id && f.room == r.id)) {
            throw new Fail("已经关注过该直播间");
        }
        Link f = new Link();
        f.uid = u.id;
        f.room = r.id;
        f.hours = nowHours();
        follows.add(f);
        return done("关注成功");
    }

    Map<String, Object> delFollow(User u, Params p) {
        Room r = room(p.num("listid"));
        if (!follows.removeIf(f -> f.uid == u.id && f.room == r.id)) {
            throw new Fail("尚未关注该直播间");
        }
        return done("已取消关注");
    }

    /** Favourite topics; classstatus 1 over, 2 not started, 3 live. */
    Map<String, Object> getFavorite(User u, Params p) {
        List<Topic> all = favorites.stream().filter(f -> f.uid == u.id).map(f -> findTopic(f.topic)).filter(t -> t != null)
                .collect(Collectors.toList());
        return listAnswer(all, p, t -> obj("objectid", t.id, "name", t.name, "begintime", secs(t.hours), "thumb", t.thumb,
                "type", t.type, "classstatus", classstatus(t)));
    }

    Map<String, Object> delFavorite(User u, Params p) {
        int topicId = p.num("classroomid");
        if (!favorites.removeIf(f -> f.uid == u.id && f.topic == topicId)) {
            throw new Fail("未收藏该话题");
        }
        return done("已取消收藏");
    }

    // ---------------------------------------------------------------- income, cash

    /** The own room's topics with their income; wallet = all income and what may be cashed. */
    Map<String, Object> getIncome(User u, Params p) {
        Room r = ownRoom(u);
        List<Topic> all = topicsOf(r);
        Function<Topic, Object> row = t -> obj("id", t.id, "cut", Integer.parseInt(r.cut), "name", t.name,
                "entercut", (int) sum(t, 1), "rewardcut", (int) sum(t, 2), "begintime", date(secs(t.hours)), "start", t.status);
        Map<String, Object> map = ok(obj("wallet", obj("allamount", allamount(u), "amount", amount(u)),
                "list", page(all, p.page(), row)));
        map.put("_meta", meta(all.size(), p.page()));
        return map;
    }

    private double sum(Topic t, int type) {
        return incomes.stream().filter(i -> i.topic == t.id && i.type == type).mapToDouble(i -> i.amount).sum();
    }

    /** One topic's tickets (type 1) or rewards (type 2), latest first. */
    Map<String, Object> getIncomeDetail(User u, Params p) {
        Topic t = topic(p.num("id"));
        managed(u, t.room);
        int type = p.num("type");
        List<Income> all = incomes.stream().filter(i -> i.topic == t.id && i.type == type)
                .sorted(Comparator.comparingDouble((Income i) -> i.hours).reversed()).collect(Collectors.toList());
        return listAnswer(all, p, i -> {
            User payer = user(i.uid);
            return obj("id", i.id, "avatar", payer.avatar, "nickname", payer.nickname, "create_time", date(secs(i.hours)),
                    "amount", i.amount);
        });
    }

    /** Asks to cash everything that may be cashed. */
    Map<String, Object> applyCash(User u, Params p) {
        double amount = amount(u);
        if (amount <= 0) {
            throw new Fail("暂无可提现的金额");
        }
        Cash c = new Cash();
        c.id = nextId(cashes, x -> x.id);
        c.uid = u.id;
        c.amount = amount;
        c.hours = nowHours();
        c.status = 0;
        cashes.add(c);
        return done("申请成功");
    }

    Map<String, Object> getCash(User u, Params p) {
        List<Cash> all = cashes.stream().filter(c -> c.uid == u.id)
                .sorted(Comparator.comparingDouble((Cash c) -> c.hours).reversed()).collect(Collectors.toList());
        return listAnswer(all, p, c -> obj("id", c.id, "amount", c.amount, "create_time", secs(c.hours), "status", c.status));
    }

    // ---------------------------------------------------------------- find a teacher, advisor

    Map<String, Object> teacherTypes(User u, Params p) {
        return ok(teacherTypes);
    }

    Map<String, Object> findTeacher(User u, Params p) {
        Help h = new Help();
        h.username = p.str("username");
        h.mobile = p.str("mobile");
        h.type_id = p.num("type_id");
        if (!h.mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if (teacherTypes.stream().noneMatch(x -> x.id == h.type_id)) {
            throw new Fail("老师领域不存在");
        }
        h.id = nextId(helps, x -> x.id);
        h.uid = u.id;
        h.hours = nowHours();
        helps.add(h);
        return done("提交成功");
    }

    Map<String, Object> picturePath(User u, Params p) {
        int typeId = p.num("type_id");
        Picture pic = pictures.stream().filter(x -> x.type_id == typeId).findFirst().orElseThrow(() -> new Fail("图片不存在"));
        return ok(obj("id", String.valueOf(pic.id), "pic_path", pic.pic_path));
    }
}
