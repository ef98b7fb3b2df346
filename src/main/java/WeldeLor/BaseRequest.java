/*
 * Adds no members of its own and inherits all behavior from RequestBase.
 */
package WeldeLor;

class BaseRequest extends RequestBase
{
}
