/*
 * Abstract root that marks the model hierarchy as java.io.Serializable; it has no members.
 */
package app.payment;

import java.io.Serializable;

public abstract class SerializableModel implements Serializable  {
}
