/*
 * Task that validates the file path from the application settings.
 */
package WeldeLor;

class ValidateFileTask extends TaskBase {
    @Override
    protected void prepare() throws Exception {
    }

    @Override
    protected Variant transform(final Variant value) throws Exception {
        return value;
    }

    @Override
    protected Variant execute() throws Exception {
        // An empty path skips validation. The task returns 0 either way unless the validator
        // throws.
        final String path = AppEnvironment.getSettings().getFilePath();
        if (!TextUtil.isEmpty(path)) {
            FileValidator.validate(path, false);
        }
        return new IntVariant(0);
    }
}
