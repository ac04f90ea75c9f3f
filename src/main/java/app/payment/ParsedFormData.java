/*
 * All three fields are final, but the LinkedHashMap they point to stays mutable and keeps
 * insertion order.
 */
package app.payment;

import java.util.LinkedHashMap;

public final class ParsedFormData {
 public final String first;
 public final String second;
 public final LinkedHashMap map;

 public ParsedFormData(String first, String second, LinkedHashMap map) {
     this.first = first;
     this.second = second;
     this.map = map;
 }
}
