// Stand-in for the sign-in (OpenID Connect) server, which can't be had here: a small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver). It serves the discovery document; its authorization
// endpoint signs in [SignInStandInServer.userId] and answers with the redirect to the app, carrying a
// new code and the request's state; its token endpoint issues tokens (unsigned JWTs) for a code it gave
// out (redirect URI, client and PKCE verifier checked) and new ones for a refresh token it knows (each
// with an id token); an unknown, used or expired code or refresh token gets invalid_grant. The app
// reaches it through [SignInStandInConnections]: each request for the sign-in server's https address
// goes to this server, with that address in X-Forwarded-Proto/X-Forwarded-Host, which the documents and
// tokens name as issuer.
// Run it alone with `main` (port from the first argument, else 8088, that of the sign_in_url setting).
package signin

import android.net.Uri
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import net.openid.appauth.connectivity.ConnectionBuilder
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SignInStandInServer private constructor(private val server: HttpServer) {

    /** What a code or refresh token was given out for. */
    data class Grant(
        val issuer: String,
        val clientId: String,
        val userId: String,
        val expiresAt: Long,
        val redirectUri: String? = null,
        val nonce: String? = null,
        val codeChallenge: String? = null,
        val codeChallengeMethod: String? = null,
    )

    /** The account that signs in at the authorization endpoint. */
    @Volatile var userId = "1"

    /** Lifetime of the access tokens issued, in seconds. */
    @Volatile var accessTokenLifetime = 3600L

    /** Codes given out and not used yet. */
    val codes: MutableMap<String, Grant> = ConcurrentHashMap()

    /** Refresh tokens given out; one removed from here is unknown to the server. */
    val refreshTokens: MutableMap<String, Grant> = ConcurrentHashMap()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val issuer = (exchange.requestHeaders.getFirst("X-Forwarded-Proto") ?: "http") + "://" +
            (exchange.requestHeaders.getFirst("X-Forwarded-Host") ?: url.removePrefix("http://"))
        when (exchange.requestURI.path) {
            "/.well-known/openid-configuration" -> respond(exchange, 200, discovery(issuer))
            "/connect/authorize" -> authorize(exchange, issuer, form(exchange.requestURI.rawQuery))
            "/connect/token" -> {
                val params = form(exchange.requestBody.readBytes().decodeToString())
                val (status, body) = when (params["grant_type"]) {
                    "authorization_code" -> exchangeCode(issuer, params)
                    "refresh_token" -> refresh(issuer, params)
                    else -> 400 to error("unsupported_grant_type")
                }
                respond(exchange, status, body)
            }
            else -> exchange.sendResponseHeaders(404, -1)
        }
    }

    private fun discovery(issuer: String) = buildJsonObject {
        put("issuer", issuer)
        put("authorization_endpoint", "$issuer/connect/authorize")
        put("token_endpoint", "$issuer/connect/token")
        put("end_session_endpoint", "$issuer/connect/endsession")
        // jwks_uri and end_session_endpoint are advertised, but answer sends 404 for both paths,
        // while an OpenID Connect provider serves its key set at jwks_uri.
        put("jwks_uri", "$issuer/.well-known/jwks")
        putJsonArray("response_types_supported") { add("code") }
        putJsonArray("subject_types_supported") { add("public") }
        // Only none is listed, and jwt issues tokens with an empty signature part; OpenID Connect
        // Discovery has a provider list RS256 here as well.
        putJsonArray("id_token_signing_alg_values_supported") { add("none") }
    }

    private fun authorize(exchange: HttpExchange, issuer: String, params: Map<String, String>) {
        val redirectUri = params["redirect_uri"]
        val clientId = params["client_id"]
        if (redirectUri == null || clientId == null || params["response_type"] != "code") {
            return respond(exchange, 400, error("invalid_request"))
        }
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(
            issuer, clientId, userId, now() + 600, redirectUri, params["nonce"],
            params["code_challenge"], params["code_challenge_method"],
        )
        val state = params["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()
        exchange.responseHeaders.add("Location", "$redirectUri?code=$code$state")
        exchange.sendResponseHeaders(302, -1)
    }

    private fun exchangeCode(issuer: String, params: Map<String, String>): Pair<Int, JsonObject> {
        val grant = params["code"]?.let { codes.remove(it) }
            ?.takeIf { it.expiresAt > now() && it.issuer == issuer }
            ?.takeIf { it.redirectUri == params["redirect_uri"] && it.clientId == params["client_id"] }
            ?.takeIf { it.codeChallenge == null || it.codeChallenge == challenge(params["code_verifier"], it.codeChallengeMethod) }
            ?: return 400 to error("invalid_grant")
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = Grant(issuer, grant.clientId, grant.userId, now() + 30 * 24 * 3600)
        return 200 to tokens(grant, refreshToken)
    }

    private fun refresh(issuer: String, params: Map<String, String>): Pair<Int, JsonObject> {
        val refreshToken = params["refresh_token"]
        val grant = refreshToken?.let { refreshTokens[it] }
            ?.takeIf { it.expiresAt > now() && it.issuer == issuer && it.clientId == params["client_id"] }
            ?: return 400 to error("invalid_grant")
        return 200 to tokens(grant, refreshToken)
    }

    private fun tokens(grant: Grant, refreshToken: String) = buildJsonObject {
        val issuedAt = now()
        val claims = buildJsonObject {
            put("iss", grant.issuer)
            put("sub", grant.userId)
            put("aud", grant.clientId)
            put("iat", issuedAt)
            put("exp", issuedAt + accessTokenLifetime)
            put("uid", grant.userId)
            grant.nonce?.let { put("nonce", it) }
        }
        put("access_token", jwt(claims))
        put("token_type", "Bearer")
        put("expires_in", accessTokenLifetime)
        put("refresh_token", refreshToken)
        put("id_token", jwt(claims))
    }

    private fun jwt(claims: JsonObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".encodeToByteArray()) + "." +
            encoder.encodeToString(claims.toString().encodeToByteArray()) + "."
    }

    private fun challenge(verifier: String?, method: String?): String? = when {
        verifier == null -> null
        method == "S256" -> Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.encodeToByteArray()))
        else -> verifier
    }

    private fun error(code: String) = buildJsonObject { put("error", code) }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2).map { URLDecoder.decode(it, "UTF-8") }
            key to value
        }

    private fun now() = System.currentTimeMillis() / 1000

    companion object {
        /** Starts a server on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0) = SignInStandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
    }
}

/**
 * The app's connections to the sign-in server (AppAuth's ConnectionBuilder): each goes to the
 * stand-in at [serverUrl], with the same path and query, and the address it was meant for in
 * X-Forwarded-Proto and X-Forwarded-Host.
 */
class SignInStandInConnections(private val serverUrl: String) : ConnectionBuilder {
    /**
     * Unlike AppAuth's DefaultConnectionBuilder, which refuses any uri that is not https, this
     * accepts any scheme and always connects to serverUrl over plain http.
     */
    override fun openConnection(uri: Uri): HttpURLConnection {
        val query = uri.encodedQuery?.let { "?$it" }.orEmpty()
        return (URL(serverUrl.trimEnd('/') + uri.encodedPath.orEmpty() + query).openConnection() as HttpURLConnection).apply {
            setRequestProperty("X-Forwarded-Proto", uri.scheme)
            setRequestProperty("X-Forwarded-Host", uri.encodedAuthority)
        }
    }
}

fun main(args: Array<String>) {
    val server = SignInStandInServer.start(args.firstOrNull()?.toInt() ?: 8088)
    println("sign-in stand-in at ${server.url}")
}
