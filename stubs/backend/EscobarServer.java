// Stand-in for the Escobar backend, which can't be had: a small HTTP server that answers the two
// calls of EscobarApi from escobar-data.txt beside it, and serves each person's photo.
// Start, from the project's root: java stubs/backend/EscobarServer.java 8080
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class EscobarServer {
    static final Path DIR = Path.of("stubs/backend");
    static final String[] PERSONA = {"codPersona", "numDocumento", "nomPersona", "apePersona", "codSangre", "celPersona", "nomFuncion", "nomContratista"};
    /** Records by kind (user, site, persona), as the data file gives them. */
    static final Map<String, List<String[]>> data = new HashMap<>();
    /** The codPersona of the people inside each site, by codSitio. */
    static final Map<String, Set<String>> inside = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("escobar-data.txt"))) {
            String[] f = line.split("\\|");
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/escobar/ws/login", x -> send(x, login(x.getRequestHeaders().getFirst("user"), x.getRequestHeaders().getFirst("pass"))));
        server.createContext("/escobar/ws/qr", x -> send(x, qr(x.getRequestHeaders().getFirst("codUsuario"), x.getRequestHeaders().getFirst("codQr"), "http://" + x.getRequestHeaders().getFirst("Host"))));
        server.createContext("/fotos/", EscobarServer::photo);
        server.start();
        System.out.println("Backend stand-in on port " + args[0]);
    }

    static String login(String user, String pass) {
        String[] u = find("user", 1, user);
        if (u == null || !u[2].equals(pass)) return refused("Usuario o contraseña incorrectos");
        return "{\"status\":true,\"message\":\"Bienvenido\",\"datos\":{\"codUsuario\":" + q(u[3]) + ",\"codSitio\":" + q(u[4])
                + ",\"nomUsuario\":" + q(u[5]) + ",\"emaUsuario\":" + q(u[6]) + "}}";
    }

    /** An entry turns into an exit and back; an entry is refused once the site holds maxPersonas. */
    static synchronized String qr(String codUsuario, String codQr, String host) {
        String[] user = find("user", 3, codUsuario);
        if (user == null) return refused("Usuario no registrado");
        String[] person = find("persona", 1, codQr);
        if (person == null) person = find("persona", 3, codQr);
        if (person == null) return refused("Código no registrado");
        String[] site = find("site", 1, user[4]);
        int max = Integer.parseInt(site[3]);
        Set<String> in = inside.computeIfAbsent(site[1], k -> new HashSet<>());
        boolean exit = in.remove(person[2]);
        if (!exit) {
            if (in.size() >= max) return refused("Aforo completo en " + site[2] + ": " + max + " personas");
            in.add(person[2]);
        }
        StringBuilder json = new StringBuilder("{\"status\":true,\"message\":\"Registro exitoso\",\"typeIngreso\":\"" + (exit ? "salida" : "ingreso")
                + "\",\"sitio\":{\"nomSitio\":" + q(site[2]) + ",\"maxPersonas\":" + max + ",\"aforo\":" + in.size() + "},\"persona\":{");
        for (int i = 0; i < PERSONA.length; i++) json.append(q(PERSONA[i])).append(':').append(q(person[i + 2])).append(',');
        return json.append("\"imgPersona\":").append(q(host + "/fotos/" + person[10])).append("}}").toString();
    }

    static void photo(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/fotos/".length());
        if (find("persona", 10, name) != null) send(x, "image/png", Files.readAllBytes(DIR.resolve(name)));
        else x.sendResponseHeaders(404, -1);
        x.close();
    }

    static String[] find(String kind, int field, String value) {
        for (String[] r : data.getOrDefault(kind, List.of())) if (r[field].equals(value)) return r;
        return null;
    }

    static String refused(String message) {
        return "{\"status\":false,\"message\":" + q(message) + "}";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange x, String json) throws IOException {
        send(x, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        x.close();
    }

    static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
    }
}
