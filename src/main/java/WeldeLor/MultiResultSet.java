/*
 * Presents a list of result sets as one sequence of rows. resultIndex picks the set that every
 * read, column and count call delegates to; next and previous move within it and step to
 * neighbouring sets when it runs out. rowIndex starts at -1 and changes only on a successful move,
 * and reads are refused while it is -1.
 */
package WeldeLor;

import java.util.Vector;

public class MultiResultSet implements ResultSet {
    private Vector<ResultSet> resultSets = new Vector();
    private int rowIndex = -1;
    private int resultIndex = 0;

    public void add(ResultSet resultSet) throws DetailedException {
        if (resultSet == null) throw new DetailedException("MultipleResultSet", "The result set can be null");
        resultSets.add(resultSet);
    }

    /**
     * Advances resultIndex and returns the following set, or returns null and leaves resultIndex
     * on the last set.
     */
    private ResultSet nextResult() {
        if (this.resultIndex + 1 < this.resultSets.size())
            return this.resultSets.get(this.resultIndex++ + 1);
        return null;
    }

    /**
     * Moves resultIndex back one and returns that set, or returns null at the first set without
     * moving.
     */
    private ResultSet previousResult() {
        if (this.resultIndex - 1 >= 0) {
            return this.resultSets.get(this.resultIndex-- - 1);
        }
        return null;
    }

    @Override
    public boolean previous() throws DetailedException {
        try {
            boolean rv = this.resultSets.get(this.resultIndex).previous();
            if (!rv) {
                do {
                    ResultSet rs = previousResult();
                    if (rs == null) break;
                    rv = rs.previous();
                } while (!rv);
            }

            if (rv) {
                // rowIndex counts successful moves across all sets, not the position inside the
                // current set.
                this.rowIndex -= 1;
            }
            return rv;
        } catch (Exception e) {
            throw new DetailedException("MultipleResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public boolean next() throws DetailedException {
        try {
            // With no sets added this is false and nextResult finds nothing, so next returns
            // false. Empty sets in between are skipped, because the loop keeps stepping until a
            // set yields a row.
            boolean rv = (this.resultSets.size() > 0) && this.resultSets.get(this.resultIndex).next();
            if (!rv) {
                do {
                    ResultSet rs = nextResult();
                    if (rs == null) break;
                    rv = rs.next();
                } while (!rv);
            }

            if (rv) {
                this.rowIndex += 1;
            }
            return rv;
        } catch (Exception e) {
            throw new DetailedException("MultipleResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public boolean absolute(int row)
            throws DetailedException {
        try {
            // Positions only inside the current set; rowIndex takes the given row as it is.
            boolean moved = this.resultSets.get(this.resultIndex).absolute(row);
            if (moved) {
                this.rowIndex = row;
            }
            return moved;
        } catch (Exception e) {
            throw new DetailedException("WrapperResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public void close()
            throws DetailedException {
        try {
            // An exception from one set ends the loop, so the later sets stay open, and it is
            // rethrown wrapped.
            for (ResultSet r : this.resultSets) {
                r.close();
            }
        } catch (Exception e) {
            throw new DetailedException("WrapperResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public ColumnInfo[] getColumns() throws DetailedException {
        try {
            // With no sets added, an empty column array is returned instead of a lookup.
            if (this.resultSets.size() <= 0) return new ColumnInfo[0];
            return this.resultSets.get(this.resultIndex).getColumns();
        } catch (Exception e) {
            throw new DetailedException("WrapperResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public Object getValue(int columnIndex) throws DetailedException {
        // -1 means that no call to next, previous or absolute has succeeded yet.
        if (this.rowIndex == -1) {
            throw new DetailedException("WrapperResultSet", Messages.get("You must iterate through the result set and check for the next row before reading from it."));
        }

        try {
            return this.resultSets.get(this.resultIndex).getValue(columnIndex);
        } catch (Exception e) {
            throw new DetailedException("WrapperResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public Object getObject(int columnIndex, int rowIndex) throws Exception {
        if (this.rowIndex == -1) {
            throw new DetailedException("WrapperResultSet", Messages.get("You must iterate through the result set and check for the next row before reading from it."));
        }

        try {
            return this.resultSets.get(this.resultIndex).getObject(columnIndex, rowIndex);
        } catch (Exception e) {
            throw new DetailedException("WrapperResultSet", FunctionNames.describe(e));
        }
    }

    @Override
    public int getColumnCount()
    {
        // Needs at least one added set; Vector.get throws on an empty list, here and in
        // getRowCount.
        return this.resultSets.get(this.resultIndex).getColumnCount();
    }

    @Override
    public int getRowCount()
    {
        return this.resultSets.get(this.resultIndex).getRowCount();
    }

    @Override
    public void setContext(ResultSetContext context)
    {
    }
}
