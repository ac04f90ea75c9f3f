/*
 * Builds three constant tables once, at class initialization: two integer-keyed maps of digit
 * strings and a list of one-character strings. The maps are typed only as Object, so a reader must
 * cast them before any lookup. Every entry is a fixed literal, and nothing is computed from input.
 */
package app.payment;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class PaymentTables {
    public static final Object primaryTable;
    public static final Object secondaryTable;
    public static final List prefixChars;

    static {
        // Eleven pairs are listed, but mapOf keeps one entry per key with the last pair's value.
        // Key 58 appears four times and ends up holding the string from its final pair, so the map
        // has eight entries.
        Pair[] entries = new Pair[11];
        entries[0] = new Pair((Integer)3, "495896849328938459859854398239486958798985965832");
        entries[1] = new Pair((Integer)58, "099865968349849587983982395845943229358498796");
        entries[2] = new Pair((Integer)69, "4540000099095390500909059345049400095049450900064553o11243430094505940594049950490929382");
        entries[3] = new Pair((Integer)58, "32934854986987986982982959433456675645345677245459");
        entries[4] = new Pair((Integer)159, "3400934049309430393090590935465i968956859856856965865232232435");
        entries[5] = new Pair((Integer)21, "66984698598449856989832984659898429893869u2938598");
        entries[6] = new Pair((Integer)58, "2938239284938596895879684566775345565845943245459");
        entries[7] = new Pair((Integer)138, "3492839892839284938594836465657t3445465");
        entries[8] = new Pair((Integer)106, "3493489468938295489834928594896849335465657a4546757654");
        entries[9] = new Pair((Integer)58, "09986596834984958394895867463456787989348459658978968");
        entries[10] = new Pair((Integer)30, "76455743845758738475834578467843768783467837876t12091");
        // mapOf returns a read-only map whose iteration follows the order of the pairs.
        primaryTable = MapsKt.mapOf(entries);
        // All eleven keys in this second array differ, so secondaryTable keeps eleven entries.
        Pair[] altEntries = new Pair[11];
        altEntries[0] = new Pair((Integer)14, "1239385498938239849458439289568954829849869859843498523436576a1233546576");
        altEntries[1] = new Pair((Integer)105, "2332698398698989454343z343498469859839385598498393489689582983954856934343");
        altEntries[2] = new Pair((Integer)23, "0984958498948694869485984598594898495854954845984594585958945485");
        altEntries[3] = new Pair((Integer)1, "3498954869898968984398329898498498596898");
        altEntries[4] = new Pair((Integer)94, "3938359485698938398394856989383954869854464i03490");
        altEntries[5] = new Pair((Integer)192, "121948698598795894892383982933n454656574989689548394898598");
        altEntries[6] = new Pair((Integer)1988, "43908598698953489328984595689876989869458398958698");
        altEntries[7] = new Pair((Integer)166, "121221o677698349839438989389838398768");
        altEntries[8] = new Pair((Integer)47, "5948394834934893843984493849345h0912");
        altEntries[9] = new Pair((Integer)190, "594859568989384948958978968987985493894");
        altEntries[10] = new Pair((Integer)82, "03493948984598968965859783r0493094");
        secondaryTable = MapsKt.mapOf(altEntries);
        // listOf gives a read-only list of eleven one-character strings in exactly this order, and
        // any indexed use depends on that order.
        prefixChars = CollectionsKt.listOf(new String[]{"M", "O", "B", "I", "L", "E", "_", "S", "D", "K", ":"});
    }
}
