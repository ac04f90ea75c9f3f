/*
 * Empty abstract subtype of BaseModel that adds no members.
 */
package app.payment;

public abstract class DerivedModelB extends BaseModel {
}
