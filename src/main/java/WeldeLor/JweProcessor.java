/*
 * Encrypts and decrypts JSON Web Encryption (JWE) tokens in compact serialization. Input comes
 * from a caller stream, a file or a byte array, and output goes to a stream, a file or an
 * in-memory buffer. encrypt() checks the key material the chosen key algorithm needs, opens the
 * streams and reads the whole plaintext. It then obtains a content key by RSA, direct key, AES key
 * wrap, AES-GCM key wrap, PBES2 or ECDH-ES, encrypts the content and writes five dot-separated
 * segments. decrypt() reads the whole token, parses its header, picks the key path from the
 * token's alg and writes the plaintext, with streams closed in a finally block after each run.
 */
package WeldeLor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class JweProcessor
  extends BaseProcessor
{
  /**
   * Only a listener that implements ProgressListener is kept; any other object leaves callbacks
   * off. The defaults set here are compact serialization (0), a PBES2 salt length of 16, 1000
   * PBES2 iterations and no strict algorithm check, and reset() does not restore them.
   */
  public JweProcessor(Object eventListener, Object syncObjectValue)
  {
    super(syncObjectValue);
    if ((eventListener instanceof ProgressListener)) {
      this.listener = ((ProgressListener)eventListener);
    }
    resetState();
    
    this.serializationMethod = 0;
    this.pbes2SaltLength = 16;
    this.pbes2Count = 1000;
    this.strictValidation = false;
  }
  
  public void setInputData(byte[] input)
  {
    // Used only when neither an input stream nor an input file is set, because openStreams prefers
    // those.
    this.inputData.set(input);
  }
  
  public byte[] getInputData()
  {
    return this.inputData.toByteArray();
  }
  
  public String getInputFile()
  {
    return this.inputFile.asString();
  }
  
  public void setInputFile(String filePath)
  {
    this.inputFile.set(filePath);
  }
  
  public String getOutputFile()
  {
    return this.outputFile.asString();
  }
  
  public void setOutputFile(String filePath)
  {
    this.outputFile.set(filePath);
  }
  
  public byte[] getOutputData()
  {
    // Filled by closeStreams only when output went to the in-memory buffer, that is when no output
    // stream and no output file were set.
    return this.outputData.toByteArray();
  }
  
  public String getCompressionAlgorithm()
  {
    // Reads straight from the shared header, so after decrypt() it reports the token's zip value.
    return this.parts.header.getZip();
  }
  
  public void setCompressionAlgorithm(String value)
  {
    this.parts.header.setZip(value);
  }
  
  public int getEncryptionId()
  {
    return this.parts.header.getEncId();
  }
  
  /**
   * The id is kept in two places. The header uses it to build a token, and encryptionId keeps it
   * as the expected value for strict validation, because decryption overwrites the header with the
   * token's own value.
   */
  public void setEncryptionId(int value)
  {
    this.encryptionId = value;
    this.parts.header.setEncId(value);
  }
  
  public int getKeyAlgorithmId()
  {
    return this.parts.header.getKeyAlgId();
  }
  
  /**
   * Stored twice for the same reason as the encryption id; the key checks in doEncrypt and the
   * branch in encryptPayload read the header copy.
   */
  public void setKeyAlgorithmId(int value)
  {
    this.keyAlgorithmId = value;
    this.parts.header.setKeyAlgId(value);
  }
  
  public String getKeyPassword()
  {
    return this.keyPassword.asString();
  }
  
  public void setKeyPassword(String password)
  {
    this.keyPassword.set(password);
  }
  
  public byte[] getSecretKey()
  {
    return this.secretKey.toBytes();
  }
  
  public void setSecretKey(byte[] key)
  {
    this.secretKey.set(key);
  }
  
  public boolean isOverwrite()
  {
    return this.overwrite;
  }
  
  public void setOverwrite(boolean value)
  {
    this.overwrite = value;
  }
  
  /**
   * doEncrypt requires it for the RSA and ECDH-ES key algorithms.
   */
  public void setRecipientCert(CertificateInfo certificate)
  {
    this.recipientCert = certificate;
  }
  
  public CertificateInfo getRecipientCert()
  {
    return this.recipientCert;
  }
  
  /**
   * Read on decryption by the RSA and ECDH-ES paths.
   */
  public void setPrivateKey(CertificateInfo privateKey)
  {
    this.privateKey = privateKey;
  }
  
  public CertificateInfo getPrivateKey()
  {
    return this.privateKey;
  }
  
  /**
   * Returns the live list, so entries added to it go into the next encrypted header, and
   * decryption replaces them with the token's members.
   */
  public Vector getHeaders()
  {
    return this.headers;
  }
  
  /**
   * Delegates to resetState, which decides which settings survive.
   */
  public void reset()
  {
    resetState();
  }
  
  public void encrypt()
  {
    doEncrypt();
  }
  
  public void decrypt()
  {
    doDecrypt();
  }
  
  public void notifyEvent(String headerText, String algorithmName)
  {
    if (this.listener != null) {
      this.listener.onEvent(headerText, algorithmName);
    }
  }
  
  public void addHeaderEntry(String key, String value, int type)
  {
    ParamUtil.addParam(this.headers, key, value, type);
  }
  
  /**
   * A stream set here takes precedence over the input file and input data; whether it is closed
   * after a run depends on CloseInputStreamAfterProcess.
   */
  public void setInputStream(InputStream i)
  {
    this.inputStream = i;
  }
  
  public void setOutputStream(OutputStream os)
  {
    // Takes precedence over the output file and the in-memory buffer; whether it is closed after a
    // run depends on CloseOutputStreamAfterProcess.
    this.outputStream = os;
  }
  
  /**
   * Matches the property name in a fixed order. A getter returns the value as text, and a setter
   * stores it and returns an empty string. PartyUInfo and PartyVInfo are handled only as setters
   * and RawHeader only as a getter; the other direction of each falls through to the base class,
   * as does any unknown name. For example, reading PBES2Count with the defaults returns "1000".
   */
  @Override
  protected String handleProperty(PropertyAccess accessor)
    throws JweException
  {
    if (accessor.hasName("SerializationMethod"))
    {
      if (accessor.isGetter()) {
        return this.serializationMethod + "";
      }
      this.serializationMethod = accessor.readInt();
    }
    else if (accessor.hasName("PBES2Count"))
    {
      if (accessor.isGetter()) {
        return this.pbes2Count + "";
      }
      this.pbes2Count = accessor.readInt();
    }
    else if (accessor.hasName("PBES2SaltLength"))
    {
      if (accessor.isGetter()) {
        return this.pbes2SaltLength + "";
      }
      this.pbes2SaltLength = accessor.readInt();
    }
    else if (accessor.hasName("CloseInputStreamAfterProcess"))
    {
      if (accessor.isGetter()) {
        return this.closeInputAfterProcess + "";
      }
      this.closeInputAfterProcess = accessor.readBoolean();
    }
    else if (accessor.hasName("CloseOutputStreamAfterProcess"))
    {
      if (accessor.isGetter()) {
        return this.closeOutputAfterProcess + "";
      }
      this.closeOutputAfterProcess = accessor.readBoolean();
    }
    else if (accessor.hasName("CompressionAlgorithm"))
    {
      if (accessor.isGetter()) {
        return getCompressionAlgorithm() + "";
      }
      setCompressionAlgorithm(accessor.readString());
    }
    else if ((accessor.hasName("PartyUInfo")) && (!accessor.isGetter()))
    {
      this.parts.header.setPartyUInfo(accessor.readString());
    }
    else if ((accessor.hasName("PartyVInfo")) && (!accessor.isGetter()))
    {
      this.parts.header.setPartyVInfo(accessor.readString());
    }
    else
    {
      if (accessor.hasName("StrictValidation"))
      {
        if (accessor.isGetter()) {
          return this.strictValidation + "";
        }
        this.strictValidation = accessor.readBoolean();
      }
      else
      {
        if ((accessor.hasName("RawHeader")) && (accessor.isGetter())) {
          return this.parts.header.toString() + "";
        }
        return super.handleProperty(accessor);
      }
    }
    return "";
  }
  
  /**
   * Copies in chunks of up to 128 KiB until read returns zero or less, and leaves the stream open
   * for the caller. An IOException becomes a JweException with code 113, and anything already
   * appended stays in output.
   */
  public static void copyStream(InputStream is, ByteArrayOutputBuffer output)
    throws JweException
  {
    byte[] buffer = new byte[131072];
    try
    {
      int bytesRead;
      while ((bytesRead = is.read(buffer)) > 0) {
        output.append(buffer, bytesRead);
      }
    }
    catch (IOException e)
    {
      throw new JweException(113, "An I/O exception has occurred: " + JweException.describe(e));
    }
  }
  
  /**
   * Delimiters are not returned as tokens, so "a.b.c" yields the three tokens a, b and c.
   */
  public static void splitDots(String stringValue, TokenList tokens)
  {
    Tokenizer tk = new Tokenizer();
    tk.setReturnDelims(false);
    tk.setSource(stringValue, ".");
    while (tk.hasMore()) {
      tokens.add(tk.next());
    }
  }
  
  /**
   * Clears key material, file names, in-memory data, the header list, the parsed parts and the
   * progress counters, and sets both expected algorithm ids back to 0. Caller-supplied streams,
   * the close-after-process flags, the PBES2 settings, the serialization method and strict
   * validation keep their values.
   */
  private void resetState()
    throws JweException
  {
    this.parts.reset();
    this.inputData.reset();
    this.outputData.reset();
    this.inputFile.reset();
    this.outputFile.reset();
    this.secretKey.reset();
    this.keyPassword.reset();
    this.headers.clear();
    this.overwrite = false;
    this.closeInputStream = false;
    this.closeOutputStream = false;
    this.privateKey = null;
    this.recipientCert = null;
    this.totalInputBytes = 0L;
    this.processedBytes = 0L;
    this.encryptionId = 0;
    this.keyAlgorithmId = 0;
  }
  
  /**
   * Picks the input source in the order stream, file, byte array, and the output target in the
   * order stream, file, in-memory buffer. A stream opened here is marked for closing; a caller's
   * stream is closed only if the matching close-after-process flag is set.
   */
  private void openStreams()
  {
    this.processedBytes = 0L;
    
    this.totalInputBytes = 0L;
    // The overwrite check runs before anything is opened, so a refusal leaves nothing to clean up.
    // It does not apply when the caller supplies an output stream.
    if (this.outputStream == null) {
      if ((this.outputFile.size() > 0) && (!this.overwrite) && (RandomBytes.fileExists(this.outputFile.asString()))) {
        throw new JweException(107, "OutputFile already exists and Overwrite is False.");
      }
    }
    this.closeOutputStream = false;
    this.closeInputStream = false;
    if (this.inputStream == null)
    {
      this.closeInputStream = true;
      if (this.inputFile.size() > 0) {
        try
        {
          this.inputStream = new FileInputStream(this.inputFile.asString());
        }
        catch (FileNotFoundException e)
        {
          throw new JweException(305, "An I/O exception has occurred: " + JweException.describe(e));
        }
      } else {
        this.inputStream = new ByteArrayInputStream(this.inputData.toByteArray());
      }
    }
    else
    {
      this.closeInputStream = this.closeInputAfterProcess;
    }
    try
    {
      // available() is taken as the total for progress percentages; for in-memory input this is
      // the full length, because nothing has been read yet.
      this.totalInputBytes = this.inputStream.available();
    }
    catch (IOException ignored)
    {
      // A total of -1 makes reportProgress send a percentage of -1.
      this.totalInputBytes = -1L;
    }
    if (this.outputStream == null)
    {
      this.closeOutputStream = true;
      if (this.outputFile.size() > 0) {
        
        try
        {
          this.outputStream = new FileOutputStream(this.outputFile.asString());
        }
        catch (FileNotFoundException e)
        {
          // The input stream may already be open at this point, so it is closed before the failure
          // is reported.
          closeStreams();
          throw new JweException(306, "An I/O exception has occurred: " + JweException.describe(e));
        }
      } else {
        this.outputStream = new ByteArrayOutputStream();
      }
    }
    else
    {
      this.closeOutputStream = this.closeOutputAfterProcess;
    }
  }
  
  /**
   * Closes only the streams flagged by openStreams and sets them to null, so the next run opens
   * fresh ones. A caller's stream that is left open stays set and is used again by the next run.
   */
  private void closeStreams()
  {
    try
    {
      if ((this.closeInputStream) && (this.inputStream != null))
      {
        this.inputStream.close();
        this.inputStream = null;
      }
      if ((this.closeOutputStream) && (this.outputStream != null))
      {
        if ((this.outputStream instanceof ByteArrayOutputStream)) {
          // In-memory output is copied into outputData before closing so getOutputData() can
          // return it. Output to a file or to a caller's stream leaves outputData unchanged.
          this.outputData.set(((ByteArrayOutputStream)this.outputStream).toByteArray());
        }
        this.outputStream.close();
        this.outputStream = null;
      }
    }
    catch (IOException e)
    {
      // An IOException from either close becomes code 304.
      throw new JweException(304, "Error writing data.");
    }
  }
  
  /**
   * The key checks run before openStreams, so a missing key, password or certificate fails without
   * touching any file. They read the header's algorithm flags, which setKeyAlgorithmId sets.
   * Progress is reported once, with the plaintext size, after the token is written.
   */
  private void doEncrypt()
  {
    if (null == this.recipientCert) {
      if ((this.parts.header.isRsa()) || (this.parts.header.isEcdhEs()))
      {
        throw new JweException(110, "Missing RecipientCert.");
      }
    }
    if (((this.parts.header.isDirect()) || (this.parts.header.isAesGcmKw()) || (this.parts.header.isAesKw())) && (this.secretKey.size() <= 0)) {
      throw new JweException(109, "Missing Key.");
    }
    if ((this.parts.header.isPbes2()) && (this.keyPassword.size() <= 0)) {
      throw new JweException(108, "Missing keyPassword.");
    }
    openStreams();
    try
    {
      long inputBytes = encryptPayload(this.parts);
      writeSerialized(this.parts);
      reportProgress(inputBytes);
    }
    finally
    {
      // Runs on success and on failure, so a failed run still closes the streams it opened and
      // copies any in-memory output.
      closeStreams();
    }
  }
  
  /**
   * The whole token is read into memory before parsing. Progress is reported with the token's
   * size, which for in-memory input equals the total and so gives 100 percent.
   */
  private void doDecrypt()
  {
    openStreams();
    try
    {
      ByteArrayOutputBuffer compactData = new ByteArrayOutputBuffer();
      copyStream(this.inputStream, compactData);
      parseCompact(compactData.asString(), this.parts);
      decryptPayload(this.parts);
      reportProgress(compactData.size());
    }
    finally
    {
      closeStreams();
    }
  }
  
  /**
   * Reads the entire plaintext into memory, copies the caller's header entries into the header,
   * then dispatches on the key algorithm. Each branch ends by handing a content key, the plaintext
   * and parts to the content cipher. Returns the plaintext length for progress reporting.
   */
  private long encryptPayload(JweParts parts)
  {
    ByteArrayOutputBuffer inputData = new ByteArrayOutputBuffer();
    copyStream(this.inputStream, inputData);
    
    // Applied before the branch runs; the branches then add their own members, such as salt, IV,
    // tag or ephemeral key, to the same header.
    this.parts.header.setHeaderEntries(this.headers);
    if (parts.header.isRsa())
    {
      encryptRsa(this.recipientCert, inputData.toByteArray(), parts);
    }
    else if (parts.header.isDirect())
    {
      encryptDirect(this.secretKey.toBytes(), inputData.toByteArray(), parts);
    }
    else if ((parts.header.isAesKw()) || (parts.header.isAesGcmKw()))
    {
      encryptWrappedCek(this.secretKey.toBytes(), inputData.toByteArray(), parts);
    }
    else if (parts.header.isPbes2())
    {
      // The iteration count goes into the header first because encryptPbes2 reads it back from
      // there for the key derivation.
      parts.header.setIterations(this.pbes2Count);
      encryptPbes2(this.keyPassword.asString(), this.pbes2SaltLength, inputData.toByteArray(), parts);
    }
    else if (parts.header.isEcdhEs())
    {
      encryptEcdh(this.recipientCert, inputData.toByteArray(), parts);
    }
    else
    {
      throw new JweException(104, "Unsupported KeyEncryptionAlgorithm.");
    }
    return inputData.size();
  }
  
  /**
   * With strict validation on, the token's alg and enc ids must equal those set through
   * setKeyAlgorithmId and setEncryptionId, and after reset() both expected ids are 0. The key path
   * is then chosen from the token's own header, not from the caller's setting.
   */
  private void decryptPayload(JweParts parts)
  {
    byte[] plaintextData = null;
    if (this.strictValidation)
    {
      if (parts.header.getKeyAlgId() != this.keyAlgorithmId) {
        throw new JweException(115, "Failed to decrypt: invalid KeyEncryptionAlgorithm.");
      }
      if (parts.header.getEncId() != this.encryptionId) {
        throw new JweException(115, "Failed to decrypt: invalid EncryptionAlgorithm.");
      }
    }
    if (parts.header.isRsa()) {
      plaintextData = decryptRsa(this.privateKey, parts);
    } else if (parts.header.isDirect()) {
      plaintextData = decryptDirect(this.secretKey.toBytes(), parts);
    } else if ((parts.header.isAesKw()) || (parts.header.isAesGcmKw())) {
      plaintextData = decryptWrappedCek(this.secretKey.toBytes(), parts);
    } else if (parts.header.isPbes2()) {
      plaintextData = decryptPbes2(this.keyPassword.asString(), parts);
      // The token's iteration count replaces the configured one, so PBES2Count read after
      // decryption reports the token's p2c.
      this.pbes2Count = parts.header.getIterations();
    } else if (parts.header.isEcdhEs()) {
      plaintextData = decryptEcdh(this.privateKey, parts);
    } else {
      throw new JweException(104, "Unsupported KeyEncryptionAlgorithm.");
    }
    try
    {
      // A null result from a key path writes nothing.
      if (plaintextData != null) {
        this.outputStream.write(plaintextData, 0, plaintextData.length);
      }
    }
    catch (IOException e)
    {
      throw new JweException(e, 112, "Error writing data.");
    }
  }
  
  /**
   * Builds the compact form header.encryptedKey.iv.ciphertext.tag in memory and writes it in one
   * call. Empty segments stay as nothing between the dots, so a direct-key token looks like
   * H..I.C.T, still with four dots. Any serialization method other than 0 fails with code 116.
   */
  private void writeSerialized(JweParts parts)
  {
    ByteArrayOutputBuffer output = new ByteArrayOutputBuffer();
    if (this.serializationMethod == 0)
    {
      parts.header.writeHeader(output);
      output.append('.');
      if (parts.encryptedKey.size() > 0) {
        RandomBytes.encodeBase64Url(parts.encryptedKey.toByteArray(), 0, parts.encryptedKey.size(), output);
      }
      output.append('.');
      if (parts.iv.size() > 0) {
        RandomBytes.encodeBase64Url(parts.iv.toByteArray(), 0, parts.iv.size(), output);
      }
      output.append('.');
      RandomBytes.encodeBase64Url(parts.ciphertext.toByteArray(), 0, parts.ciphertext.size(), output);
      
      output.append('.');
      if (parts.tag.size() > 0) {
        RandomBytes.encodeBase64Url(parts.tag.toByteArray(), 0, parts.tag.size(), output);
      }
      try
      {
        this.outputStream.write(output.toByteArray(), 0, output.size());
      }
      catch (IOException e)
      {
        throw new JweException(e, 112, "Error writing data.");
      }
    }
    else
    {
      throw new JweException(116, "JSON Serialization is not supported.");
    }
  }
  
  /**
   * Exactly five dot-separated segments are read as compact serialization: header, encrypted key,
   * IV, ciphertext and tag. Each segment is base64url-decoded into parts after its old value is
   * cleared. Any other count is tried as JSON, and that path always ends in an exception: code 101
   * if the text does not parse, 116 if it does.
   */
  private void parseCompact(String source, JweParts parts)
  {
    TokenList jweParts = new TokenList();
    splitDots(source, jweParts);
    if (jweParts.size() == 5)
    {
      this.serializationMethod = 0;
      parseHeader(jweParts.get(0), parts.header);
      parts.encryptedKey.reset();
      RandomBytes.decodeBase64Url(jweParts.get(1), parts.encryptedKey);
      parts.iv.reset();
      RandomBytes.decodeBase64Url(jweParts.get(2), parts.iv);
      parts.ciphertext.reset();
      RandomBytes.decodeBase64Url(jweParts.get(3), parts.ciphertext);
      parts.tag.reset();
      RandomBytes.decodeBase64Url(jweParts.get(4), parts.tag);
      // Checked after all segments are decoded; when hasCriticalParams() is false, the token is
      // rejected with code 111.
      if (!parts.header.hasCriticalParams()) {
        throw new JweException(111, "Critical params are not defined.");
      }
    }
    else
    {
      JsonParser p = new JsonParser(this, this);
      p.setInput(source);
      p.setBuildDom(true);
      try
      {
        p.parse();
      }
      catch (JweException ignored)
      {
        throw new JweException(101, "Invalid serialized JWE value.");
      }
      // The property keeps the value 1 after this exception, and writeSerialized accepts only 0.
      this.serializationMethod = 1;
      throw new JweException(116, "JSON deserialize is not supported.");
    }
  }
  
  /**
   * Replaces the header list and the header with the members of the decoded JSON object, keeping
   * the raw base64url text. Members are visited in document order by path. The first is /json/[1],
   * and each later one is reached relative to the current member as ../[2], ../[3] and so on. The
   * loop ends when a path no longer selects anything.
   */
  private void parseHeader(String base64HeaderData, JweHeaderSerializer header)
  {
    this.headers.clear();
    header.clear();
    header.setRaw(base64HeaderData);
    
    ByteArrayOutputBuffer data = new ByteArrayOutputBuffer();
    RandomBytes.decodeBase64Url(base64HeaderData, data);
    
    ByteArrayOutputBuffer headerPath = new ByteArrayOutputBuffer();
    
    int index = 1;
    ByteArrayOutputBuffer decoded = new ByteArrayOutputBuffer();
    
    JsonParser parser = new JsonParser(null, new Object());
    parser.setInput(data.asString());
    parser.setBuildDom(true);
    parser.setInputFormat(1);
    parser.setIgnoreWhitespace(true);
    parser.parse();
    
    headerPath.set("/json/[1]");
    while (parser.selectPath(headerPath.asString()))
    {
      String name = parser.getElementName();
      String value = parser.getElementText();
      // Each member is recorded and reported to the listener before it is interpreted, so an
      // unsupported alg or enc still reaches onStatus before the exception.
      ParamUtil.addParam(this.headers, name, value, parser.getElementType());
      notifyStatus(name, value);
      if (name.equals("alg"))
      {
        header.setAlg(value);
        if (header.isUnsupportedAlg()) {
          throw new JweException(104, "Unsupported JWE key encryption algorithm " + value);
        }
      }
      else if (name.equals("enc"))
      {
        header.setEnc(value);
        if (header.isUnsupportedEnc()) {
          throw new JweException(103, "Unsupported JWE encryption algorithm " + value);
        }
      }
      else if (name.equals("zip"))
      {
        header.setZip(value);
      }
      else if (name.equals("cty"))
      {
        header.setCty(value);
      }
      else if (name.equals("crit"))
      {
        header.setCrit(value);
      }
      else if (name.equals("jwk"))
      {
        header.setJwk(value);
      }
      else if (name.equals("jku"))
      {
        header.setJku(value);
      }
      else if (name.equals("kid"))
      {
        header.setKid(value);
      }
      else if (name.equals("typ"))
      {
        header.setTyp(value);
      }
      else if (name.equals("x5c"))
      {
        header.setX5c(value);
      }
      else if (name.equals("x5t"))
      {
        header.setX5t(value);
      }
      else if (name.equals("x5t#S256"))
      {
        header.setX5tS256(value);
      }
      else if (name.equals("x5u"))
      {
        header.setX5u(value);
      }
      else if (name.equals("p2s"))
      {
        // The p2s, iv, tag, apu and apv members are base64url text and are stored decoded; decoded
        // is reset each time so that values never run together.
        decoded.reset();
        RandomBytes.decodeBase64Url(value, decoded);
        header.setSalt(decoded.toByteArray());
      }
      else if (name.equals("p2c"))
      {
        // The text of p2c is parsed as an int.
        header.setIterations(Integer.parseInt(value));
      }
      else if (name.equals("iv"))
      {
        decoded.reset();
        RandomBytes.decodeBase64Url(value, decoded);
        header.setIv(decoded.toByteArray());
      }
      else if (name.equals("tag"))
      {
        decoded.reset();
        RandomBytes.decodeBase64Url(value, decoded);
        header.setTag(decoded.toByteArray());
      }
      else if (name.equals("apu"))
      {
        decoded.reset();
        RandomBytes.decodeBase64Url(value, decoded);
        
        header.setApu(decoded.toByteArray());
      }
      else if (name.equals("apv"))
      {
        decoded.reset();
        RandomBytes.decodeBase64Url(value, decoded);
        header.setApv(decoded.toByteArray());
      }
      else if (name.equals("epk"))
      {
        // epk is an object, so the header reads it from the parser's current element instead of
        // from the text value.
        header.parseEpk(parser);
      }
      else
      {
        // Members not named above are kept together with their JSON type.
        header.putOther(name, value, parser.getElementType());
      }
      index++;
      headerPath.set("../[");
      headerPath.append(index);
      headerPath.append(']');
    }
    // Fired once, after all members have been read.
    notifyEvent(header.getHeaderText(), header.getAlgName());
  }
  
  /**
   * Maps the key algorithm id to the cipher settings. Id 0 turns OAEP off, id 1 uses OAEP with
   * SHA1 and id 2 uses OAEP with SHA256. Any other id fails with code 104.
   */
  private static void configureRsa(RsaOaepCipher cipher, int keyAlgorithmId)
  {
    if (keyAlgorithmId == 0)
    {
      cipher.setOaep(false);
    }
    else if (keyAlgorithmId == 1)
    {
      cipher.setOaep(true);
      cipher.setOaepHashId(0);
      cipher.setDigestName("SHA1");
    }
    else if (keyAlgorithmId == 2)
    {
      cipher.setOaep(true);
      cipher.setOaepHashId(2);
      cipher.setDigestName("SHA256");
    }
    else
    {
      throw new JweException(104, "Invalid KeyEncryptionAlgorithm.");
    }
    cipher.setLegacyMode(false);
  }
  
  /**
   * Generates a random content key of the header's key length and encrypts it with the recipient's
   * public key to form the encrypted-key segment. The plaintext is then encrypted with that same
   * content key.
   */
  private static void encryptRsa(CertificateInfo key, byte[] plaintext, JweParts parts)
  {
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    RandomBytes.appendRandomBytes(cek, parts.header.getKeyLength());
    
    RsaOaepCipher oaep = new RsaOaepCipher(null, new Object());
    configureRsa(oaep, parts.header.getKeyAlgId());
    oaep.setInput(cek.toByteArray());
    oaep.setPublicKey(key);
    oaep.encryptInput();
    
    parts.encryptedKey.set(oaep.getResult());
    
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    processor.encrypt(cek.toByteArray(), plaintext, parts);
  }
  
  /**
   * Any failure to decrypt the key is swallowed and leaves cek empty; for the OAEP ids the empty
   * key is passed to the content cipher as it is.
   */
  private static byte[] decryptRsa(CertificateInfo key, JweParts parts)
  {
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    
    int keyAlgo = parts.header.getKeyAlgId();
    RsaOaepCipher oaep = new RsaOaepCipher(null, new Object());
    configureRsa(oaep, keyAlgo);
    oaep.setInput(parts.encryptedKey.toByteArray());
    
    oaep.setPrivateKey(key);
    
    try
    {
      oaep.decryptInput();
      cek.set(oaep.getResult());
    }
    catch (JweException ignored) {}
    // RSA1_5: continue with a random CEK when the key could not be decrypted
    if ((keyAlgo == 0) && (cek.size() == 0)) {
      RandomBytes.appendRandomBytes(cek, parts.header.getKeyLength());
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    return processor.decrypt(cek.toByteArray(), parts);
  }
  
  /**
   * Derives a key from the ECDH agreement between the two keys through ecdh.deriveKdf and puts it
   * in cek. Id 7 derives the content key itself, sized by the header's key length and bound to the
   * enc name. Ids 8, 9 and 10 derive a key-wrapping key of 16, 24 or 32 bytes bound to the alg
   * name. Any other id leaves the length at 0.
   */
  private static void deriveEcdhKey(EcKey privateKey, EcKey publicKey, JweParts parts, ByteArrayOutputBuffer cek)
  {
    int cekLen = 0;
    ByteArrayOutputBuffer algorithmName = new ByteArrayOutputBuffer();
    int keyAlgId = parts.header.getKeyAlgId();
    if (keyAlgId == 7)
    {
      cekLen = parts.header.getKeyLength();
      algorithmName.set(parts.header.getEncName());
    }
    else if (keyAlgId == 8)
    {
      cekLen = 16;
      algorithmName.set(parts.header.getAlgName());
    }
    else if (keyAlgId == 9)
    {
      cekLen = 24;
      algorithmName.set(parts.header.getAlgName());
    }
    else if (keyAlgId == 10)
    {
      cekLen = 32;
      algorithmName.set(parts.header.getAlgName());
    }
    else
    {
      algorithmName.set(parts.header.getAlgName());
    }
    // length-prefixed inputs of the Concat KDF
    ByteStore algorithm = new ByteStore();
    
    // Example: a 7-byte name gives the prefix 00 00 00 07 followed by the 7 name bytes; apu and
    // apv get the same 4-byte prefix below.
    byte[] word = new byte[4];
    writeIntBigEndian(algorithmName.size(), word, 0);
    algorithm.append(word);
    algorithm.append(algorithmName.toByteArray(), algorithmName.size());
    
    byte[] apu = parts.header.getApu();
    byte[] apv = parts.header.getApv();
    
    ByteStore partyUInfo = new ByteStore();
    byte[] partyWord = new byte[4];
    writeIntBigEndian(apu.length, partyWord, 0);
    partyUInfo.append(partyWord);
    partyUInfo.append(apu);
    
    ByteStore partyVInfo = new ByteStore();
    writeIntBigEndian(apv.length, partyWord, 0);
    partyVInfo.append(partyWord);
    partyVInfo.append(apv);
    
    byte[] keyDataLen = new byte[4];
    // The key data length is in bits: 16 bytes gives 128, written as 00 00 00 80.
    writeIntBigEndian(cekLen * 8, keyDataLen, 0);
    
    EcdhKeyAgreement ecdh = new EcdhKeyAgreement(null, new Object());
    ecdh.setAlgorithmId(algorithm.toBytes());
    ecdh.setPartyUInfo(partyUInfo.toBytes());
    ecdh.setPartyVInfo(partyVInfo.toBytes());
    ecdh.setKeyDataLen(keyDataLen);
    ecdh.setSuppPrivInfo(null);
    
    ecdh.setMode(13);
    ecdh.setLocalKey(privateKey);
    ecdh.setRemoteKey(publicKey);
    
    ecdh.deriveKdf();
    // The output is cut to cekLen bytes.
    cek.set(ecdh.getKdfOutput(), cekLen);
  }
  
  /**
   * Generates an ephemeral key pair on the recipient's curve, derives a key from it, and stores a
   * copy of the ephemeral key in the header. With id 7 the derived key is the content key and the
   * encrypted-key segment is empty. Otherwise a random content key is wrapped with the derived key
   * by AES Key Wrap.
   */
  private static void encryptEcdh(CertificateInfo recipientKey, byte[] plaintext, JweParts parts)
  {
    CurveInfo curve = EcdhKeyAgreement.getCurveInfo(recipientKey);
    // A curve id of -1 marks an unsupported curve.
    if (curve.curveId == -1) {
      throw new JweException(114, "Error decoding key: unsupported EC curve.");
    }
    EcKey publicKey = new EcKey();
    publicKey.setCurve(curve);
    
    EcdhKeyAgreement agreement = new EcdhKeyAgreement(null, new Object());
    agreement.setCurveId(curve.curveId);
    
    agreement.generateKeyPair();
    EcKey ephemeralKey = agreement.getGeneratedKey();
    EcKey epk = new EcKey();
    epk.copyFrom(ephemeralKey);
    
    ByteArrayOutputBuffer kek = new ByteArrayOutputBuffer();
    deriveEcdhKey(ephemeralKey, publicKey, parts, kek);
    
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    if (parts.header.getKeyAlgId() == 7)
    {
      cek.append(kek);
      parts.encryptedKey.reset();
    }
    else
    {
      RandomBytes.appendRandomBytes(cek, parts.header.getKeyLength());
      
      ByteArrayOutputBuffer wrapKey = new ByteArrayOutputBuffer();
      wrapKey.append(kek);
      
      AesKeyWrap wrapper = new AesKeyWrap();
      try
      {
        parts.encryptedKey.set(wrapper.wrap(wrapKey.toByteArray(), cek.toByteArray(), 0, cek.size()));
      }
      catch (Exception e)
      {
        throw new JweException(e, 114, "Failed to warp AES key");
      }
    }
    parts.header.setEphemeralKey(epk);
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    processor.encrypt(cek.toByteArray(), plaintext, parts);
  }
  
  /**
   * Requires the ephemeral key from the epk header (code 115 if it is absent) and a private key on
   * a supported curve (code 114 otherwise). Derives the key the same way as encryptEcdh. With id 7
   * that key is the content key; with other ids it unwraps the encrypted key, and an unwrap
   * failure gives code 115.
   */
  private static byte[] decryptEcdh(CertificateInfo privateKey, JweParts parts)
  {
    EcKey ephemeralKey = parts.header.getEphemeralKey();
    if (ephemeralKey.isEmpty()) {
      throw new JweException(115, "Missing \"epk\" JWE header.");
    }
    CurveInfo curveInfo = EcdhKeyAgreement.getCurveInfo(privateKey);
    if (curveInfo.curveId == -1) {
      throw new JweException(114, "Error decoding key: unsupported EC curve.");
    }
    EcKey localKey = new EcKey();
    localKey.setCurve(curveInfo);
    
    ByteArrayOutputBuffer kek = new ByteArrayOutputBuffer();
    deriveEcdhKey(localKey, ephemeralKey, parts, kek);
    
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    if (parts.header.getKeyAlgId() == 7)
    {
      cek.append(kek);
    }
    else
    {
      AesKeyWrap wrapper = new AesKeyWrap();
      try
      {
        cek.set(wrapper.unwrap(kek.toByteArray(), parts.encryptedKey.toByteArray(), 0, parts.encryptedKey.size()));
      }
      catch (Exception e)
      {
        throw new JweException(e, 115, "Failed to unwarp AES key.");
      }
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    return processor.decrypt(cek.toByteArray(), parts);
  }
  
  /**
   * The caller's key is the content key, so no encrypted key is produced and the second compact
   * segment is empty.
   */
  private static void encryptDirect(byte[] key, byte[] plaintext, JweParts parts)
  {
    parts.encryptedKey.reset();
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    processor.encrypt(key, plaintext, parts);
  }
  
  /**
   * The key is passed to the content cipher as given.
   */
  private static byte[] decryptDirect(byte[] key, JweParts parts)
  {
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    return processor.decrypt(key, parts);
  }
  
  /**
   * Checks the size of the key-wrapping key and creates a random content key. The content key is
   * wrapped with AES-GCM or AES Key Wrap, and the plaintext is then encrypted with it.
   */
  private static void encryptWrappedCek(byte[] kek, byte[] plaintext, JweParts parts)
  {
    validateKeySize(kek, parts);
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    RandomBytes.appendRandomBytes(cek, parts.header.getKeyLength());
    if (parts.header.isAesGcmKw())
    {
      ByteArrayOutputBuffer iv = new ByteArrayOutputBuffer();
      // Each token gets a fresh 12-byte IV. The IV and the 128-bit tag go into the header, so
      // decryptWrappedCek can read them back from the token.
      RandomBytes.appendRandomBytes(iv, 12);
      
      AesGcmCipher cipher = new AesGcmCipher(null, new Object());
      cipher.setMode(6);
      cipher.setKey(kek);
      cipher.setIv(iv.toByteArray());
      cipher.setAad(null);
      cipher.setTagLength(128);
      cipher.setInput(cek.toByteArray());
      cipher.encrypt();
      
      parts.header.setIv(iv.toByteArray());
      parts.header.setTag(cipher.getTag());
      parts.encryptedKey.set(cipher.getOutput());
    }
    else
    {
      // AES Key Wrap needs no IV or tag; the wrapped key alone forms the encrypted-key segment.
      AesKeyWrap wrapper = new AesKeyWrap();
      try
      {
        parts.encryptedKey.set(wrapper.wrap(kek, cek.toByteArray(), 0, cek.size()));
      }
      catch (Exception e)
      {
        throw new JweException(e, 114, "Failed to warp AES key");
      }
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    processor.encrypt(cek.toByteArray(), plaintext, parts);
  }
  
  /**
   * Mirrors encryptWrappedCek. For AES-GCM, the iv and tag header members must both be present and
   * non-empty (code 105). A failed GCM decryption or a failed unwrap gives code 115.
   */
  private static byte[] decryptWrappedCek(byte[] kek, JweParts parts)
  {
    validateKeySize(kek, parts);
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    if (parts.header.isAesGcmKw())
    {
      byte[] iv = parts.header.getIv();
      if ((iv == null) || (iv.length <= 0)) {
        throw new JweException(105, "The iv header must be specified.");
      }
      byte[] tag = parts.header.getTag();
      if ((tag == null) || (tag.length <= 0)) {
        throw new JweException(105, "The tag header must be specified.");
      }
      AesGcmCipher cipher = new AesGcmCipher(null, new Object());
      cipher.setMode(6);
      cipher.setKey(kek);
      cipher.setIv(iv);
      cipher.setTag(tag);
      cipher.setAad(null);
      cipher.setTagLength(128);
      cipher.setInput(parts.encryptedKey.toByteArray());
      try
      {
        cipher.decrypt();
        cek.set(cipher.getOutput());
      }
      catch (JweException e)
      {
        throw new JweException(115, "Error when decrypting data: " + JweException.describe(e));
      }
    }
    else
    {
      AesKeyWrap unwrapper = new AesKeyWrap();
      try
      {
        cek.set(unwrapper.unwrap(kek, parts.encryptedKey.toByteArray(), 0, parts.encryptedKey.size()));
      }
      catch (Exception e)
      {
        throw new JweException(e, 115, "Failed to unwarp AES key.");
      }
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    return processor.decrypt(cek.toByteArray(), parts);
  }
  
  /**
   * Ids 3 and 11 need 128 bits, ids 4 and 12 need 192, and every other id needs 256, compared as
   * bytes. Example: a 24-byte key passes for id 4 (192 / 8 = 24) but fails for id 5, which needs
   * 32 bytes. A null key always fails with code 106.
   */
  private static void validateKeySize(byte[] key, JweParts parts)
  {
    int algo = parts.header.getKeyAlgId();
    
    int keySize = 256;
    if ((algo == 3) || (algo == 11)) {
      keySize = 128;
    } else if ((algo == 4) || (algo == 12)) {
      keySize = 192;
    }
    if ((key != null) && (key.length == keySize / 8)) {
      return;
    }
    throw new JweException(106, "Invalid key size.");
  }
  
  /**
   * Draws a random salt of the configured length, derives the key-wrapping key from the password
   * and records the salt in the header. A random content key is then wrapped with AES Key Wrap and
   * used to encrypt the plaintext. The iteration count is read from the header, where
   * encryptPayload put it.
   */
  private static void encryptPbes2(String password, int pbes2SaltLength, byte[] plaintext, JweParts parts)
  {
    ByteArrayOutputBuffer salt = new ByteArrayOutputBuffer();
    ByteArrayOutputBuffer dk = new ByteArrayOutputBuffer();
    RandomBytes.appendRandomBytes(salt, pbes2SaltLength);
    deriveKekPbes2(password, salt.toByteArray(), parts.header.getIterations(), parts, dk);
    
    parts.header.setSalt(salt.toByteArray());
    
    ByteArrayOutputBuffer cek = new ByteArrayOutputBuffer();
    RandomBytes.appendRandomBytes(cek, parts.header.getKeyLength());
    
    AesKeyWrap wrapper = new AesKeyWrap();
    try
    {
      parts.encryptedKey.set(wrapper.wrap(dk.toByteArray(), cek.toByteArray(), 0, cek.size()));
    }
    catch (Exception e)
    {
      throw new JweException(e, 114, "Failed to wrap key with AESKeyWrap.");
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    processor.encrypt(cek.toByteArray(), plaintext, parts);
  }
  
  /**
   * Checks that the token's p2c is between 1 and MAX_PBES2_COUNT and that its p2s is non-empty
   * before deriving anything. A bad header therefore fails with code 105 without running PBKDF2.
   */
  private static byte[] decryptPbes2(String password, JweParts parts)
  {
    int iterations = parts.header.getIterations();
    if (iterations <= 0) {
      throw new JweException(105, "Missing JWE p2c header.");
    }
    if (iterations > MAX_PBES2_COUNT) {
      throw new JweException(105, "Invalid JWE p2c header: more than " + MAX_PBES2_COUNT + " iterations.");
    }
    byte[] salt = parts.header.getSalt();
    if ((salt == null) || (salt.length <= 0)) {
      throw new JweException(105, "Missing JWE p2s header.");
    }
    ByteArrayOutputBuffer dk = new ByteArrayOutputBuffer();
    deriveKekPbes2(password, salt, iterations, parts, dk);
    
    byte[] cek;
    AesKeyWrap unwrapper = new AesKeyWrap();
    
    byte[] encryptedCek = parts.encryptedKey.toByteArray();
    try
    {
      cek = unwrapper.unwrap(dk.toByteArray(), encryptedCek, 0, encryptedCek.length);
    }
    catch (Exception e)
    {
      throw new JweException(e, 115, "Failed to unwrap key with AESKeyWrap");
    }
    JweCbcHmacCipher processor = new JweCbcHmacCipher();
    
    return processor.decrypt(cek, parts);
  }
  
  /**
   * Id 14 uses hmacsha256 with keyLength 128, id 15 uses hmacsha384 with 192, and every other id
   * uses hmacsha512 with 256. Example of the salt input: an 18-byte name, the zero byte and a
   * 16-byte salt give 35 bytes.
   */
  private static void deriveKekPbes2(String password, byte[] salt, int iterations, JweParts parts, ByteArrayOutputBuffer dk)
  {
    // PBES2 salt input: algorithm name, zero byte, salt
    ByteArrayOutputBuffer macSalt = new ByteArrayOutputBuffer();
    macSalt.append(StringUtil.toBytes(parts.header.getAlgName()));
    macSalt.append((byte)0);
    macSalt.append(salt, salt.length);
    
    String hmacAlgo;
    int keyLength;
    int keyAlg;
    if ((keyAlg = parts.header.getKeyAlgId()) == 14)
    {
      hmacAlgo = "hmacsha256";
      keyLength = 128;
    }
    else if (keyAlg == 15)
    {
      hmacAlgo = "hmacsha384";
      keyLength = 192;
    }
    else
    {
      hmacAlgo = "hmacsha512";
      keyLength = 256;
    }
    byte[] passwordBytes = StringUtil.toBytes(password);
    try
    {
      Prf prf = PrfFactory.create(hmacAlgo);
      Pbkdf2 pbkdf2 = new Pbkdf2();
      
      byte[] derived = pbkdf2.derive(prf, passwordBytes, macSalt.toByteArray(), iterations, keyLength);
      dk.set(derived);
    }
    catch (KeyDerivationException e)
    {
      // A derivation failure becomes code 114.
      throw new JweException(e, 114, "Failed to generate password with PBKDF2");
    }
  }
  
  /**
   * Writes the four bytes most significant first; the unsigned shift keeps a negative number as
   * its two's-complement bytes. Example: 256 gives 00 00 01 00.
   */
  private static void writeIntBigEndian(int number, byte[] value, int offset)
  {
    value[offset] = ((byte)(number >>> 24 & 0xFF));
    value[(offset + 1)] = ((byte)(number >>> 16 & 0xFF));
    value[(offset + 2)] = ((byte)(number >>> 8 & 0xFF));
    value[(offset + 3)] = ((byte)(number & 0xFF));
  }
  
  /**
   * Adds delta to the running count and reports a percentage of the total, capped at 100, or -1
   * when the total is unknown or zero. Example: 500 bytes of a 2000-byte total gives 25. A zero or
   * negative delta reports nothing.
   */
  public void reportProgress(long delta)
  {
    if (delta <= 0L) {
      return;
    }
    this.processedBytes += delta;
    int percent = -1;
    if (this.totalInputBytes > 0L)
    {
      percent = (int)(this.processedBytes * 100L / this.totalInputBytes);
      if (percent > 100) {
        percent = 100;
      }
    }
    notifyProgress(this.processedBytes, percent);
  }
  
  /**
   * Forwards to the listener if one was set; otherwise does nothing.
   */
  @Override
  public void onError(int exceptionCode, String message)
  {
    if (this.listener != null) {
      this.listener.onError(exceptionCode, message);
    }
  }
  
  public void notifyStatus(String paramName, String paramValue)
  {
    if (this.listener != null) {
      this.listener.onStatus(paramName, paramValue);
    }
  }
  
  public void notifyProgress(long currentProgress, int percentCompleted)
  {
    if (this.listener != null) {
      this.listener.onProgress(currentProgress, percentCompleted);
    }
  }
  
  /**
   * Holds the header and the four binary segments of the current token. Both directions use the
   * same instance, and resetState clears it.
   */
  private JweParts parts = new JweParts();
  private ByteArrayOutputBuffer inputData = new ByteArrayOutputBuffer();
  private ByteArrayOutputBuffer outputData = new ByteArrayOutputBuffer();
  /**
   * File names are kept as text in byte buffers; an empty buffer means no file.
   */
  private ByteArrayOutputBuffer inputFile = new ByteArrayOutputBuffer();
  private ByteArrayOutputBuffer outputFile = new ByteArrayOutputBuffer();
  private ByteStore secretKey = new ByteStore();
  private ByteArrayOutputBuffer keyPassword = new ByteArrayOutputBuffer();
  private boolean overwrite;
  private CertificateInfo privateKey = null;
  private CertificateInfo recipientCert = null;
  /**
   * Header members as name, value and type entries: supplied through addHeaderEntry for
   * encryption, and rebuilt from the token by parseHeader.
   */
  private Vector headers = new Vector();
  private long totalInputBytes;
  private long processedBytes;
  /**
   * Expected ids for strict validation, kept apart from the header's own ids.
   */
  private int keyAlgorithmId;
  private int encryptionId;
  /**
   * Decided by openStreams on each run and read by closeStreams.
   */
  private boolean closeInputStream = false;
  private boolean closeOutputStream = false;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  /**
   * Apply only to streams the caller supplied; streams this class opens are closed after every
   * run.
   */
  private boolean closeInputAfterProcess = true;
  private boolean closeOutputAfterProcess = true;
  
  protected ProgressListener listener = null;
  /**
   * 0 means compact serialization; parseCompact sets 1 when the input is not five segments and
   * parses as JSON.
   */
  private int serializationMethod;
  private int pbes2SaltLength;
  /**
   * Iterations used for encryption; decryption replaces the value with the token's p2c.
   */
  private int pbes2Count;
  /** The most PBKDF2 iterations a token's p2c header may ask of a decryption. */
  private static final int MAX_PBES2_COUNT = 1000000;
  /**
   * When true, decryptPayload rejects a token whose alg or enc id differs from the expected ids.
   */
  private boolean strictValidation;
}
