package WeldeLor;

/**
 * Stand-in for the product's licence check. No licence key exists for this build and none is
 * made: the check always refuses, so no runtime key is ever returned.
 */
public class LicenseChecker {
  public static String checkMachineKey(int productId, Class<?> cls, int[] status) {
    // Sets status[0] to -1 when a non-empty array is given; the result is always null.
    if (status != null && status.length > 0)
      status[0] = -1;
    return null;
  }
}
