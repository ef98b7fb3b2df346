/*
 * Adds no members of its own and inherits all behavior from StreamCodec.
 */
package WeldeLor;

class BaseStreamCodec extends StreamCodec
{
}
