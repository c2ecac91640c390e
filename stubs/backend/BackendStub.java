// Stand-in for the app's backend server, which can't be had here: a small working replacement
// that the tests start on this machine's loopback. It reads its courses from stubs/courses.json
// and keeps one account, which starts unpaid: no membership, 0 阅芽, nothing exchanged or paid.
// Only a test's own call may change the account (the public fields); no request can.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Pattern COURSE = Pattern.compile("/v1/book/course/(\\d+)(/exchange)?");

    public static boolean member;
    public static String memberType;
    /** Member-rights exchanges left. */
    public static int count;
    /** 阅芽 balance. */
    public static int points;
    public static final Set<Integer> exchanged = new HashSet<>();
    public static final Set<Integer> paid = new HashSet<>();
    public static final Map<Long, Integer> watchCounts = new HashMap<>();

    private static final Map<Integer, JSONObject> courses = new HashMap<>();
    private static HttpServer server;

    /** Starts the server once, and sets the account back to unpaid. */
    public static synchronized void start(int port) throws IOException {
        member = false;
        memberType = "";
        count = 0;
        points = 0;
        exchanged.clear();
        paid.clear();
        watchCounts.clear();
        if (server != null) {
            return;
        }
        String data = new String(Files.readAllBytes(Paths.get("stubs/courses.json")), StandardCharsets.UTF_8);
        for (Object course : JSON.parseArray(data)) {
            courses.put(((JSONObject) course).getInteger("id"), (JSONObject) course);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    private static void handle(HttpExchange http) throws IOException {
        JSONObject answer = answer(http.getRequestMethod(), http.getRequestURI().getPath(), http.getRequestURI().getQuery());
        byte[] body = answer == null ? new byte[0] : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        http.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized JSONObject answer(String method, String path, String query) {
        if (path.equals("/v1/member/status")) {
            JSONArray classifys = new JSONArray();
            if (member) {
                classifys.add(new JSONObject().fluentPut("memberType", memberType).fluentPut("count", count));
            }
            JSONObject status = new JSONObject().fluentPut("member", member).fluentPut("memberType", memberType)
                    .fluentPut("memberClassify", new JSONObject().fluentPut("视频课会员",
                            new JSONObject().fluentPut("classifys", classifys)));
            return ok(new JSONObject().fluentPut("videoMemberStatus", status));
        }
        if (path.equals("/v1/video/counts") && query != null && query.startsWith("videoId=")) {
            return ok(watchCounts.merge(Long.parseLong(query.substring(8)), 1, Integer::sum));
        }
        Matcher matcher = COURSE.matcher(path);
        if (!matcher.matches() || (matcher.group(2) != null) != method.equals("POST")) {
            return null;
        }
        int id = Integer.parseInt(matcher.group(1));
        JSONObject course = courses.get(id);
        if (course == null) {
            return fail("课程不存在");
        }
        if (matcher.group(2) == null) {
            return ok(((JSONObject) course.clone()).fluentPut("count", count)
                    .fluentPut("seriesExchange", exchanged.contains(id)).fluentPut("seriesPay", paid.contains(id)));
        }
        if (exchanged.contains(id) || paid.contains(id)) {
            return fail("该课程已兑换");
        }
        int price = course.getIntValue("exchangePoint");
        if (member && "3".equals(memberType) && count > 0) {
            count--;
        } else if (points >= price) {
            points -= price;
        } else {
            return fail("阅芽不足，兑换失败");
        }
        exchanged.add(id);
        return ok(null);
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "成功").fluentPut("data", data);
    }

    private static JSONObject fail(String message) {
        return new JSONObject().fluentPut("code", 1).fluentPut("message", message);
    }
}
