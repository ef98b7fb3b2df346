/*
 * Block cipher that expands the key once into an 18-entry array and four 256-entry tables, then
 * runs each block through BlowfishCore in the current direction.
 */
package WeldeLor;

class KeyedBlockCipher2 extends BlockCipherBase
{
	private int[] pArray = new int[18];
	private int[] sBox1 = new int[256];
	private int[] sBox2 = new int[256];
	private int[] sBox3 = new int[256];
	private int[] sBox4 = new int[256];

	KeyedBlockCipher2(byte[] key, byte[] iv, int mode, int padding)
	{
		super(iv, 8, 8, mode, padding);
		// All five tables are filled here, before the two flags mark the cipher usable.
		BlowfishCore.expandKey(key, pArray, sBox1, sBox2, sBox3, sBox4);
		initialized = true;
		ready = true;
	}

	@Override
	protected void processBlock() throws Exception
	{
		BlowfishCore.processBlock(state, pArray, sBox1, sBox2, sBox3, sBox4, decrypting);
	}
}
