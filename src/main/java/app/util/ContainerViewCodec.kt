/*
 * Converts between JSON and container-view objects. Parsing builds the object from the value under
 * "id" and turns runtime parse errors into one exception type. Serializing goes through a supplied
 * formatter to UTF-8 bytes and logs failures instead of throwing.
 */
package app.util

internal object ContainerViewCodec {
  fun parseContainerView(json: gm.v_2): zg.n_2 {
    return try { 
      val id = json.r("id").m()
      zg.n_2(id)
    } catch (e: IllegalStateException) {
      throw gm.w_2("Unable to parse json into type ContainerView", e)
    } catch (e: NumberFormatException) {
      throw gm.w_2("Unable to parse json into type ContainerView", e)
    } catch (e: NullPointerException) {
      throw gm.w_2("Unable to parse json into type ContainerView", e)
    }
  }
  
  fun serializeToBytes(formatter: gf.a_2, model: Any, internalLogger: yd.c_2): ByteArray? {
    return try { 
      formatter.t(model)?.toByteArray(Charsets.UTF_8)
    } catch (e: Throwable) {
      // 5 is the log level passed to the logger
      internalLogger.a(
        5, 
        setOf(yd.b_2.USER, yd.b_2.TELEMETRY), 
        { "Serialization failed for object of type ${model.javaClass.simpleName}." }, 
        e
      )
      // A null result means serialization failed. A formatter that itself returns null also yields
      // null, so callers cannot tell the two cases apart.
      null
    }
  }
}
