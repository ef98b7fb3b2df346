/*
 * Contract for finding key strings from a JWT header, with or without unprotected header values.
 */
package WeldeLor;

public interface KeyLookup {

    String resolve( JwtHeader jwtHeader, String[] unprotectedHeaderValues ) throws DetailedException;

    String resolveDefault( JwtHeader jwtHeader ) throws DetailedException;

    String getKey() throws DetailedException;

    String describe();
}
