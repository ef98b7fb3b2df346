/*
 * Block cipher that processes one block in place through CipherCore, using four key words, a round
 * count and flags given at construction.
 */
package WeldeLor;

class KeyedBlockCipher extends BlockCipherBase
{
  private int[] roundKeys = new int[4];
  private int rounds = 32;
  private int flags = 0;
  
  /**
   * Passes the IV and two eights to the base class, loads the key into roundKeys, and marks the
   * cipher ready to use.
   */
  KeyedBlockCipher(final byte[] key, final byte[] iv, final int mode, final int padding, final int rounds, final int flags) {
    super(iv, 8, 8, mode, padding);
    CipherCore.loadKey(key, this.roundKeys);
    this.rounds = rounds;
    this.flags = flags;
    this.initialized = true;
    this.ready = true;
  }
  
  @Override
  protected void processBlock() throws Exception {
    // The same flags are used in both directions; CipherCore.DECRYPT is added only while
    // decrypting.
    CipherCore.transform(this.state, this.roundKeys, this.rounds, this.decrypting ? this.flags | CipherCore.DECRYPT : this.flags);
  }
}
