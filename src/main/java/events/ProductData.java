/*
 * Value type that wraps an optional product id and is compared and hashed by that id.
 */
package events;

public final class ProductData {

    public final Integer productId;

    public ProductData(Integer num) {
        this.productId = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductData) {
            ProductData productData = (ProductData) obj;
            Integer num = this.productId;
            // Two null ids count as equal, and a null id never equals a non-null one.
            if (num == null) {
                if (productData.productId == null) {
                    return true;
                }
            } else if (num.equals(productData.productId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.productId;
        // A null id hashes to 0 XOR 1000003, which is 1000003; id 5 gives 5 XOR 1000003, which is
        // 1000006.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
