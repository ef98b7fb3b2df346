package WeldeLor;

import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

/** RSA signatures, PKCS#1 v1.5 or PSS (MGF1 with the same hash, salt as long as the hash). */
class RsaComponent extends SignatureComponent {
    private boolean usePss;

    RsaComponent(Object events, Object syncObject) {
    }

    public void setUsePss(boolean pss) { this.usePss = pss; }

    @Override
    protected String algorithmName() {
        return "RSA";
    }

    @Override
    protected Signature signature(Object key) throws Exception {
        if (!this.usePss) {
            // For example, 256 hash bits give "SHA256withRSA".
            return Signature.getInstance("SHA" + hashBits() + "withRSA");
        }
        String h = "SHA-" + hashBits();
        Signature s = Signature.getInstance("RSASSA-PSS");
        // The salt is hashBits / 8 bytes, e.g. 32 for SHA-256; trailer field 1 is the only one PSS
        // defines.
        s.setParameter(new PSSParameterSpec(h, "MGF1", new MGF1ParameterSpec(h), hashBits() / 8, 1));
        return s;
    }
}
