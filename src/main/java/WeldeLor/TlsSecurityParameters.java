package WeldeLor;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * The combined security parameters for the TLS session (both client and server),
 * with the keys, certificates and connection states used in the handshake
 */
public class TlsSecurityParameters {

    public short protocolVersion;
    public short cipherSuite;
    /**
     * Defaults to the server side; it decides which of readState and writeState this side reads
     * and writes with.
     */
    public boolean isServer = true;
    public boolean resumable = false;
    public byte[] clientRandom;
    public byte[] serverRandom;
    public byte[] masterSecret;
    public byte[] verifyData;
    public Certificate signingCertificate = null;
    public int versionIndex = 0; // 0 - MD5/SHA1, 1 - SHA256, 2 - SHA384
    public Certificate keyCertificate;

    private RsaKeyParams cachedRsaParams;
    /**
     * Once set, extractRsaPublicParams returns cachedRsaParams for any RSA certificate passed to
     * it.
     */
    private boolean hasCachedParams = false;

    /**
     * Key information whose length takes precedence over the certificate key
     */
    public KeyInfo keyInfo;
    /**
     * The states are named from the server's view: the server writes with writeState, while a
     * client writes with readState and reads with writeState.
     */
    public ConnectionState readState   = new ConnectionState();
    public ConnectionState writeState  = new ConnectionState();
    public byte[] clientMacSecret;
    public byte[] serverMacSecret;
    public byte[] clientWriteIv;
    public byte[] serverWriteIv;
    public byte[] masterKeyBuffer;
    public byte[] exportedKeyBuffer;

    public int  signatureScheme;

    private static RsaKeyParams defaultRsaParams;
    private static Object lock = new Object();
    private static boolean defaultKeyGenerated = false;

    /**
     * Returns true if using SSL 3.0
     * @return True if SSL 3.0 is in use
     */
    public boolean isSsl3() {
        return protocolVersion == 0x0300;
    }

    /**
     * Returns true if TLS 1.0 is the protocol version negotiated, or a later
     * version
     * @return True if TLS 1.0 is in use or a later version
     */
    public boolean isTls10OrLater() { return protocolVersion >= 0x0301; }

    /**
     * Returns true if TLS 1.1 is the protocol version negotiated, or a later
     * version
     * @return True if TLS 1.1 is in use or a later version
     */
    public boolean isTls11OrLater() { return protocolVersion >= 0x0302; }

    /**
     * Returns true if TLS 1.2 is the protocol version negotiated
     * @return True if TLS 1.2 is in use
     */
    public boolean isTls12() { return protocolVersion == 0x0303; }

    /**
     * Returns true if TLS 1.3 is the protocol version negotiated
     * @return True if TLS 1.3 is in use
     */
    public boolean isTls13() { return protocolVersion == 0x0304 || protocolVersion == 0x7F12 || protocolVersion == 0x7F13; }


    /**
     * Determines if the write or read state cipher should be returned
     * @param write If true the write state is returned, read state if false
     * @return The cipher associated with this state
     */
    public CipherContext getCipher(boolean write) {
        // Example: a client asking for its write cipher gets readState.cipher.
        if (write){
            return isServer ? writeState.cipher : readState.cipher;
        } else {
            return isServer ? readState.cipher : writeState.cipher;
        }
    }

    /**
     * Returns the string name of the hash algorithm associated with the signature
     * scheme (e.g. SHA256, SHA384, SHA512)
     * @return String name of the hash algorithm used in conjunction with this
     * signature key
     */
    public String getSignatureHashAlgorithm() {
        // Only the hash is derived; each group of three codes shares one hash, and any other code
        // throws TlsAlertException.
        switch (signatureScheme){
            case 0x0401:
            case 0x0403:
            case 0x0804:
                return "SHA256";
            case 0x0501:
            case 0x0503:
            case 0x0805:
                return "SHA384";
            case 0x0601:
            case 0x0603:
            case 0x0806:
                return "SHA512";
            default:
                throw new TlsAlertException("Unknown signature scheme:" + signatureScheme);
        }
    }

    /**
     * Returns true if this instance's write state is currently active
     * @return True if write state is active
     */
    public boolean isWriteStateActive() {
        return writeState.isActive();
    }

    /**
     * Returns true if this instance's read state is currently active
     * @return True if the read state is active
     */
    public boolean isReadStateActive() {
        return readState.isActive();
    }


    /**
     * Sets a cached set of RSA parameters for use in the handshake
     * @param aParams The RSA parameters to use
     */
    public void setCachedRsaParams(RsaKeyParams aParams) {
        // The cached params take effect for every later public-key lookup, whatever certificate is
        // passed.
        cachedRsaParams = aParams;
        hasCachedParams = true;
    }

    /**
     * Returns the RSA key length of the known key. When an export key is
     * needed the length is 512; if the key cannot be read the length is 0
     * @return The key length in bits
     */
    public int getRsaKeyBits() {
        // Order of precedence: keyInfo, then the 512-bit export case, then the certificate's
        // modulus.
        if (keyInfo != null)
            return keyInfo.getKeyBits();

        // There is a special case for export cipher suites, where the
        // certificates can yield RSA keys of length over 512, but the real
        // keys are 512
        if (needsExportKey())
            return 512;


        // Any exception, including a null certificate or a non-RSA key, gives 0.
        try {
            RsaKeyParams rsaParams;
            // The server reads its own private key; a client reads the peer's public key from
            // signingCertificate.
            if (isServer) {
                rsaParams = extractRsaPrivateParams(keyCertificate);
            } else {
                rsaParams = extractRsaPublicParams(signingCertificate);
            }

            // Key length is the length of the underlying modulus
            BigInteger b = new BigInteger(1, rsaParams.modulus);
            // Example: a 256-byte modulus with its top bit set gives 2048.
            return b.bitLength();
        }  catch (Exception ex){
            // Certificate not ready
            return 0;
        }

    }

    /**
     * Sets the keys of the write state if this is the server, of the read
     * state otherwise
     * @param writeKey
     * @param readKey
     */
    public void setWriteKeys(byte[] writeKey, byte[] readKey) throws TlsIOException {
        // Targets the state this side writes with (see getCipher); both keys go to that one state.
        if (isServer) {
            writeState.setKeys(writeKey, readKey);
        } else {
            readState.setKeys(writeKey, readKey);
        }
    }

    /**
     * Sets the keys of the read state if this is the server, of the write
     * state otherwise
     * @param writeKey
     * @param readKey
     */
    public void setReadKeys(byte[] writeKey, byte[] readKey) throws TlsIOException {
        // Targets the state this side reads with; both keys go to that one state.
        if (isServer) {
            readState.setKeys(writeKey, readKey);
        } else {
            writeState.setKeys(writeKey, readKey);
        }
    }

    /**
     * Sets the mac keys associated with the write and read states
     * @param writeKey The mac key associated with the writes
     * @param readKey The mac key associated with the reads
     */
    public void setMacKeys(byte[] writeKey, byte[] readKey) throws TlsIOException {
        // writeKey always goes to the state this side writes with, and readKey to the state it
        // reads with.
        if (isServer) {
            readState.setMacKey(readKey);
            writeState.setMacKey(writeKey);
        }
        else {
            readState.setMacKey(writeKey);
            writeState.setMacKey(readKey);
        }
    }

    /**
     * Sets the iv keys associated with the states
     * @param writeKey The iv key associated with the writes
     * @param readKey The iv key associated with the reads
     */
    public void setIvKeys(byte[] writeKey, byte[] readKey) throws TlsIOException {
        // Same mapping as setMacKeys.
        if (isServer) {
            readState.setIv(readKey);
            writeState.setIv(writeKey);
        }
        else {
            readState.setIv(writeKey);
            writeState.setIv(readKey);
        }
    }


    /**
     * Determines if the passed in version is TLS 1.3 or one of its draft versions
     * @param version The version of the protocol received
     * @return True if the version is in any of the TLS 1.3 subversions
     */
    public static boolean isTls13Version(short version){
        return version == 0x0304  ||
                version == 0x7F12 ||
                version == 0x7F13;
    }

    /**
     * Converts the TLS protocol version to the numerical index used by the
     * cipher context
     */
    public void updateTlsVersionIndex(){
       // readState.cipher must already be set. computePrf, computeVerifyHash and computeSignature
       // all depend on this index.
       this.versionIndex = readState.cipher.getVersionIndex(protocolVersion);
    }

    /**
     * Creates the verify hash for the current handshake based on the TLS version
     * Index 0 uses the MD5/SHA1 combo for this hash
     * Index 1 uses SHA256 for the verify hash
     * Index 2 uses SHA384 for the verify hash
     * @return The verify hash associated with the transcript thus far
     */
    public byte[] computeVerifyHash(byte[] transcript) throws TlsIOException {
        // Indexes other than 0, 1 or 2 throw TlsAlertException 276.
        switch (versionIndex) {
            case 0:
                return CryptoUtils.createCompositeHash("MD5SHA1").computeHash(transcript);
            case 1:
                return CryptoUtils.createHash("SHA256").computeHash(transcript);
            case 2:
                return CryptoUtils.createHash("SHA384").computeHash(transcript);
            default:
                throw new TlsAlertException(276, "Unsupported TLS version.");
        }
    }

    /**
     * Returns the byte data label for a finished message; which of the two
     * labels is returned depends on the flag and on whether this is the server
     * @param clientLabel Selects between the two finished labels
     * @return The proper finished label data
     */
    public byte[] getFinishedLabel(boolean clientLabel){
        // true gives the peer's label and false this side's own: a server asking with true gets
        // the client label, and a client gets the server label.
        if (clientLabel){
            if (isSsl3()) {
                return isServer ? TlsLabels.ssl3ClientSender : TlsLabels.ssl3ServerSender;
            } else {
                return isServer ? TlsLabels.clientFinished : TlsLabels.serverFinished;
            }
        } else {
            if (isSsl3()) {
                return isServer ? TlsLabels.ssl3ServerSender : TlsLabels.ssl3ClientSender;
            } else {
                return isServer ? TlsLabels.serverFinished : TlsLabels.clientFinished;
            }
        }
    }

    public HandshakeRandoms getClientServerRandoms(){
        return new HandshakeRandoms(clientRandom, serverRandom);
    }

    /**
     * Copies the session data from one security parameters object
     * to this one
     * @param parameters The parameter object to copy the params from
     */
    public void copyFrom(TlsSecurityParameters parameters) {
        // Session fields are copied by reference, so arrays are shared rather than cloned.
        // isServer, keyInfo, the connection states, the MAC secrets, the IVs and signatureScheme
        // are left unchanged.
        this.masterSecret = parameters.masterSecret;
        this.cipherSuite = parameters.cipherSuite;
        this.resumable = parameters.resumable;

        this.serverRandom = parameters.serverRandom;
        this.cachedRsaParams = parameters.cachedRsaParams;
        this.hasCachedParams = parameters.hasCachedParams;
        this.keyCertificate = parameters.keyCertificate;
        this.signingCertificate = parameters.signingCertificate;
        this.protocolVersion = parameters.protocolVersion;
        this.verifyData = parameters.verifyData;

        this.clientRandom = parameters.clientRandom;
        this.versionIndex = parameters.versionIndex;
    }

    /**
     * Determine if an export key is required
     * @return True if the cipher is an export cipher and the certificate key
     * is over 512 bits or cannot be read
     */
    public boolean needsExportKey() {
        boolean needsExport = false;
        // Non-export ciphers never need the export key. Only TlsIOException is caught; other
        // failures from reading the key propagate.
        if (readState.cipher.isExport()) {
            if (keyCertificate != null){
                try {
                    RsaKeyParams rsaParams = extractRsaPrivateParams(keyCertificate);
                    // Check the length of the modulus
                    BigInteger keyValue = new BigInteger(1, rsaParams.modulus);
                    needsExport = keyValue.bitLength() > 512;
                }  catch (TlsIOException e) {
                    // could not get params
                    needsExport = true;
                }
            } else {
                needsExport = true;
            }
        }
        return needsExport;
    }

    /**
     * Generates default RSA parameters (512 keys) for use in export ciphers
     * @return The newly generated 512 bit RSA key
     */
    public static RsaKeyParams generateDefaultRsaParams() throws TlsIOException {
        // Generated once per process under the lock and shared by all instances; the flag is set
        // only after the params are stored.
        if (!defaultKeyGenerated) {
            synchronized (lock) {
                if (!defaultKeyGenerated) {
                    // Make the RSA keys
                    RsaKeyGenerator gen = (RsaKeyGenerator) CryptoUtils.createKeyGenerator("RSA");
                    CryptoUtils.initialize(gen, 512);
                    defaultRsaParams = gen.generateKeyParams(true);
                    defaultKeyGenerated = true;
                }
            }
        }

        return defaultRsaParams;
    }


    /**
     * Computes the PRF with the given label and seed.
     * @param secret The secret to compute the PRF on
     * @param label Any context sensitive label (such as "master secret" or "key expansion")
     * @param seed The seed data to use
     * @param length  The number of bytes the PRF should generate
     * @return The generated prf data
     * @throws Exception Error in generating the PRF
     */
    public byte[] prfWithSeed(byte[] secret, byte[] label, byte[] seed, int length) throws Exception {
        byte[] actualSeed = seed;
        // An empty label uses the seed alone
        if (label.length > 0){
            actualSeed = TlsLabels.concat(label, seed);
        }
        return computePrf(secret, actualSeed, length);
    }

    /**
     * Dispatches to the correct prf function dependent on the TLS version
     * @param secret The TLS secret data to use
     * @param seed The Seed data to use for the PRF
     * @param length The number of bytes to generate for the PRF
     * @return The generated prf data
     */
    public byte[] computePrf(byte[] secret, byte[] seed, int length) throws Exception {
       // SSL 3.0 is tested before versionIndex; any index other than 1 or 2 falls to the TLS
       // 1.0/1.1 PRF.
       if (isSsl3()) {
           return computeSslPrf(secret, seed, length);
       } else if (versionIndex == 1){
           return pHashSha256(secret, seed, length);
       } else if (versionIndex == 2){
           return pHashSha384(secret, seed, length);
       } else {
           return computeTls10Prf(secret, seed, length);
       }
    }

    /**
     * Performs a pHash function using the SHA256 hashing algorithm as part of
     * the PRF function
     * @param secret The secret to use for the PRF, this is the entire secret
     *               (no split between md5 and sha halves as required for TLS1.0
     */
    public byte[] pHashSha256(byte[] secret, byte[] seed, int length) throws TlsIOException {
        // Apply the pHash method using the HMAC-SHA256 as the base method
        return pHash(new HmacSha256Prf(secret), seed, length);
    }

    /**
     * Performs a pHash function using the SHA384 hashing algorithm as part of
     * the PRF function
     * @param secret The secret to use for the PRF, this is the entire secret
     *               (no split between md5 and sha halves as required for TLS1.0
     */
    public byte[] pHashSha384(byte[] secret, byte[] seed, int length) throws TlsIOException {
        // Apply the pHash method using the HMAC-SHA384 as the base method
        return pHash(new HmacSha384Prf(secret), seed, length);
    }


    /**
     * Returns the PRF of the secret and seed for the TLS 1.0/1.1 version
     * @param secret The secret to use for the PRF, it is split between the
     *               md5 and sha halves
     * @param seed The seed data to use
     * @param length The number of bytes to produce
     * @return The result of the PRF
     */
    public byte[] computeTls10Prf(byte[] secret, byte[] seed, int length) throws TlsIOException {
        // S1 and S2 are the secrets used for MD5 and SHA1 PRFs respectively
        // If the secret is of uneven length, the two halves share the middle byte
        int total = secret.length;
        // Example: 48 bytes gives S1 = bytes 0-23 and S2 = 24-47; 5 bytes gives half 3, S1 = 0-2
        // and S2 = 2-4.
        int half = (int)Math.ceil(total / 2.0);
        byte[] s1 = new byte[half];
        byte[] s2 = new byte[half];

        // Half the data for S1, other half for S2
        System.arraycopy(secret, 0, s1, 0, half);
        System.arraycopy(secret, total - half, s2, 0, half);

        // Create the two hash functions
        HmacFunction md5 = new HmacMd5Prf(s1);
        HmacFunction sha1 = new HmacSha1Prf(s2);

        // Produce the pseudo random for each cipher
        byte[] p_md5  = pHash(md5, seed, length);
        byte[] p_sha1 = pHash(sha1, seed, length);

        // XOR of the md5 and sha1 buffers
        byte[] result = new byte[p_md5.length];
        // Both buffers are exactly length bytes long, so they line up byte for byte.
        for (int i = 0; i < result.length; i++)
            result[i] = (byte)(p_md5[i] ^ p_sha1[i]);

        return result;
    }


    /**
     * Implementation code to run prf for ssl 3
     * @return The data to use for the PRF
     */
    public byte[] computeSslPrf(byte[] secret, byte[] seed, int length) throws TlsIOException {
        Digest md5 = Digest.getInstance("MD5");
        Digest sha1 = Digest.getInstance("SHA1");

        // Each block = md5(secret + sha1(prefix + secret + seed))
        // with the prefix 'A', 'BB', 'CCC', ...
        // Each block is 16 bytes long
        byte[] result = new byte[length];
        // 65 is 'A'; the letter and its repeat count grow by one per block, e.g. 48 bytes uses
        // 'A', 'BB', 'CCC'.
        byte A = 65;
        // Abytes limits repeat to 100, so length must not exceed 1600 bytes (100 blocks of 16).
        byte[] Abytes = new byte[100];
        int repeat = 1;

        int sha1Offset = 0;
        int bytesLeft = result.length;
        byte[] shaOut;
        while (bytesLeft > 0)
        {
            // Re-init the A data with appropriate length
            for (int i = 0; i < repeat; i++)
                Abytes[i] = A;


            // Sha1 with A + secret + seed data
            sha1.reset();
            sha1.transformBlock(Abytes, 0, repeat, Abytes, 0);
            sha1.transformBlock(secret, 0, secret.length, secret, 0);
            sha1.transformFinalBlock(seed, 0, seed.length);
            shaOut = CryptoUtils.getHashValue(sha1);

            // Md5 with secret + sha hash
            md5.reset();
            md5.transformBlock(secret, 0, secret.length, secret, 0);
            md5.transformFinalBlock(shaOut, 0, shaOut.length);

            // Write the md5 hash to the result
            shaOut = CryptoUtils.getHashValue(md5);
            // The last block is cut to the bytes still needed; bytesLeft may then go negative,
            // which ends the loop.
            System.arraycopy(shaOut, 0, result, sha1Offset, Math.min(shaOut.length, bytesLeft));

            // Decrease the number of bytes left to write and move the place to write the data to
            bytesLeft -= shaOut.length;
            sha1Offset += shaOut.length;

            // Increase the repeat and A values (used for next passes)
            repeat++;
            A++;
        }

        return result;
    }

    /**
     *
     * @param function The hmac function (Md5, Sha, etc) to apply
     * @param seed The seed data to apply using the hmac function
     * @param length The number of bytes to generate from the seed
     * @return The array of bytes depicting the PRF value of the seed data
     */
    public byte[] pHash(HmacFunction function, byte[] seed, int length) throws TlsIOException {
        // A(0) = seed
        // A(i) = HMAC (secret, A(i-1))

        // HMAC (secret, A(1), and seed) + HMAC (secret, A(2), seed) + HMAC ...
        // Repeat as necessary until length is exceeded, truncate to length
        byte[] ret = new byte[length];

        byte[] A = seed;
        // getHashSize is in bits, e.g. 256 for SHA256 gives 32 bytes.
        int numBytes = function.getHashSize() / 8;
        int i = 0;
        int count = length;
        // hmacData holds A(i) in its first numBytes bytes and the seed after them. Only the front
        // is rewritten each round, so compute must return exactly numBytes bytes.
        byte[] hmacData = new byte[seed.length + numBytes];
        byte[] a;
        byte[] hmacResult;

        System.arraycopy(seed, 0, hmacData, numBytes, seed.length);
        // Example: SHA256 with length 48 runs two rounds, copying 32 then 16 bytes.
        while (count > 0){
            // Calculate the next value of a(i) and the correct subset of seed
            a = function.compute(A).clone();
            System.arraycopy(a, 0, hmacData, 0, a.length);

            hmacResult = function.compute(hmacData).clone();
            int bytesCopied = Math.min(hmacResult.length, count);
            System.arraycopy(hmacResult, 0, ret, i, bytesCopied);
            i+=bytesCopied;
            count-=bytesCopied;
            // Note this cannot overflow because we know the hmacResult is bounded by count
            A = a;
        }

        return ret;
    }

    /**
     * This method encrypts the pre-master secret in the case of a
     * Public key exchange algorithm, so that only the owner of the
     * certificate's private key can read it
     * @param preMasterSecret The pre-master secret to encrypt using the certificate's
     *                        public key
     * @param writer The TLS packet writer to use
     * @throws Exception Error in encrypting the data
     */
    public void writeEncryptedPreMaster(byte[] preMasterSecret, MessageWriter writer) throws Exception {
        RsaKeyParams keyParams = null;
        // Encrypts to the peer's key, so signingCertificate must already be set; a null one throws
        // NullPointerException.
        Certificate cert = signingCertificate;

        // Key type 1 is RSA
        if (cert.getKeyType() != 1)
            throw new TlsAlertException(278,
                    "Public Key Encryption only supported with RSA certificates");

        // Use the public key of the remote party to encrypt the data
        keyParams = extractRsaPublicParams(cert);

        // Cached params, if set, replace the certificate's key. The result gets a length prefix
        // only from TLS 1.0 on; SSL 3.0 sends it bare.
        byte[] result = CryptoUtils.rsaEncrypt(keyParams, preMasterSecret, false);

        // Write the key out
        int keyLength = result.length;

        // TLS changes for length..
        if (isTls10OrLater())
            writer.writeLength(keyLength);

        // Write out the actual data
        writer.write(result, result.length - keyLength, keyLength);
    }

    /**
     * This method decrypts the pre-master secret using a public key encryption
     * technique (such as RSA)
     * @param encryptedPreMaster The pre-master secret encrypted using the public key
     * @return The modified pre-master secret after decrypting it
     * @throws Exception Error in decrypting
     */
    public byte[] decryptPreMasterSecret(byte[] encryptedPreMaster) throws Exception {
        Certificate cert = keyCertificate;
        if (cert.getKeyType() != 1)
            throw new TlsAlertException(278,
                    "Public Key Encryption only supported with RSA certificates");

        // Export suites use the shared generated 512-bit key instead of the certificate key, which
        // matches what getRsaKeyBits reports.
        RsaKeyParams keyParams = needsExportKey() ? generateDefaultRsaParams() : extractRsaPrivateParams(cert);
        byte[] deciphered = CryptoUtils.rsaDecrypt(keyParams, encryptedPreMaster, false);
        return stripLeadingZero(deciphered);
    }

    /**
     * This method makes use of the signing certificate to verify the signed data
     * @param dataToVerify The non-signed data used to compare the signed data with.
     * @param signedData The signed data to test correctness of using the signature key
     * @param hashType The hash algorithm used
     * @return True if verified correctly
     * @throws Exception Unable to verify correctly
     */
    public boolean verifySignature(byte[] dataToVerify, byte[] signedData, String hashType)
            throws Exception {
        return verifySignatureWithCert(signingCertificate, dataToVerify, signedData, hashType);
    }

    /**
     * This method makes use of the certificate (assumed to be a signing certificate)
     * to verify the signed data with its RSA or DSA public key
     * @param signingCert The certificate used for ensuring the signature was performed
     *                    by the proper peer
     * @param dataToVerify The non-signed data used to compare the signed data with.
     * @param signedData The signed data to test correctness of using the signature key
     * @param hashType The hash algorithm used
     * @return True if verified correctly
     * @throws Exception Unable to verify correctly
     */
    public boolean verifySignatureWithCert(Certificate signingCert, byte[] dataToVerify, byte[] signedData, String hashType)
            throws Exception {
        boolean isOk;
        // Any key type other than 1 is treated as DSA; extractDsaPublicParams throws unless it is
        // 2.
        if (signingCert.getKeyType() == 1) {
            RsaKeyParams rsaParams = extractRsaPublicParams(signingCert);
            isOk = CryptoUtils.verifyRsa(rsaParams, signedData, dataToVerify, hashType);
        } else {
            DsaKeyParams dsaParams = extractDsaPublicParams(signingCert);
            isOk = CryptoUtils.verifyDsa(dsaParams, signedData, dataToVerify, hashType);
        }
        return isOk;
    }

    /**
     * This method generates the signature using the private key
     * in the keyCertificate.
     * The data input is the digest of the handshake messages.
     * @param hashedData The previously hashed data
     * @return The signature in bytes
     * @throws TlsIOException Could not perform digital signature
     */
    public byte[] computeSignature(byte[] hashedData) throws TlsIOException {
        Certificate cert = keyCertificate;

        if (cert.getKeyType() == 1) {
            RsaKeyParams keyParams = extractRsaPrivateParams(cert);
            String algorithm = "MD5SHA1";
            // The RSA signing hash follows versionIndex; any index but 1 or 2 uses the MD5/SHA1
            // combination.
            if (versionIndex == 1) {
                algorithm = "SHA256";
            } else if (versionIndex == 2) {
                algorithm = "SHA384";
            }
            byte[] signature = CryptoUtils.signRsa(keyParams, hashedData, algorithm);
            return stripLeadingZero(signature);
        } else {
            DsaKeyParams keyParams = extractDsaPrivateParams(cert);
            // Only use SHA
            byte[] signature = CryptoUtils.signDsa(keyParams, hashedData, "SHA1");

            // The first half is R and the rest is S. These two parts
            // are DER encoded as a sequence of two integers
            byte[] signRPart = new byte[signature.length / 2];
            // For an odd length S gets the extra byte, e.g. 41 bytes gives R 20 and S 21.
            byte[] signSPart = new byte[signature.length - signRPart.length];
            System.arraycopy(signature, 0, signRPart, 0, signRPart.length);
            System.arraycopy(signature, signRPart.length, signSPart, 0, signSPart.length);
            MessageWriter encoder = new MessageWriter();
            // 2 and 48 are the DER INTEGER and SEQUENCE tags.
            encoder.writeElement(signRPart, 2);
            encoder.writeElement(signSPart, 2);
            encoder.wrapTag(48);
            return encoder.toByteArray();
        }
    }

    /**
     * Removes the leading null byte (if one exists) from a byte array
     * @param buff The data to search
     * @return The buffer with the leading 0 removed
     */
    public static byte[] stripLeadingZero(byte[] buff){
        // An empty array throws ArrayIndexOutOfBoundsException. At most one zero byte is removed,
        // so 00 00 01 becomes 00 01.
        if (buff[0] == 0){
            byte[] newBuff = new byte[buff.length - 1];
            System.arraycopy(buff, 1, newBuff, 0, newBuff.length);
            buff = newBuff;
        }
        return buff;
    }

    /**
     * Extract the RSA params from the given certificate
     */
    private RsaKeyParams extractRsaPrivateParams(Certificate certificate)
            throws TlsAlertException, TlsIOException {
        // If the certificate is null, we must send an alert
        if (certificate == null)
            throw new TlsAlertException(278,
                    "Have no Certificate to get private keys from");


        RsaKeyParams params = new RsaKeyParams();
        RSAPrivateKey pk = (RSAPrivateKey)certificate.getPrivateKey();

        params.modulus = toUnsignedBytes(pk.getModulus());
        params.privateExponent = toUnsignedBytes(pk.getPrivateExponent());
        // Non-CRT keys leave the public exponent and the CRT fields unset.
        if (pk instanceof RSAPrivateCrtKey) {
            RSAPrivateCrtKey cpk = (RSAPrivateCrtKey) pk;
            params.publicExponent = toUnsignedBytes(cpk.getPublicExponent());
            params.primeP = toUnsignedBytes(cpk.getPrimeP());
            params.primeQ = toUnsignedBytes(cpk.getPrimeQ());
            params.primeExponentP = toUnsignedBytes(cpk.getPrimeExponentP());
            params.primeExponentQ = toUnsignedBytes(cpk.getPrimeExponentQ());
            params.crtCoefficient = toUnsignedBytes(cpk.getCrtCoefficient());
        }
        return params;
    }

    /**
     * Fetches RSA public parameters ONLY from the certificate
     * @param certificate The certificate to use to fetch the params
     * @return The RSA public parameters contained in the certificate
     * @throws TlsAlertException Unable to fetch the public params
     */
    private RsaKeyParams extractRsaPublicParams(Certificate certificate) throws TlsAlertException {
        if ((certificate == null) || (certificate.getKeyType() != 1)) {
            throw new TlsAlertException(278,
                    "No RSA Public Key Available");
        }

        // The cache is checked after the type check, so the certificate must still be RSA even
        // though its key is not read.
        if (hasCachedParams){
            return cachedRsaParams;
        }

        RSAPublicKey rsaKey = (RSAPublicKey)certificate.getPublicKey();

        RsaKeyParams params = new RsaKeyParams();
        // A null public key yields params with a null modulus and exponent.
        if  (rsaKey != null){
            params.modulus = toUnsignedBytes(rsaKey.getModulus());
            params.publicExponent = toUnsignedBytes(rsaKey.getPublicExponent());
        }

        return params;
    }

    /**
     * Returns the DSA private parameters
     * @param certificate The certificate containing the DSA key pair
     * @return The parameters of the private DSA key
     */
    private DsaKeyParams extractDsaPrivateParams(Certificate certificate){
        if (certificate == null) {
            throw new TlsAlertException(278,
                    "Have no Certificate to get private keys from");
        }

        // There is no key-type check here. A non-DSA key throws ClassCastException, and a null key
        // gives params with null fields.
        DSAPrivateKey key = (DSAPrivateKey)certificate.getPrivateKey();
        DsaKeyParams params = new DsaKeyParams();
        DSAParams dsaParams = null;

        if  (key != null){
            params.x = toUnsignedBytes(key.getX());
            dsaParams = key.getParams();
        }

        if (dsaParams != null) {
            params.p = toUnsignedBytes(dsaParams.getP());
            params.g = toUnsignedBytes(dsaParams.getG());
            params.q = toUnsignedBytes(dsaParams.getQ());
        }
        return params;
    }

    /**
     * Returns the DSA public parameters
     * @param certificate The certificate containing the DSA key pair
     * @return The parameters of the public DSA key
     */
    private DsaKeyParams extractDsaPublicParams(Certificate certificate){
        // Key type 2 is DSA
        if ((certificate == null) || (certificate.getKeyType() != 2))
            throw new TlsAlertException(278,
                    "No DSA Public Key Available");

        // A null public key throws the same alert as a wrong key type.
        DSAPublicKey key = (DSAPublicKey)certificate.getPublicKey();
        if  (key != null){
            DsaKeyParams params = new DsaKeyParams();
            DSAParams dsaParams = null;

            if  (key != null){
                params.y = toUnsignedBytes(key.getY());
                dsaParams = key.getParams();
            }

            if (dsaParams != null) {
                params.p = toUnsignedBytes(dsaParams.getP());
                params.g = toUnsignedBytes(dsaParams.getG());
                params.q = toUnsignedBytes(dsaParams.getQ());
            }
            return params;
        }

        throw new TlsAlertException(278,
                "No DSA Public Key Available");
    }

    /**
     * Converts a BigInteger to a byte[] without a leading zero byte
     * @param bigNumber The big number to convert
     * @return The byte array representation without a leading zero byte
     */
    private byte[] toUnsignedBytes(BigInteger bigNumber){
        if (bigNumber == null)
            return null;

        // Strips the sign byte that BigInteger adds when the top bit is set, e.g. 128 becomes the
        // single byte 80 rather than 00 80. Zero becomes an empty array.
        return stripLeadingZero(new BigInteger(1, bigNumber.toByteArray()).toByteArray());
    }
}
