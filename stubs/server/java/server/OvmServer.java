// Stand-in for the company's two servers, which can't be reached from here: the token server
// (retrofit/IAuthAPI: connect/..., api/Account/...) and the service server (retrofit/APIInterface:
// WAPI_...). One local HTTP server answers both base URLs from its own state, loaded from
// stubs/server/seed.json. Mail is appended to an outbox file; the card gateway is a plain stand-in
// that declines unless a test calls setPaymentsApproved(true).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request runs one at a time through the synchronized handle, which drops the connection
 * when the query holds the text given to cortar, authorises the call by its bearer token and sends
 * it to the handler for its method and path. All state lives in memory: the JSON tree read from
 * the seed and the map of issued tokens. Nothing is written back to the seed, so registrations,
 * payments, complaints and tokens are lost when the server stops, and each start begins again from
 * the seed.
 */
public class OvmServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long REFRESH_SECONDS = 30L * 24 * 3600;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter PERIODO = DateTimeFormatter.ofPattern("MM-yyyy");
    private static final String[] MEDIDAS = {"Activa", "Punta", "Valle", "Resto"};
    private static final String DENEGADO = "Se ha denegado la autorización para esta solicitud.";
    private static final String NO_ASOCIADO = "El contrato no está asociado a su cuenta.";
    private static final String CODIGO_INVALIDO = "El código de confirmación no es válido.";

    private static volatile boolean paymentsApproved;
    private volatile String cortado = "";

    private final HttpServer http;
    private final File dir;
    private final File outbox;
    private final JsonObject db;
    private final Map<String, Token> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** An issued token: kind "access" (user null for a device token) or "refresh". */
    private static final class Token {
        String kind;
        String user;
        long expires;
        String pair;
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static final class Req {
        final String method;
        final String path;
        final String auth;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        String user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            auth = ex.getRequestHeaders().getFirst("Authorization");
            parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (!body.trim().isEmpty()) {
                JsonElement e = new JsonParser().parse(body);
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** Query or form field, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** Top-level field of the JSON body, trimmed; "" when absent or null. */
        String j(String name) {
            return str(json, name).trim();
        }
    }

    private OvmServer(int port) throws IOException {
        File seed = new File(System.getProperty("ovm.seed", "stubs/server/seed.json")).getAbsoluteFile();
        dir = seed.getParentFile();
        outbox = new File(System.getProperty("ovm.outbox", "target/outbox.txt")).getAbsoluteFile();
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement c : db.getAsJsonArray("contratos")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("facturas")) {
                JsonObject f = e.getAsJsonObject();
                f.addProperty("saldo", f.get("pagada").getAsBoolean() ? "0.00" : str(f, "importe"));
            }
        }
        db.add("hallazgos", new JsonArray());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Loads the seed and starts listening on 127.0.0.1 (port 0: a free one). */
    public static OvmServer start(int port) throws IOException {
        return new OvmServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The card gateway stand-in declines every payment until a test sets this to true. */
    public static void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** Requests whose query holds this text (e.g. "NC=3001003") get no answer: the connection drops. */
    public void cortar(String consulta) {
        cortado = consulta;
    }

    /** The push id the account's phone registered with RegistrarIdTelefono, or "". */
    public synchronized String androidId(String email) {
        return str(cuenta(email), "androidId");
    }

    /** The network-damage reports stored so far (Hallazgo/AgregarNuevo), for a test to read. */
    public synchronized JsonArray hallazgos() {
        return db.getAsJsonArray("hallazgos").deepCopy();
    }

    public static void main(String[] args) throws Exception {
        OvmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("OvmServer listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (!cortado.isEmpty() && String.valueOf(ex.getRequestURI().getRawQuery()).contains(cortado)) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (RuntimeException e) {
            reply = message(400, "Solicitud no válida: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + reply.status);
    }

    // "any": a valid device or user token, as the app sends with getDeviceAuthRequest;
    // "user": a valid user token, as it sends with getAuthRequest.
    private Reply route(Req r) {
        if (r.method.equals("GET") && r.path.startsWith("/img/")) return image(r.path.substring(5));
        switch (r.method + " " + r.path) {
            case "POST /connect/token": return token(r);
            case "POST /connect/revocation": return revoke(r);
            case "POST /api/Account/RegisterOvm": return any(r) ? register(r) : denied();
            case "POST /api/Account/EnviarCorreoConfirmacion": return any(r) ? sendCode(r) : denied();
            case "POST /api/Account/ValidarCodigoConfirmacion": return any(r) ? checkCode(r) : denied();
            case "POST /api/Account/SetPassword": return any(r) ? setPassword(r, true) : denied();
            case "POST /WAPI_OVM_CORE/api/Account/SetPassword": return setPassword(r, false);
            case "POST /WAPI_OVM_CORE/api/Account/RegistrarIdTelefono": return user(r) ? registrarId(r) : denied();
            case "GET /WAPI_OVM_CORE/api/ContratoCorreo/ObtenerActivosPorCorreo": return user(r) ? contratos(r) : denied();
            case "POST /WAPI_OVM_CORE/api/ContratoCorreo/InsertarNuevo": return user(r) ? nuevoContrato(r) : denied();
            case "PUT /WAPI_OVM_CORE/api/ContratoCorreo/ActualizarFavorito": return user(r) ? favorito(r) : denied();
            case "PUT /WAPI_OVM_CORE/api/ContratoCorreo/ActualizarActivo": return user(r) ? activo(r) : denied();
            case "GET /WAPI_OVM_CORE/api/ValidarNis/get": return user(r) ? validarNis(r) : denied();
            case "GET /WAPI_OVM_CORE/api/DatosCliente": return user(r) ? datosCliente(r) : denied();
            case "PUT /WAPI_OVM_CORE/api/DatosCliente": return user(r) ? actualizarDatos(r) : denied();
            case "GET /WAPI_OVM_CORE/api/EstadoEfactura": return user(r) ? estadoFactura(r) : denied();
            case "PUT /WAPI_OVM_CORE/api/EstadoEfactura": return user(r) ? actualizarEstado(r) : denied();
            case "GET /WAPI_OVM_CORE/api/ConsultaSaldo/ObtenerSaldoReal": return user(r) ? saldoReal(r) : denied();
            case "GET /WAPI_OVM_CORE/api/HistorialConsumos": return user(r) ? historial(r) : denied();
            case "POST /WAPI_OVM_CORE/api/Pagos/RealizarPago": return user(r) ? pagar(r) : denied();
            case "POST /WAPI_OVM_CORE/api/EnvioDocumentos/SolicitarMOD": return user(r) ? copiaFactura(r) : denied();
            case "GET /WAPI_OVM_COREovm/api/MotivoCategoria/obtenerMotivoCategoria": return ok(activos("motivos"));
            case "GET /WAPI_OVM_COREovm/api/MotivoCategoria/obtenerMotivoCategoriaDos": return user(r) ? complementos(r) : denied();
            case "POST /WAPI_OVM_CORE/api/Incidencia": return user(r) ? crearReclamo(r) : denied();
            case "GET /WAPI_OVM_CORE/api/ContratoReclamo/obtenerActivosPorContrato": return user(r) ? reclamos(r) : denied();
            case "GET /WAPI_OVM_CORE/api/Incidencia/get": return user(r) ? reclamo(r) : denied();
            case "GET /WAPI_OVM_CORE/api/InterrupcionProgramada/ObtenerActivas": return any(r) ? interrupciones() : denied();
            case "GET /WAPI_GHR_CORE/api/TipoHallazgo/ObtenerActivosParaClientes": return ok(activos("tiposHallazgo"));
            case "PUT /WAPI_GHR_CORE/api/Hallazgo/AgregarNuevo": return hallazgo(r);
            case "GET /WAPI_OVM_CORE/api/agencias/obtenerAgencias": return any(r) ? conImagen(activos("agencias")) : denied();
            case "GET /WAPI_OVM_CORE/api/PuntosPago/obtenerPuntosPagoTodo": return any(r) ? conImagen(db.getAsJsonArray("puntosPago")) : denied();
            default: return message(404, "No se encontró el recurso " + r.path);
        }
    }

    // ---- tokens

    private boolean any(Req r) {
        return bearer(r, false);
    }

    private boolean user(Req r) {
        return bearer(r, true);
    }

    private boolean bearer(Req r, boolean userToken) {
        String a = r.auth == null ? "" : r.auth.trim();
        if (!a.regionMatches(true, 0, "Bearer ", 0, 7)) return false;
        Token t = tokens.get(a.substring(7).trim());
        if (t == null || !t.kind.equals("access") || t.expires < System.currentTimeMillis()) return false;
        if (userToken && t.user == null) return false;
        r.user = t.user;
        return true;
    }

    private boolean clientOk(Req r) {
        JsonObject c = db.getAsJsonObject("cliente");
        return r.p("client_id").equals(str(c, "CLIENT_ID")) && r.p("client_secret").equals(str(c, "CLIENT_SECRET"));
    }

    private Reply token(Req r) {
        if (!clientOk(r)) return oauthError("invalid_client", "invalid_client");
        System.out.println("grant_type=" + r.p("grant_type") + " " + r.p("username"));
        switch (r.p("grant_type")) {
            case "client_credentials":
                return issue(null, false);
            case "password":
                JsonObject a = cuenta(r.p("username"));
                if (a == null || !str(a, "password").equals(r.p("password"))) {
                    return oauthError("invalid_grant", "invalid_username_or_password");
                }
                if (!a.get("confirmada").getAsBoolean()) {
                    mailCode(a);
                    return oauthError("invalid_grant", "La cuenta " + str(a, "email") + " no ha sido confirmada.");
                }
                return issue(str(a, "email"), true);
            case "refresh_token":
                Token t = tokens.get(r.p("refresh_token"));
                if (t == null || !t.kind.equals("refresh") || t.expires < System.currentTimeMillis()) {
                    return oauthError("invalid_grant", "invalid_refresh_token");
                }
                tokens.remove(r.p("refresh_token"));
                return issue(t.user, true);
            default:
                return oauthError("unsupported_grant_type", "unsupported_grant_type");
        }
    }

    private Reply issue(String user, boolean withRefresh) {
        int seconds = Integer.getInteger("ovm.tokenSeconds", 3600);
        JsonObject o = new JsonObject();
        String access = newToken("access", user, seconds);
        o.addProperty("access_token", access);
        o.addProperty("expires_in", seconds);
        o.addProperty("token_type", "Bearer");
        if (withRefresh) {
            String refresh = newToken("refresh", user, REFRESH_SECONDS);
            tokens.get(access).pair = refresh;
            tokens.get(refresh).pair = access;
            o.addProperty("refresh_token", refresh);
        }
        return ok(o);
    }

    private String newToken(String kind, String user, long seconds) {
        Token t = new Token();
        t.kind = kind;
        t.user = user;
        t.expires = System.currentTimeMillis() + seconds * 1000;
        String value = new BigInteger(160, random).toString(32);
        tokens.put(value, t);
        return value;
    }

    /** Revokes the token given and the one issued with it (a refresh token's access token). */
    private Reply revoke(Req r) {
        if (!clientOk(r)) return oauthError("invalid_client", "invalid_client");
        Token t = tokens.remove(r.p("token"));
        if (t != null && t.pair != null) tokens.remove(t.pair);
        return empty();
    }

    // ---- accounts

    private JsonObject cuenta(String email) {
        for (JsonElement e : db.getAsJsonArray("cuentas")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** {field, message} of the first fault of a new password, or null; field "" is the password's own. */
    private static String[] passwordError(String password, String confirm) {
        if (password.length() < 6) return new String[]{"", "La contraseña debe tener al menos 6 caracteres."};
        if (!password.equals(confirm)) return new String[]{"ConfirmPassword", "La contraseña y su confirmación no coinciden."};
        return null;
    }

    private static void fieldError(JsonObject errors, String field, String text) {
        JsonArray list = new JsonArray();
        list.add(text);
        errors.add(field, list);
    }

    private Reply register(Req r) {
        String email = r.p("Email").toLowerCase();
        JsonObject errors = new JsonObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fieldError(errors, "Email", "El correo electrónico no es válido.");
        else if (cuenta(email) != null) fieldError(errors, "Email", "El correo " + email + " ya está registrado.");
        String[] pe = passwordError(r.p("Password"), r.p("ConfirmPassword"));
        if (pe != null) fieldError(errors, pe[0].isEmpty() ? "Password" : pe[0], pe[1]);
        if (errors.size() > 0) return json(400, errors);
        JsonObject a = new JsonObject();
        a.addProperty("email", email);
        a.addProperty("password", r.p("Password"));
        a.addProperty("confirmada", false);
        a.add("contratos", new JsonArray());
        db.getAsJsonArray("cuentas").add(a);
        return empty();
    }

    private Reply sendCode(Req r) {
        JsonObject a = cuenta(r.p("Email"));
        if (a == null) return text(400, "No existe una cuenta registrada con el correo " + r.p("Email") + ".");
        mailCode(a);
        return empty();
    }

    private void mailCode(JsonObject a) {
        String code = String.format("%06d", random.nextInt(1000000));
        a.addProperty("codigo", code);
        mail(str(a, "email"), "Código de confirmación", "Su código de confirmación es: " + code);
    }

    private Reply checkCode(Req r) {
        JsonObject a = cuenta(r.p("Email"));
        if (a == null || !a.has("codigo") || !str(a, "codigo").equals(r.p("Codigo"))) return text(400, CODIGO_INVALIDO);
        a.addProperty("confirmada", true);
        return empty();
    }

    /** api/Account/SetPassword checks the mailed code; the WAPI one checks ClientId instead. */
    private Reply setPassword(Req r, boolean withCode) {
        if (!withCode && !r.p("ClientId").equals(str(db.getAsJsonObject("cliente"), "CLIENTE_ID"))) {
            return text(400, "El cliente no es válido.");
        }
        JsonObject a = cuenta(r.p("Email"));
        if (a == null) return text(400, "No existe una cuenta registrada con el correo " + r.p("Email") + ".");
        if (withCode && (!a.has("codigo") || !str(a, "codigo").equals(r.p("Codigo")))) return text(400, CODIGO_INVALIDO);
        String[] pe = passwordError(r.p("NewPassword"), r.p("ConfirmPassword"));
        if (pe != null && !withCode) return text(400, pe[1]);
        if (pe != null) {
            JsonObject errors = new JsonObject();
            fieldError(errors, pe[0].isEmpty() ? "NewPassword" : pe[0], pe[1]);
            return json(400, errors);
        }
        a.addProperty("password", r.p("NewPassword"));
        a.remove("codigo");
        return empty();
    }

    private Reply registrarId(Req r) {
        if (!r.j("EMAIL").equalsIgnoreCase(r.user)) return denied();
        cuenta(r.user).addProperty("androidId", r.j("ANDROIDID"));
        return empty();
    }

    private void mail(String to, String subject, String text) {
        outbox.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(outbox, true), StandardCharsets.UTF_8)) {
            w.write("To: " + to + "\nSubject: " + subject + "\n" + text + "\n.\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- contracts of an account

    private JsonObject contrato(String numero) {
        for (JsonElement e : db.getAsJsonArray("contratos")) {
            if (str(e.getAsJsonObject(), "numero").equals(numero)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The account's link to a contract, active or not. */
    private static JsonObject enlace(JsonObject cuenta, String numero) {
        for (JsonElement e : cuenta.getAsJsonArray("contratos")) {
            if (str(e.getAsJsonObject(), "CONTRATO").equals(numero)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The contract, when it is active in the token user's account. */
    private JsonObject propio(Req r, String numero) {
        JsonObject v = enlace(cuenta(r.user), numero);
        return v != null && "S".equals(str(v, "ACTIVO")) ? contrato(numero) : null;
    }

    private JsonArray contratosActivos(JsonObject cuenta) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cuenta.getAsJsonArray("contratos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (!"S".equals(str(v, "ACTIVO"))) continue;
            v.addProperty("CORREO", str(cuenta, "email"));
            list.add(v);
        }
        return list;
    }

    /** Leaves exactly one favourite among the active contracts: numero, else the current one, else the first. */
    private static void elegirFavorito(JsonObject cuenta, String numero) {
        JsonObject elegido = null;
        JsonObject primero = null;
        for (JsonElement e : cuenta.getAsJsonArray("contratos")) {
            JsonObject v = e.getAsJsonObject();
            if (!"S".equals(str(v, "ACTIVO"))) continue;
            if (primero == null) primero = v;
            boolean es = numero != null ? numero.equals(str(v, "CONTRATO")) : "S".equals(str(v, "FAVORITO"));
            if (es && elegido == null) elegido = v;
        }
        if (elegido == null) elegido = primero;
        for (JsonElement e : cuenta.getAsJsonArray("contratos")) {
            e.getAsJsonObject().addProperty("FAVORITO", e == elegido ? "S" : "N");
        }
    }

    private Reply contratos(Req r) {
        if (!r.p("strCorreo").equalsIgnoreCase(r.user)) return denied();
        return ok(contratosActivos(cuenta(r.user)));
    }

    private Reply nuevoContrato(Req r) {
        if (!r.j("CORREO").equalsIgnoreCase(r.user)) return denied();
        String numero = r.j("CONTRATO");
        JsonObject c = contrato(numero);
        if (c == null) return mensaje("El número de contrato " + numero + " no existe.");
        if (factura(c, r.j("FACTURA")) == null) return mensaje("El número de factura no corresponde al contrato.");
        JsonObject a = cuenta(r.user);
        JsonObject v = enlace(a, numero);
        if (v != null && "S".equals(str(v, "ACTIVO"))) return mensaje("El contrato ya está asociado a su cuenta.");
        if (v == null) {
            v = new JsonObject();
            v.addProperty("CONTRATO", numero);
            a.getAsJsonArray("contratos").add(v);
        }
        v.addProperty("DESCRIPCION", r.j("DESCRIPCION"));
        v.addProperty("FAVORITO", "N");
        v.addProperty("ACTIVO", "S");
        v.addProperty("USUARIO", r.j("USUARIO"));
        elegirFavorito(a, "S".equals(r.j("FAVORITO")) ? numero : null);
        return ok(contratosActivos(a));
    }

    private Reply favorito(Req r) {
        JsonObject a = cuenta(r.user);
        if (propio(r, r.j("CONTRATO")) == null) return message(404, NO_ASOCIADO);
        elegirFavorito(a, r.j("CONTRATO"));
        return ok(contratosActivos(a));
    }

    private Reply activo(Req r) {
        JsonObject a = cuenta(r.user);
        JsonObject v = enlace(a, r.j("CONTRATO"));
        if (v == null) return message(404, NO_ASOCIADO);
        v.addProperty("ACTIVO", "S".equals(r.j("ACTIVO")) ? "S" : "N");
        elegirFavorito(a, null);
        return empty();
    }

    // ---- contract data, balance and bills

    private static JsonObject factura(JsonObject contrato, String numFactura) {
        for (JsonElement e : contrato.getAsJsonArray("facturas")) {
            if (str(e.getAsJsonObject(), "NumFactura").equals(numFactura)) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply validarNis(Req r) {
        JsonObject c = contrato(r.p("NC"));
        JsonObject o = new JsonObject();
        o.addProperty("VaidarNis", c != null && factura(c, r.p("FACTURA")) != null ? "1" : "0");
        return ok(o);
    }

    private Reply datosCliente(Req r) {
        JsonObject c = propio(r, r.p("NC"));
        return c == null ? message(404, NO_ASOCIADO) : ok(c.getAsJsonObject("cliente"));
    }

    private Reply actualizarDatos(Req r) {
        JsonObject c = propio(r, r.j("intContrato"));
        if (c == null) return message(404, NO_ASOCIADO);
        JsonObject d = c.getAsJsonObject("cliente");
        d.addProperty("TelefonoMovil", r.j("intTelefonoMovil"));
        d.addProperty("TelefonoTrabajo", r.j("intTelefonoTrabajo"));
        d.addProperty("TelefonoFijo", r.j("intTelefonoFijo"));
        d.addProperty("Fax", r.j("intFax"));
        d.addProperty("Email", r.j("strEmail"));
        d.addProperty("FechaNacimiento", r.j("strFechaNacimiento"));
        JsonObject sexos = db.getAsJsonObject("sexos");
        if (sexos.has(r.j("strSexo"))) d.addProperty("Sexo", str(sexos, r.j("strSexo")));
        return ok(d);
    }

    private Reply estadoFactura(Req r) {
        JsonObject c = propio(r, r.p("NC"));
        return c == null ? message(404, NO_ASOCIADO) : ok(c.getAsJsonObject("efactura"));
    }

    private Reply actualizarEstado(Req r) {
        JsonObject c = propio(r, r.j("intContrato"));
        if (c == null) return message(404, NO_ASOCIADO);
        String estado = "S".equals(r.j("strEstado")) ? "S" : "N";
        if (estado.equals("S") && !r.j("strEmail").contains("@")) return message(400, "El correo electrónico no es válido.");
        JsonObject e = c.getAsJsonObject("efactura");
        e.addProperty("Estado", estado);
        e.addProperty("Email", r.j("strEmail"));
        return ok(e);
    }

    private static BigDecimal saldo(JsonObject contrato) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonElement e : contrato.getAsJsonArray("facturas")) {
            total = total.add(new BigDecimal(str(e.getAsJsonObject(), "saldo")));
        }
        return total;
    }

    private Reply saldoReal(Req r) {
        JsonObject c = propio(r, r.p("id"));
        JsonObject o = new JsonObject();
        // a refusal in the balance's own shape, which the app's typed call reads
        o.addProperty("CodError", c == null ? "01" : "00");
        o.addProperty("DescError", c == null ? NO_ASOCIADO : "");
        if (c == null) return ok(o);
        o.addProperty("RefDelsur", str(c, "referencia"));
        o.addProperty("Nis", str(c, "numero"));
        o.addProperty("NomCliente", str(c.getAsJsonObject("cliente"), "NombreCompleto"));
        o.addProperty("MontoEnergia", saldo(c).toPlainString());
        o.addProperty("MontoAlcaldia", "0.00");
        o.addProperty("MontoReconexion", "0.00");
        return ok(o);
    }

    /**
     * The bills, oldest first, the last one issued 10 days ago and each earlier one 30 days before
     * the next; due 25 days after issue. Readings add each bill's consumption to lecturaInicial.
     */
    private static List<JsonObject> facturas(JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray fs = c.getAsJsonArray("facturas");
        LocalDate hoy = LocalDate.now();
        long[] lectura = new long[MEDIDAS.length];
        Arrays.fill(lectura, c.get("lecturaInicial").getAsLong());
        for (int i = 0; i < fs.size(); i++) {
            JsonObject f = fs.get(i).getAsJsonObject();
            LocalDate emitida = hoy.minusDays(10 + 30L * (fs.size() - 1 - i));
            LocalDate vence = emitida.plusDays(25);
            BigDecimal saldo = new BigDecimal(str(f, "saldo"));
            String estado = saldo.signum() == 0 ? "Pagada" : hoy.isAfter(vence) ? "Vencida" : "Pendiente";
            JsonObject h = new JsonObject();
            h.addProperty("FechaFactura", fecha(emitida));
            h.addProperty("FechaVencimiento", fecha(vence));
            h.addProperty("NumFactura", str(f, "NumFactura"));
            h.addProperty("NumRangoInterno", "");
            h.addProperty("TipoFactura", "Normal");
            h.addProperty("ImporteFactura", str(f, "importe"));
            h.addProperty("SaldoFactura", saldo.toPlainString());
            h.addProperty("FechaPago", saldo.signum() != 0 ? "" : f.has("fechaPago") ? str(f, "fechaPago") : fecha(emitida.plusDays(12)));
            h.addProperty("FechaLectura", fecha(emitida.minusDays(3)));
            h.addProperty("EdoFactura", estado);
            h.addProperty("ColorBarra", estado.equals("Pagada") ? "#1565C0" : estado.equals("Pendiente") ? "#2E7D32" : "#C62828");
            h.addProperty("NPE", str(f, "NPE"));
            h.addProperty("Terceros", "0.00");
            JsonObject consumo = f.getAsJsonObject("consumo");
            JsonObject lecturas = new JsonObject();
            JsonObject consumos = new JsonObject();
            for (int k = 0; k < MEDIDAS.length; k++) {
                String m = MEDIDAS[k];
                boolean tiene = consumo.has(m);
                long valor = tiene ? consumo.get(m).getAsLong() : 0;
                lectura[k] += valor;
                consumos.addProperty(m, String.valueOf(valor));
                consumos.addProperty("Tiene" + m, tiene ? "S" : "N");
                lecturas.addProperty(m, tiene ? String.valueOf(lectura[k]) : "0");
                lecturas.addProperty("Tiene" + m, tiene ? "S" : "N");
            }
            h.add("Lecturas", lecturas);
            h.add("Consumos", consumos);
            list.add(h);
        }
        return list;
    }

    private Reply historial(Req r) {
        JsonObject c = propio(r, r.p("NC"));
        if (c == null) return mensaje(NO_ASOCIADO);
        JsonObject o = new JsonObject();
        o.add("HistorialConsumo", GSON.toJsonTree(facturas(c)));
        return ok(o);
    }

    /** The contract a payment names, by contract number, reference or a bill's NPE. */
    private JsonObject contratoPagado(JsonObject pago) {
        String[] campos = {path(pago, "datosAuxiliares", "datoAuxiliar1"), path(pago, "datosAuxiliares", "datoAuxiliar2"),
                path(pago, "datosServicio", "conceptoPago"), path(pago, "usuarioCliente")};
        for (String campo : campos) {
            for (JsonElement e : db.getAsJsonArray("contratos")) {
                JsonObject c = e.getAsJsonObject();
                if (campo.isEmpty()) continue;
                if (campo.equals(str(c, "numero")) || campo.equals(str(c, "referencia"))) return c;
                for (JsonElement f : c.getAsJsonArray("facturas")) {
                    if (campo.equals(str(f.getAsJsonObject(), "NPE"))) return c;
                }
            }
        }
        return null;
    }

    private Reply pagar(Req r) {
        JsonObject pago = r.json;
        JsonObject c = contratoPagado(pago);
        String tarjeta = path(pago, "datosMedioPago", "principal", "numeroTarjeta").replace(" ", "");
        BigDecimal monto;
        try {
            monto = new BigDecimal(path(pago, "datosServicio", "monto").replace("$", "").replace(",", "").trim())
                    .setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            monto = null;
        }
        JsonObject o = new JsonObject();
        String codigo;
        String texto;
        if (c == null) {
            codigo = "12";
            texto = "Transacción no válida: no se encontró el contrato a pagar.";
        } else if (monto == null || monto.signum() <= 0 || monto.compareTo(saldo(c)) > 0) {
            codigo = "13";
            texto = "Monto no válido.";
        } else if (tarjeta.isEmpty() || path(pago, "datosMedioPago", "principal", "nombreTarjetahabiente").isEmpty()
                || path(pago, "datosMedioPago", "principal", "fechaExpiracion").isEmpty()
                || path(pago, "datosMedioPago", "principal", "cvv2").isEmpty()) {
            codigo = "14";
            texto = "Datos de la tarjeta incompletos.";
        } else if (!paymentsApproved) {
            codigo = "05";
            texto = "Transacción denegada por el emisor de la tarjeta.";
        } else {
            codigo = "00";
            texto = "Transacción aprobada.";
            BigDecimal resto = monto;
            for (JsonElement e : c.getAsJsonArray("facturas")) {
                JsonObject f = e.getAsJsonObject();
                BigDecimal s = new BigDecimal(str(f, "saldo"));
                BigDecimal parte = s.min(resto);
                if (parte.signum() <= 0) continue;
                resto = resto.subtract(parte);
                f.addProperty("saldo", s.subtract(parte).toPlainString());
                if (parte.compareTo(s) == 0) f.addProperty("fechaPago", LocalDateTime.now().format(ISO));
            }
            int compra = db.has("siguienteCompra") ? db.get("siguienteCompra").getAsInt() : 1;
            db.addProperty("siguienteCompra", compra + 1);
            o.addProperty("numeroReferencia", str(c, "referencia"));
            o.addProperty("numeroPayWay", String.valueOf(100000 + random.nextInt(900000)));
            o.addProperty("numeroCompra", String.valueOf(compra));
            o.addProperty("marcaTarjeta", tarjeta.startsWith("4") ? "VISA" : tarjeta.startsWith("5") ? "MASTERCARD" : "OTRA");
        }
        o.addProperty("codigoRetorno", codigo);
        o.addProperty("mensajeRetorno", texto);
        o.addProperty("terminacionTarjeta", tarjeta.length() > 4 ? tarjeta.substring(tarjeta.length() - 4) : tarjeta);
        o.addProperty("titularTarjeta", path(pago, "datosMedioPago", "principal", "nombreTarjetahabiente"));
        o.addProperty("fechaTransaccion", LocalDateTime.now().format(ISO));
        return ok(o);
    }

    /** Mails the bill of the period asked (MM-yyyy) to each recipient; answers "true" or "false". */
    private Reply copiaFactura(Req r) {
        JsonObject c = propio(r, r.j("CONTRATO"));
        String periodo = r.j("PERIODO");
        JsonObject bill = null;
        for (JsonObject h : c == null ? new ArrayList<JsonObject>() : facturas(c)) {
            if (LocalDate.parse(str(h, "FechaFactura"), ISO).format(PERIODO).equals(periodo)) bill = h;
        }
        if (bill == null || !r.json.has("DESTINATARIOS")) return ok("false");
        for (JsonElement d : r.json.getAsJsonArray("DESTINATARIOS")) {
            mail(str(d.getAsJsonObject(), "EMAIL"), "Copia de factura " + periodo + " - contrato " + str(c, "numero"),
                    "Contrato: " + str(c, "numero") + "\nPeríodo: " + periodo + "\nFactura: " + str(bill, "NumFactura")
                            + "\nFecha de emisión: " + str(bill, "FechaFactura") + "\nTotal: $" + str(bill, "ImporteFactura")
                            + "\nEstado: " + str(bill, "EdoFactura") + "\nNPE: " + str(bill, "NPE"));
        }
        return ok("true");
    }

    // ---- complaints

    private JsonArray activos(String lista) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(lista)) {
            if ("S".equals(str(e.getAsJsonObject(), "ACTIVO"))) list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    private JsonArray complementos(String idMotivo) {
        JsonArray list = new JsonArray();
        for (JsonElement e : activos("complementos")) {
            if (str(e.getAsJsonObject(), "ID_CATEGORIA_UNO").equals(idMotivo)) list.add(e);
        }
        return list;
    }

    private Reply complementos(Req r) {
        return ok(complementos(r.p("strId")));
    }

    private static JsonObject porId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply crearReclamo(Req r) {
        JsonObject c = propio(r, r.j("intContrato"));
        if (c == null) return text(400, NO_ASOCIADO);
        JsonObject motivo = porId(activos("motivos"), r.j("strMotivoCategoria1"));
        if (motivo == null) return text(400, "El motivo no es válido.");
        JsonArray complementos = complementos(str(motivo, "ID"));
        JsonObject complemento = porId(complementos, r.j("strMotivoCategoria2"));
        if (complemento == null && complementos.size() > 0) return text(400, "Seleccione el complemento del motivo.");
        if ("S".equals(str(motivo, "REQUIERE_FACTURA")) && factura(c, r.j("strFactura")) == null) {
            return text(400, "El número de factura no corresponde al contrato.");
        }
        if (r.j("observaciones").isEmpty()) return text(400, "Describa el problema.");
        int numero = db.get("siguienteReclamo").getAsInt();
        db.addProperty("siguienteReclamo", numero + 1);
        String ahora = LocalDateTime.now().format(ISO);
        JsonObject q = new JsonObject();
        q.addProperty("NUMERO_RECLAMO", String.valueOf(numero));
        q.addProperty("CONTRATO", Integer.parseInt(str(c, "numero")));
        q.addProperty("FECHA_INGRESO", ahora);
        q.addProperty("ACTIVO", "S");
        q.addProperty("USUARIO", r.user);
        q.addProperty("Motivo", str(motivo, "DESCRIPCION") + (complemento == null ? "" : " - " + str(complemento, "DESCRIPCION")));
        q.addProperty("DescripcionPeticion", r.j("observaciones"));
        q.addProperty("CodigoEstado", "1");
        q.addProperty("DescripEstado", "Ingresado");
        q.addProperty("FechaUltEstado", ahora);
        q.addProperty("Causa", "");
        q.addProperty("MedioIngreso", "OVM");
        q.addProperty("OficinaComercial", "");
        q.addProperty("TipoSolicitud", str(motivo, "TIPO"));
        q.addProperty("Factura", r.j("strFactura"));
        db.getAsJsonArray("reclamos").add(q);
        JsonObject o = new JsonObject();
        o.addProperty("NumPeticion", String.valueOf(numero));
        return ok(o);
    }

    private Reply reclamos(Req r) {
        if (propio(r, r.p("intContrato")) == null) return message(404, NO_ASOCIADO);
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("reclamos")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "CONTRATO").equals(r.p("intContrato"))) {
                list.add(pick(q, "NUMERO_RECLAMO", "CONTRATO", "FECHA_INGRESO", "ACTIVO", "USUARIO"));
            }
        }
        return ok(list);
    }

    private Reply reclamo(Req r) {
        for (JsonElement e : db.getAsJsonArray("reclamos")) {
            JsonObject q = e.getAsJsonObject();
            if (!str(q, "NUMERO_RECLAMO").equals(r.p("NumPeticion")) || propio(r, str(q, "CONTRATO")) == null) continue;
            JsonObject o = pick(q, "Causa", "CodigoEstado", "DescripEstado", "DescripcionPeticion", "FechaUltEstado",
                    "MedioIngreso", "Motivo", "OficinaComercial");
            o.addProperty("FechaPeticion", str(q, "FECHA_INGRESO"));
            o.addProperty("Nis", str(q, "CONTRATO"));
            return ok(o);
        }
        return message(404, "No se encontró la petición " + r.p("NumPeticion") + ".");
    }

    // ---- outages, network damage, agencies

    private Reply interrupciones() {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("interrupciones")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            int dias = i.remove("enDias").getAsInt();
            if (dias < 0) continue;
            i.addProperty("FECHA_INTERRUPCION", fecha(LocalDate.now().plusDays(dias)));
            list.add(i);
        }
        return ok(list);
    }

    private Reply hallazgo(Req r) {
        JsonObject h = r.json;
        if (r.j("NOMBRE").isEmpty() || r.j("DESCRIPCION").isEmpty()) return message(400, "Faltan el nombre o la descripción.");
        if (!h.has("ID_TIPO") || porId(activos("tiposHallazgo"), r.j("ID_TIPO")) == null) {
            return message(400, "El tipo de hallazgo no es válido.");
        }
        JsonArray rango = db.getAsJsonObject("municipiosPorDepartamento").getAsJsonArray(path(h, "departamento", "ID"));
        String municipio = path(h, "municipio", "ID");
        if (rango == null || municipio.isEmpty() || Integer.parseInt(municipio) < rango.get(0).getAsInt()
                || Integer.parseInt(municipio) > rango.get(1).getAsInt()) {
            return message(400, "El municipio no pertenece al departamento.");
        }
        JsonArray hallazgos = db.getAsJsonArray("hallazgos");
        h.addProperty("ID", hallazgos.size() + 1);
        hallazgos.add(h);
        return empty();
    }

    /** Copies with RUTA_IMAGEN made absolute against this server's base URL. */
    private Reply conImagen(JsonArray items) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("RUTA_IMAGEN", baseUrl() + str(o, "RUTA_IMAGEN"));
            list.add(o);
        }
        return ok(list);
    }

    private Reply image(String name) {
        File f = new File(dir, name);
        if (!name.matches("[\\w.-]+\\.png") || !f.isFile()) return message(404, "No se encontró la imagen " + name);
        try {
            return new Reply(200, Files.readAllBytes(f.toPath()), "image/png");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String path(JsonObject o, String... keys) {
        for (int i = 0; i < keys.length - 1 && o != null; i++) {
            JsonElement e = o.get(keys[i]);
            o = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        return str(o, keys[keys.length - 1]).trim();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k));
        }
        return o;
    }

    private static String fecha(LocalDate d) {
        return d.atStartOfDay().format(ISO);
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Reply ok(Object body) {
        return json(200, body);
    }

    private static Reply empty() {
        return new Reply(200, new byte[0], "text/plain; charset=utf-8");
    }

    private static Reply text(int status, String body) {
        return new Reply(status, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** {"Message": ...}, as retrofit/models/ErrorJson2 reads it. */
    private static Reply message(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return json(status, o);
    }

    /** 200 with {"Error": {"Mensaje": ...}}, the refusal the contract, balance and history callers read. */
    private static Reply mensaje(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("Mensaje", text);
        JsonObject o = new JsonObject();
        o.add("Error", error);
        return ok(o);
    }

    private static Reply denied() {
        return message(401, DENEGADO);
    }

    private static Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(400, o);
    }
}
