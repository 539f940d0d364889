/*
 * Shared numeric constants and a rounding integer division for BigInteger values.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class BigMath {
  public static final BigInteger HEX_VALUE = new BigInteger(
          "16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);

  public static final double LN_10 = Math.log(10.0);

  public static final double LN_2 = Math.log(2.0);

  /**
   * Divides at scale 0 with the given rounding, e.g. 7/2 gives 4 under HALF_UP and 3 under DOWN. A
   * zero divisor throws ArithmeticException.
   */
  public static BigInteger divideRounded(final BigInteger dividend,
          final BigInteger divisor, final RoundingMode rounding) {
    return new BigDecimal(dividend).divide(new BigDecimal(divisor), 0, rounding).toBigIntegerExact();
  }
}
