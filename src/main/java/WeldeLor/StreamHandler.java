/*
 * Callback interface with five methods that deliver codes, text items, string arrays, flags and
 * binary buffers.
 */
package WeldeLor;

public interface StreamHandler   {
	
	void onCode(int i);
	
	void onText(String tname,int num,int id,String attr, boolean[] vals);
	
	void onStrings(String[] s, boolean[] b);
	
	void onFlags(int i, boolean[] b);
	
	void onBinary(byte[] buf, String tagname, long len, int id);

}
