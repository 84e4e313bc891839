/*
 * Stand-in for the game's Web API server, which cannot be had. It answers every action that
 * WebAPIRequest sends (a form-encoded POST; the answer is JSON: false is a failure without a
 * message, a string is a failure with that message, an object or true is a success), and keeps its
 * members, sessions, high scores and reset codes in memory only. JDK only.
 *
 * Run alone: java stubs/webapi/WebAPIServer.java [port] [mediumAllowed] [hardAllowed]
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WebAPIServer {
    private static final String RESET_CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final class Member {
        private final String m_EmailAddress;
        private String m_LoginPassword;
        private final String m_DisplayName;
        private Integer m_HighScore;
        private String m_ResetPasswordCode;

        private Member(String emailAddress, String loginPassword, String displayName) {
            m_EmailAddress = emailAddress;
            m_LoginPassword = loginPassword;
            m_DisplayName = displayName;
        }
    }

    private final HttpServer m_HttpServer;
    private final PrintStream m_Console;
    private final boolean m_IsMediumAllowed;
    private final boolean m_IsHardAllowed;
    private final SecureRandom m_Random = new SecureRandom();
    private final Map<String, Member> m_MemberByEmailAddress = new HashMap<>();
    private final Map<String, Member> m_MemberBySessionToken = new HashMap<>();

    /**
     * Starts listening on 127.0.0.1 at once; port 0 takes a free port.
     */
    public WebAPIServer(int port, boolean isMediumAllowed, boolean isHardAllowed, PrintStream console) throws IOException {
        m_IsMediumAllowed = isMediumAllowed;
        m_IsHardAllowed = isHardAllowed;
        m_Console = console;
        m_HttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_HttpServer.createContext("/", this::handle);
        m_HttpServer.start();
    }

    public int getPort() {
        return m_HttpServer.getAddress().getPort();
    }

    public void stop() {
        m_HttpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
        boolean isMediumAllowed = (args.length <= 1) || Boolean.parseBoolean(args[1]);
        boolean isHardAllowed = (args.length <= 2) || Boolean.parseBoolean(args[2]);
        WebAPIServer server = new WebAPIServer(port, isMediumAllowed, isHardAllowed, System.out);
        System.out.println("Web API stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                         URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }

        byte[] answer = perform(form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(answer);
        }
    }

    private synchronized String perform(Map<String, String> form) {
        String emailAddress = form.getOrDefault("emailAddress", "");
        switch (form.getOrDefault("performAction", "")) {
            case "api_globalSettingsGet":
                return "{\"gameDifficultyMediumIsAllowPlay\":" + m_IsMediumAllowed
                    + ",\"gameDifficultyHardIsAllowPlay\":" + m_IsHardAllowed + "}";

            case "api_memberAdd": {
                if (m_MemberByEmailAddress.containsKey(emailAddress)) {
                    return quote("The email address " + emailAddress + " is already registered.");
                }
                Member member = new Member(emailAddress, form.getOrDefault("loginPassword", ""), form.getOrDefault("displayName", ""));
                m_MemberByEmailAddress.put(emailAddress, member);
                return newSession(member);
            }

            case "api_memberLogin": {
                Member member = m_MemberByEmailAddress.get(emailAddress);
                if ((member == null) || !member.m_LoginPassword.equals(form.get("loginPassword"))) {
                    return quote("Wrong email address or password.");
                }
                return newSession(member);
            }

            case "api_memberLogout":
                m_MemberBySessionToken.remove(form.getOrDefault("loginSessionToken", ""));
                return "true";

            case "api_memberUpdateHighScore": {
                Member member = m_MemberBySessionToken.get(form.getOrDefault("loginSessionToken", ""));
                if (member == null) {
                    return quote("Please log in again.");
                }
                member.m_HighScore = Integer.parseInt(form.getOrDefault("highScore", "0"));
                return "true";
            }

            case "api_memberGetHighScoreRanking": {
                List<Member> ranking = new ArrayList<>();
                for (Member member : m_MemberByEmailAddress.values()) {
                    if (member.m_HighScore != null) {
                        ranking.add(member);
                    }
                }
                ranking.sort((a, b) -> Integer.compare(b.m_HighScore, a.m_HighScore));
                int pageSize = Integer.parseInt(form.getOrDefault("pageSize", "10"));
                int from = Math.min(ranking.size(), Integer.parseInt(form.getOrDefault("pageIndex", "0")) * pageSize);
                List<String> recordArray = new ArrayList<>();
                for (Member member : ranking.subList(from, Math.min(ranking.size(), from + pageSize))) {
                    recordArray.add("{\"displayName\":" + quote(member.m_DisplayName) + ",\"highScore\":" + member.m_HighScore + "}");
                }
                return "{\"recordArray\":[" + String.join(",", recordArray) + "]}";
            }

            case "api_memberResetPasswordCommence": {
                Member member = m_MemberByEmailAddress.get(emailAddress);
                if (member == null) {
                    return quote("No member has the email address " + emailAddress + ".");
                }
                StringBuilder code = new StringBuilder();
                for (int index = 0; index < 6; index++) {
                    code.append(RESET_CODE_CHARACTERS.charAt(m_Random.nextInt(RESET_CODE_CHARACTERS.length())));
                }
                member.m_ResetPasswordCode = code.toString();
                // No mail server here: the code goes to the console instead of the member's inbox.
                m_Console.println("Reset password code for " + emailAddress + ": " + member.m_ResetPasswordCode);
                return "true";
            }

            case "api_memberResetPasswordComplete": {
                Member member = m_MemberByEmailAddress.get(emailAddress);
                if ((member == null) || (member.m_ResetPasswordCode == null) || !member.m_ResetPasswordCode.equals(form.get("resetPasswordCode"))) {
                    return quote("Wrong email address or reset password code.");
                }
                member.m_ResetPasswordCode = null;
                member.m_LoginPassword = form.getOrDefault("newPassword", "");
                return newSession(member);
            }

            default:
                return "false";
        }
    }

    private String newSession(Member member) {
        String loginSessionToken = UUID.randomUUID().toString();
        m_MemberBySessionToken.put(loginSessionToken, member);
        return "{\"loginSessionToken\":" + quote(loginSessionToken) + ",\"displayName\":" + quote(member.m_DisplayName) + "}";
    }

    private static String quote(String text) {
        StringBuilder builder = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if ((c == '"') || (c == '\\')) {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int)c));
            } else {
                builder.append(c);
            }
        }
        return builder.append('"').toString();
    }
}
