/*
 * parseFid reads duration and timestamp as required longs and target_selector as an optional
 * string, wrapping three runtime exception types in ParseException. toRecord copies an
 * AliasRequest's currency, merchant and three reference fields into a new
 * WalletServiceTransactionInfo.
 */
package app.core4

import gm.JsonObject
import gm.ParseException
import app.payment.AliasRequest
import app.payment.WalletServiceTransactionInfo
import zg.Fid

object WalletDataMapper {
    @JvmStatic
    fun parseFid(json: JsonObject): Fid {
        try {
            return Fid(
                    duration = json["duration"].asLong(),
                    timestamp = json["timestamp"].asLong(),
                    targetSelector = json["target_selector"]?.asString()
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Fid", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Fid", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Fid", e)
        }
    }

    @JvmStatic
    fun toRecord(request: AliasRequest): WalletServiceTransactionInfo {
        request.run {
            // id is always set to 0 here rather than taken from the request.
            return WalletServiceTransactionInfo( 
                id = 0,
                currencyCode = currencyCode,
                merchantId = merchantId,
                refno = refno,
                refno2 = refno2,
                refno3 = refno3
            )
        }
    }
}
