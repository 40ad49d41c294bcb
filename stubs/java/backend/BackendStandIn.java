// Stand-in for the app's REST backend (the servers behind SupervApiAdapter's .../api/ and .../admin/
// base URLs and EdicionActivity's .../empresarial/ one): a JDK HttpServer on 127.0.0.1 that serves
// the SupervApiService paths under /api/, /admin/ and /empresarial/ from in-memory data loaded from
// the classpath resource /backend-seed.json, checking x-api-key against KEY_SECRET of
// /firestore.json and the Firebase stand-in's "firebase-id-token:<uid>" tokens. The dispatch side
// (assign, arrive, startTrip, endTrip, moveVehicle) is plain Java for tests and runs.
//
// Service states, as the app reads them (Utility.saveClientService / getStateName):
// estado/estadoservicio "00"/"00" waiting, "01"/"01" assigned, "09"/"09" at the pickup point,
// "09"/"02" on the trip, "09"/"07" trip ended (waiting for the rating), "07"/"07" rated and closed,
// "04"/"04" cancelled.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {

    private enum Auth { NONE, KEY, TOKEN }

    private interface Handler {
        JsonObject handle(String[] params, JsonObject body, String raw);
    }

    private static final class Route {
        final String method, prefix;
        final String[] segments;
        final Auth auth;
        final Handler handler;

        Route(String method, String prefix, String path, Auth auth, Handler handler) {
            this.method = method;
            this.prefix = prefix;
            this.segments = path.split("/", -1);
            this.auth = auth;
            this.handler = handler;
        }

        /** The path parameters when method and path fit ({} takes one segment, maybe empty), else null. */
        String[] match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length + 1 || !prefix.equals(path[0])) return null;
            List<String> params = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("{}")) params.add(path[i + 1]);
                else if (!segments[i].equals(path[i + 1])) return null;
            }
            return params.toArray(new String[0]);
        }
    }

    private static final String TOKEN_PREFIX = "firebase-id-token:";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final JsonObject db;
    private final String keySecret;
    private final HttpServer server;
    private int nextService;
    private int nextAddress;
    private final Map<String, Object[]> faults = new ConcurrentHashMap<>();

    /** Loads the seed and the key, and starts serving on 127.0.0.1 at a free port. */
    public static BackendStandIn start() {
        try {
            JsonObject config = readResource("/firestore.json");
            String key = config.getAsJsonObject("configuracion").getAsJsonObject("parametros").get("KEY_SECRET").getAsString();
            return new BackendStandIn(readResource("/backend-seed.json"), key);
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo iniciar el backend local", e);
        }
    }

    /** Base to put in place of the app's scheme and host, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * From now on, requests whose path starts with pathStart (e.g. "api/api/getdirecciones/") get
     * the given status and {"error": true, "mensaje": mensaje}; status 0 closes the connection
     * unanswered, as a failed network does.
     */
    public void fail(String pathStart, int status, String mensaje) {
        faults.put(pathStart, new Object[]{status, mensaje});
    }

    private BackendStandIn(JsonObject seed, String keySecret) throws IOException {
        this.db = seed;
        this.keySecret = keySecret;
        for (JsonElement s : list(db, "servicios")) nextService = Math.max(nextService, num(s(s.getAsJsonObject(), "idservicio")));
        nextService++;
        for (JsonElement u : list(db, "usuarios"))
            for (JsonElement d : list(u.getAsJsonObject(), "direcciones")) nextAddress = Math.max(nextAddress, num(s(d.getAsJsonObject(), "id")));
        nextAddress++;

        on("POST v3/auth/usuario/{}", Auth.TOKEN, (p, b, r) -> getUser(p[0]));
        on("POST v3/auth/usuario/update/{}", Auth.TOKEN, (p, b, r) -> updateUser(p[0], b));
        on("POST api/nuevaclave/", Auth.KEY, (p, b, r) -> newPassword(r));
        on("POST api/loginusuariosonrisas/", Auth.KEY, (p, b, r) -> login(b));
        on("GET servicio/mallaobtenerpuntosporusuario/{}", Auth.NONE, (p, b, r) -> points(p[0]));
        on("GET servicio/mallaobtenerultimomovimiento/{}", Auth.NONE, (p, b, r) -> lastMovement(p[0]));
        on("GET restapi/obtenercentrocostosporusuario/{}/{}", Auth.KEY, (p, b, r) -> costCenters(p[0], p[1]));
        on("GET restapi/obtenerservicioclienteidgen/{}", Auth.KEY, (p, b, r) -> clientService(service("idserviciogen", p[0])));
        on("GET restapi/obtenerserviciocliente/{}", Auth.KEY, (p, b, r) -> clientService(service("idservicio", p[0])));
        on("POST restapi/cancelarservicioandroid/{}", Auth.KEY, (p, b, r) -> cancel(service("idservicio", p[0])));
        on("POST restapi/cancelarservicioandroidemp/{}", Auth.KEY, (p, b, r) -> cancel(service("idserviciogen", p[0])));
        on("GET restapi/getserviciosapp/{}", Auth.KEY, (p, b, r) -> services(p[0]));
        on("GET restapi/tieneserviciosactivosandroid/{}", Auth.KEY, (p, b, r) -> activeService(p[0]));
        on("POST restapi/finalizarandroid/{}", Auth.KEY, (p, b, r) -> finish(service("idservicio", p[0]), b));
        on("POST api/insertarservicioandroid/", Auth.KEY, (p, b, r) -> insertService(b));
        on("GET api/getdirecciones/{}", Auth.KEY, (p, b, r) -> addresses(p[0]));
        on("DELETE api/eliminardireccion/{}", Auth.KEY, (p, b, r) -> deleteAddress(p[0]));
        on("GET restapi/obtenerempresasporusuario/{}", Auth.KEY, (p, b, r) -> companies(p[0]));
        on("POST v3/billetera/enviarpuntos/", Auth.TOKEN, (p, b, r) -> sendPoints(b));
        on("POST v3/billetera/estado/{}", Auth.TOKEN, (p, b, r) -> walletStatus(p[0]));
        on("GET v3/billetera/empresas/", Auth.TOKEN, (p, b, r) -> walletCompanies());
        on("GET restapi/getubicacionservicioandroid/{}", Auth.KEY, (p, b, r) -> location(p[0]));
        routes.add(new Route("POST", "empresarial", "controller/solicitarservicioemp_app.php", Auth.NONE, (p, b, r) -> insertCompanyService(b)));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Both Retrofit services (base .../api/ and .../admin/) share the interface, so both prefixes serve it. */
    private void on(String methodAndPath, Auth auth, Handler handler) {
        String[] mp = methodAndPath.split(" ");
        routes.add(new Route(mp[0], "api", mp[1], auth, handler));
        routes.add(new Route(mp[0], "admin", mp[1], auth, handler));
    }

    private void serve(HttpExchange ex) {
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String full = ex.getRequestURI().getPath().substring(1);
            for (Map.Entry<String, Object[]> fault : faults.entrySet()) {
                if (!full.startsWith(fault.getKey())) continue;
                if ((int) fault.getValue()[0] != 0) reply(ex, (int) fault.getValue()[0], obj("error", true, "mensaje", fault.getValue()[1]));
                return;
            }
            String[] path = full.split("/", -1);
            int status = 404;
            JsonObject out = obj("error", "1", "mensaje", "Recurso no encontrado");
            for (Route route : routes) {
                String[] params = route.match(ex.getRequestMethod(), path);
                if (params == null) continue;
                if (route.auth == Auth.KEY && !keySecret.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
                    status = 403;
                    out = obj("error", "1", "mensaje", "Credenciales no válidas");
                } else if (route.auth == Auth.TOKEN && !validToken(ex.getRequestHeaders().getFirst("token"))) {
                    status = 401;
                    out = obj("error", "1", "mensaje", "Token no válido");
                } else {
                    JsonObject body = raw.trim().startsWith("{") ? gson.fromJson(raw, JsonObject.class) : new JsonObject();
                    synchronized (this) {
                        out = route.handler.handle(params, body, raw).deepCopy();
                    }
                    status = 200;
                }
                break;
            }
            reply(ex, status, out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, obj("error", "1", "mensaje", String.valueOf(e)));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, int status, JsonObject out) throws IOException {
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean validToken(String token) {
        return token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length();
    }

    //region Session and profile

    private JsonObject login(JsonObject b) {
        JsonObject u = null;
        for (JsonElement e : list(db, "usuarios"))
            if (s(e.getAsJsonObject(), "correo").equalsIgnoreCase(s(b, "user").trim())) u = e.getAsJsonObject();
        if (u == null || !s(u, "clave").equals(s(b, "pass")))
            return obj("username", "", "apellido", "", "elefono", "", "userid", "", "error", true,
                    "mensaje", "Correo o clave incorrectos", "estado", "", "servicioid", "");
        JsonObject active = active(s(u, "id"));
        return obj("username", s(u, "nombre"), "apellido", s(u, "apellido"), "elefono", s(u, "telefono"),
                "userid", s(u, "id"), "error", false, "mensaje", "Bienvenido(a) " + s(u, "nombre"),
                "estado", s(active, "estado"), "servicioid", s(active, "idservicio"));
    }

    /** Form body "correo=<e-mail already url-encoded by the app>", decoded once. */
    private JsonObject newPassword(String raw) {
        String correo = "";
        for (String pair : raw.split("&"))
            if (pair.startsWith("correo=")) correo = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8).trim();
        for (JsonElement e : list(db, "usuarios"))
            if (s(e.getAsJsonObject(), "correo").equalsIgnoreCase(correo))
                return obj("error", "0", "mensaje", "Hemos enviado una nueva clave a su correo " + correo);
        return obj("error", "1", "mensaje", "El correo " + correo + " no se encuentra registrado");
    }

    private JsonObject getUser(String id) {
        JsonObject u = user(id);
        if (u == null) return obj("error", true, "mensaje", "Usuario no encontrado");
        return obj("error", false, "mensaje", "", "nombre", s(u, "nombre"), "apellido", s(u, "apellido"),
                "telefono", s(u, "telefono"), "correo", s(u, "correo"));
    }

    private JsonObject updateUser(String id, JsonObject b) {
        JsonObject u = user(id);
        if (u == null) return obj("error", "1", "mensaje", "Usuario no encontrado");
        for (String k : new String[]{"nombre", "apellido", "telefono"})
            if (b.has(k) && !b.get(k).isJsonNull()) u.addProperty(k, s(b, k).trim());
        return obj("error", "0", "mensaje", "Sus datos fueron actualizados");
    }

    //endregion

    //region Services

    /** Standard order: text fields come URL-encoded (UTF-8), "undefine" for an empty one. */
    private JsonObject insertService(JsonObject b) {
        JsonObject u = user(s(b, "userid"));
        if (u == null) return obj("error", true, "mensaje", "Usuario no encontrado", "idservicio", "");
        String referencia = s(b, "referencia");
        // With calls allowed the app appends "-Y-" after encoding the reference.
        boolean llamada = referencia.endsWith("-Y-");
        if (llamada) referencia = referencia.substring(0, referencia.length() - 3);
        JsonObject s = newService(s(u, "id"), undefine(s(b, "direccion")), undefine(s(b, "zona")), undefine(referencia),
                s(b, "latitud"), s(b, "longitud"));
        s.addProperty("autorizallamada", llamada ? "Y" : "N");
        s.addProperty("tipocar", s(b, "tipocar"));
        if ("Y".equals(s(b, "guardardireccion")))
            list(u, "direcciones").add(obj("id", String.valueOf(nextAddress++), "user_id", s(u, "id"),
                    "direccion", s(s, "direccion"), "calle", undefine(s(b, "calle")), "numero", undefine(s(b, "num")),
                    "block", undefine(s(b, "block")), "dpto", undefine(s(b, "dpto")), "zona", s(s, "zona"),
                    "referencia", s(s, "referencia"), "latitud", s(s, "latitud"), "longitud", s(s, "longitud"),
                    "radBlock", "", "radCalle", "", "radLote", "", "created", now()));
        return obj("error", false, "mensaje", "Su servicio fue registrado, buscamos una unidad para", "idservicio", s(s, "idservicio"));
    }

    /** Company order: idcliente is "<userid>_", text fields URL-encoded (UTF-8), empty ones empty. */
    private JsonObject insertCompanyService(JsonObject b) {
        String idcliente = s(b, "idcliente");
        JsonObject u = user(idcliente.endsWith("_") ? idcliente.substring(0, idcliente.length() - 1) : idcliente);
        if (u == null) return obj("idservicio", "", "mensaje", "Usuario no encontrado", "error", true);
        JsonObject empresa = find(list(u, "empresas"), "idcliente_webusuario", s(b, "idcliente_webusuario"));
        if (empresa == null) return obj("idservicio", "", "mensaje", "La empresa no está habilitada para el usuario", "error", true);
        JsonObject centro = find(list(empresa, "centrocostos"), "idcentrocostos", s(b, "idcliente_webcc"));
        if (centro == null) return obj("idservicio", "", "mensaje", "Centro de costos no válido", "error", true);
        JsonObject s = newService(s(u, "id"), decode(s(b, "dir_recojo")), decode(s(b, "zona")), decode(s(b, "nota")),
                s(b, "latitud_cliente"), s(b, "longitud_cliente"));
        s.addProperty("idserviciogen", "G" + s(s, "idservicio"));
        s.addProperty("empresa", s(empresa, "empresa"));
        s.addProperty("centrocostos", s(centro, "centrocostos"));
        s.addProperty("motivo", decode(s(b, "motivo")));
        s.addProperty("destino", decode(s(b, "destino")));
        s.addProperty("porhoras", s(b, "porhoras"));
        return obj("idservicio", s(s, "idserviciogen"), "mensaje", "Servicio de " + s(empresa, "empresa") + " registrado para", "error", false);
    }

    private JsonObject newService(String user, String direccion, String zona, String referencia, String lat, String lng) {
        JsonObject s = obj("idservicio", String.valueOf(nextService++), "idserviciogen", "", "user", user,
                "direccion", direccion, "zona", zona, "referencia", referencia, "latitud", lat, "longitud", lng,
                "fecha", now(), "estado", "00", "estadoservicio", "00", "movil", "");
        list(db, "servicios").add(s);
        return s;
    }

    private JsonObject clientService(JsonObject s) {
        return s == null ? obj("error", true, "mensaje", "No se encontró el servicio") : serviceJson(s);
    }

    private JsonObject activeService(String userId) {
        JsonObject s = active(userId);
        return s == null ? obj("error", true, "mensaje", "No tiene servicios activos") : serviceJson(s);
    }

    /** Keys of ServicioClienteResponse (a superset of ServicioActivoResponse's). */
    private JsonObject serviceJson(JsonObject s) {
        JsonObject d = driver(s(s, "movil"));
        return obj("idservicio", s(s, "idservicio"), "estado", s(s, "estado"), "estadoservicio", s(s, "estadoservicio"),
                "fecha", s(s, "fecha"), "direccion", s(s, "direccion"), "referencia", s(s, "referencia"),
                "latitud", s(s, "latitud"), "longitud", s(s, "longitud"), "user", s(s, "user"),
                "telefono", s(user(s(s, "user")), "telefono"), "nombre", s(d, "nombre"), "dni", s(d, "dni"),
                "numero", s(d, "movil"), "placa", s(d, "placa"), "marca", s(d, "marca"), "modelo", s(d, "modelo"),
                "color", s(d, "color"), "foto", s(d, "foto"), "telefono_driver", s(d, "telefono"),
                "error", false, "mensaje", "Servicio " + s(s, "idservicio"));
    }

    /** Cancellable until the trip starts; an already cancelled one still lets the app leave. */
    private JsonObject cancel(JsonObject s) {
        if (s == null) return obj("desconectar", false, "estado", "", "idserviciogen", "", "mensaje", "No se encontró el servicio");
        String st = s(s, "estado") + s(s, "estadoservicio");
        boolean ok = st.equals("0000") || st.equals("0101") || st.equals("0909") || st.equals("0404");
        if (ok) setState(s, "04", "04");
        return obj("desconectar", ok, "estado", s(s, "estado"), "idserviciogen", s(s, "idserviciogen"),
                "mensaje", ok ? "Su servicio fue cancelado" : "El servicio ya no puede cancelarse");
    }

    private JsonObject finish(JsonObject s, JsonObject b) {
        if (s == null) return obj("error", "1", "mensaje", "No se encontró el servicio");
        if (!(s(s, "estado") + s(s, "estadoservicio")).equals("0907")) return obj("error", "1", "mensaje", "El servicio aún no ha terminado");
        s.addProperty("calificacion", b.has("calificacion") ? b.get("calificacion").getAsInt() : 0);
        s.addProperty("comentario", s(b, "comentario"));
        setState(s, "07", "07");
        return obj("error", "0", "mensaje", "Gracias por calificar su servicio");
    }

    /** ClaseServicio items, newest first; estado is the code getStateName shows ("02"/"09"/"07" while at "09"). */
    private JsonObject services(String userId) {
        JsonArray out = new JsonArray();
        JsonArray all = list(db, "servicios");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (!s(s, "user").equals(userId)) continue;
            JsonObject d = driver(s(s, "movil"));
            String estado = s(s, "estado").equals("09") ? s(s, "estadoservicio") : s(s, "estado");
            JsonObject item = obj("direccion", s(s, "direccion"), "estado", estado, "zona", s(s, "zona"),
                    "hora", s(s, "fecha"), "fecha", s(s, "fecha"), "foto", s(d, "foto"), "marca", s(d, "marca"),
                    "modelo", s(d, "modelo"), "conductor", s(d, "nombre"), "placa", s(d, "placa"),
                    "color", s(d, "color"), "movil", s(d, "movil"));
            out.add(item);
        }
        return obj("registros", String.valueOf(out.size()), "servicio", out);
    }

    private JsonObject location(String movil) {
        JsonObject d = driver(movil);
        if (d == null) return obj("error", "1", "mensaje", "Unidad no encontrada");
        return obj("conductor", obj("latitud", s(d, "latitud"), "longitud", s(d, "longitud")), "error", "0", "mensaje", "");
    }

    //endregion

    //region Addresses and companies

    private JsonObject addresses(String userId) {
        JsonObject u = user(userId);
        JsonArray dirs = u == null ? new JsonArray() : list(u, "direcciones");
        return obj("registros", dirs.size(), "error", u == null, "mensaje", u == null ? "Usuario no encontrado" : "", "direccion", dirs);
    }

    private JsonObject deleteAddress(String id) {
        for (JsonElement u : list(db, "usuarios")) {
            JsonArray dirs = list(u.getAsJsonObject(), "direcciones");
            JsonObject d = find(dirs, "id", id);
            if (d != null) {
                dirs.remove(d);
                return obj("error", "0", "mensaje", "Dirección eliminada");
            }
        }
        return obj("error", "1", "mensaje", "No se encontró la dirección");
    }

    private JsonObject companies(String userId) {
        JsonArray out = new JsonArray();
        JsonObject u = user(userId);
        if (u != null)
            for (JsonElement e : list(u, "empresas")) {
                JsonObject c = e.getAsJsonObject();
                out.add(obj("empresa", s(c, "empresa"), "idcliente", s(c, "idcliente"), "idcliente_web", s(c, "idcliente_web"),
                        "idcliente_webusuario", s(c, "idcliente_webusuario"), "modoservicio", s(c, "modoservicio")));
            }
        return obj("count", String.valueOf(out.size()), "empresas", out);
    }

    private JsonObject costCenters(String idClienteWeb, String idClienteWebUsuario) {
        JsonArray out = new JsonArray();
        for (JsonElement u : list(db, "usuarios"))
            for (JsonElement e : list(u.getAsJsonObject(), "empresas")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "idcliente_web").equals(idClienteWeb) && s(c, "idcliente_webusuario").equals(idClienteWebUsuario))
                    out.addAll(list(c, "centrocostos"));
            }
        return obj("count", String.valueOf(out.size()), "centrocostos", out);
    }

    //endregion

    //region Wallet

    /** PuntosResponse holds one record (the user's app points and the points with the user's company), or an array of several. */
    private JsonObject points(String userId) {
        JsonObject u = user(userId);
        if (u == null) return obj("count", "0", "error", "1", "mensaje", "Usuario no encontrado");
        JsonElement p = u.get("puntos");
        return p == null ? obj("count", "0", "error", "0", "mensaje", "Sin puntos")
                : obj("puntos", p, "count", p.isJsonArray() ? String.valueOf(p.getAsJsonArray().size()) : "1", "error", "0", "mensaje", "");
    }

    private JsonObject lastMovement(String userId) {
        JsonObject u = user(userId);
        JsonArray movs = u == null ? new JsonArray() : list(u, "movimientos");
        if (movs.size() == 0) return obj("count", "0", "error", u == null ? "1" : "0", "mensaje", "Sin movimientos");
        int ganados = 0, usados = 0;
        for (JsonElement e : movs) {
            int pts = num(s(e.getAsJsonObject(), "puntos"));
            if (s(e.getAsJsonObject(), "tipo").equals("G")) ganados += pts; else usados += pts;
        }
        JsonObject last = movs.get(movs.size() - 1).getAsJsonObject();
        JsonObject p = u.getAsJsonObject("puntos");
        int disponible = num(s(p, "ptos_app")) + num(s(p, "ptos_emp"));
        return obj("movimiento", obj("usados", String.valueOf(usados), "ultimopuntaje", s(last, "puntos"),
                "detallemalla", s(last, "detalle"), "disponible", String.valueOf(disponible), "ganados", String.valueOf(ganados)),
                "count", "1", "mensaje", "", "error", "0");
    }

    private JsonObject walletCompanies() {
        JsonArray emp = list(db, "billetera");
        return obj("count", String.valueOf(emp.size()), "emp", emp, "error", "0", "mensaje", "");
    }

    private JsonObject walletStatus(String userId) {
        JsonObject u = user(userId);
        JsonArray estados = u == null ? new JsonArray() : list(u, "envios");
        return obj("count", String.valueOf(estados.size()), "estados", estados, "error", u == null ? "1" : "0",
                "mensaje", u == null ? "Usuario no encontrado" : "");
    }

    /** tipopunto "0" spends app points, "1" the company points; the transfer waits as estado "0" (POR CONFIRMAR). */
    private JsonObject sendPoints(JsonObject b) {
        JsonObject u = user(s(b, "idcliente"));
        JsonObject p = u == null ? null : u.getAsJsonObject("puntos");
        JsonObject local = find(list(db, "billetera"), "tm_cliente_malla_local", s(b, "tm_idcliente_malla_local"));
        int puntos = num(s(b, "puntos"));
        String tipo = s(b, "tipopunto");
        if (p == null || local == null || puntos < 1 || !(tipo.equals("0") || tipo.equals("1"))
                || (tipo.equals("1") && !s(p, "idcliente_webusuario").equals(s(b, "idcliente_webusuario"))))
            return obj("count", "0", "error", "1", "mensaje", "Solicitud de puntos no válida");
        String key = tipo.equals("0") ? "ptos_app" : "ptos_emp";
        int saldo = num(s(p, key));
        if (puntos > saldo)
            return obj("count", "1", "malla", obj("estado", "1", "mensaje", "No tiene puntos suficientes (" + saldo + ")"), "error", "0", "mensaje", "");
        p.addProperty(key, String.valueOf(saldo - puntos));
        list(u, "envios").add(obj("estado", "0", "fecha_envio", now(), "idcliente", s(u, "id"),
                "idcliente_web", tipo.equals("0") ? "0" : s(p, "idcliente_web"), "idcliente_webusuario", s(b, "idcliente_webusuario"),
                "nombre", s(local, "nombre"), "ptos_app", tipo.equals("0") ? String.valueOf(puntos) : "0",
                "ptos_emp", tipo.equals("1") ? String.valueOf(puntos) : "0"));
        list(u, "movimientos").add(obj("tipo", "U", "puntos", String.valueOf(puntos),
                "detalle", "Canje en " + s(local, "nombre"), "fecha", now()));
        return obj("count", "1", "malla", obj("estado", "0", "mensaje", "Se enviaron " + puntos + " puntos a " + s(local, "nombre")),
                "error", "0", "mensaje", "");
    }

    //endregion

    //region Dispatch side (called by tests and runs, not over HTTP)

    /** Gives the waiting service (by idservicio or idserviciogen) the first free seed driver: "01". */
    public synchronized void assign(String idServicio) {
        JsonObject s = require(idServicio, "0000");
        for (JsonElement e : list(db, "conductores")) {
            String movil = s(e.getAsJsonObject(), "movil");
            boolean busy = false;
            for (JsonElement o : list(db, "servicios"))
                busy |= movil.equals(s(o.getAsJsonObject(), "movil")) && isActive(o.getAsJsonObject());
            if (!busy) {
                s.addProperty("movil", movil);
                setState(s, "01", "01");
                return;
            }
        }
        throw new IllegalStateException("No hay unidades libres");
    }

    /** The driver is at the pickup point: "09"/"09"; the vehicle moves there. */
    public synchronized void arrive(String idServicio) {
        JsonObject s = require(idServicio, "0101");
        JsonObject d = driver(s(s, "movil"));
        d.addProperty("latitud", s(s, "latitud"));
        d.addProperty("longitud", s(s, "longitud"));
        setState(s, "09", "09");
    }

    /** The passenger is on board: "09"/"02". */
    public synchronized void startTrip(String idServicio) {
        setState(require(idServicio, "0909"), "09", "02");
    }

    /** The trip is over, waiting for the rating (finalizarandroid): "09"/"07". */
    public synchronized void endTrip(String idServicio) {
        setState(require(idServicio, "0902"), "09", "07");
    }

    public synchronized void moveVehicle(String movil, double lat, double lng) {
        JsonObject d = driver(movil);
        if (d == null) throw new IllegalArgumentException("Unidad no encontrada: " + movil);
        d.addProperty("latitud", String.valueOf(lat));
        d.addProperty("longitud", String.valueOf(lng));
    }

    private JsonObject require(String id, String state) {
        JsonObject s = service("idservicio", id);
        if (s == null) s = service("idserviciogen", id);
        if (s == null) throw new IllegalArgumentException("Servicio no encontrado: " + id);
        if (!(s(s, "estado") + s(s, "estadoservicio")).equals(state))
            throw new IllegalStateException("Servicio " + id + " en estado " + s(s, "estado") + "/" + s(s, "estadoservicio"));
        return s;
    }

    //endregion

    //region Data helpers

    private static boolean isActive(JsonObject s) {
        return Arrays.asList("00", "01", "09").contains(s(s, "estado"));
    }

    /** The user's latest service that is not closed or cancelled, or null. */
    private JsonObject active(String userId) {
        JsonObject found = null;
        for (JsonElement e : list(db, "servicios"))
            if (s(e.getAsJsonObject(), "user").equals(userId) && isActive(e.getAsJsonObject())) found = e.getAsJsonObject();
        return found;
    }

    private static void setState(JsonObject s, String estado, String estadoservicio) {
        s.addProperty("estado", estado);
        s.addProperty("estadoservicio", estadoservicio);
    }

    private JsonObject user(String id) {
        return find(list(db, "usuarios"), "id", id);
    }

    private JsonObject driver(String movil) {
        return movil.isEmpty() ? null : find(list(db, "conductores"), "movil", movil);
    }

    private JsonObject service(String key, String id) {
        return id.isEmpty() ? null : find(list(db, "servicios"), key, id);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    private static String undefine(String v) {
        return v.equals("undefine") ? "" : decode(v);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    private static JsonObject readResource(String name) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("Falta el recurso " + name);
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    //endregion
}
