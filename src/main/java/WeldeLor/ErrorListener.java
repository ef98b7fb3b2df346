/*
 * Callback that receives an error as a numeric code and message.
 */
package WeldeLor;

public interface ErrorListener
{
    void onError(final int code, final String message);
}
