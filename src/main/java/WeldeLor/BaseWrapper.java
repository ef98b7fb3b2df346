/*
 * Subclass of Wrapper that adds no members or behaviour.
 */
package WeldeLor;

class BaseWrapper extends Wrapper
{
}
