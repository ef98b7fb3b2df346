package WeldeLor;

/**
 * Base of the JWE content encryption classes.
 */
abstract class JweBaseAlgorithm {
}
