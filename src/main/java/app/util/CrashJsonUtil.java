/*
 * Two independent helpers: parseCrash turns a JSON tree's count into a Crash, and interleave
 * merges two strings by alternating their characters.
 */
package app.util;

import json.JsonTree;
import json.ParseException;
import model.Crash;

public abstract class CrashJsonUtil {
    public static Crash parseCrash(JsonTree json) {
        try {
            // Illegal-state, number-format and null-pointer failures all become the same
            // ParseException, which keeps the original exception as its cause.
            return new Crash(json.get("count").asLong());
        } catch (IllegalStateException e) {
            throw new ParseException("Unable to parse json into type Crash", e);
        } catch (NumberFormatException e) {
            throw new ParseException("Unable to parse json into type Crash", e);
        } catch (NullPointerException e) {
            throw new ParseException("Unable to parse json into type Crash", e);
        }
    }

    public static String interleave(String s, String s2) {
        // s must be exactly as long as s2 or one character longer; any other pair throws. Example:
        // "abc" and "xy" give a, x, b, y, c, which is "axbyc".
        int length = s.length() - s2.length();
        if (length >= 0) {
            if (length <= 1) {
                StringBuilder stringBuilder = new StringBuilder(s.length() + s2.length());
                int i = 0;
                while (i < s.length()) {
                    stringBuilder.append(s.charAt(i));
                    if (s2.length() > i) {
                        stringBuilder.append(s2.charAt(i));
                    }
                    i++;
                }
                return stringBuilder.toString();
            }
        }
        throw new IllegalArgumentException("Invalid input received");
    }
}
