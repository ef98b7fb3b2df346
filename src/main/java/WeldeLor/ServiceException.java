package WeldeLor;

/**
 * An error of a service (such as the page cache of a query), with the code of where it arose.
 */
public class ServiceException extends DetailedException {
    /**
     * The code is text naming where the error arose.
     */
    public ServiceException(String code, String message) {
        super(code, message);
    }
}
