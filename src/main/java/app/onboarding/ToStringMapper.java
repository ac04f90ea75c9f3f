/*
 * A Function1 with three shared instances that differ only by index. Every branch returns
 * t.toString(), so all three map any object to its string form, and a null input throws
 * NullPointerException.
 */
package app.onboarding;

public final class ToStringMapper implements kotlin.jvm.functions.Function1<Object, Object> {
  public static final ToStringMapper MAPPER_ROUTE = new ToStringMapper(0);
  public static final ToStringMapper MAPPER_STEP = new ToStringMapper(1);
  public static final ToStringMapper MAPPER_TAB = new ToStringMapper(2);
  public final int index;

  public ToStringMapper(int index) {
    this.index = index;
  }

  @Override
  public final Object invoke(Object t) {
    switch (this.index) {
      case 0:
        return t.toString();
      case 1:
        return t.toString();
      default:
        return t.toString();
    }
  }
}
