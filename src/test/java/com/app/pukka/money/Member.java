package com.app.pukka.money;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import standin.backend.BackendServer;

/** Another person, who uses the backend's HTTP API as their own app would. */
public final class Member {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private final BackendServer backend;
    private String token = "";
    public String id;

    /** Logs in (or up) with the phone and the OTP the backend sent it. */
    public Member(BackendServer backend, String phone) {
        this.backend = backend;
        JsonObject data = call("POST", "auth/login", "email", phone).getAsJsonObject("data");
        token = data.getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
        id = data.getAsJsonObject("user").get("_id").getAsString();
        call("POST", "auth/verifyOTP", "otp", backend.lastOtp(phone));
    }

    /** Signs up under this name with a photo, as the app's sign-up and photo screens do. */
    public Member named(String name) {
        call("POST", "auth/signupWithEmail", "name", name, "dob", "1994-03-03", "termsAndCondition", "true");
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backend.apiUrl() + "user/editProfile"))
                .header("authorization", "Bearer " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"images\":[\"demo_ava.png\"],\"displayName\":\"" + name + "\"}"));
        send(request);
        return this;
    }

    /** One call of the API with form fields (name, value, ...); the answer's JSON. */
    public JsonObject call(String method, String path, String... fields) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        boolean query = method.equals("GET") || method.equals("DELETE");
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backend.apiUrl() + path + (query ? "?" + form : "")))
                .header("authorization", "Bearer " + token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, query ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form.toString()));
        return send(request);
    }

    private static JsonObject send(HttpRequest.Builder request) {
        try {
            return JsonParser.parseString(HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
