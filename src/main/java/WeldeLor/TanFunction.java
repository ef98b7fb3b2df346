package WeldeLor;

import java.sql.Types;

public class TanFunction extends SqlFunction {
    public TanFunction() {
        super("TAN", Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        checkArguments(args);
        if (args[0] == null) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("The parameter is not a valid value."), new Object[0]);
        }

        return Math.tan(MathHelper.toDouble(args[0], 0.0D));
    }
}
