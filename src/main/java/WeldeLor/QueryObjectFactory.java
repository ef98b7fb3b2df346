package WeldeLor;

/**
 * Runs the queries that criteria need while a query is planned, such as subqueries.
 */
public interface QueryObjectFactory {
    ResultSet executeQuery(String query, QueryParameters queryParameters) throws Exception;
}
