/*
 * Empty abstract subtype of BaseModel that adds no members.
 */
package app.payment;

public abstract class DerivedModelA extends BaseModel {
}
