/*
 * Empty abstract layer between SerializableModel and the model subclasses below it.
 */
package app.payment;

public abstract class BaseModel extends SerializableModel {
}
