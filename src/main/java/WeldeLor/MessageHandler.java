/*
 * Callback interface with two message events, one plain and one that also carries a byte payload.
 */
package WeldeLor;

public abstract interface MessageHandler
{
  public abstract void onMessage(int code, String source, String text);
  
  public abstract void onMessageWithData(int code, String source, String text, byte[] data);
}
