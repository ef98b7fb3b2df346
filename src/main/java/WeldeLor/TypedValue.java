package WeldeLor;

import java.sql.Types;
import java.util.Locale;

/**
 * The {@code TypedValue} class represents typed values.
 */
public class TypedValue implements ValueHolder
{
	private static final int BOOLEAN = Types.BOOLEAN;
	private static final int DATE = Types.DATE;
	private static final int TIMESTAMP = Types.TIMESTAMP;
	private static final int DECIMAL = Types.DECIMAL;
	private static final int DOUBLE = Types.DOUBLE;
	private static final int TINYINT = Types.TINYINT;
	private static final int SMALLINT = Types.SMALLINT;
	private static final int INTEGER = Types.INTEGER;
	private static final int BIGINT = Types.BIGINT;
	private static final int FLOAT = Types.FLOAT;
	private static final int VARCHAR = Types.VARCHAR;
	private static final int TIME = Types.TIME;

	protected int sqlType;
	protected Object value;
	protected ValueType valueType;
	protected Locale locale;

	public TypedValue(ValueType type, String value)
	{
		this(type, value, null);
	}

	private DateTimeValue parsedValue;
	private String[] args = null;

	/**
	 * Only NUMBER and BOOLEAN get a specific SQL type; every other value type is stored as
	 * VARCHAR.
	 */
	public TypedValue(ValueType type, String value, Locale locale)
	{
		this.valueType = type;
		if (type == ValueType.NUMBER)
			this.sqlType = DOUBLE;
		else if (type == ValueType.BOOLEAN)
			this.sqlType = BOOLEAN;
		else
			this.sqlType = VARCHAR;
		this.value = value;
		this.locale = locale;
	}

	public TypedValue(int sqlType, Object value, String[] args)
	{
		this.sqlType = sqlType;
		this.valueType = typeOf(sqlType, value);
		this.value = value;
		this.args = args;
	}

	private TypedValue()
	{
	}

	public int getSqlType()
	{
		return this.sqlType;
	}

	public ValueType getValueType()
	{
		return this.valueType;
	}

	public Locale getLocale()
	{
		return this.locale;
	}

	public Object getValue()
	{
		return this.value;
	}

	/**
	 * Returns the value of this {@code TypedValue} as a String.
	 * 
	 * @param defaultString
	 *            the value returned when the underlying value is null.
	 * @return the property value. If the underlying value is null, then defaultString
	 *         will be returned.
	 */
	public String asString(String defaultString)
	{
		if (this.value != null)
		{
			if (this.args != null && this.args.length > 0)
			{
				if (this.value instanceof DateTimeValue)
				{
					String format = this.args[0];
					// the first argument is the date / time format
					return ((DateTimeValue) this.value).format(format);
				}
			}
			return value.toString();
		}

		return defaultString;
	}

	public String asString(String defaultString, boolean upperCase) throws Exception
	{
		if (this.value != null)
		{
			if (this.args != null && this.args.length > 0)
			{
				if (this.value instanceof DateTimeValue)
				{
					String format = this.args[0];
					// the first argument is the date / time format
					return ((DateTimeValue) this.value).format(format, upperCase);
				}
			}
			// A String value with a format argument is parsed as a date and reformatted, so
			// non-date text will throw. Values that are neither String nor DateTimeValue return
			// the default here.
			if (this.value instanceof String)
			{
				if (this.args != null && args.length > 0)
				{
					String format = args[0];
					return DateTimeValue.parse((String) value).format(format, upperCase);
				}
				else
					return (String) this.value;
			}
		}

		return defaultString;
	}

	/**
	 * Caches the first successful parse; an empty or null value returns the default without
	 * caching.
	 */
	public DateTimeValue asParsed(DateTimeValue defaultValue) throws Exception
	{
		if (this.parsedValue == null)
		{
			String sValue = this.asString(null);
			if (StringUtil.isNullOrEmpty(sValue))
				return defaultValue;
			this.parsedValue = DateTimeValue.parse(sValue);
		}
		return this.parsedValue;
	}

	/**
	 * Returns the value of this {@code TypedValue} as an int.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the property value converted to an int.
	 */
	public int asInt(int defaultValue) throws Exception
	{
		return StringUtil.toInt(this.asString(null), defaultValue, this.locale);
	}

	public double asDouble(double defaultValue) throws Exception
	{
		return StringUtil.toDouble(this.asString(null), defaultValue, this.locale);
	}

	public float asFloat(float defaultValue) throws Exception
	{
		return StringUtil.toFloat(this.asString(null), defaultValue, this.locale);
	}

	public Object asObject(Object defaultValue) throws Exception
	{
		String sValue = this.asString(null);
		if (sValue == null)
			return defaultValue;
		// Falls back to a double parse, and that fallback gives 0.0 when the text is not numeric
		// either.
		try
		{
			return StringUtil.parseValue(sValue);
		}
		catch (Exception ex)
		{
			return StringUtil.toDouble(sValue, 0.0, this.locale);
		}
	}

	public boolean asBoolean(boolean defaultValue) throws Exception
	{
		return StringUtil.toBoolean(this.asString(null), defaultValue);
	}

	/**
	 * Shared instance; its value is the string "NULL", not null, so asString returns "NULL".
	 */
	private static TypedValue NULL_VALUE = new TypedValue(ValueType.NULL, "NULL");

	/**
	 * Returns a {@code TypedValue} that represents the NULL value.
	 * 
	 * @return the NULL value
	 */
	public static TypedValue nullValue()
	{
		return NULL_VALUE;
	}

	/**
	 * Returns the value type for the specified SQL type and value.
	 * 
	 * @param sqlTypeCode
	 *            the SQL type of value
	 * @param value
	 *            the value
	 * @return the value type
	 */
	private static ValueType typeOf(int sqlTypeCode, Object value)
	{
		// A null value is NULL whatever the SQL type code.
		if (value == null)
			return ValueType.NULL;
		switch (sqlTypeCode)
		{
		case BIGINT:
		case DECIMAL:
		case DOUBLE:
		case FLOAT:
		case INTEGER:
		case SMALLINT:
		case TINYINT:
			return (ValueType.NUMBER);
		case BOOLEAN:
			return (ValueType.BOOLEAN);
		case DATE:
		case TIME:
		case TIMESTAMP:
			return (ValueType.DATETIME);
		case VARCHAR:
			return (ValueType.STRING);
		case Types.NULL:
			return (ValueType.NULL);
		default:
			return (ValueType.UNKNOWN);
		}
	}

	@Override
	public Object clone()
	{
		TypedValue tv = new TypedValue();
		tv.copyFrom(this);
		return tv;
	}

	/**
	 * Only the parsed date is copied deeply; args is shared with the source object.
	 */
	protected void copyFrom(TypedValue value)
	{
		this.sqlType = value.sqlType;
		this.valueType = value.valueType;
		this.value = value.value;
		this.parsedValue = (value.parsedValue == null) ? null : new DateTimeValue(value.parsedValue.getTime());
		this.args = value.args;
		this.locale = value.locale;
	}
}
