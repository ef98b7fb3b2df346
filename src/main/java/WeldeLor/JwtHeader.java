package WeldeLor;

/** The JOSE header of a token, as a KeyLookup receives it to choose a key. */
public class JwtHeader extends JoseHeader {
}
