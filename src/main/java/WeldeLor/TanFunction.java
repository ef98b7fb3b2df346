package WeldeLor;

public class TanFunction extends SqlFunction {
    public TanFunction() {
        super("TAN", 8, 1, 1);
    }

    @Override
    public Object evaluate(Object[] dataList) throws Exception {
        checkArguments(dataList);
        if (dataList[0] == null) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("The parameter is not a valid value."), new Object[0]);
        }

        return Math.tan(MathHelper.toDouble(dataList[0], 0.0D));
    }
}
