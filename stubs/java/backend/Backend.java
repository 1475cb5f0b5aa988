/* Stand-in for the app's back end, which can't be had here: a small HTTP server on 127.0.0.1 that keeps its state in memory. */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the endpoints under /api that the app calls, as POST forms, with Code 4000 for success,
 * another Code with a ResultMessage for a refusal, and Source as the app's beans read it. It is
 * seeded from seed.json beside it (notices, goods, car lengths and types, app versions); users,
 * cars and orders come from what the app sends. SMS, voice and loading codes are printed to its
 * log, standing in for the phone and the harbour. Run: java -cp CLASSPATH backend.Backend, with
 * -Dbackend.port (18080) and -Dbackend.seed (stubs/java/backend/seed.json).
 */
public class Backend {

    static final int OK = 4000;
    static final int REFUSED = 4001;
    static final int STATUS_LOADING = 5;
    static final int STATUS_COMPLETE = 9;

    /** Reached through WCGHttpUtils: these need a token that a login gave that user. */
    static final Set<String> AUTHENTICATED = new HashSet<>(Arrays.asList(
            "enumeration/carextendprop", "postion/delaygeolocation", "customer/upgradedversion",
            "order/createorder", "customer/achievecustomerinformation", "account/signout",
            "order/carownercarriageorderlist", "order/setreadyload", "order/carorderdetail",
            "order/carownercompleteorderlist", "customer/customerauthinfor", "customer/uploadimage",
            "car/carinformation", "car/createcar", "car/editcar", "car/verifycarexists",
            "customregistration/changephoneverify", "customregistration/changephone"));

    static class Seed {
        List<Notice> Notices;
        List<Goods> Goods;
        List<Attribute> CarLengths;
        List<Attribute> CarTypes;
        List<Version> Versions;
    }

    static class Notice {
        int Id;
        String Title, Description, CreateOn;
    }

    static class Goods {
        int Id;
        boolean IsCarriage;
        String GoodsNo, GoodsName, Freighter, FreighterNo, Harbour, StartAddress, EndAddress, Supplier, Consignee,
                TotalWeight, SurplusTotal, Latitude, Longitude, PublishDate;
    }

    static class Attribute {
        int Id, DisplayOrder;
        String Name;
    }

    static class Version {
        String Id, VersionCode, Description, CreatedOn;
        boolean Mandatory;
    }

    static class User {
        int id;
        String phone, password, realName, idCard, headImage, longitude, latitude, place;
        Car car;
    }

    static class Car {
        int Id, CustomerId, CarLength, CarType;
        String CarNumber, Organization;
    }

    static class Order {
        int OrderId, OrderStatus, GoodsId, DriverId;
        String OrderNo, CarNo, Origin, Destination, GoodsName, Harbour, Freighter, Supplier, Consignee,
                DeliveryDate, CompleteDate;
        transient String code;
        transient Goods goods;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> passwordResets = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int lastId;

    public Backend(Reader seedData) {
        seed = gson.fromJson(seedData, Seed.class);
        seed.Notices.sort(Comparator.comparing((Notice n) -> n.CreateOn).reversed());
        seed.Goods.sort(Comparator.comparing((Goods g) -> g.PublishDate).reversed());
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 18080);
        String seedFile = System.getProperty("backend.seed", "stubs/java/backend/seed.json");
        Backend backend = new Backend(Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", backend::api);
        server.createContext("/images/", backend::image);
        server.start();
        log("listening on 127.0.0.1:" + port);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
        System.out.flush();
    }

    private void image(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/images/".length());
        byte[] data = images.get(file);
        log("image " + file + (data == null ? " not found" : " served"));
        send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length()).toLowerCase();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        Map<String, Object> reply;
        synchronized (this) {
            User user = null;
            Integer owner = tokens.get(String.valueOf(form.get("AccessToken")));
            if (owner != null && String.valueOf(owner).equals(form.get("AuthenticationCustomerId"))) {
                user = userById(owner);
            }
            if (AUTHENTICATED.contains(name) && user == null) {
                reply = refuse("登录已失效，请重新登录");
            } else {
                reply = answer(name, form, user, exchange.getRequestHeaders().getFirst("Host"));
            }
        }
        if (reply == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        log(name + " " + form.keySet() + " -> " + reply.get("Code") + " " + reply.get("ResultMessage"));
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String name, Map<String, String> p, User user, String host) {
        switch (name) {
            case "account/sendsmscode":
            case "account/sendvoicecode": {
                String phone = p.get("MobileNo"), scene = p.get("SceneCategory");
                boolean forNewPhone = "2".equals(scene) || "7".equals(scene);
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return refuse("手机号格式不正确");
                }
                if (forNewPhone && userByPhone(phone) != null) {
                    return refuse("该手机号已注册");
                }
                if (!forNewPhone && userByPhone(phone) == null) {
                    return refuse("该手机号尚未注册");
                }
                String key = phone + "/" + scene;
                boolean voice = name.endsWith("voicecode");
                if (!voice || !codes.containsKey(key)) {
                    codes.put(key, sixDigits());
                }
                log((voice ? "voice" : "SMS") + " code for " + phone + " (scene " + scene + "): " + codes.get(key));
                return ok("发送成功", null);
            }
            case "account/loginbypassword": {
                User u = userByPhone(p.get("UserName"));
                if (u == null || !u.password.equals(p.get("Password"))) {
                    return refuse("用户名或密码错误");
                }
                return ok("登录成功", login(u));
            }
            case "account/loginbysms": {
                User u = userByPhone(p.get("MobileNo"));
                if (u == null || !codeMatches(u.phone, "1", p.get("VerifyCode"))) {
                    return refuse("验证码错误");
                }
                return ok("登录成功", login(u));
            }
            case "account/signout":
                tokens.remove(p.get("AccessToken"));
                return ok("退出成功", 1);
            case "customregistration/registercustomer": {
                String phone = p.get("Phone"), password = p.get("Password");
                if (phone == null || userByPhone(phone) != null) {
                    return refuse("该手机号已注册");
                }
                if (!codeMatches(phone, "2", p.get("Captcha"))) {
                    return refuse("验证码错误");
                }
                if (password == null || password.length() < 6) {
                    return refuse("密码至少为6位");
                }
                User u = new User();
                u.id = ++lastId;
                u.phone = phone;
                u.password = password;
                users.add(u);
                return ok("注册成功", null);
            }
            case "customregistration/forgetpasswordcaptchaverify": {
                String phone = p.get("Phone");
                boolean right = userByPhone(phone) != null && codeMatches(phone, "4", p.get("Captcha"));
                if (right) {
                    passwordResets.add(phone);
                }
                return reply(OK, right ? "验证成功" : "验证码错误", right);
            }
            case "customregistration/changepassword": {
                User u = userByPhone(p.get("Phone"));
                String password = p.get("NewPassword");
                if (u == null || !passwordResets.contains(u.phone)) {
                    return refuse("请先验证手机号");
                }
                if (password == null || password.length() < 6) {
                    return refuse("密码至少为6位");
                }
                passwordResets.remove(u.phone);
                u.password = password;
                return ok("修改成功", true);
            }
            case "customregistration/changephoneverify": {
                String phone = p.get("Phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return refuse("手机号格式不正确");
                }
                return userByPhone(phone) == null ? ok("手机号可用", true) : refuse("该手机号已被注册");
            }
            case "customregistration/changephone": {
                String phone = p.get("Phone");
                if (phone == null || userByPhone(phone) != null) {
                    return refuse("该手机号已被注册");
                }
                if (!codeMatches(phone, "7", p.get("Captcha"))) {
                    return refuse("验证码错误");
                }
                user.phone = phone;
                return ok("修改成功", null);
            }
            case "customer/achievecustomerinformation": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("ID", user.id);
                info.put("RealName", user.realName);
                info.put("IDCard", user.idCard);
                info.put("Phone", user.phone);
                info.put("HeadImage", user.headImage);
                info.put("RoleId", 2);
                return ok("成功", info);
            }
            case "customer/customerauthinfor": {
                if (p.get("RealName") == null || p.get("RealName").isEmpty()) {
                    return refuse("请填写真实姓名");
                }
                user.realName = p.get("RealName");
                user.idCard = p.get("IDCard");
                return ok("提交成功", "");
            }
            case "customer/uploadimage": {
                String ext = p.get("ExtensionName");
                byte[] data;
                try {
                    data = Base64.getMimeDecoder().decode(String.valueOf(p.get("FileData")));
                } catch (IllegalArgumentException e) {
                    return refuse("图片数据有误");
                }
                String file = "head-" + user.id + "-" + (++lastId) + "." + (ext == null ? "jpg" : ext);
                images.put(file, data);
                user.headImage = "http://" + host + "/images/" + file;
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("ImageUrl", user.headImage);
                return ok("上传成功", image);
            }
            case "customer/upgradedversion": {
                int current = number(p.get("VersionNo"));
                Version newest = null;
                boolean mandatory = false;
                for (Version v : seed.Versions) {
                    if (number(v.VersionCode) > current) {
                        mandatory |= v.Mandatory;
                        if (newest == null || number(v.VersionCode) > number(newest.VersionCode)) {
                            newest = v;
                        }
                    }
                }
                if (newest == null) {
                    return ok("已是最新版本", null);
                }
                Version answer = gson.fromJson(gson.toJson(newest), Version.class);
                answer.Mandatory = mandatory;
                return ok("有新版本", answer);
            }
            case "notice/noticelist":
                return ok("成功", page(seed.Notices, p));
            case "freight/carownerfreightlist":
                return ok("成功", page(seed.Goods, p));
            case "freight/freightoriginposition": {
                Goods goods = goodsById(number(p.get("Id")));
                if (goods == null) {
                    return refuse("货源不存在");
                }
                return ok("成功", location(goods));
            }
            case "order/createorder": {
                Goods goods = goodsById(number(p.get("GoodsId")));
                if (goods == null || !goods.IsCarriage) {
                    return refuse("该货源已不可承运");
                }
                if (!ordersOf(user, false).isEmpty()) {
                    return refuse("您还有未完成的运单");
                }
                Order order = new Order();
                order.OrderId = ++lastId;
                order.OrderNo = String.format("YD%08d", order.OrderId);
                order.OrderStatus = STATUS_LOADING;
                order.DriverId = user.id;
                order.CarNo = user.car == null ? null : user.car.CarNumber;
                order.goods = goods;
                order.GoodsId = goods.Id;
                order.GoodsName = goods.GoodsName;
                order.Origin = goods.StartAddress;
                order.Destination = goods.EndAddress;
                order.Harbour = goods.Harbour;
                order.Freighter = goods.Freighter;
                order.Supplier = goods.Supplier;
                order.Consignee = goods.Consignee;
                order.code = sixDigits();
                orders.add(order);
                log("loading code for order " + order.OrderId + ": " + order.code);
                return ok("承运成功", order.OrderNo);
            }
            case "order/carownercarriageorderlist":
                return ok("成功", ordersOf(user, false));
            case "order/carownercompleteorderlist":
                return ok("成功", ordersOf(user, true));
            case "order/setreadyload": {
                Order order = orderOf(user, p.get("OrderId"));
                if (order == null) {
                    return refuse("运单不存在");
                }
                if (order.OrderStatus != STATUS_LOADING || !order.code.equals(p.get("VerifyCode"))) {
                    return reply(OK, "装货码错误", 0);
                }
                order.OrderStatus = STATUS_COMPLETE;
                order.DeliveryDate = order.CompleteDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return ok("装货成功", 1);
            }
            case "order/carorderdetail": {
                Order order = orderOf(user, p.get("OrderId"));
                if (order == null) {
                    return refuse("运单不存在");
                }
                Map<String, Object> car = new LinkedHashMap<>();
                car.put("CarNo", order.CarNo);
                car.put("DriverName", user.realName);
                car.put("Mobile", user.phone);
                Map<String, Object> goods = new LinkedHashMap<>();
                goods.put("GoodId", order.GoodsId);
                goods.put("GoodName", order.GoodsName);
                goods.put("Origin", order.Origin);
                goods.put("Destination", order.Destination);
                goods.put("Consignee", order.Consignee);
                goods.put("DeliveryDate", order.DeliveryDate);
                goods.put("Location", location(order.goods));
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("OrderId", order.OrderId);
                detail.put("OrderNo", order.OrderNo);
                detail.put("OrderStatus", order.OrderStatus);
                detail.put("OrderCar", car);
                detail.put("OrderGoods", goods);
                return ok("成功", detail);
            }
            case "enumeration/carextendprop": {
                Map<String, Object> lengths = new LinkedHashMap<>(), types = new LinkedHashMap<>();
                lengths.put("CategoryId", 0);
                lengths.put("CategoryName", "车长");
                lengths.put("AttributeValueList", seed.CarLengths);
                types.put("CategoryId", 1);
                types.put("CategoryName", "车型");
                types.put("AttributeValueList", seed.CarTypes);
                return ok("成功", Arrays.asList(lengths, types));
            }
            case "car/verifycarexists":
                return ok("成功", carByPlate(p.get("CarNo")) == null ? 0 : 1);
            case "car/carinformation":
                return ok("成功", user.car);
            case "car/createcar":
            case "car/editcar": {
                boolean create = name.endsWith("createcar");
                Car car = create ? new Car() : user.car;
                Car sameplate = carByPlate(p.get("CarNumber"));
                if (create && user.car != null) {
                    return refuse("您已添加过车辆");
                }
                if (!create && (car == null || car.Id != number(p.get("CarId")))) {
                    return refuse("车辆不存在");
                }
                if (p.get("CarNumber") == null || sameplate != null && sameplate != car) {
                    return refuse("此车辆已存在");
                }
                if (attribute(seed.CarLengths, p.get("CarLength")) == null || attribute(seed.CarTypes, p.get("CarModel")) == null) {
                    return refuse("请选择车长和车型");
                }
                if (create) {
                    car.Id = ++lastId;
                    car.CustomerId = user.id;
                    user.car = car;
                }
                car.CarNumber = p.get("CarNumber");
                car.CarLength = number(p.get("CarLength"));
                car.CarType = number(p.get("CarModel"));
                car.Organization = p.get("Company");
                return ok(create ? "添加成功" : "修改成功", null);
            }
            case "postion/delaygeolocation":
                user.longitude = p.get("Longitude");
                user.latitude = p.get("Latitude");
                user.place = p.get("Place");
                return ok("成功", null);
            default:
                return null;
        }
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("UserId", String.valueOf(u.id));
        login.put("AccessToken", token);
        login.put("LoginName", u.phone);
        login.put("Mobile", u.phone);
        login.put("RoleId", "2");
        login.put("IsHaveBaseInfo", u.realName != null);
        login.put("IsHaveCarInfo", u.car != null);
        return login;
    }

    private static Map<String, Object> location(Goods goods) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("Latitude", goods.Latitude);
        location.put("Longitude", goods.Longitude);
        return location;
    }

    /** The page that PageIndex (from 0) and PageSize name; null past the end. */
    private <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, number(p.get("PageSize")));
        int from = Math.max(0, number(p.get("PageIndex"))) * size;
        return from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private List<Order> ordersOf(User user, boolean complete) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.DriverId == user.id && (order.OrderStatus == STATUS_COMPLETE) == complete) {
                list.add(0, order);
            }
        }
        return list;
    }

    private Order orderOf(User user, String id) {
        for (Order order : orders) {
            if (order.DriverId == user.id && order.OrderId == number(id)) {
                return order;
            }
        }
        return null;
    }

    private boolean codeMatches(String phone, String scene, String code) {
        return code != null && code.equals(codes.get(phone + "/" + scene));
    }

    private String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private Goods goodsById(int id) {
        for (Goods goods : seed.Goods) {
            if (goods.Id == id) {
                return goods;
            }
        }
        return null;
    }

    private Car carByPlate(String plate) {
        for (User u : users) {
            if (u.car != null && u.car.CarNumber.equals(plate)) {
                return u.car;
            }
        }
        return null;
    }

    private static Attribute attribute(List<Attribute> list, String id) {
        for (Attribute a : list) {
            if (a.Id == number(id)) {
                return a;
            }
        }
        return null;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, Object> ok(String message, Object source) {
        return reply(OK, message, source);
    }

    static Map<String, Object> refuse(String message) {
        return reply(REFUSED, message, null);
    }

    static Map<String, Object> reply(int code, String message, Object source) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Code", code);
        reply.put("ResultMessage", message);
        if (source != null) {
            reply.put("Source", source);
        }
        return reply;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
