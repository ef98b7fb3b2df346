/*
 * The SQL function FDMONTH returns the first day of a month. It starts from the given date or the
 * current one, optionally shifted by the whole-month count in the second argument.
 */
package WeldeLor;

import java.sql.Types;

public class MonthDateFunction extends SqlFunction {
    public MonthDateFunction() {
        super("FDMONTH", Types.TIMESTAMP, 1, 2);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        checkArguments( args );

        DateValue date = MathHelper.toDate( args[0], DateValue.current() );
        if (args.length >= 2)
            date.addMonths( MathHelper.toInt( args[1], 0 ) );

        // first day of the resulting month
        return new DateValue( date.getYear(), date.getMonth(), 1 );
    }
}
