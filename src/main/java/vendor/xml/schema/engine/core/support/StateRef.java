package vendor.xml.schema.engine.core.support;

/**
 * The caller's validation state, handed to each check. Implemented by the validator's caller.
 */
public interface StateRef {
}
