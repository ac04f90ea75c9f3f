package app.config;

import java.io.Serializable;

/**
 * Marker for the serializable settings layers. Declares no members.
 */
public interface Settings2 extends Serializable {
}
