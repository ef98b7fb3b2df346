/*
 * Defines the column names and the fixed layout of a procedure-columns result. Each name is a
 * public string constant. The static initializer builds the columns array from these constants and
 * pairs each name with a numeric size and a java.sql.Types code. The order of the array fixes the
 * column order.
 */
package WeldeLor;

import java.sql.Types;

public class ProcedureColumns
{

	public static final String procedureCat = "PROCEDURE_CAT";
	public static final String procedureSchem = "PROCEDURE_SCHEM";
	public static final String procedureName = "PROCEDURE_NAME";
	public static final String columnName = "COLUMN_NAME";
	public static final String columnType = "COLUMN_TYPE";
	public static final String dataType = "DATA_TYPE";
	public static final String typeName = "TYPE_NAME";
	public static final String precision = "PRECISION";
	public static final String length = "LENGTH";
	public static final String scale = "SCALE";
	public static final String radix = "RADIX";
	public static final String nullable = "NULLABLE";
	public static final String remarks = "REMARKS";
	public static final String columnDef = "COLUMN_DEF";
	public static final String sqlDataType = "SQL_DATA_TYPE";
	public static final String sqlDatetimeSub = "SQL_DATETIME_SUB";
	public static final String charOctetLength = "CHAR_OCTET_LENGTH";
	public static final String ordinalPosition = "ORDINAL_POSITION";
	public static final String isNullable = "IS_NULLABLE";
	public static final String specificName = "SPECIFIC_NAME";
	/**
	 * Starts as null and is filled by the static block before any code can read it through the
	 * class; it is public and non-final, so callers can still replace it.
	 */
	public static ColumnDescriptor[] columns = null;
	static
	{
		// Twenty descriptors, one for each constant above and in the same order, so PROCEDURE_CAT
		// is column 1 and SPECIFIC_NAME is column 20.
		columns = new ColumnDescriptor[]
		{ new ColumnDescriptor(procedureCat, 255, Types.VARCHAR),
				new ColumnDescriptor(procedureSchem, 255, Types.VARCHAR),
				new ColumnDescriptor(procedureName, 512, Types.VARCHAR),
				new ColumnDescriptor(columnName, 512, Types.VARCHAR),
				new ColumnDescriptor(columnType, 12, Types.INTEGER),
				new ColumnDescriptor(dataType, 12, Types.INTEGER),
				new ColumnDescriptor(typeName, 32, Types.VARCHAR),
				new ColumnDescriptor(precision, 12, Types.VARCHAR),
				new ColumnDescriptor(length, 32, Types.INTEGER),
				new ColumnDescriptor(scale, 5, Types.INTEGER),
				new ColumnDescriptor(radix, 5, Types.INTEGER),
				new ColumnDescriptor(nullable, 5, Types.INTEGER),
				new ColumnDescriptor(remarks, 512, Types.VARCHAR),
				new ColumnDescriptor(columnDef, 255, Types.VARCHAR),
				new ColumnDescriptor(sqlDataType, 12, Types.INTEGER),
				new ColumnDescriptor(sqlDatetimeSub, 32, Types.INTEGER),
				new ColumnDescriptor(charOctetLength, 12, Types.INTEGER),
				new ColumnDescriptor(ordinalPosition, 12, Types.INTEGER),
				new ColumnDescriptor(isNullable, 5, Types.VARCHAR),
				new ColumnDescriptor(specificName, 255, Types.VARCHAR) };
	}

}
