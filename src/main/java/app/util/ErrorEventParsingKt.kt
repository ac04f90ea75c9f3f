/*
 * Builds an o1_2 error event from a JSON object one field at a time, handing nested objects to
 * helper parsers. Keys read with ?. are optional and become null when absent; the rest are
 * required. A separate function fetches an r_2 view model from a store through xl.q_2 under a
 * fixed key.
 */
package app.util

import androidx.lifecycle.ViewModelStore
import c7.a_2
import gm.v_2
import gm.w_2
import i7.r_2
import i7.s_2
import app.util.bg_2
import app.util.dg
import app.util.eg_2
import app.util.fg_2
import app.util.gg_2
import app.util.hg_2
import app.util.ig_2
import app.util.kf_2
import app.util.kg_2
import app.util.nf_2
import app.util.of_2
import app.util.pg_2
import app.util.sf_2
import app.util.wf_2
import app.util.xf_2
import app.util.zf_2
import zg.f_2
import zg.o1_2

/**
 * @throws JsonParseException if json cannot be parsed to error event.
 */
fun parseErrorEvent(jsonObject: v_2): o1_2 {
    try {
        // Required fields are read without ?., so a null lookup fails here. It is caught below as
        // a NullPointerException and rethrown as w_2.
        val date = jsonObject.r("date").k()
        val application = of_2.b(jsonObject.r("application").i())
        val service = jsonObject.r("service")?.m()
        val version = jsonObject.r("version")?.m()
        val buildVersion = jsonObject.r("build_version")?.m()
        val buildId = jsonObject.r("build_id")?.m()
        val ddtags = jsonObject.r("ddtags")?.m()
        val session = gg_2.a(jsonObject.r("session").i())
        // Picks the f_2 constant whose b equals the string. first throws NoSuchElementException
        // when no constant matches.
        val source = jsonObject.r("source")?.m()?.let { json -> f_2.values().first { it.b == json } }
        val view = hg_2.a(jsonObject.r("view").i())
        val usr = jsonObject.r("usr")?.let { ri.g_2.a(it.i()) }
        val account = jsonObject.r("account")?.let { kf_2.a(it.i()) }
        val connectivity = jsonObject.r("connectivity")?.let { wf_2.b(it.i()) }
        val display = jsonObject.r("display")?.let { eg_2.a(it.i()) }
        val synthetics = jsonObject.r("synthetics")?.let { pg_2.c(it.i()) }
        val ciTest = jsonObject.r("ci_test")?.let { sf_2.a(it.i()) }
        val os = jsonObject.r("os")?.let { kg_2.b(it.i()) }
        val device = jsonObject.r("device")?.let { dg.b(it.i()) }
        val dd = bg_2.b(jsonObject.r("_dd").i())
        val context = jsonObject.r("context")?.let { zf_2.b(it.i()) }
        val action = jsonObject.r("action")?.let { nf_2.c(it.i()) }
        val container = jsonObject.r("container")?.let { xf_2.b(it.i()) }
        val type = jsonObject.r("type").m()
        val error = fg_2.a(jsonObject.r("error").i())
        val freeze = jsonObject.r("freeze")?.let { ig_2.a(it.i()) }
        // feature_flags goes through the same zf_2.b parser as context.
        val featureFlags = jsonObject.r("feature_flags")?.let { zf_2.b(it.i()) }
        // Runs only after every field has been read. Any type other than exactly "error", such as
        // "view", makes check throw IllegalStateException, which is rethrown as w_2.
        check(type == "error")

        return o1_2(
            date = date,
            application = application,
            service = service,
            version = version,
            buildVersion = buildVersion,
            buildId = buildId,
            ddtags = ddtags,
            session = session,
            source = source,
            view = view,
            usr = usr,
            account = account,
            connectivity = connectivity,
            display = display,
            synthetics = synthetics,
            ciTest = ciTest,
            os = os,
            device = device,
            dd = dd,
            context = context,
            action = action,
            container = container,
            error = error,
            freeze = freeze,
            featureFlags = featureFlags,
        )
    } catch (e: IllegalStateException) {
        throw w_2("Unable to parse json into type ErrorEvent", e)
    } catch (e: NumberFormatException) {
        throw w_2("Unable to parse json into type ErrorEvent", e)
    } catch (e: NullPointerException) {
        throw w_2("Unable to parse json into type ErrorEvent", e)
    }
}

/**
 * Builds a provider from the store, the s_2.a factory and the a_2.b extras. It then looks up r_2
 * under a key made from a fixed prefix plus the class's qualified name, so repeated calls on one
 * store return the instance kept under that key.
 */
fun getViewModel(viewModelStore: ViewModelStore): r_2 {
    val factory = s_2.a
    val extras = a_2.b
    val provider = xl.q_2(viewModelStore, factory, extras)
    val modelClass = r_2::class
    // qualifiedName is null for local and anonymous classes, and that case throws instead of
    // building a key.
    val qualifiedName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    return provider.A(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName") as r_2
}
