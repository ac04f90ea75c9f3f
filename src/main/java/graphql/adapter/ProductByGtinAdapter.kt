package graphql.adapter

import app.graphql.ProductByGtin
import app.graphql.ProductByGtinData
import k0.e1_2
import kd.a_2
import kd.c_2
import kd.h_2
import json.e_2
import json.f_2

/**
 * Reads the top-level productByGtin result; the product may be null.
 */
object ProductByGtinAdapter : a_2 {
    val RESPONSE_NAMES: List<String> = listOf("productByGtin")

    override fun b(reader: e_2, customScalarAdapters: h_2): Any? {
        var productByGtin: ProductByGtin? = null
        while (reader.d0(RESPONSE_NAMES) == 0) {
            // ProductAdapter builds the ProductByGtin value; null is allowed here.
            productByGtin = c_2.a(e1_2(2, ProductAdapter)).b(reader, customScalarAdapters) as ProductByGtin?
        }
        return ProductByGtinData(productByGtin)
    }

    override fun c(writer: f_2, customScalarAdapters: h_2, value: Any?) {
        value as ProductByGtinData
        writer.i0("productByGtin")
        c_2.a(e1_2(2, ProductAdapter)).c(writer, customScalarAdapters, value.productByGtin)
    }
}
