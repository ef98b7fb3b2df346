/*
 * Checks the SQL text QueryBuilder writes for each statement type, and checks that QueryBuilder2
 * turns a parsed SELECT on the Videos table into request parameters and filters.
 */
package WeldeLor;

import static org.junit.Assert.*;

import org.junit.Test;

public class QueryBuilderTest {
    private static String sql(int type) throws Exception {
        QueryBuilder b = new QueryBuilder("T", "S", type);
        b.addColumn("Id");
        b.addColumn("Name");
        // ID repeats Id apart from case, and is left out of every statement below.
        b.addColumn("ID");
        return b.buildSql();
    }

    @Test
    public void buildsEachStatementOverDistinctColumns() throws Exception {
        assertEquals("INSERT INTO [T] ([Id], [Name]) SELECT [Id], [Name] FROM [S]", sql(QueryBuilder.INSERT));
        assertEquals("UPDATE [T] ([Id], [Name]) SELECT [Id], [Name] FROM [S]", sql(QueryBuilder.UPDATE));
        assertEquals("DELETE FROM [T] WHERE EXISTS SELECT [Id], [Name] FROM [S]", sql(QueryBuilder.DELETE));
        assertEquals("UPSERT INTO [T] ([Id], [Name]) SELECT [Id], [Name] FROM [S]", sql(QueryBuilder.UPSERT));
        try {
            // 9 is not one of the statement types, and buildSql fails with the table name in its
            // message.
            sql(9);
            fail();
        } catch (Exception e) {
            assertEquals("Invalid query [T].", e.getMessage());
        }
    }

    @Test
    public void sendsVideoInputsUnderTheirOwnParameterNames() throws Exception {
        TableMetadata videos = TableMetadata.parse("VIDEOS.RSD", YouTubeTables.getDefault().getResource("videos.rsd"));
        QueryBuilder2 b = new QueryBuilder2();
        b.setContext(new QueryContext(videos));
        // The table's metadata comes from videos.rsd through the context. The three WHERE terms
        // are given to the builder after parsing.
        b.init(new SqlConnection().parse("SELECT Id FROM Videos WHERE Id = 'v1' AND ForMine = 'true' AND ForContentOwner = 'owner1'"), CommandType.SELECT);
        assertTrue(b.getRequestPath(), b.getRequestPath().contains("forMine=true&forContentOwner=owner1"));
        // ForMine and ForContentOwner go into the path under their own parameter names, with no Hl
        // parameter added. Id stays behind as a filter holding v1.
        assertFalse(b.getRequestPath(), b.getRequestPath().contains("Hl="));
        assertEquals("[v1]", b.filters.get("id").toString());
    }
}
