/*
 * Immutable event value that holds a required payload, a priority and optional product data,
 * compared field by field.
 */
package events;

public final class Event {

    public final Object payload;
    public final Priority priority;
    public final ProductData productData;

    public Event(Object payload, Priority priority, ProductData productData) {
        // Only payload is checked here, but equals and hashCode also dereference priority, so
        // priority must be non-null as well.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event event = (Event) obj;
            ProductData productData = this.productData;
            // Product data may be null on both sides; two events with null product data match when
            // their payload and priority match.
            return this.payload.equals(event.payload) && this.priority.equals(event.priority) && (productData != null ? productData.equals(event.productData) : event.productData == null);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 in int arithmetic, which wraps on overflow, then XORs in
        // the next field's hash; null productData contributes 0.
        int hashCode = (((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * 1000003;
        ProductData productData = this.productData;
        return hashCode ^ (productData == null ? 0 : productData.hashCode());
    }

    @Override
    public final String toString() {
        // The printed form always shows code=null, because the class has no code field.
        StringBuilder sb = new StringBuilder("Event{code=null, payload=");
        sb.append(this.payload);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", productData=");
        sb.append(this.productData);
        sb.append("}");
        return sb.toString();
    }
}
